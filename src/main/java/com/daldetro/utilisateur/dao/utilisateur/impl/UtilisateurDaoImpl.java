/*
 * Hibernate-backed storage of users and their autorisations, run through the inherited
 * getHibernateTemplate(). Lookups by identifiant or login must find exactly one UserTO or fail.
 * Deletion, rights changes and updates first load the user through getUtilisateur, and rights are
 * resolved value by value through the private getAutorisation. Runtime failures from Hibernate are
 * rethrown as DAOException, except in creation, which raises UserCreationException.
 */
package com.daldetro.utilisateur.dao.utilisateur.impl;

import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownUserException;
import com.daldetro.commun.mixte.service.utilisateur.UserCreationException;
import com.daldetro.commun.mixte.transfertobject.utilisateur.AutorisationTO;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.utilisateur.dao.utilisateur.IUtilisateurDAO;

import java.util.LinkedHashSet;
import java.util.List;

public class UtilisateurDaoImpl extends SesHibernateDaoSupport implements IUtilisateurDAO {

	/**
	 * Copies login, password, full name and handheld code into a new UserTO, saves it and returns
	 * that same object.
	 */
	public UserTO creerUtilisateur(UserCreationInformation informationCreationUtilisateurTO) throws UserCreationException {
		try {
			logger.info("Creation of one user with informations : " + informationCreationUtilisateurTO);
			final UserTO nouveauUtilisateurTO = new UserTO();
			nouveauUtilisateurTO.setLogin(informationCreationUtilisateurTO.getLogin());
			nouveauUtilisateurTO.setPassword(informationCreationUtilisateurTO.getPassword());
			nouveauUtilisateurTO.setFullName(informationCreationUtilisateurTO.getFullName());
			nouveauUtilisateurTO.setHandheldCode(informationCreationUtilisateurTO.getHandheldCode());
			getHibernateTemplate().save(nouveauUtilisateurTO);
			return nouveauUtilisateurTO;
		} catch (final RuntimeException e) {
			throw new UserCreationException("User creation: " + informationCreationUtilisateurTO.toString() + " has failed", e);
		}
	}

	@SuppressWarnings("unchecked")
	public UserTO getUtilisateur(String identifiant) throws UnknownUserException, DAOException {
		try {
			logger.debug("Get user with identifiant: " + identifiant);
			// The ? is bound to identifiant by find, so the value is passed as a query parameter,
			// not pasted into the HQL.
			final String requete = "from UserTO where identifiant=?";
			final List<UserTO> utilisateurListe = getHibernateTemplate().find(requete, identifiant);
			switch (utilisateurListe.size()) {
			case 0:
				throw new UnknownUserException("no user with identifiant: " + identifiant, identifiant);
			case 1:
				return utilisateurListe.get(0);
			default:
				// IllegalStateException is a RuntimeException, so the catch below rewraps it: two
				// matching rows reach the caller as a DAOException around "2 users with same
				// identifiant".
				throw new IllegalStateException(utilisateurListe.size() + " users with same identifiant");
			}
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public UserTO getUtilisateurAvecLogin(String login) throws UnknownUserException, DAOException {
		try {
			logger.debug("Get user with login: " + login);
			// Same one-row rule as getUtilisateur, applied to the login column.
			final String requete = "from UserTO where login=?";
			final List<UserTO> utilisateurListe = getHibernateTemplate().find(requete, login);
			switch (utilisateurListe.size()) {
			case 0:
				throw new UnknownUserException("no user with login: " + login);
			case 1:
				return utilisateurListe.get(0);
			default:
				throw new IllegalStateException(utilisateurListe.size() + " users with same login");
			}
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	public void effacerUtilisateur(String identifiant) throws UnknownUserException, DAOException {
		logger.info("delete user: " + identifiant);
		// Kept outside the try because getUtilisateur already wraps its own failures; an unknown
		// identifiant stops here before any delete.
		final UserTO utilisateurModifie = getUtilisateur(identifiant);
		try {
			getHibernateTemplate().delete(utilisateurModifie);
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	public void modifierDroits(String identifiant, String[] nouveauDroits) throws UnknownUserException, UnknownAutorisationException, DAOException {
		try {
			final StringBuilder strBuilder = new StringBuilder("Update autorisations of: " + identifiant + ", new autorisations: [");
			// index counts down from the array length so ';' goes only between values: {"A","B"}
			// logs [A;B] and an empty array logs []. A null array fails here with a
			// NullPointerException, which the catch turns into DAOException.
			int index = nouveauDroits.length;
			for (final String droit : nouveauDroits) {
				strBuilder.append(droit);
				if (--index > 0) {
					strBuilder.append(';');
				}
			}
			strBuilder.append(']');
			logger.info(strBuilder.toString());
			final UserTO utilisateurModifie = getUtilisateur(identifiant);
			// Every value is resolved before the set is assigned, so one unknown value raises
			// UnknownAutorisationException and leaves the stored rights unchanged. The
			// LinkedHashSet keeps the given order and drops entries equal to one already added.
			final LinkedHashSet<AutorisationTO> autorisations = new LinkedHashSet<AutorisationTO>();
			for (final String droit : nouveauDroits) {
				autorisations.add(getAutorisation(droit));
			}
			// The new set replaces the old one, so rights not listed are removed and an empty
			// array clears them all.
			utilisateurModifie.setAutorisations(autorisations);
			getHibernateTemplate().update(utilisateurModifie);
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private AutorisationTO getAutorisation(String autorisationValeur) throws IllegalStateException, UnknownAutorisationException, DAOException {
		final String requete = "from AutorisationTO where valeur=?";
		try {
			final List<AutorisationTO> autorisationListe = getHibernateTemplate().find(requete, autorisationValeur);
			switch (autorisationListe.size()) {
			case 0:
				throw new UnknownAutorisationException("no autorisation with value: " + autorisationValeur, autorisationValeur);
			case 1:
				return autorisationListe.get(0);
			default:
				throw new DAOException(autorisationListe.size() + " autorisations with same value: " + autorisationValeur);
			}
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<UserTO> getListeUtilisateurAvecAutorisation(String nomAutorisation) throws UnknownAutorisationException, DAOException {
		try {
			logger.info("get user list with autorisation: " + nomAutorisation);
			// Resolving the name first makes an unknown autorisation raise
			// UnknownAutorisationException instead of returning an empty list.
			final AutorisationTO autorisation = getAutorisation(nomAutorisation);
			// The id comes from the stored autorisation and is concatenated into the HQL; the
			// WHERE on a.id keeps only users joined to it.
			final String requete = "SELECT u FROM UserTO u LEFT JOIN u.autorisations a  WHERE a.id=" + autorisation.getId();
			return getHibernateTemplate().find(requete);
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<UserTO> getListeUtilisateur() throws DAOException {
		logger.info("get complete user list");
		final String requete = "from UserTO";
		try {
			return getHibernateTemplate().find(requete);
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}
	}

	public void updateUtilisateur(String identifiant, UserCreationInformation informationCreationUtilisateur) throws UnknownUserException, DAOException {
		try {
			logger.info("update user with identifiant: " + identifiant + " with new information " + informationCreationUtilisateur);
			// All four fields are overwritten, password included. Nothing here checks that the new
			// login is free, and a duplicate login later makes getUtilisateurAvecLogin fail.
			final UserTO user = getUtilisateur(identifiant);
			user.setFullName(informationCreationUtilisateur.getFullName());
			user.setLogin(informationCreationUtilisateur.getLogin());
			user.setHandheldCode(informationCreationUtilisateur.getHandheldCode());
			user.setPassword(informationCreationUtilisateur.getPassword());
			getHibernateTemplate().update(user);
		} catch (final RuntimeException e) {
			throw new DAOException(e);
		}

	}
}
