package com.daldetro.commun.mixte.service.session;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationCredentialsNotFoundException;

/**
 * The Interface ISessionRemoteAuthentificationManager.
 */
public interface ISessionRemoteAuthentificationManager {

    /** The Constant TECHNICIAN_PRINCIPAL_NAME. */
    String TECHNICIAN_PRINCIPAL_NAME = "[TECHNICIAN]";

    /** The Constant HOTLINE_PRINCIPAL_NAME. */
    String HOTLINE_PRINCIPAL_NAME = "[HOTLINE]";

    /** The Constant STORE_PRINCIPAL_NAME. */
    String STORE_PRINCIPAL_NAME = "[STORE]";

    /** The Constant SYSTEM_PRINCIPAL_NAME. */
    String SYSTEM_PRINCIPAL_NAME = "[SYSTEM]";

    /**
     * This method allows to connect tablet and handheld distants, to the other
     * server on same intranet or internet.
     *
     * @param aAuthentication
     *            Representation of user account. Like authentication request.
     * @return session authentication token
     * @throws SesTechnicalException
     *             the ses technical exception
     * @throws AuthenticationCredentialsNotFoundException
     *             the SES authentication exception
     */
    SessionAuthenticationToken attemptAuthentication(final Authentication aAuthentication) throws SesTechnicalException,
            AuthenticationCredentialsNotFoundException;
}
