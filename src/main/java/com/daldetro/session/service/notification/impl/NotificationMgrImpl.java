/*
 * Hands events to user sessions and lets a client poll for them. getNotificationsSuivantes is a
 * long poll: it sleeps, looks the session up in the registry again, and returns as soon as that
 * session has pending notifications. If none arrive before the forced-return time, it returns an
 * empty list. The two perform methods push an event either into every registered session or into
 * one session found by id. All of them use the same registry, which must be set before
 * afterPropertiesSet checks the configuration.
 */
package com.daldetro.session.service.notification.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.service.notification.INotificationMgr;
import com.daldetro.session.dao.session.ISesSessionRegistryPourNotification;
import com.daldetro.session.entity.session.SesSessionInformationPourEventNotification;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class NotificationMgrImpl implements INotificationMgr, InitializingBean
{
	protected final  transient Logger			logger = Logger.getLogger(getClass());

	/**
	 * Source of every session lookup in this class; it is required, and afterPropertiesSet checks
	 * that it was set.
	 */
	private ISesSessionRegistryPourNotification	sessionRegistry;

	/**
	 * temps en ms entre deux verification de la presence d'une notification
	 * dans une session
	 */
	private long								tempsEnMsEntreDeuxVerifications = 100;
	/**
	 * temps en ms après lequel sera forcé le retour de notification. En
	 * (général>tempsDAttente) ce temps est tres superieur au temps d'attente
	 */
	private long								tempsEnMsDeRetourForce		= 10000;


	/**
	 * Shared by the polling loop and the targeted perform. A session the registry does not return
	 * becomes a SessionInvalideException, so callers never receive a null session.
	 */
	private SesSessionInformationPourEventNotification getSessionInformationPourNotification(final String sessionId) throws SessionInvalideException
	{
		SesSessionInformationPourEventNotification session =sessionRegistry.getSessionInformationPourNotification(sessionId);
		if(null== session){
			throw new SessionInvalideException("session " + sessionId + " is not available in session manager");
		}
		return session;
	}

	/**
	 * The deadline is tested before each sleep, so the last check can come up to one interval
	 * after it. With the defaults of 100 ms and 10000 ms, a session that never receives anything
	 * is checked about 100 times before an empty list is returned.
	 */
	public List<SesEventObject> getNotificationsSuivantes(final String sessionId) throws SessionInvalideException, SesTechnicalException
	{
		long debut=System.currentTimeMillis();
		// POINT D'ATTENTION : sur accès à la notification, cela sous-entend
		// que la session user est disponible

		List<SesEventObject> notificationEnAttente = new ArrayList<SesEventObject>();
		
		while (notificationEnAttente.isEmpty() && (System.currentTimeMillis()-debut) < tempsEnMsDeRetourForce)
		{
			  
				// une fois la session validee, on va utiliser l'objet notifiable
				try
				{
					Thread.sleep(tempsEnMsEntreDeuxVerifications);
				}
				catch (InterruptedException e)
				{
					// An interruption aborts the poll as a technical failure instead of returning
					// an empty list.
					throw new SesTechnicalException(e);
				}
				// POINT D'ATTENTION : sur accès à la notification, cela
										// sous-entend que la session user est
										// disponible (sinon fonctionnel ex sera
										// généré!!)
				final SesSessionInformationPourEventNotification session=getSessionInformationPourNotification(sessionId);
				if (session.isNotificationEnAttente())
				{
					// If the list returned here is empty, the loop keeps polling until the
					// deadline.
					notificationEnAttente = session.getAndClearNotifications();
				}
				logger.debug("Refresh last request of notification session: "+sessionId);
			}
			  
		return notificationEnAttente;
	}



	public void perform(final SesEventObject notification)
	{
		// Broadcast: each session the registry lists receives the same event, and an empty array
		// delivers nothing.
		final SesSessionInformationPourEventNotification[] sessionInformation=sessionRegistry.listerSessionsPourNotification();
		for (SesSessionInformationPourEventNotification session : sessionInformation)
		{
			session.perform(notification);
		}
	}

	public void perform(final String sessionId, final SesEventObject notification) throws SessionInvalideException
	{
		SesSessionInformationPourEventNotification session = getSessionInformationPourNotification(sessionId);
		session.perform(notification);
	}

	/**
	 * Spring runs this after the setters. A missing registry or a zero or negative interval or
	 * deadline fails at startup rather than during a poll.
	 */
	public void afterPropertiesSet() throws Exception
	{
		Assert.notNull(sessionRegistry,"sessionRegistry is required");
		Assert.isTrue(tempsEnMsEntreDeuxVerifications>0, "tempsDAttentePourVerifierNotification must be > 0");
		Assert.isTrue(tempsEnMsDeRetourForce>0, "tempsEnMsDeRetourForce must be > 0");
		
	}
	
	public void setSessionRegistry(final ISesSessionRegistryPourNotification sessionRegistry)
	{
		this.sessionRegistry = sessionRegistry;
	}
	
	public void setTempsEnMsEntreDeuxVerifications(final long tempsEnMsEntreDeuxVerifications)
	{
		this.tempsEnMsEntreDeuxVerifications = tempsEnMsEntreDeuxVerifications;
	}

	public void setTempsEnMsDeRetourForce(final long tempsEnMsDeRetourForce)
	{
		this.tempsEnMsDeRetourForce = tempsEnMsDeRetourForce;
	}
	
	public ISesSessionRegistryPourNotification getSessionRegistry()
	{
		return sessionRegistry;
	}

	public long getTempsEnMsEntreDeuxVerifications()
	{
		return tempsEnMsEntreDeuxVerifications;
	}

	public long getTempsEnMsDeRetourForce()
	{
		return tempsEnMsDeRetourForce;
	}
}
