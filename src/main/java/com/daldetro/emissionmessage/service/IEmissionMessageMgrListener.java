package com.daldetro.emissionmessage.service;

import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;

/**
 * Cette interface définit les méthodes permettant d'être informé des événements liés à la mise en emission des messages.
 */
public interface IEmissionMessageMgrListener {
	
	/** Indique que le service vient juste d'être démarré.
	 * @param cause Cause du démarrage du service.
	 */
	void messageTransmissionServiceStarted(EnumEmissionMessageStartCause cause);
	
	
	/** Indique que le service vient juste d'être stoppé.
	 * @param cause Cause de l'arret du service.
	 * @param erreur Erreur à l'origine de l'arret du service si existante.
	 */
	void messageTransmissionServiceStopped(EnumEmissionMessageStopCause cause, Throwable erreur);
	
	/** Indique que l'envoi d'un message a débuté.
	 */
	void messageTransmissionBegin();

	/** Indique que l'envoi d'un message s'est terminé.
	 */
	void messageTransmissionEnd();

}
