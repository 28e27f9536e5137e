/*
 * Continuous-signal request with packet type 0x3D. When the frame is built, it reads the
 * continuous-emission data from the session and maps the transmission type to a 38.4k flag. It
 * then writes a single parameter byte: bit 0 is the on/off flag and bit 2 is the 38.4k flag. The
 * data's QPSK flag is never read here. toString prints the data, so fabriqueDataFrame must run
 * first.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;

public class ReqBQPSK1EmissionContinue extends AbstractRequeteBQPSK1 {

    private final static int TYPE_EMISSION_CONTINUE = 0X3D ;

    private EmissionContinueRequeteDataBQPSK1 emissionContinueRequeteData ;

    public ReqBQPSK1EmissionContinue(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    protected void fabriqueDataFrame() throws ProtocolAPIException {
        typeDePaquet = TYPE_EMISSION_CONTINUE ;
        emissionContinueRequeteData = session.getEmissionContinueRequeteData();
        EnumTransmissionType transmissionType = emissionContinueRequeteData.getTransmissionType() ;

        boolean mode38k4 ;
        // Only these two types map to a mode; any other type throws, and a null type throws
        // NullPointerException at the switch.
        switch (transmissionType) {
            case QPSK_FSK_36K :
                mode38k4 = false ;
                break ;
            case FSK_38K4:
                mode38k4 = true ;
                break;
            default:
                throw new ProtocolAPIException(transmissionType+" illegal transmission type") ;
        }

        // For example, active with FSK_38K4 gives 1|4 = 5, and inactive with QPSK_FSK_36K gives 0.
        int param = (emissionContinueRequeteData.isActif() ? 1 : 0) |
                (mode38k4?4:0) ;
        writeIntIn1Byte(param);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request continous signal\n") ;
        sb.append(super.toString()) ;
        sb.append('\n') ;
        // This field is null until fabriqueDataFrame has run.
        sb.append(emissionContinueRequeteData.toString()) ;
        return sb.toString();
    }
}
