package com.daldetro.commun.mixte.transfertobject.notification;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Evenement d'echec d'impression d'un lot de stickers.
 */
public class EventPrintFailed extends SesEventObject {
    private static final long serialVersionUID = -4145119118130106197L;
    /**
     * Nothing checks that the success count stays within the total.
     */
    private int totalPrintCount;
    private int successfullPrintCount;

    /**
     * Built this way, both print counts stay at 0.
     */
    public EventPrintFailed(Object source) {
        super(source, 94,
                15, 14);
    }
    /**
     *
     * @param successfullPrintCount le nombre d'impression qui ont été faite
     * @param totalPrintCount le nombre total d'impression à faire
     */
    public EventPrintFailed(Object source, int successfullPrintCount, int totalPrintCount) {
        // Chaining here keeps the event type and domain set in one place for both constructors.
        this(source);
        this.successfullPrintCount = successfullPrintCount;
        this.totalPrintCount = totalPrintCount;
    }

    public int getSuccessfullPrintCount() {
        return successfullPrintCount;
    }

    public int getTotalPrintCount() {
        return totalPrintCount;
    }
}
