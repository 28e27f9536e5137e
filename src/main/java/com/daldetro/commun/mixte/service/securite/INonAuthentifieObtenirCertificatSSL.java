package com.daldetro.commun.mixte.service.securite;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The Interface INonAuthentifieObtenirCertificatSSL.
 */
public interface INonAuthentifieObtenirCertificatSSL {

    /**
     * Récupère le fichier contenant le certificat ssl.
     *
     * @return Tableau de byte du certificat ssl.
     * @throws FileNotFoundException
     *             File not found.
     * @throws IOException
     *             When a IO problem occurs.
     * @throws SesTechnicalException
     *             When technicals problems accurs
     */
    byte[] getCertificatSSLDuServeur() throws FileNotFoundException, IOException, SesTechnicalException;
}
