package com.daldetro.surveillant.entite.mail;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;

/**
 * Receives events of one IEventTO type. A failure while handling one is reported as
 * SurveillantException.
 */
public interface INotifierEvent<T extends IEventTO> {
	
	/**
	* Notifié de l'arrivée de l'évènement
	* @param pEventTO
	* @throws SurveillantException 
	*/
	public abstract void notifyEvent(T pEventTO) throws SurveillantException;

}
