package com.daldetro.commun.technical.transport;

/**
 * <b>Interface des connexions technique</b>
 */
public interface ISesConnexion {

    SesDeviceResource gimeSesDeviceResource ();

    // methodes standard

    void open () throws ConnexionException;

    boolean available () throws ConnexionException;

    int read () throws ConnexionException;

    void clearInput (int maxCharacter) throws ConnexionException;

    void write (int b) throws ConnexionException;

    void write (byte[] b) throws ConnexionException;

    void flushOutput () throws ConnexionException;

    void close () throws ConnexionException;

    /**
     * Cette méthode permet de vérifier l'état de fermeture de la connexion via le transporthandler et non pas via la couche technique
     * du driver.
     * 
     * @return true si la connexion est fermée
     */
    boolean isClosed ();

    /**
     * Cette méthode permet de vérifier l'état d'ouverture de la connexion via le transporthandler et non pas via la couche technique
     * du driver.
     * 
     * @return true si la connexion est ouverte
     */
    boolean isOpened ();

    /**
     * The factory uses this as the cause when it refuses to reopen a resource.
     */
    Exception getLastOpener ();

    Object getConfiguration ();

}
