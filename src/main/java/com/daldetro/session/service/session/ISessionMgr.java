package com.daldetro.session.service.session;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.entity.session.SesSessionInformationPourEventNotification;

import java.util.List;

/**
 * Gestionnaire de session.
 * <BR>
 * Fournit l'ensemble des fonction de gestion des sessions.
 */
public interface ISessionMgr {

	/**
	 * @return l'id de client du print bureau connecté
	 */
	String getPrinterClientId() throws SesTechnicalException;
	
	/**
	 * @return l'id de client de la session courante.
	 * @throws SesTechnicalException 
	 */
	String getClientId() throws SesTechnicalException;

	/**
	 * Lis l'information de session possedant cet identifiant de client.
	 * 
	 * @return l'information de session possedant cet identifiant de client.
     * @throws a runtime exception if not found.
	 */
	SesSessionInformation getSessionInformationFromClientId(String clientId) throws SessionInvalideException;
	
	/**
	* Consacre cette session web comme print bureau connecté.<br>
	* Utiliser le clientId de cette session.
	*
	* @throws UnableToBecomePrintingClientException if the client id cannot be saved
	*/
	void becomePrinterClient(String sessionId) throws SesTechnicalException;	

	/**
* Presente le print client token.
*
* Si ce token appartient déjà à une autre session, alors le token est modifié et
* retourné.
*/
	String presentPrintingClientToken(String sessionId, String token) throws SesTechnicalException;
	
	/**
	 * Liste toutes les sessions
	 * 
	 * @return a list of sessions
	 * @throws SesTechnicalException
	 */
	List<SesSessionInformation> listerSessions() throws SesTechnicalException;

	/**
	 * Invalide une session distante.
	 * 
	 * @param sessionId
	 *            a {@link IAuthentifieBusinessDelegate#connexionDelegationDroitsAccess(String)} session id
	 * @throws SessionInvalideException
	 * @throws SesTechnicalException
	 */
	void invalidateSession(String sessionId) throws SessionInvalideException, SesTechnicalException;
	
	/**
	 * Retourne les informations de la session.
	 * 
	 * @param sessionId
	 * @return session information or null if not found.
	 */
	SesSessionInformationPourEventNotification getSessionInformationPourNotification(String sessionId);

	/**
	 * Change le profil de la session pour obtenir les rôles magasins.
	 * 
	 * @param sessionId a {@link IAuthentifieBusinessDelegate#connexionDelegationDroitsMagasin(String)} session id
	 * @return session information with store role
	 * @throws SessionInvalideException
	 */
	SesSessionInformation setSessionToStore(String sessionId)
			throws SessionInvalideException;

	/**
	 * Mémorise le sessionId d'une instance de template sticker à la connexion.
	 * 
	 * @param sessionId
	 * @param templateStickerKey
	 * @throws SessionInvalideException
	 */
	void setTemplateStickerKey(String sessionId, String templateStickerKey)
			throws SessionInvalideException;

	/**
	 * Donne le sessionId de l'instance de template sticker.
	 * 
	 * @param sessionId
	 * @return la clé de template sticker de la session
	 * @throws SessionInvalideException
	 */
	String getTemplateStickerKey(String sessionId)
			throws SessionInvalideException;
}
