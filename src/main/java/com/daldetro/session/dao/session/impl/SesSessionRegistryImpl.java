package com.daldetro.session.dao.session.impl;

import com.daldetro.commun.technical.framework.pattern.session.SessionRuntimeException;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.session.dao.session.ISesSessionRegistry;
import com.daldetro.session.entity.session.SesSessionInformation;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.concurrent.SessionAlreadyUsedException;
import org.apache.log4j.Logger;

/**
 * Impl&eacute;mentation parente d'un registre de session.
 */
public class SesSessionRegistryImpl
    implements ISesSessionRegistry {

	/**
	 * G&eacute;n&eacute;rateur al&eacute;atoire pour les identifiants de session.
	 */
	private static final SecureRandom SESSION_ID_RANDOM = new SecureRandom();

	/**
	 * Connexion au syst&egrave;me de log.
	 */
	protected final transient Logger logger =
		Logger.getLogger(getClass());

	/**
	 * Map contenant la liste des informations de sessions pour chaque
	 * utilisateur : ces donn&eacute;es sont indispensables &agrave; la suppression d'un
	 * utilisateur du registre.
	 */
	private final transient Map<Object, List<SesSessionInformation>>
			principalList =
			new HashMap<Object, List<SesSessionInformation>>();

	/**
	 * Map contenant la liste des informations de sessions pour chaque session
	 * (clef).
	 */
	private final transient Map<String, SesSessionInformation> sessionList =
		new HashMap<String, SesSessionInformation>();

    /**
     * Map contenant tous les utilisateurs ayant au moins une session
     * enregistr&eacute;e.
     */
    private final transient Map<Object, Object> allPrincipals =
        new HashMap<Object, Object>();

    /**
	 * Constructeur par d&eacute;faut de la classe <code>SesSessionRegistryImpl</code>.
     * @throws java.security.NoSuchAlgorithmException
	 */
	public SesSessionRegistryImpl()
		    throws NoSuchAlgorithmException {
	}

	/**
	 * Cette fonction renvoit la liste des utilisateurs connect&eacute;s.
     *
	 * @return la liste des utisateurs connect&eacute;s
	 */
	public Object[] getAllPrincipals() {
		logger.debug("list all principals");
		synchronized (this) {
			return allPrincipals.values().toArray();
		}
	}

	/**
	 * Renvoie les sessions non expir&eacute;es de l'utilisateur.
	 *
	 * @param principal l'utilisateur
	 * @return les sessions non expir&eacute;es
	 */
	public SesSessionInformation[] getAllSessions(Object principal) {
		return getAllSessions(principal, false);
    }

	/**
	 * Cette fonction renvoit la liste des sessions associ&eacute;es &agrave;
	 * l'utilisateur "principal" pass&eacute; en param&egrave;tre.
     *
     * @param principal
     * @param includeExpiredSessions
	 * @return SesSessionInformation[] la liste des
	 * objets "informations de session" cr&eacute;es
	 */
	public SesSessionInformation[] getAllSessions(
		Object principal, boolean includeExpiredSessions) {

		List<SesSessionInformation> listeDesSessionsPourCePrincipal =
			new ArrayList<SesSessionInformation>();

		if (null != principal) {

			// prend un verrou
			synchronized (this) {

				List<SesSessionInformation> locSessionList =
					principalList.get(principal);

				if (null != locSessionList) {

					if (includeExpiredSessions) {

						listeDesSessionsPourCePrincipal =
							new ArrayList<SesSessionInformation>(locSessionList);

					} else {

						listeDesSessionsPourCePrincipal =
							new ArrayList<SesSessionInformation>();

						for (SesSessionInformation sessionInformation : locSessionList) {

							if (!sessionInformation.isExpired()) {
								listeDesSessionsPourCePrincipal.add(sessionInformation);
							}
						}
					}
				}
			}
		}

		return listeDesSessionsPourCePrincipal.toArray(
			new SesSessionInformation
			[listeDesSessionsPourCePrincipal.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	public SesSessionInformation getSessionInformation(String sessionId) {

		// prend un verrou
		synchronized (this) {

			return sessionList.get(sessionId);
		}
	}

	/**
	 * Cette fonction met &agrave; jour la date et l'heure de la derni&egrave;re
	 * requ&ecirc;te de la session pass&eacute;e en param&egrave;tre
	 *
	 * @param sessionId la session dont on veut rafra&icirc;chir les informations
	 * d'ouverture
	 */
	public void refreshLastRequest(String sessionId) {

		// prend un verrou
		synchronized (this) {

			// recupere la sessionInformation correspondante
			SesSessionInformation sessionInformation =
				sessionList.get(sessionId);

			// s'il existe alors modifier sa date d'ouverture
			if (null != sessionInformation) {
				sessionInformation.refreshLastRequest();
			}
		}
	}

	/**
	 * @param adresseMachineCliente adresse IP du client
	 * @param name nom de l'utilisateur
	 * @param credential son mot de passe
	 * @return un identifiant unique de session
	 */
	public String getNewSessionId(
		String adresseMachineCliente, String name,
			Object credential) {

		// Signature de session.
		StringBuilder signaturePartagee = new StringBuilder(
			adresseMachineCliente).append(':').append(name).append(
			':').append(System.currentTimeMillis());

		// "Clé" : la signature partagee et un nombre aleatoire.
		StringBuilder sommeIntermediaire = new StringBuilder(
			signaturePartagee.toString()).append(':').append(
			credential).append(':').append(SESSION_ID_RANDOM.nextDouble());

		String chaineMD5 = new String(
			MD5Digester.getInstance().md5(
			sommeIntermediaire.toString().getBytes()));

		StringBuilder sessionId = new StringBuilder(
			signaturePartagee.append(':').append(chaineMD5).toString());

		return sessionId.toString();
	}

	/**
	 * Cette fonction renvoit la liste des sessions.
	 *
	 * @return SesSessionInformation[] La liste des informations
	 * de SesSession enregistr&eacute;es
	 */
	public final SesSessionInformation[] listerSessions() {

		// prend un verrou
		synchronized (this) {

			return sessionList.values().toArray(
				new SesSessionInformation[sessionList.values().size()]);
		}
	}

	/**
	 * Cette fonction est utis&eacute;e lors de la cr&eacute;ation d'une nouvelle session pour
	 * v&eacute;rifier si cette session existe d&eacute;j&agrave; ou non
	 *
	 * @param sessionId identifiant unique de la session
	 * @throws SessionAlreadyUsedException si la session existe d&eacute;j&agrave;.
	 */
	public void registerNewSession(
		String sessionId, Object principal,
		GrantedAuthority[] authorities)
		throws SessionAlreadyUsedException {

		SesSessionInformation sessionInformation =
                new SesSessionInformation(
                principal, sessionId,
                new Date(System.currentTimeMillis()),
                authorities);
		synchronized (this) {
			this.internalRegisterNewSession(sessionId,sessionInformation);
		}
	}

	/**
	 * Cette fonction est utis&eacute;e lors de la cr&eacute;ation d'une nouvelle session pour
	 * v&eacute;rifier si cette session existe d&eacute;j&agrave; ou non
	 *
	 * @param sessionId identifiant unique de la session
     * @param sessionInformation information de session
	 * @throws SessionAlreadyUsedException si la session existe d&eacute;j&agrave;.
     */
    protected void internalRegisterNewSession(
        String sessionId, SesSessionInformation sessionInformation)
         throws SessionAlreadyUsedException {

        Object principal = sessionInformation.getPrincipal();

        logger.info("Record session id: " + sessionId
                        + " with principal "
                        + sessionInformation.getPrincipal());

        // verifie si la session existe deja
        if (sessionList.containsKey(sessionId)) {
            // oui => renvoyer une exception indiquant que la session est
            // deja possedee
            throw new SessionAlreadyUsedException(sessionId);
        } else {
            sessionInformation.refreshLastRequest();

            // non => mettre l'information de session dans la liste
            sessionList.put(sessionId, sessionInformation);

            // ajouter l'information de session à l'utilisateur concerné
            List<SesSessionInformation> listeDesSessionsPourCePrincipal =
					principalList.get(principal);

            // premiere connexion de l'utilisateur
            if (null == listeDesSessionsPourCePrincipal) {
                // creer une liste vide d'informations de session
                listeDesSessionsPourCePrincipal =
							new ArrayList<SesSessionInformation>();

                // associer cette liste a l'utilisateur courant
                principalList.put(principal, listeDesSessionsPourCePrincipal);
            }

            // ajouter l'information de session de cet utilisateur à sa liste
            listeDesSessionsPourCePrincipal.add(sessionInformation);

            // ajouter principal dans la liste des principaux ayant une
            // session
            allPrincipals.put(principal, principal);
        }
    }

	/**
	 * Cette fonction supprime l'information de la session pass&eacute;e en param&egrave;tre
     *
	 * @param sessionId identifiant de session
	 */
	public void removeSessionInformation(String sessionId) {

		// prend un verrou
		synchronized (this) {

			logger.info("delete session id: " + sessionId);

			// selectionner l'information de session associee à la session
			// passee en parametre
			SesSessionInformation sessionInformation =
				sessionList.get(sessionId);

			// La session n'existe pas.
			if (null == sessionInformation) {

				logger.warn("session: " + sessionId + " doesn't exist");

			} else {

				// supprime l'information de session de la map associee à la
				// session passee en parametre
				sessionList.remove(sessionId);

				// recuperer le principal correspondant à la session
				Object principal = sessionInformation.getPrincipal();

				// recuperer la liste des session liees à cet utilisateur
				List<SesSessionInformation> listeDesSessionsPourCePrincipal =
					principalList.get(principal);

				if (null == listeDesSessionsPourCePrincipal) {

					logger.warn("no sessions with principal: " + principal);

				} else {

					// supprimer l'information de session de la liste des
					// informations de session de l'utilisateur connecte
					listeDesSessionsPourCePrincipal.remove(sessionInformation);

					// si la liste des information de session est vide
					if (listeDesSessionsPourCePrincipal.isEmpty()) {

						// supprimer l'utilisateur de la map
						principalList.remove(principal);

						// supprimer l'utilisateur des utilisateurs qui ont une
						// session
						allPrincipals.remove(principal);
					}
				}
			}
		}
	}

	/**
	 * Cette fonction remplace l'information de session associee à la session
	 * pass&eacute;e en parametre
	 *
     * @param sessionInformation l'information de session à mettre à jour
	 * @throws SessionAlreadyUsedException si la session existe d&eacute;j&agrave;
	 */
	public void replaceSessionInformation(SesSessionInformation sessionInformation)
			throws SessionAlreadyUsedException {

		// prend un verrou
		synchronized (this) {

			if (sessionInformation == null) {

				throw new SessionRuntimeException(
					"session Information in replaceSessionInformation is null");

			} else {

				logger.info("Replace sessionId "
					+ sessionInformation.getSessionId()
					+ " with new principal "
					+ sessionInformation.getPrincipal());

				// supprime l'ancienne information de cette session de la map
				this.removeSessionInformation(sessionInformation.getSessionId());

				// et ajoute le nouveau argument comme information de session
				this.internalRegisterNewSession(
					sessionInformation.getSessionId(), sessionInformation);
			}
		}
	}

	/**
	 * Enregistre une information de session d&eacute;j&agrave; construite.
	 *
	 * @param information l'information de session
	 * @throws org.acegisecurity.concurrent.SessionAlreadyUsedException si la session existe d&eacute;j&agrave;
	 */
	public void registerNewSession(
		SesSessionInformation information)
		throws SessionAlreadyUsedException {

			synchronized (this) {
				this.internalRegisterNewSession(information.getSessionId(),
					information);
			}
		}
}
