package com.daldetro.session.service.security.impl;

import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.session.dao.session.ISesSessionRegistry;

import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttribute;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.vote.AccessDecisionVoter;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Access decision voter pour la gestion de es session.
 * 
 * Les decisions de ce vote peuvent etre:
 *  
 *      {@link #ACCESS_DENIED} si l'authentification est {@link SessionAuthenticationToken},
 *                              contient un id de session et que cette session n'est pas connue.
 *      {@link #ACCESS_ABSTAIN} sinon.
 * 
 */
public class SessionAccessDecisionVoter implements AccessDecisionVoter, InitializingBean
{
    /** logger du module*/
    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * Ensemble de session connus sur le serveur.
     */
    private ISesSessionRegistry sessionRegistry;

    /**
     * {@inheritDoc}
     */
    public boolean supports(ConfigAttribute attribute)
    {
        // Every attribute is accepted, so this voter is consulted on every secured object. It
        // never grants access; it only denies or abstains.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean supports(Class clazz)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public int vote(Authentication authentication, Object secureObject, ConfigAttributeDefinition configAttributeDefinition)
    {
        // Abstain is the default. Other token types, tokens without a session id and known
        // sessions all leave the decision to the other voters.
        int vote = ACCESS_ABSTAIN;
        if (authentication instanceof SessionAuthenticationToken)
        {
            SessionAuthenticationToken sesAuthenticationToken = (SessionAuthenticationToken) authentication;
            if (sesAuthenticationToken.containsSessionId())
            {
                // Only an unknown session id denies access. Authorities are not compared here.
                if (null == sessionRegistry.getSessionInformation(sesAuthenticationToken.getSessionId()))
                {
                    vote = ACCESS_DENIED;
                }
            }
        }
        logger.debug("vote for authentification: " + authentication +" result: " + vote);
        return vote;
    }
    
    /**
     * {@inheritDoc}
     * 
     * vérifier que le {@link ISesSessionRegistry} est non null.
     */
    public void afterPropertiesSet() throws Exception
    {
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
