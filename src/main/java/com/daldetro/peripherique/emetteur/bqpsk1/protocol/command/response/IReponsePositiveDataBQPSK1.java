/*
 * Adds the PC packet number and checksum carried by positive responses.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

public interface IReponsePositiveDataBQPSK1 extends IReponseDataBQPSK1 {
    int getNumeroPaquetPC();

    int getCheckSumPaquetPC();
}
