/*
 * Acknowledgeable event reporting a throwable raised while sending to a shelf label, tagged with
 * the failed-send-to-ESL type and the date given. Message keys and arguments come from
 * AbstractEventTOWithAcknowledgeForThrowable, and the class adds only its gravity.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

/**
 * <code>EventTOEmissionToShelfLabelFailed</code> présente une erreur lors l'émission
 * vers une étiquette.
 * 
 */
public class EventTOEmissionToShelfLabelFailed extends AbstractEventTOWithAcknowledgeForThrowable {

    private static final long serialVersionUID = -8753144180884694284l;

    public EventTOEmissionToShelfLabelFailed() {
    }
    
    public EventTOEmissionToShelfLabelFailed(Date date, Throwable throwable) {
	// The type constant chosen here is what separates this event from the other throwable events
	// that share the same superclass.
	super(EventTOConstante.TYPE_FAILED_SEND_TO_ESL, date, throwable);
    }
    
    @Override
    public IEventTOWithAcknowledge.Gravity getGravity() {
        // A failed send to a shelf label is HIGH gravity.
        return IEventTOWithAcknowledge.Gravity.HIGH;
    }
}
