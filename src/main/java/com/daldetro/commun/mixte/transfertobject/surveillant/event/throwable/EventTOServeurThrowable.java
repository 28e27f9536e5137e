/*
 * Wraps a server-side EventThrowable as a transfer event, passing the fixed values 3, 16 and 2 as
 * event type, domain and action to AbstractEventTOThrowable.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.throwable;

import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;

public class EventTOServeurThrowable extends AbstractEventTOThrowable
{
    private static final long serialVersionUID = 1L;

    public EventTOServeurThrowable()
    {
        super();
    }

    public EventTOServeurThrowable(final EventThrowable event)
    {
        super(Integer.valueOf(3), Integer.valueOf(16), Integer.valueOf(2), event);
    }

}
