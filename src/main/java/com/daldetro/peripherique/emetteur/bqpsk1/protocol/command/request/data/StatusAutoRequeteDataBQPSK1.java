/*
 * Immutable auto-status settings: an on/off flag and a report period counted in half-seconds. The
 * constructor checks the period only when auto-status is on, and throws
 * EmetteurQPSKApiCommandException for a value outside 1 to 94. When it is off, the given period is
 * ignored and 1 is stored, so the stored period is always in range.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;

public class StatusAutoRequeteDataBQPSK1 {


    // qpsk autostatus
    private final boolean active ;

    // en demiSecondes (period de 1 a 94 soit de 0.5 a 47 secondes)
    private final int periodeEnDemiSeconde ;

    public StatusAutoRequeteDataBQPSK1(boolean pActive, int pPeriodeEnDemiSeconde) throws EmetteurQPSKApiCommandException {

        if (pActive) {
            // For example, 10 is accepted as 5 seconds, while 0 and 95 are rejected.
            if ((pPeriodeEnDemiSeconde > 0)&& (pPeriodeEnDemiSeconde <= 94)) {
                periodeEnDemiSeconde = pPeriodeEnDemiSeconde ;
            }
            else {
                throw new EmetteurQPSKApiCommandException("period must be between 1 and 94, and set to "+pPeriodeEnDemiSeconde, null, EnumError.EMETTEUR_QPSK_API_COMMAND,EnumMeaningLevel.VERY_HIGH , false);

            }
        }
        else {
            // Any period passed while inactive, even a negative one, is replaced by 1.
            periodeEnDemiSeconde = 1 ;
        }

        active = pActive ;

    }

    public boolean isActive() {
        return active;
    }

    public int getPeriodeEnDemiSeconde() {
        return periodeEnDemiSeconde;
    }

    @Override
    public String toString() {
        return "status auto="+active+" period="+periodeEnDemiSeconde+" 1/2 Second" ;
    }

}
