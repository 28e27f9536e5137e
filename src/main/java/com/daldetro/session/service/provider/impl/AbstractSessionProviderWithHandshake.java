/*
 * Authenticates a client in two round trips. A first token of any type other than
 * AbstractTokenAvecTexteEtSession makes the provider register a new session under the subclass's
 * principal name, together with a text from textManager. It returns a token carrying that text and
 * the session id. The client then sends back a token with the same session id and a signature of
 * the text. The stored text is verified against that signature, the subclass initialises the
 * session, and a SessionAuthenticationToken is built from the registry entry.
 */
package com.daldetro.session.service.provider.impl;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.mixte.transfertobject.authentification.token.AbstractTokenAvecTexteEtSession;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.technical.security.ISignatureTextManager;
import com.daldetro.session.dao.session.ISesSessionRegistryWithTextToSign;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.entity.session.SessionInformationWithTextToSign;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.BadCredentialsException;
import org.acegisecurity.providers.AuthenticationProvider;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public abstract class AbstractSessionProviderWithHandshake implements
		InitializingBean, AuthenticationProvider {

	/**
	 * Built from getClass(), so entries are logged under the concrete subclass name rather than
	 * this abstract class.
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());

	private ISesSessionRegistryWithTextToSign sessionRegistry;

	private ISignatureTextManager textManager;

	/**
	 * Run by Spring after injection; both collaborators are used without null checks afterwards,
	 * so a missing one stops the bean at start-up instead of failing mid-handshake.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(sessionRegistry, "sessionRegistry is required");
		Assert.notNull(textManager, "textManager is required");
	}

	public Authentication authenticate(Authentication authenticationToken)
			throws AuthenticationException {
		logger.info("authenticate(authenticationToken: " + authenticationToken + ")");
		if (null == authenticationToken) {
			throw new BadCredentialsException("authenticationToken is null");
		}
		// Tokens of this type are second-round replies carrying a signature; every other token
		// starts a new handshake.
		if (authenticationToken instanceof AbstractTokenAvecTexteEtSession) {
			return manageReceptionSignature((AbstractTokenAvecTexteEtSession) authenticationToken);
		}
		return manageDemandeAcces(authenticationToken);
	}

	protected Authentication manageReceptionSignature(
			AbstractTokenAvecTexteEtSession tokenAvecTexteEtSession) {
		String sessionId = tokenAvecTexteEtSession.getSessionId();
		SesSessionInformation sessionInformation = sessionRegistry
				.getSessionInformation(sessionId);
		// A null lookup also fails this instanceof, so an unknown session id ends in the else
		// branch; only entries registered with a text to sign get through.
		if (sessionInformation instanceof SessionInformationWithTextToSign) {
			// Rejects a reply whose session was opened under a different principal name, e.g. a
			// "[STORE]" session answered through the hotline provider.
			if (!sessionInformation.getPrincipal().equals(
					getRequestedPrincipalName())) {
				String errorMessage = "Token does not verify registered session. Registered session is "
						+ sessionInformation
						+ " and principal required is "
						+ getRequestedPrincipalName();
				logger.fatal(errorMessage);
				throw new BadCredentialsException(errorMessage);
			}
			checkSign(tokenAvecTexteEtSession, (SessionInformationWithTextToSign) sessionInformation);
			// The registry entry is read again after createSession so the returned token carries
			// the principal and authorities left by the subclass's initialisation.
			createSession(sessionId);
			SesSessionInformation nouvelleSessionInformation = sessionRegistry
					.getSessionInformation(sessionId);
			SessionAuthenticationToken sessionTokenResultat = new SessionAuthenticationToken(
					nouvelleSessionInformation.getPrincipal(),
					nouvelleSessionInformation.getAuthorities(), sessionId);
			logger.info("Returns the token: " + sessionTokenResultat);
			return sessionTokenResultat;
		}
		else {
			String errorMessage = "No session are registered for session id: " + sessionId;
			logger.fatal(errorMessage);
			throw new BadCredentialsException(errorMessage);
		}
	}

	protected void checkSign(
			AbstractTokenAvecTexteEtSession tokenAvecTexteEtSession,
			SessionInformationWithTextToSign sessionInformation) throws BadCredentialsException {
		byte[] texteASigner = sessionInformation.getTexteASigner();
		byte[] signature = tokenAvecTexteEtSession.getSignatureTexte();
		try {
			// Any exception from verification counts as a failed signature; a normal return means
			// the signature matched.
			textManager.verifierSignature(texteASigner, signature);
			return;
		} catch (Exception e) {
			String errorMessage = "signature verification failed";
			logger.fatal("signature verification failed", e);
			// The pending session is dropped, so after a failed signature the client must start
			// over with a new access request.
			sessionRegistry.removeSessionInformation(tokenAvecTexteEtSession.getSessionId());
			throw new BadCredentialsException(errorMessage, e);
		}
	}

	protected AbstractTokenAvecTexteEtSession manageDemandeAcces(
			Authentication authenticationToken) {
		// The session id is requested for the caller's current address and the subclass principal;
		// the third argument is always the empty string here.
		String sessionId = sessionRegistry.getNewSessionId(
				AcegiHelper.gimeCurrentAddress(),
				getRequestedPrincipalName(), "");
		byte[] texteASigner = textManager.generateTexteAleatoire();
		logger.info("register new session for access request");
		// The text is stored with the session so manageReceptionSignature later checks the
		// signature against exactly the bytes that were sent out.
		sessionRegistry.registerNewSession(sessionId,
				getRequestedPrincipalName(), texteASigner);
		AbstractTokenAvecTexteEtSession tokenAvecTexteEtSession = getTokenAvecTexteEtSession(
				getRequestedPrincipalName(), texteASigner, sessionId);
		logger.info("returns token with text to sign");
		return tokenAvecTexteEtSession;
	}

	protected abstract void createSession(String sessionId);

	protected abstract String getRequestedPrincipalName();

	protected abstract AbstractTokenAvecTexteEtSession getTokenAvecTexteEtSession(
			String requestedPrincipalName, byte[] texteASigner, String sessionId);

	public ISesSessionRegistryWithTextToSign getSessionRegistry() {
		return sessionRegistry;
	}
	
	public ISignatureTextManager getTextManager() {
		return textManager;
	}
	public void setSessionRegistry(
			ISesSessionRegistryWithTextToSign sessionRegistry) {
		this.sessionRegistry = sessionRegistry;
	}

	public void setTextManager(ISignatureTextManager textManager) {
		this.textManager = textManager;
	}

}
