/*
 * Store variant of the signed handshake: sessions are opened under "[STORE]", the text to sign
 * travels in a StoreTokenAvecTexteEtSession, and a verified session is set up through the
 * registry's initAStoreSession.
 */
package com.daldetro.session.service.provider.impl;

import com.daldetro.commun.mixte.transfertobject.authentification.token.AbstractTokenAvecTexteEtSession;
import com.daldetro.commun.mixte.transfertobject.authentification.token.StoreTokenAvecTexteEtSession;
import com.daldetro.commun.mixte.transfertobject.authentification.token.StoreTokenDemandeAcces;

public class SessionProviderPourStoreImpl extends AbstractSessionProviderWithHandshake {

	@Override
	protected void createSession(String sessionId) {
		getSessionRegistry().initAStoreSession(sessionId);
	}

	public boolean supports(Class clazz) {
		return StoreTokenAvecTexteEtSession.class.isAssignableFrom(clazz)
				|| StoreTokenDemandeAcces.class.isAssignableFrom(clazz);
	}

	@Override
	protected String getRequestedPrincipalName() {
		// This name is also what SessionProviderAvecMotDePasseImpl requires as the current
		// principal before an administrator may log in.
		return "[STORE]";
	}

	@Override
	protected AbstractTokenAvecTexteEtSession getTokenAvecTexteEtSession(
			String requestedPrincipalName, byte[] texteASigner, String sessionId) {
		return new StoreTokenAvecTexteEtSession(requestedPrincipalName,
				texteASigner, sessionId);
	}

}
