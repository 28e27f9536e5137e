/*
 * Immutable parameters for starting a radio transmission: a wake-up flag, a low-field flag, a
 * transmission type and a store code held as ASCII bytes. The constructor checks the code before
 * it assigns any field, so an invalid code produces no object. modeRF folds the flags and the type
 * into the RF parameter byte that the start-transmission request writes first.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;

public class TransmissionRfRequeteDataBQPSK1 {

    private final boolean doWakeUp ;

    private final boolean modeLowField ;

    private final EnumTransmissionType transmissionType ;

    private final byte[] codeMagasin ;


    /**
     * The pCompteARebours argument is the one stored as the wake-up flag.
     */
    public TransmissionRfRequeteDataBQPSK1(boolean pCompteARebours, boolean pModeLowField,
            EnumTransmissionType pTransmissionType,
            byte[] pCodeMagasin) throws ProtocolAPIException {
        // verif clee magasin ascii des digit héxa ; entre 2 et 16 caractères

        checkCodeMagasin(pCodeMagasin) ;

        doWakeUp = pCompteARebours;
        modeLowField = pModeLowField;
        transmissionType = pTransmissionType ;
        // The caller's array is kept by reference, so later changes to it show up in the bytes the
        // request writes.
        codeMagasin = pCodeMagasin ;
    }

    private void checkCodeMagasin(byte[] pCodeMagasin) throws ProtocolAPIException {

        // A null code fails here with NullPointerException. Otherwise the length must be 2 to 16
        // bytes.
        int lg = pCodeMagasin.length ;
        if ((lg < 2 )|| (lg > 16))
            throw new ProtocolAPIException("store code must have 2 between 16 digits "+new String(pCodeMagasin)) ;

        int octet ;
        for (int i = 0 ; i < lg ; i++) {
            // The mask keeps bytes above 0x7F from turning negative before the check; each byte
            // must pass isUpperHexaDecimalDigit.
            octet = pCodeMagasin[i] & 0XFF ;

            if (! HelperAsciiCode.isUpperHexaDecimalDigit(octet)) {
                throw new ProtocolAPIException("store code must have hexadecimal digits "
                        +new String(pCodeMagasin)) ;
            }
        }
    }

    public boolean isDoWakeUp() {
        return doWakeUp;
    }

    public boolean isModeLowField() {
        return modeLowField;
    }

    public int modeRF() throws ProtocolAPIException  {
        int paramRf ;
        switch (transmissionType) {
            case QPSK_FSK_36K:
                // Bit 1 is set unless low field is chosen, and bit 0 carries the wake-up flag. For
                // example, normal field with wake-up gives 2|1 = 3, and low field without wake-up
                // gives 0.
                paramRf = (modeLowField? 0 : 2) | (doWakeUp? 1:0);
                break;
            case FSK_38K4:
                // Bits 1 and 2 are always set and bit 0 carries the low-field flag, while the
                // wake-up flag is ignored. For example, low field gives 7 and normal field gives
                // 6.
                paramRf = (modeLowField?1:0)| 0X6 ;
                break;
            default:
                // Any other type throws here; a null type throws NullPointerException at the
                // switch.
                throw new ProtocolAPIException(transmissionType+ "illegal transmission type") ;

        }
        return paramRf ;
    }

    public byte[] getCodeMagasin() {
        return codeMagasin;
    }

    @Override
    public String toString() {
        return "wakeUp="+doWakeUp+" low field (slow) mode="+modeLowField;
    }


}
