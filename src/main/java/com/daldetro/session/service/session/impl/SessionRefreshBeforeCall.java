package com.daldetro.session.service.session.impl;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.session.dao.session.ISesSessionRegistry;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Mettre à jour la last request de l'utilisateur.
 * <br>
 * Utilisé comme before advisor piqué sur les appels des objets principaux.
 */
public class SessionRefreshBeforeCall implements MethodBeforeAdvice, InitializingBean
{
	/** logger du module*/
	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Ensemble de session connus sur le serveur.
	 * 
	 */
	private ISesSessionRegistry sessionRegistry;

	/**
	 * {@inheritDoc} rafraichir la date de dernière request de la session.
	 * @throws Throwable  par le MethodBeforeAdvice
	 */
	public void before(Method method, Object[] args, Object target) throws Throwable
	{
		// Calls made without authentication pass through without touching the registry.
		if (AcegiHelper.isCurrentlyAuthentified())
		{
			String sessionId = AcegiHelper.gimeCurrentSessionId();
			logger.debug("refresh last request of session id: " + sessionId);
			// Runs before each advised call and moves the session's last request time forward, so
			// activity postpones its time-out.
			sessionRegistry.refreshLastRequest(sessionId);
		}
	}
	
	public ISesSessionRegistry getSessionRegistry()
	{
		return sessionRegistry;
	}

	public void setSessionRegistry(ISesSessionRegistry sessionRegistry)
	{
		this.sessionRegistry = sessionRegistry;
	}
    /**
     * {@inheritDoc}
     */
	public void afterPropertiesSet()
    {
        // Without a registry, before() would fail on the first authenticated call.
        Assert.notNull(sessionRegistry, "sessionRegistry is required");
    }
	
}
