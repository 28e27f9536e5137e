package com.daldetro.commun.serveur.transfertobject.event.emetteur;

/**
 * Carried by EventArretEmissionMessage to tell listeners why emission stopped; ERROR and
 * UNRECOVERABLE_ERROR are separate values.
 */
public enum EnumEmissionMessageStopCause {

    /**
     * When emission manager start it ensures all issuing services are stopped, in this case the event stop emission message is send
     */
    SERVICE_CREATION,
    /**
     * Emission production cycle completed
     */
    AUTO_STOP,
    /**
     * emission stopped by the user
     */
    USER_REQUEST,
    /**
     * Emission stopped since an error occured
     */
    ERROR,
    /**
     * Emission stopped since an unrecoverable error occured
     */
    UNRECOVERABLE_ERROR,
    /**
     * emission stopped because it is now in auto start disabled mode
     */
    AUTO_START_DISABLED

}
