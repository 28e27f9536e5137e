package com.daldetro.utilisateur.dao.utilisateur;

import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownUserException;
import com.daldetro.commun.mixte.service.utilisateur.UserCreationException;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;

/**
 * Description de l'interface de gestion de la persistance pour la couche métier
 * du système de gestion
 * 
 */
public interface IUtilisateurDAO {
	/**
	 * Cree un nouvel utilisateur dans le module de gestion
	 * 
	 * @param userCreationInformation
	 *            parametre de crée d'utilisateur
	 * @throws UserCreationException
	 *             en cas d'anomalie
	 * @return utilisateur créé
	 */
	UserTO creerUtilisateur(UserCreationInformation userCreationInformation) throws UserCreationException;

	/**
	 * récuperer un utilisateur précis dans le module de gestion
	 * 
	 * @param login
	 *            login de l'utilisateur
	 * @throws UnknownUserException
	 *             en cas d'utilisateur inconnu
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base
	 *            donnée d'utilisateur
	 */
	UserTO getUtilisateur(String login) throws UnknownUserException, DAOException;

	/**
	 * Efface un utilisateur dans le module de gestion
	 * 
	 * @param login
	 *            login de l'utilisateur a effacer
	 * @throws UnknownUserException
	 *             en cas d'utilisateur inconnu
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base
	 *            donnée d'utilisateur
	 */
	void effacerUtilisateur(String login) throws UnknownUserException, DAOException;

	/**
	 * Modifie les droits d'un utilisateur dans le module de gestion
	 * 
	 * @param login
	 *            login de l'utilisateur
	 * @param autorisations
	 *            autorisations de l'utilisateur
	 * @throws UnknownAutorisationException
	 *             en cas d'autorisation inconnu
	 * @throws UnknownUserException
	 *             en cas d'utilisateur inconnu
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base
	 *            donnée d'utilisateur
	 */
	void modifierDroits(String login, String[] autorisations) throws UnknownUserException,
			UnknownAutorisationException, DAOException;

	/**
	 * Récuperer un liste complète des utilisateurs possedant une autorisation
	 * données dans le systéme de gestion
	 * 
	 * @param autorisation
	 *            l'autorisation a chercher
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base
	 *            donnée d'utilisateur
	 * @throws UnknownAutorisationException
	 *             en cas d'autorisation inconnu
	 */
	List<UserTO> getListeUtilisateurAvecAutorisation(String autorisation) throws UnknownAutorisationException, DAOException;

	/**
	 * Récuperer un liste complète des utilisateurs dans le systéme de gestion
	 * 
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base donnée d'utilisateur
	 */
	List<UserTO> getListeUtilisateur() throws DAOException;

	/**
	 * Modifier les informations d'un utilisateur dans le module de gestion
	 * 
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base
	 *            donnée d'utilisateur
	 */
	void updateUtilisateur(String login, UserCreationInformation parametreModification) throws UnknownUserException,
			DAOException;

	/**
	 * récuperer un utilisateur précis dans le module de gestion
	 * 
	 * @param login
	 *            login de l'utilisateur
	 * @throws UnknownUserException
	 *             en cas d'utilisateur inconnu
	 * @throws DAOException
	 *             en cas d'anomalie d'accé a la base
	 *            donnée d'utilisateur
	 */
	UserTO getUtilisateurAvecLogin(String login) throws UnknownUserException, DAOException;
}
