/*
 * Upgrades an already registered session to a new principal and authorities, based on the token
 * presented. The caller's current session id must already have a registry entry. System and
 * technician tokens are checked against configured MD5 digests of their passwords and get the
 * fixed principals "[SYSTEM]" or "[TECHNICIAN]". Any other token goes to the injected
 * AuthenticationManager and is accepted only if the current session belongs to "[STORE]" and the
 * result holds ROLE_ADMINISTRATEUR. The entry is then replaced under the same id, keeping its
 * first-access date, and returned as a SessionAuthenticationToken.
 */
package com.daldetro.session.service.provider.impl;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SystemTokenDemandeAcces;
import com.daldetro.commun.mixte.transfertobject.authentification.token.TechnicianTokenDemandeAcces;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.commun.technical.security.acegi.GrantedAuthorityHelper;
import com.daldetro.session.dao.session.ISesSessionRegistry;
import com.daldetro.session.entity.session.SesSessionInformation;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationCredentialsNotFoundException;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.BadCredentialsException;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.providers.AuthenticationProvider;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class SessionProviderAvecMotDePasseImpl implements InitializingBean,
		AuthenticationProvider {

	private static final Logger LOGGER = Logger
			.getLogger(SessionProviderAvecMotDePasseImpl.class.getName());

	private AuthenticationManager authenticationManager;

	private ISesSessionRegistry sessionRegistry;

	/**
	 * Expected MD5 digests of the system and technician passwords; passwords sent in tokens are
	 * hashed with MD5Digester and compared to these.
	 */
	private byte[] systemPasswordMD5;
	private byte[] technicianPasswordMD5;

	/**
	 * Called by Spring after injection; all four properties are required, so the password checks
	 * never compare against a null digest.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(authenticationManager, "authenticationManager is required");
		Assert.notNull(sessionRegistry, "sessionRegistry is required");
		Assert.notNull(systemPasswordMD5, "systemPasswordMD5 is required");
		Assert.notNull(technicianPasswordMD5, "technicianPasswordMD5 is required");

	}

	public Authentication authenticate(Authentication authenticationToken)
			throws AuthenticationException {
		LOGGER.info("attemptAuthentication(authenticationToken: "
				+ authenticationToken + ")");
		if (null == authenticationToken) {
			// A null token raises IllegalArgumentException rather than an AuthenticationException.
			throw new IllegalArgumentException("authenticationToken is null");
		}
		String currentSessionId = AcegiHelper.gimeCurrentSessionId();
		SesSessionInformation currentSession = sessionRegistry
				.getSessionInformation(currentSessionId);
		// Authentication here only changes an existing session, so a caller with no registered
		// session is refused before any credentials are checked.
		if (null == currentSession) {
			throw new AuthenticationCredentialsNotFoundException(
					"No current session for session id: "
							+ AcegiHelper.gimeCurrentSessionId());
		}
		Object newPrincipal;
		GrantedAuthority[] newAuthority;

		// The order of tests matters: system and technician tokens are matched first, and every
		// other token falls through to the administrator path.
		if (authenticationToken instanceof SystemTokenDemandeAcces) {
			// Si le jeton est un jeton de système..
			checkSystemPassword((SystemTokenDemandeAcces) authenticationToken);
			newPrincipal = "[SYSTEM]";
			newAuthority = GrantedAuthorityHelper
					.getGrantedAuthorityFromStringAuthority(IAuthentifieBusinessDelegate.SYSTEM_ROLES);
		}
		else if (authenticationToken instanceof TechnicianTokenDemandeAcces) {
			// Si le jeton est un jeton d'installateur..
			checkTechnicianPassword((TechnicianTokenDemandeAcces) authenticationToken);
			newPrincipal = "[TECHNICIAN]";
			newAuthority = GrantedAuthorityHelper
					.getGrantedAuthorityFromStringAuthority(IAuthentifieBusinessDelegate.ALL_ROLES);
		}
		else {
			// Si le jeton est un jeton de user..
			Authentication authentificationResultat = getAuthentificationAdmin(
					currentSession, authenticationToken);
			newPrincipal = authentificationResultat.getPrincipal();
			newAuthority = authentificationResultat.getAuthorities();
		}
		// The new entry keeps the session id and the first-access date, so only principal and
		// authorities change; cloning gives the new entry its own Date object.
		SesSessionInformation newSession = new SesSessionInformation(newPrincipal,
				currentSessionId, (Date) currentSession.getPremierAcces().clone(),
				newAuthority);
		// Overwrites the existing entry for this session id with the upgraded one.
		sessionRegistry.replaceSessionInformation(newSession);
		return new SessionAuthenticationToken(
				newSession.getPrincipal(), newSession.getAuthorities(), newSession
						.getSessionId());
	}

	private Authentication getAuthentificationAdmin(
			SesSessionInformation currentSession, Authentication authenticationToken) {
		Object currentPrincipal = currentSession.getPrincipal();
		// Only a session currently held by "[STORE]" may be upgraded to a user login; a session
		// already upgraded, e.g. to "[SYSTEM]", is refused.
		if (!"[STORE]".equals(currentPrincipal)) {
			throw new BadCredentialsException("Previous principal is not [STORE] but "
					+ currentPrincipal + ", so you can't login");
		}
		Authentication authentificationResultat = authenticationManager
				.authenticate(authenticationToken);
		if (null != authentificationResultat
				&& authentificationResultat.isAuthenticated()) {
			// Authorities are turned into strings and searched for "ROLE_ADMINISTRATEUR"; a user
			// authenticated without that role is rejected, with the principal named in the
			// message.
			if (!Arrays
					.asList(
							GrantedAuthorityHelper
									.getStringAuthorityFromGrantedAuthority(authentificationResultat
											.getAuthorities())).contains(
							"ROLE_ADMINISTRATEUR")) {
				throw new BadCredentialsException("user "
						+ authenticationToken.getPrincipal()
						+ " has not administrator role");
			}
			return authentificationResultat;
		}
		else {
			// The message says only whether credentials were null, never their value.
			throw new AuthenticationCredentialsNotFoundException(
					"Token has no good parameters for authenticationManager: principal: "
							+ authenticationToken.getPrincipal()
							+ " credential "
							+ ((null == authenticationToken.getCredentials()) ? "is null"
									: "is not null"));
		}
	}

	private void checkTechnicianPassword(TechnicianTokenDemandeAcces authenticationToken) {
		byte[] userPassword = authenticationToken.getPassword();
		byte[] userPasswordMD5 = MD5Digester.getInstance().md5(userPassword);
		// MessageDigest.isEqual returns false when the arrays differ in length or in any byte.
		if (MessageDigest.isEqual(technicianPasswordMD5, userPasswordMD5)) {
			LOGGER.info("password matches");
			return;
		}
		throw new BadCredentialsException("Your password didn't match technician password");

	}

	private void checkSystemPassword(SystemTokenDemandeAcces authenticationToken) {
		byte[] userPassword = authenticationToken.getPassword();
		byte[] userPasswordMD5 = MD5Digester.getInstance().md5(userPassword);
		if (MessageDigest.isEqual(systemPasswordMD5, userPasswordMD5)) {
			LOGGER.info("password matches");
			return;
		}
		throw new BadCredentialsException("Your password didn't match system password");
	}

	/**
	 * Limits which tokens the provider manager passes here; username/password tokens and their
	 * subclasses are the ones that reach getAuthentificationAdmin.
	 */
	public boolean supports(Class clazz) {
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(clazz)
				|| SystemTokenDemandeAcces.class.isAssignableFrom(clazz)
				|| TechnicianTokenDemandeAcces.class.isAssignableFrom(clazz);
	}

	public AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	public ISesSessionRegistry getSessionRegistry() {
		return sessionRegistry;
	}

	public byte[] getSystemPasswordMD5() {
		return systemPasswordMD5;
	}

	public byte[] getTechnicianPasswordMD5() {
		return technicianPasswordMD5;
	}

	public void setAuthenticationManager(AuthenticationManager
			authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	public void setSessionRegistry(ISesSessionRegistry sessionRegistry) {
		this.sessionRegistry = sessionRegistry;
	}

	public void setSystemPasswordMD5(byte[] systemPasswordMD5) {
		this.systemPasswordMD5 = systemPasswordMD5;
	}

	public void setTechnicianPasswordMD5(byte[] technicianPasswordMD5) {
		this.technicianPasswordMD5 = technicianPasswordMD5;
	}

}
