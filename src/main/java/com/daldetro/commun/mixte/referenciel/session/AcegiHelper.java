/*
 * Reads the Acegi thread-bound SecurityContext to answer questions about the current caller:
 * whether anyone is authenticated, their name, their session id and their address. Name and
 * session id both go through gimeCurrentSession, which throws IllegalStateException when the
 * context holds no authentication and otherwise casts it to SessionAuthenticationToken. The
 * address needs no user at all: it is read from the context object itself when that object
 * implements IAddressInformation, else a fixed placeholder text is returned.
 */
package com.daldetro.commun.mixte.referenciel.session;

import com.daldetro.commun.mixte.transfertobject.authentification.IAddressInformation;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.context.SecurityContextHolder;

/**
 * Util class for Acegi.
 */
public class AcegiHelper {

	/**
	 * @return name of the authenticated user
	 * @throws IllegalStateException
	 */
	public static String gimeCurrentName() throws IllegalStateException {
		SessionAuthenticationToken authentication = gimeCurrentSession();
		return authentication.getName();
	}
	
	/**
	 * @return current address
	 */
	public static String gimeCurrentAddress() {
		SecurityContext context = SecurityContextHolder.getContext();
		if( context instanceof IAddressInformation ) {
			return ((IAddressInformation)context).getTextAddress();
		}
		return "[no address available]";
	}
	
	/**
	 * @return current sessionId
	 */
	public static String gimeCurrentSessionId() {
		return gimeCurrentSession().getSessionId();
	}
	
	/**
	 * @return <code>true</code> if user is connected
	 */
	public static boolean isCurrentlyAuthentified() {
		final SecurityContext context = SecurityContextHolder.getContext();
		Authentication authentication = context.getAuthentication();
        // Only presence is checked, not the token type, so true here does not ensure
        // gimeCurrentSession will succeed.
        return null != authentication;
	}

	/**
	 * @return authentication token
	 * @throws IllegalStateException if no user is authenticated
	 */
	public static SessionAuthenticationToken gimeCurrentSession()
			throws IllegalStateException {
		final SecurityContext context = SecurityContextHolder.getContext();
		Authentication authentication = context.getAuthentication();
		if( null == authentication ) {
			throw new IllegalStateException(
					"getAuthentificationCourante returns null, no user is connected but" +
					" this method has been called. So it is a security failure.");
		}
		// Any other non-null Authentication type fails here with ClassCastException rather than
		// IllegalStateException.
		return (SessionAuthenticationToken) authentication;
	}
}
