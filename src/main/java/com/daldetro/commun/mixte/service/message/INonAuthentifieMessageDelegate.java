package com.daldetro.commun.mixte.service.message;

/**
 * La facade controlant le gestionnaire de "message" du serveur
 * 
 *
 */
public interface INonAuthentifieMessageDelegate {

}
