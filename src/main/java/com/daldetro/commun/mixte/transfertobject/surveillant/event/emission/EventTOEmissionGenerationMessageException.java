/*
 * Acknowledgeable event reporting a throwable raised while an emission message was being
 * generated, tagged with its own type and a start date. The superclass keeps the throwable and
 * supplies the message keys and arguments, while this class sets only the gravity.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

/**
 * <code>EventTOEmissionGenerationMessageException</code> représente une erreur lors l'émission
 * d'un message.
 */
public class EventTOEmissionGenerationMessageException
extends AbstractEventTOWithAcknowledgeForThrowable {

    private static final long serialVersionUID = 1L;

    public EventTOEmissionGenerationMessageException() {
    }

    public EventTOEmissionGenerationMessageException(Date debut, Throwable throwable) {
	// Generation exceptions get their own type, separate from EventTOEmissionGenerationWarning,
	// which collects non-fatal warnings instead.
	super(EventTOConstante.TYPE_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE, debut, throwable);
    }

    @Override
    public IEventTOWithAcknowledge.Gravity getGravity() {
	// HIGH gravity.
	return IEventTOWithAcknowledge.Gravity.HIGH;
    }
}
