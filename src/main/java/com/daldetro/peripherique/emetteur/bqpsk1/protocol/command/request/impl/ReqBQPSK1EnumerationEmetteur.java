/*
 * Transmitter-enumeration request: its frame holds only packet type 0x37 and no data bytes.
 * Building and sending are inherited from AbstractRequeteBQPSK1, and toString puts a label in
 * front of the base description.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1EnumerationEmetteur extends AbstractRequeteBQPSK1 {

    private final static int TYPE_ENUMERATIO_EMETTEUR = 0X37 ;

    public ReqBQPSK1EnumerationEmetteur(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    protected void fabriqueDataFrame() {
        typeDePaquet = TYPE_ENUMERATIO_EMETTEUR ;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request transmitter enumeration\n") ;
        sb.append(super.toString()) ;
        return sb.toString();
    }
}
