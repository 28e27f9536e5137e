package com.daldetro.inputmanager.service.process.filetreat;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;

import java.io.IOException;
import java.net.URI;

/**
 * Traitement d'une ressource File.
 *
 *
 */
public interface IFileTreat{


    /**
     * Permet de positionner le reader suivant par rapport au reader similaire.
     *
     * @return le reader suivant.
     * @throws IOException
     *             .
     * @throws ConfigurationException 
     */
    InputStreamReaderSes nextReader()
                    throws IOException, com.daldetro.commun.mixte.service.configuration.ConfigurationException;

    /**
     * Information s'il y a encore des readers disponibles.
     *
     * @return true s'il reste un reader sinon false
     */
    boolean hasNextReader();

    /**
     * Permet de recuperer le reader courant.
     *
     * @return le reader courant.
     */
    InputStreamReaderSes gimeCurrentReader();

    /**
     * Permet creer un nouveau reader.
     *
     * @return le reader courant.
     * @throws IOException
     * @throws ConfigurationException 
     */
    InputStreamReaderSes newCurrentReader()
                    throws IOException, ConfigurationException;

    /**
     * Permet de gerer la ressource du reader courant.
     */
    void gererRessource();

    /**
     * Permet de recuperer l'uri de la ressource courante.
     * @return l'uri de la ressource en cours de traitement
     */
    URI getURIResource();

}
