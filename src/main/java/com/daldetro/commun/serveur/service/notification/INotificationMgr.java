package com.daldetro.commun.serveur.service.notification;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.List;

/**
 * getNotificationsSuivantes and the perform that takes a security context can throw
 * SessionInvalideException.
 */
public interface INotificationMgr {
    List<SesEventObject> getNotificationsSuivantes(String securityContext) throws SessionInvalideException, SesTechnicalException;

    void perform(String securityContext, SesEventObject sesEvent) throws SessionInvalideException;

    /**
     * Variant without a security context, so it declares no session exception.
     */
    void perform(SesEventObject sesEvent);

}
