package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;

/**
 * L'interface listener des données du handheld.
 * 
 */
public interface IDPLectureDonneesListener extends IDPListener {

    /**
     * Donnees lues.
     * 
     * @param operationTO
     *            operationTO
     */
    void donneesLue(final HandheldOperationTO operationTO);

    /**
     * Fin lecture des donnees.
     */
    void finLectureDesDonnees();

    /**
     * Erreur configuration.
     * 
     * @param exception
     *            exception
     * @param critique
     *            critique
     * @return true, if successful
     */
    boolean erreurConfiguration(final Exception exception, final boolean critique);
}
