/*
 * Loop-change request: its frame holds only packet type 0x28 and no data bytes. Everything else is
 * inherited from AbstractRequeteBQPSK1, and toString puts a label in front of the base
 * description.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1ChangementBoucle extends AbstractRequeteBQPSK1 {

    private final static int TYPE_CHANGEMENT_BOUCLE = 0X28 ;

    public ReqBQPSK1ChangementBoucle(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    protected void fabriqueDataFrame() {
        typeDePaquet = TYPE_CHANGEMENT_BOUCLE ;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request change loop\n") ;
        sb.append(super.toString()) ;
        return sb.toString();
    }
}
