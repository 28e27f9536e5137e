package com.daldetro.peripherique.dp.service;

import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;

/**
 * Le listener de base pour les traitement des messages du handheld.
 * 
 */
public interface IDPListener {

    /**
     * Informations.
     * 
     * @param informations
     *            informations
     * @return true, if successful
     * @throws DPCommandException
     *             the DP command exception
     */
    boolean informations(final DP2LectureDonneesInformations informations) throws DPCommandException;

    /**
     * Lecture des donnees impossible.
     * 
     * @param exception
     *            exception
     */
    void erreurLectureDonnees(final Exception exception);

}
