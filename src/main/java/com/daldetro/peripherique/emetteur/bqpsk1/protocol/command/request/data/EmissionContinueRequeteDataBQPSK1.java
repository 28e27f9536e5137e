/*
 * Immutable parameters for a continuous-signal request: an on/off flag, a QPSK flag and a
 * transmission type. The continuous-emission request builds its parameter byte from the on/off
 * flag and the type.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;

public class EmissionContinueRequeteDataBQPSK1 {

    private final boolean actif ;

    private final boolean modeQpsk ;

    private final EnumTransmissionType transmissionType ;

    public EmissionContinueRequeteDataBQPSK1(boolean pActif, boolean pModeQpsk, EnumTransmissionType pTransmissionType) {
        actif = pActif ;
        modeQpsk = pModeQpsk  ;
        transmissionType = pTransmissionType ;
    }

    public boolean isActif() {
        return actif;
    }

    public boolean isModeQpsk() {
        return modeQpsk;
    }

    public EnumTransmissionType getTransmissionType() {
        return transmissionType;
    }

    @Override
    public String toString() {
        // Only the two flags are printed; the transmission type is left out.
        return "continous signal activated="+actif+" qpsk mode="+modeQpsk ;
    }
}
