/*
 * Event raised when a printing succeeds; it carries the PrintInformation of that print along with
 * the source given to the AbstractEventThrowable base.
 */
package com.daldetro.commun.mixte.referenciel.imprimante;

import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.serveur.transfertobject.event.exception.AbstractEventThrowable;

/**
 * an event which indicate that a printing succeed.
 * 
 * 
 *
 */
public class EventPrintingOK extends AbstractEventThrowable {

    private static final long serialVersionUID = -3361911834169191357L;
    /**
     * Final and set only by the constructor, so it cannot be replaced once the event is built; it
     * is stored as given, null included.
     */
    private final PrintInformation printInformation;

    public EventPrintingOK(Object source, PrintInformation printInformation) {
        super(source, 93, 15, 12);
        this.printInformation = printInformation;
    }

    public PrintInformation getPrintInformation() {
        return printInformation;
    }

}
