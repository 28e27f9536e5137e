/*
 * Operating modes that ModeFonctionnementRequeteDataBQPSK1 carries.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

public enum EnumModeFonctionnementBQPSK1 {
    MODE_MAGASIN, MODE_DEMO,MODE_DEBUG
}
