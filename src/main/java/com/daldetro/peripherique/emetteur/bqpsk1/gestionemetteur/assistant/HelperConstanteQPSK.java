/*
 * Shared byte constants for addressing and command framing, built with getBytes() and so encoded
 * in the platform default charset.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.assistant;

public class HelperConstanteQPSK {
    public static final byte[] PERSONNE = "EEEEEEEE".getBytes();
    public static final byte SEPARATEUR_ADRESSE_COMMANDE = ':';

    public static final byte[] DUMMY_CODE_MAGASIN = "777".getBytes();
}
