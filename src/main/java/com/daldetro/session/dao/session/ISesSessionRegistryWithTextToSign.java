package com.daldetro.session.dao.session;

/**
 * Interface d'enregistrement des sessions avec texte &agrave; signer.
 */
public interface ISesSessionRegistryWithTextToSign extends ISesSessionRegistry {

    /**
     * Cette fonction permet de cr&eacute;er une nouvelle session.
     * <b>Post : </b>cr&eacute;e et enregistre une nouvelle session pour
     * l'utilisateur <i>principal</i> avec le texte &agrave; signer pour la
     * date courante.
     */
    void registerNewSession(
            String sessionId, Object principal, byte[] texteToSign);

    void initATechnicianSession(String sessionId);

    void initAStoreSession(String sessionId);

    void initAHotlineSession(String sessionId);
}
