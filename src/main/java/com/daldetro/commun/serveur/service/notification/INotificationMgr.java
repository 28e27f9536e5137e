package com.daldetro.commun.serveur.service.notification;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.List;

/**
 * getNotificationsSuivantes and the perform that takes a session id can throw
 * SessionInvalideException.
 */
public interface INotificationMgr {
    List<SesEventObject> getNotificationsSuivantes(String sessionId) throws SessionInvalideException, SesTechnicalException;

    void perform(String sessionId, SesEventObject sesEvent) throws SessionInvalideException;

    /**
     * Variant without a session id, so it declares no session exception.
     */
    void perform(SesEventObject sesEvent);

}
