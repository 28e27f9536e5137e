package com.daldetro.session.dao.session;

import com.daldetro.session.entity.session.SesSessionInformation;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.concurrent.SessionAlreadyUsedException;

/**
 * Interface de recherche des informations de session.
 */
public interface ISesSessionRegistry {

	/**
	 * Cette fonction renvoit la liste des sessions associ&eacute;es &agrave;
	 * l'utilisateur "principal" pass&eacute; en param&egrave;tre
	 * 
	 * @param principal
	 *            l'utilisateur pour lequel il faut r&eacute;cup&eacute;rer les
	 *            informations de sessions
	 * @return SesSessionInformation[] la liste des
	 *         objets "informations de session" cr&eacute;es
	 */
	SesSessionInformation[] getAllSessions(Object principal);
	
	SesSessionInformation getSessionInformation(String sessionId);

	String getNewSessionId(String adresseMachineCliente, String name,
			Object credential);

	SesSessionInformation[] listerSessions();

	Object [] getAllPrincipals();

	/**
	 * Cette fonction met &agrave; jour la date et l'heure de la derni&egrave;re
	 * requ&ecirc;te de la session pass&eacute;e en param&egrave;tre
	 *
	 * @param sessionId la session dont on veut rafra&icirc;chir les informations
	 *            d'ouverture
	 */
	void refreshLastRequest(String sessionId);

	void registerNewSession(
		String sessionId, Object principal, GrantedAuthority[] authorities)
		throws SessionAlreadyUsedException;

	void removeSessionInformation(String sessionId);

	void replaceSessionInformation(SesSessionInformation sessionInformation) ;
}
