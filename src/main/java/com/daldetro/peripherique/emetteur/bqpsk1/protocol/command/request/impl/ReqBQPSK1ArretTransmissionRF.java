/*
 * Stop-radio-transmission request: its frame holds only packet type 0x27 and no data bytes.
 * Building and sending are inherited from AbstractRequeteBQPSK1, and toString puts a label in
 * front of the base description.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1ArretTransmissionRF extends AbstractRequeteBQPSK1 {

    private final static int TYPE_ARRET_TRANSMISSION_RF = 0X27 ;

    public ReqBQPSK1ArretTransmissionRF(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    protected void fabriqueDataFrame() {
        typeDePaquet = TYPE_ARRET_TRANSMISSION_RF ;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request stop radio transmission\n") ;
        sb.append(super.toString()) ;
        return sb.toString();
    }
}
