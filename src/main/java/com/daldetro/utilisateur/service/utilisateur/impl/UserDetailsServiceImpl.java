package com.daldetro.utilisateur.service.utilisateur.impl;

import com.daldetro.commun.mixte.transfertobject.utilisateur.AutorisationTO;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.utilisateur.service.utilisateur.IUtilisateurMgr;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.userdetails.User;
import org.acegisecurity.userdetails.UserDetails;
import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;

/**
 * {@link UserDetailsService} implementation using the {@link IUtilisateurMgr}.
 *
 */
public class UserDetailsServiceImpl implements UserDetailsService {


	private static final Logger LOGGER = Logger.getLogger(UserDetailsServiceImpl.class);

	/**
	 * Service to get user.
	 */
	private transient IUtilisateurMgr utilisateurManager;

	/**
	 * {@inheritDoc}
	 */
	public UserDetails loadUserByUsername(String login) throws UsernameNotFoundException, DataAccessException {
		LOGGER.debug("load of user with login: " + login);
		final UserTO utilisateur;
		try {
			utilisateur = utilisateurManager.getUtilisateurAvecLogin(login);
		} catch (final Exception e) {
			throw new UsernameNotFoundException("user: " + login + " is unknown", e);
		}
		final GrantedAuthority[] grantedAuthority = getGrantedAuthority(utilisateur);
		@SuppressWarnings("deprecation")
		final User user = new User(utilisateur.getLogin(), utilisateur.getPassword(), true, true, true, true, grantedAuthority); // NOSONAR
		return user;
	}

	/**
	 * Return a list of {@link GrantedAuthority} for the user info in <code>utilisateur</code>.
	 *
	 * @param utilisateur The info of user.
	 * @return The autorisations (aka roles) of the user.
	 */
	private GrantedAuthority[] getGrantedAuthority(UserTO utilisateur) {
		final GrantedAuthority[] grantedAuthority = new GrantedAuthority[utilisateur.getAutorisations().size()];
		int index = 0;
		for (final AutorisationTO autorisation : utilisateur.getAutorisations()) {
			grantedAuthority[index++] = new GrantedAuthorityImpl(autorisation.getValeur());
		}
		return grantedAuthority;
	}

	/**
	 * Getter of utilisateurManager.
	 *
	 * @return Returns the utilisateurManager.
	 */
	public IUtilisateurMgr getUtilisateurManager() {
		return utilisateurManager;
	}

	/**
	 * Setter of utilisateurManager.
	 *
	 * @param utilisateurManager The utilisateurManager to set.
	 */
	public void setUtilisateurManager(IUtilisateurMgr utilisateurManager) {
		this.utilisateurManager = utilisateurManager;
	}

}
