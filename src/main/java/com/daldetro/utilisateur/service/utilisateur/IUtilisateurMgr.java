package com.daldetro.utilisateur.service.utilisateur;

import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownUserException;
import com.daldetro.commun.mixte.service.utilisateur.UserCantModifyHimSelfException;
import com.daldetro.commun.mixte.service.utilisateur.UserCreationException;
import com.daldetro.commun.mixte.service.utilisateur.UtilisateurException;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;

import java.util.List;

/**
 * Service to manage user's information for the application.
 *
 */
public interface IUtilisateurMgr {

	/**
	 * Get information of one user.
	 *
	 * @param identifiant The id of the user.
	 * @return The information about user
	 * @throws UnknownUserException No user match with <code>identifiant</code>.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	UserTO getUtilisateur(String identifiant) throws UnknownUserException, UtilisateurException;

	/**
	 * Get information of one user.
	 *
	 * @param login The login of the user.
	 * @return The information about user
	 * @throws UnknownUserException No user match with <code>login</code>.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	UserTO getUtilisateurAvecLogin(String login) throws UnknownUserException, UtilisateurException;

	/**
	 * Create a new user in the database.
	 *
	 * @param informationCreationUtilisateur The information of new user.
	 * @throws UserCreationException Throw when an error occur in the prestation call.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	void creerUtilisateur(UserCreationInformation informationCreationUtilisateur) throws UserCreationException, UtilisateurException;
	
	/**
	 * Update an existing user in the database.
	 *
	 * @param identifiant The id of the user to modify
	 * @param informationCreationUtilisateur The new information of the user.
	 * @throws UnknownUserException No user match with <code>identifiant</code>.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	void updateUtilisateur(String identifiant,UserCreationInformation informationCreationUtilisateur) throws UnknownUserException,UtilisateurException;

	/**
	 * Delete a user in the database.
	 *
	 * @param identifiantDuModificateur The id of the administrator user that execute this request
	 * @param identifiantDeleted The id of the user to delete
	 * @throws UnknownUserException No user match with <code>identifiant</code>.
	 * @throws UserCantModifyHimSelfException User is not allow to do this action on himself
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	void effacerUtilisateur(String identifiantDuModificateur, String identifiantDeleted) throws UnknownUserException, UserCantModifyHimSelfException, UtilisateurException;

	/**
	 * Update autorisations (aka droits) of user.
	 *
	 * @param identifiantDuModificateur The id of the administrator user that execute this request
	 * @param identifiantUtilisateurModifie The id of the user to modify.
	 * @param droits The autorisations to granted to the user.
	 * @throws UnknownUserException No user match with <code>identifiant</code>.
	 * @throws UserCantModifyHimSelfException User is not allow to do this action on himself
	 * @throws UnknownAutorisationException An unknown autorisation was in <code>droits</code>.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	void updateRoles(String identifiantDuModificateur, String identifiantUtilisateurModifie, String[] droits) throws UnknownUserException, UserCantModifyHimSelfException, UnknownAutorisationException, UtilisateurException;

	/**
	 * Return the list of all user that have the autorisation: <code>nomDuRole</code>.
	 *
	 * @param nomDuRole The name of the autorisation.
	 * @return The list of user that match with it
	 * @throws UnknownAutorisationException No autorisation for name <code>nomDuRole</code>.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	List<UserTO> getListeUtilisateurAvecRole(String nomDuRole) throws UnknownAutorisationException, UtilisateurException;


	/**
	 * Return the list of all user that have in the system.
	 *
	 * @return The list of all user in the system.
	 * @throws UtilisateurException Throw when an error occur in the prestation call.
	 */
	List<UserTO> getListeUtilisateur() throws UtilisateurException;

}
