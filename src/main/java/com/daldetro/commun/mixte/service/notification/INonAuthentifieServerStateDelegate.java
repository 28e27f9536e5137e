/*
 * Lets a caller obtain the ServerState for a given EventRequest. No Secured annotation restricts
 * this call.
 */
package com.daldetro.commun.mixte.service.notification;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.surveillant.ServerState;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;

public interface INonAuthentifieServerStateDelegate 
{
    public ServerState getServerState(EventRequest  eventRequest) throws SesTechnicalException;
}
