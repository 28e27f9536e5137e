/*
 * Declares how an authenticated client fetches its next notifications as a list of event objects.
 * A session that is no longer valid is reported through SessionInvalideException rather than
 * through the general technical exception.
 */
package com.daldetro.commun.mixte.service.notification;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.List;

import org.acegisecurity.annotation.Secured;

/****************************************************************************************************
 * Gestion des notifications
 ****************************************************************************************************/
public interface IAuthentifieNotificationDelegate
{
	@Secured({})
	public List<SesEventObject> getNotificationSuivant() throws SessionInvalideException, SesTechnicalException;
}
