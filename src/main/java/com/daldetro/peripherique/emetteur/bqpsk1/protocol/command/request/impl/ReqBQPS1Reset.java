/*
 * Reset request whose frame carries only packet type 0x2D. On every resend it first zeroes both
 * frame counters held in the session, then hands over to the base class to send. The flag passed
 * with each counter says whether the destination is address 33.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

/**
 *
 *         Procedure de reset
 *         Les compteurs de trame coté buffer et coté PC sont remis à zero avant chaque envoi.
 *
 */
public class ReqBQPS1Reset extends AbstractRequeteBQPSK1 {

    private static final int TYPE_RESET = 0X2D ;

    public ReqBQPS1Reset(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    public void reSend() throws ConnexionException {
        // verifie si la destination est le buffer
        boolean sameBuffer = (session.getAdresseDestinataire() ==33) ;

        session.setCompteurTrameBuffer(0,sameBuffer) ;
        session.setCompteurTramePC(0,sameBuffer) ;
        if (logger.isDebugEnabled())
            logger.debug("set to 0 buffer next expected frame counter") ;

        // The counters are zeroed before delegating, so the base resend runs with both counters
        // already at 0.
        super.reSend();
    }

    @Override
    protected void fabriqueDataFrame() {
        typeDePaquet = TYPE_RESET ;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request reset buffer\n") ;
        sb.append(super.toString()) ;
        return sb.toString();
    }

}
