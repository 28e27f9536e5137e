/*
 * Immutable holder for one operating mode taken from EnumModeFonctionnementBQPSK1; the constructor
 * does no check, so a null mode is stored as given.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

public class ModeFonctionnementRequeteDataBQPSK1 {

    private final EnumModeFonctionnementBQPSK1 modeFonctionnement;

    public ModeFonctionnementRequeteDataBQPSK1(EnumModeFonctionnementBQPSK1 modeFonctionnement) {
        this.modeFonctionnement = modeFonctionnement;
    }

    public EnumModeFonctionnementBQPSK1 getModeFonctionnement() {
        return modeFonctionnement;
    }

}
