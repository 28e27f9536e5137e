/*
 * Server shutdown event with no data of its own: the caller's event type and domain go unchanged
 * to SesEventObject.
 */
package com.daldetro.commun.mixte.transfertobject.notification;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Notification pour l'arrêt du serveur
 */
public class ServeurShutdownNotification extends SesEventObject {

    private static final long serialVersionUID = 1L;

    public ServeurShutdownNotification(Object source, int eventType, int domain) {
        super(source, eventType, domain);
    }

}
