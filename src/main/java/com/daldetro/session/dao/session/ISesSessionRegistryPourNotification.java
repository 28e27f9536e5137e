package com.daldetro.session.dao.session;

import com.daldetro.session.entity.session.SesSessionInformationPourEventNotification;

/**
 * Registre des sessions pour la bem offrant l'acc&egrave;s aux informations
 * n&eacute;cessaires pour l'envoi des notifications.
 */
public interface ISesSessionRegistryPourNotification
	extends ISesSessionRegistry {

	/**
	 * Cette fonction renvoit la liste des sessions.
	 *
	 * @return sessions enregistr&eacute;es
	 */
	SesSessionInformationPourEventNotification[] listerSessionsPourNotification();

	/**
	 * Cette fonction renvoie le champ "sessionDeNotificationAssociee" de
	 * l'informatin de session.
	 * 
	 * @param sessionId
	 * @return l'association avec l'informatin de session de notification
	 */
	SesSessionInformationPourEventNotification getSessionInformationPourNotification(
		String sessionId);

}
