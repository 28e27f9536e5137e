package com.daldetro.session.dao.session.impl;

import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.technical.security.acegi.GrantedAuthorityHelper;
import com.daldetro.session.dao.session.IMainSessionMgr;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.entity.session.SesSessionInformationPourEventNotification;
import com.daldetro.session.entity.session.SesSessionInformationPourHotline;
import com.daldetro.session.entity.session.SesSessionInformationPourStore;
import com.daldetro.session.entity.session.SesSessionInformationPourTechician;
import com.daldetro.session.entity.session.SessionInformationWithTextToSign;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.concurrent.SessionAlreadyUsedException;

/**
 * Impl&eacute;mentation du registre de session pour la BEM.
 */
public class MainSessionRegistryImpl extends SesSessionRegistryImpl
	implements IMainSessionMgr {

	/**
	 * Constructeur par d&eacute;faut du registre des session sp&eacute;cifique &agrave; la
	 * BEM.
	 * 
	 * @throws NoSuchAlgorithmException d&eacute;clar&eacute;e par le constructeur parent.
	 */
	public MainSessionRegistryImpl()
		    throws NoSuchAlgorithmException {
        super();
	}

	/**
	 * Map des informations de notification des &eacute;v&eacute;nements &agrave; la bem.
	 */
	private final transient Map<String, SesSessionInformationPourEventNotification> sessionDeNotificationAssociee =
			new HashMap<String, SesSessionInformationPourEventNotification>();

	/**
	 * {@inheritDoc}
	 */
	public void initAHotlineSession(String sessionId) {
		Date premierAcces = getSessionInformation(sessionId).getPremierAcces();
		this.replaceSessionInformation(new SesSessionInformationPourHotline(
			sessionId, (Date) premierAcces.clone(),
			GrantedAuthorityHelper
				.getGrantedAuthorityFromStringAuthority(
				IAuthentifieBusinessDelegate.ALL_ROLES)));
	}

	/**
	 * {@inheritDoc}
	 */
	public void initAStoreSession(String sessionId) {
		Date premierAcces = getSessionInformation(sessionId).getPremierAcces();
		this.replaceSessionInformation(new SesSessionInformationPourStore(
			sessionId, (Date) premierAcces.clone(),
			GrantedAuthorityHelper
				.getGrantedAuthorityFromStringAuthority(
				IAuthentifieBusinessDelegate.DEFAULT_STORE_ROLES)));
	}

	/**
	 * {@inheritDoc}
	 */
	public void initATechnicianSession(String sessionId) {
		Date premierAcces = getSessionInformation(sessionId).getPremierAcces();
		this.replaceSessionInformation(new SesSessionInformationPourTechician(
			sessionId, (Date) premierAcces.clone(),
			GrantedAuthorityHelper
				.getGrantedAuthorityFromStringAuthority(
				IAuthentifieBusinessDelegate.ALL_ROLES)));
	}

	/**
	 * Cette fonction permet de cr&eacute;er une nouvelle session.
	 *
	 * @param sessionId identifiant de la session
	 * @param principal l'utilisateur
	 * @param texteASigner le texte &agrave; signer
	 * <b>Post : </b>cr&eacute;e et enregistre une nouvelle session
	 * sans droits pour l'utilisateur <i>principal</i> pour la date courante.
	 * De plus une session de notification reli&eacute;e &agrave; cette session
	 * est accroch&eacute;e.
	 */
	public void registerNewSession(
		String sessionId, Object principal, byte[] texteASigner) {

		SessionInformationWithTextToSign internalSessionInformation =
				new SessionInformationWithTextToSign(
				principal, sessionId, new Date(),
				new GrantedAuthority[0], texteASigner);

		super.registerNewSession(internalSessionInformation);
	}

	/**
	 * Cette fonction renvoie le champ "sessionDeNotificationAssociee" de
	 * l'informatin de session.
	 * 
	 * @param sessionId
	 * @return l'association avec l'informatin de session de notification
	 */
	public SesSessionInformationPourEventNotification getSessionInformationPourNotification(
		String sessionId) {

		// prend un verrou
		synchronized (this) {
			return sessionDeNotificationAssociee.get(sessionId);
		}
	}

	/**
	 * Cette fonction renvoit la liste des sessions.
	 *
	 * @return SesSessionInformationPourEventNotification[] La liste des
	 * informations de SesSessionnotification des session enregistr&eacute;es
	 */
	public SesSessionInformationPourEventNotification[] listerSessionsPourNotification() {

		SesSessionInformationPourEventNotification[] sessionsResultat = null;

		// prend un verrou
		synchronized (this) {

			SesSessionInformation[] informationStandards =
					this.listerSessions();

			sessionsResultat =
					new SesSessionInformationPourEventNotification
					[informationStandards.length];

			for (int i = informationStandards.length - 1; i >= 0; i--) {
				sessionsResultat[i] =
						this.getSessionInformationPourNotification(
						informationStandards[i].getSessionId());
			}
		}
		return sessionsResultat;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void internalRegisterNewSession(
        String sessionId, SesSessionInformation sessionInformation)
         throws IllegalArgumentException {

        this.linkNotificationToSession(sessionId);
        super.internalRegisterNewSession(sessionId, sessionInformation);
    }

	/**
	 * Cette fonction cr&eacute;e une nouvelle session de notification et
	 * l'associe &agrave; la session pass&eacute;e en param&egrave;tre.
	 *
	 * @param sessionId identifiant unique de la session
	 */
	protected void linkNotificationToSession(String sessionId)
        throws SessionAlreadyUsedException {

		SesSessionInformationPourEventNotification sessionInformation =
				new SesSessionInformationPourEventNotification(sessionId);

		// prend un verrou
		synchronized (this) {

			// ecrit la nouvelle session de notification
			sessionDeNotificationAssociee.put(sessionId, sessionInformation);
		}
	}

	/**
	 * Supprime toute information sur la session.
	 *
	 * @param sessionId la session &agrave; supprimer.
	 */
	public void removeSessionInformation(String sessionId) {

		// prend un verrou
		synchronized (this) {

			SesSessionInformationPourEventNotification session =
				sessionDeNotificationAssociee.remove(sessionId);

			super.removeSessionInformation(sessionId);

			if (null != session) {
				// fermer la session de notification si cela est necessaire
				session.invalidateSession();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void replaceSessionInformation(
            SesSessionInformation sessionInformation)
	    throws SessionAlreadyUsedException {

		// prend un verrou
		synchronized (this) {

			// conserve la session de notification
			// pour rattacher les notifications ; retiree de la map
			// pour que removeSessionInformation ne la vide pas
			SesSessionInformationPourEventNotification notification =
                    sessionDeNotificationAssociee.remove(
                    sessionInformation.getSessionId());

			super.replaceSessionInformation(sessionInformation);

			sessionDeNotificationAssociee.put(
                sessionInformation.getSessionId(),
                notification);
		}
	}
}
