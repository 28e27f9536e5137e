/*
 * Service layer for users, reached through a single eagerly created instance returned by
 * getInstance(). Each operation delegates to the IUtilisateurDAO supplied by the inherited
 * getDao() and converts DAOException into UtilisateurException. Unknown-user, unknown-autorisation
 * and creation exceptions pass through unchanged. Deletion and rights changes refuse to act when
 * the acting and target identifiants are equal.
 */
package com.daldetro.utilisateur.service.utilisateur.impl;

import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownUserException;
import com.daldetro.commun.mixte.service.utilisateur.UserCantModifyHimSelfException;
import com.daldetro.commun.mixte.service.utilisateur.UserCreationException;
import com.daldetro.commun.mixte.service.utilisateur.UtilisateurException;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.Arrays;
import java.util.List;

public final class UtilisateurMgrImpl extends AbstractUtilisateurMgr {

	/**
	 * Created when the class initialises; the private constructor means only this class can create
	 * instances.
	 */
	private static UtilisateurMgrImpl instance=new UtilisateurMgrImpl();
	
	private UtilisateurMgrImpl(){
		
	}
	
	public static UtilisateurMgrImpl getInstance(){
		return instance;
	}
	
	
	/**
	 * UserCreationException from the DAO passes straight through, and the UserTO the DAO returns
	 * is discarded.
	 */
	public void creerUtilisateur(UserCreationInformation informationCreationUtilisateur) throws UserCreationException {
		if (logger.isInfoEnabled()) {
			logger.info("Creation of a user with: " + informationCreationUtilisateur);
		}
		getDao().creerUtilisateur(informationCreationUtilisateur);
	}

	/**
	 * The value is handed to the DAO as the identifiant to match.
	 */
	public UserTO getUtilisateur(String fullName) throws UnknownUserException, UtilisateurException {
		logger.debug("Get user: " + fullName);
		try {
			return getDao().getUtilisateur(fullName);
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}	
	}

	public UserTO getUtilisateurAvecLogin(String login) throws UnknownUserException, UtilisateurException {
		logger.debug("Get user: " + login);
		// A null login is rejected as an unknown user without querying.
		if (null == login) {
			throw new UnknownUserException("no user can get login to null");
		}
		try {
			return getDao().getUtilisateurAvecLogin(login);
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}	
	}

	public void effacerUtilisateur(String identifiantDuModificateur, String identifiantDeleted) throws UnknownUserException, UserCantModifyHimSelfException, UtilisateurException {
		// The self check runs before logging and before the DAO, so this method never deletes the
		// acting user's own record. The comparison uses string equality.
		if (identifiantDeleted.equals(identifiantDuModificateur)) {
			throw new UserCantModifyHimSelfException();
		}
		if (logger.isInfoEnabled()) {
			logger.info("User " + identifiantDuModificateur + " delete: " + identifiantDeleted);
		}
		try {
			getDao().effacerUtilisateur(identifiantDeleted);
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}	
	}

	
	/**
	 * Unlike deletion and rights changes, there is no self check here.
	 */
	public void updateUtilisateur(String identifiant, UserCreationInformation informationCreationUtilisateur) throws UnknownUserException, UtilisateurException {
		try {
			getDao().updateUtilisateur(identifiant,informationCreationUtilisateur);
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}	
	}
	
	
	public void updateRoles(String identifiantDuModificateur, String identifiantUtilisateurModifie, String[] droits) throws UnknownUserException, UnknownAutorisationException, UserCantModifyHimSelfException, UtilisateurException {
		if (identifiantUtilisateurModifie.equals(identifiantDuModificateur)) {
			throw new UserCantModifyHimSelfException();
		}
		// Guarded so the message is built only when info logging is on; Arrays.toString renders
		// {"A","B"} as [A, B].
		if (logger.isInfoEnabled()) {
			final StringBuilder messageInfo = new StringBuilder("AutorisationTO modification of user: ").append(identifiantDuModificateur).append(" for user: ").append(identifiantUtilisateurModifie).append(" with new autorisations: ").append(Arrays.toString(droits));
			logger.info(messageInfo.toString());
		}
		try {
			// The DAO replaces the whole rights set, and an unknown value leaves it unchanged.
			getDao().modifierDroits(identifiantUtilisateurModifie, droits);
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}

	}

	
	public List<UserTO> getListeUtilisateurAvecRole(String nomDuRole) throws UnknownAutorisationException, UtilisateurException {
		logger.debug("get users with autorisation: " + nomDuRole);
		try {
			// An unknown autorisation name surfaces as UnknownAutorisationException from the DAO,
			// not as an empty list.
			return getDao().getListeUtilisateurAvecAutorisation(nomDuRole);
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}	
	}

	
	public List<UserTO> getListeUtilisateur() throws UtilisateurException {
		logger.debug("get complete user list");
		try {
			// Returns the DAO's list of every stored user without filtering.
			return getDao().getListeUtilisateur();
		} catch (final DAOException e) {
			throw new UtilisateurException(e);
		}
	}

	
}
