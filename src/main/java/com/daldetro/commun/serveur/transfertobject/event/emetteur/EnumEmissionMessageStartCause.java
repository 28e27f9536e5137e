package com.daldetro.commun.serveur.transfertobject.event.emetteur;

/**
 * Carried by EventDemarrageEmissionMessage to tell listeners why emission started.
 */
public enum EnumEmissionMessageStartCause {
    /**
     * demarrage automatique du service d'emission
     */
    AUTO_START,
    /**
     * Demarrage par l'utilisateur au travers du client
     */
    USER_REQUEST,
    /**
     * Demarrage par le service en tentant de recuperer une erreur
     */
    ERROR_RECOVERING
}
