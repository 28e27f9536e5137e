/*
 * Acts as an Acegi authentication provider that accepts a SessionAuthenticationToken only when its
 * session id is known to the injected registry and its authorities match those the registry holds
 * for that session. Any failed check throws, and success returns the very object passed in. The
 * registry must be set before use, which afterPropertiesSet asserts, and supports limits the
 * provider to SessionAuthenticationToken and its subclasses.
 */
package com.daldetro.session.service.security.impl;

import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.session.dao.session.ISesSessionRegistry;
import com.daldetro.session.entity.session.SesSessionInformation;

import java.util.Arrays;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.AuthenticationServiceException;
import org.acegisecurity.BadCredentialsException;
import org.acegisecurity.providers.AuthenticationProvider;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Verifie que la session des {@link SessionAuthenticationToken} est enregistree par le {@link ISesSessionRegistry}. 
 * 
 */
public class VerifieSessionPresenteDansRegistry implements AuthenticationProvider, InitializingBean
{
    /** logger du module*/
    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * Ensemble de session connus sur le serveur.
     * 
     */
    private ISesSessionRegistry sessionRegistry;

    /**
     * {@inheritDoc}
     * 
     * valide l'authentifictaion si le token contient un id de session et ce id est connu en session registry
     * @throws a BadCredentialsException
     */
    public Authentication authenticate(Authentication authentication) throws AuthenticationException
    {
        // Another Authentication type is reported as a service error rather than bad credentials,
        // so it stays distinct from a rejected session.
        if (!(authentication instanceof SessionAuthenticationToken))
        {
            throw new AuthenticationServiceException("authentication is not a SessionAuthenticationToken");
        }
        logger.info("authenticate(authentication.principal: " + authentication.getPrincipal() +")");

        SessionAuthenticationToken token = (SessionAuthenticationToken)authentication;
        // A token without a session id cannot be checked against the registry, so it is refused in
        // the else branch.
        if (token.containsSessionId())
        {
            String sessionId = token.getSessionId();
            SesSessionInformation sessionInformation = sessionRegistry.getSessionInformation(sessionId);
            if (null == sessionInformation)
            {
                // A session id unknown to the registry, for example one already removed by a
                // timeout, is treated as invalid credentials.
                throw new BadCredentialsException("Session id: " + sessionId + " is not present in session manager");
            }
            // Arrays.deepEquals compares the two arrays element by element in order, so the same
            // authorities listed in another order fail; two null arrays count as equal, and null
            // against non-null does not.
            if (!Arrays.deepEquals(authentication.getAuthorities(), sessionInformation.getAuthorities()))
            {
                throw new BadCredentialsException("authentification of session: " + sessionId + " has no same authorisation than session in session manager");
            }
        }
        else
        {
            throw new BadCredentialsException("authentication has no session id");
        }
        // No new authenticated token is built; the caller gets back the token it supplied,
        // unchanged.
        return authentication;
    }

    /**
     * @return true SessionAuthenticationToken 
     */
    public boolean supports(Class authentication)
    {
        // isAssignableFrom accepts SessionAuthenticationToken itself and any subclass.
        return SessionAuthenticationToken.class.isAssignableFrom(authentication);
    }
    
    /**
     * {@inheritDoc}
     *  
     * vérifier que le {@link ISesSessionRegistry} est non null.
     */
    public void afterPropertiesSet() throws Exception
    {
        // authenticate dereferences the registry without a null check, so a missing injection is
        // caught here at startup.
        Assert.notNull(sessionRegistry, "sessionRegistry is required");
    }

    public ISesSessionRegistry getSessionRegistry()
    {
        return sessionRegistry;
    }

    public void setSessionRegistry(ISesSessionRegistry sessionRegistry)
    {
        this.sessionRegistry = sessionRegistry;
    }
}
