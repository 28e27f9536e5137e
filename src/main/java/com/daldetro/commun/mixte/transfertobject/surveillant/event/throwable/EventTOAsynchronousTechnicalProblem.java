/*
 * Event for a technical problem in asynchronous processing: it passes the acknowledgement type
 * constant, the event's date and its Throwable to the parent, and always reports HIGH gravity.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.throwable;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;

import java.util.Date;

public class EventTOAsynchronousTechnicalProblem extends AbstractEventTOWithAcknowledgeForThrowable
{

    private static final long serialVersionUID = 1L;

    public EventTOAsynchronousTechnicalProblem()
    {
        super();
    }

    public EventTOAsynchronousTechnicalProblem(final EventAsynchronousTechnicalProblem event)
    {
        // The Date constructor reads event.getDate() as milliseconds since the epoch.
        super(EventTOConstante.TYPE_ACQUITTEMENT_ASYNC_TECHNICAL_PROBLEM, new Date(event.getDate()),
                event.getThrowable());
    }

    @Override
    public IEventTOWithAcknowledge.Gravity getGravity()
    {
        // Fixed for every instance, whatever the exception.
        return IEventTOWithAcknowledge.Gravity.HIGH;
    }

}
