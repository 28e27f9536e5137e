/*
 * Wraps an ImpressionNotification in a separate event, copying its source, event type and domain
 * into the three-argument SesEventObject constructor, so the wrapper carries the same identity
 * while getImpressionNotification returns the original.
 */
package com.daldetro.commun.mixte.transfertobject.notification;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class ImpressionNotificationToSpool extends SesEventObject {

    private static final long serialVersionUID = 9011531463978363951L;
    private final ImpressionNotification event;

    /**
     * @param event la notification d'impression transportée par cet evenement
     */
    public ImpressionNotificationToSpool(ImpressionNotification event) {
        // A null notification fails here with a NullPointerException before any field is set.
        super(event.getSource(), event.getEventType(), event.getDomain());
        this.event = event;
    }

    public ImpressionNotification getImpressionNotification() {
        return event;
    }

}
