/*
 * Declares the server message operations. Both are guarded by the Secured annotation, so only
 * callers holding ROLE_SYSTEM may invoke them, and failures surface as SesTechnicalException.
 */
package com.daldetro.commun.mixte.service.message;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import org.acegisecurity.annotation.Secured;

/**
 * La facade controlant le gestionnaire de "message" du serveur
 * 
 *
 */
public interface IAuthentifieMessageDelegate
{

	@Secured({"ROLE_SYSTEM"})
    public abstract void sendMessage(String code, String message)  throws SesTechnicalException;

	 /**
	  * Unlike sendMessage, this takes a gravity level instead of a code string, for events that
	  * expect acknowledgement.
	  */
	 @Secured({"ROLE_SYSTEM"})
    public abstract void sendMessageToAcknowledge( IEventTOWithAcknowledge.Gravity gravity, String message)    throws SesTechnicalException;
}
