/*
 * Declares user administration operations, each restricted by @Secured to ROLE_ADMINISTRATEUR:
 * creating, reading, updating and deleting users, changing their roles, and listing users overall
 * or by role. Business refusals surface as dedicated checked exceptions alongside
 * SesTechnicalException, such as when a caller acts on itself or targets a connected user.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;

import java.util.List;

import org.acegisecurity.annotation.Secured;

public interface IAuthentifieUtilisateurDelegate
{
	@Secured({ "ROLE_ADMINISTRATEUR" })
	void creerUtilisateur(UserCreationInformation informations) throws UserCreationException,SesTechnicalException;

	@Secured({ "ROLE_ADMINISTRATEUR" })
	UserTO getUtilisateur(String login)throws UnknownUserException,
	                                                                             SesTechnicalException;
	
	/**
	 * The forcer flag travels with the login. The declared failures cover an unknown login, a
	 * caller targeting itself and a target user who is connected.
	 */
	@Secured({ "ROLE_ADMINISTRATEUR" })
	void effacerUtilisateur(String login, boolean forcer) throws UnknownUserException,
			UserCantModifyHimSelfException, UserCantDeleteAConnectedUserException,
			SesTechnicalException, SesBusinessException;

	/**
	 * Besides an unknown login or self-modification, the declared failures include an unrecognised
	 * role name and a target that is a connected administrator.
	 */
	@Secured({ "ROLE_ADMINISTRATEUR" })
	void updateRoles(String login, String roles[]) throws UnknownUserException,
			UserCantModifyHimSelfException, SesTechnicalException, UnknownAutorisationException, UserCantModifyRolesOfAConnectedAdminException;
	
	@Secured({ "ROLE_ADMINISTRATEUR" })
	List<UserTO> getListeUtilisateurAvecRole(String role)throws UnknownAutorisationException,
	                                                                                                             SesTechnicalException;
	
	@Secured({ "ROLE_ADMINISTRATEUR" })
	List<UserTO> getListeUtilisateur() throws SesTechnicalException;
	
	@Secured({ "ROLE_ADMINISTRATEUR" })
	void updateUser(String login, UserCreationInformation dto) throws UnknownUserException, SesTechnicalException;
}
