/*
 * Bus listener that routes print notifications to the right user session through the shared
 * notification manager. perform picks the target session. When the notification carries no print
 * origin, it uses the caller's current session. Otherwise it uses the registry session whose
 * client id matches the origin's client id. An invalid session is not thrown back to the bus
 * thread but fired again on the bus asynchronously as a technical problem event.
 */
package com.daldetro.session.service.notification.impl;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.serveur.service.notification.INotificationMgr;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;
import com.daldetro.session.dao.session.ISesSessionRegistryPourNotification;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.entity.session.SesSessionInformationPourEventNotification;

public class NotificationMgrServeurImpl extends AbstractEventMgr implements IBusEventListener
{
	private INotificationMgr					notificationMgr;

	private ISesSessionRegistryPourNotification	sessionRegistry;

	/**
	 * The current authenticated session is resolved through the registry first, so a token with no
	 * registered session fails here with SessionInvalideException. The manager then looks the
	 * session up again by the id the registry entry reports.
	 */
	public void performSurNotificationAssocieeCourante(final SesEventObject notification) throws SessionInvalideException
	{
		
		final SessionAuthenticationToken session=  AcegiHelper.gimeCurrentSession();
		final SesSessionInformationPourEventNotification sessionAssociee=sessionRegistry.getSessionInformationPourNotification(session.getSessionId());
		if(sessionAssociee==null){
			throw new SessionInvalideException("no session is associated with "+session.getSessionId());
		}
		
		notificationMgr.perform(sessionAssociee.getSessionId(),notification);
		
	}

	/** This method of the interface IBusEventListner is launched by the thread BusEvent **/
	public void perform(SesEventObject event)
	{
			try{
				// The cast relies on the event being an ImpressionNotification, which is the type
				// supports accepts.
				PrintInformation printInformation = ((ImpressionNotification)event).getPrintOriginInformation();
				if(null==printInformation){
					// With no print origin, the notification goes to the session that AcegiHelper
					// reports for the running thread.
					notificationMgr.perform(AcegiHelper.gimeCurrentSessionId(), event);
				}else{
					// The origin's client id gives the session. If no session has that client id,
					// the exception below is reported asynchronously on the bus instead of
					// reaching the bus thread.
					String sessionId = null;
					for (SesSessionInformation session : sessionRegistry.listerSessions()) {
						// Sessions without a client id are skipped, and the first match wins if
						// several sessions share one.
						if (null != session.getClientId() && session.getClientId().equals(printInformation.getClientId())) {
							sessionId = session.getSessionId();
							break;
						}
					}
					notificationMgr.perform(sessionId, event);
				}
			}catch(SessionInvalideException e){
				//handle a problem occured whe receiving notification
				getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this,e));
			}
	}

	/**
	 * Accepts ImpressionNotification and its subclasses, the type perform casts to.
	 */
	public boolean supports(final Class<? extends SesEventObject> clazz)
	{
		return ImpressionNotification.class.isAssignableFrom(clazz);
	}

	// *********************** GETTERS & SETTERS **********************************
	public void setNotificationMgr(final INotificationMgr eventMgr)
	{
		this.notificationMgr = eventMgr;
	}

	public void setSessionRegistry(final ISesSessionRegistryPourNotification sessionRegistry)
	{
		this.sessionRegistry = sessionRegistry;
	}

	public INotificationMgr getNotificationMgr()
	{
		return notificationMgr;
	}
	
	public ISesSessionRegistryPourNotification getSessionRegistry()
	{
		return sessionRegistry;
	}
}
