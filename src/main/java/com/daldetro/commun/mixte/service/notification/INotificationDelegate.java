package com.daldetro.commun.mixte.service.notification;

/**
 * Gestion des notifications
 */
public interface INotificationDelegate extends IAuthentifieNotificationDelegate {
}
