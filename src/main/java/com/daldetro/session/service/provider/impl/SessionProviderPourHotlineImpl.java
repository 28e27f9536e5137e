/*
 * Hotline variant of the signed handshake: sessions are opened under "[HOTLINE]", the text to sign
 * travels in a HotlineTokenAvecTexteEtSession, and a verified session is set up through the
 * registry's initAHotlineSession.
 */
package com.daldetro.session.service.provider.impl;

import com.daldetro.commun.mixte.transfertobject.authentification.token.AbstractTokenAvecTexteEtSession;
import com.daldetro.commun.mixte.transfertobject.authentification.token.HotlineTokenAvecTexteEtSession;
import com.daldetro.commun.mixte.transfertobject.authentification.token.HotlineTokenDemandeAcces;

public class SessionProviderPourHotlineImpl extends AbstractSessionProviderWithHandshake {

	@Override
	protected void createSession(String sessionId) {
		getSessionRegistry().initAHotlineSession(sessionId);
	}

	/**
	 * Accepts both the first-round access request and the signed reply, so one provider handles
	 * both steps.
	 */
	public boolean supports(Class clazz) {
		return HotlineTokenAvecTexteEtSession.class.isAssignableFrom(clazz)
				|| HotlineTokenDemandeAcces.class.isAssignableFrom(clazz);
	}

	@Override
	protected String getRequestedPrincipalName() {
		return "[HOTLINE]";
	}

	@Override
	protected AbstractTokenAvecTexteEtSession getTokenAvecTexteEtSession(
			String requestedPrincipalName, byte[] texteASigner, String sessionId) {
		return new HotlineTokenAvecTexteEtSession(requestedPrincipalName,
				texteASigner, sessionId);
	}

}
