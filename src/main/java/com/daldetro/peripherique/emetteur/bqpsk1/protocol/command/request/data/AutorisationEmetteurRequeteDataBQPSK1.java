/*
 * Holds one authorization flag for each of 78 transmitters, plus a count of transmitters to
 * manage. A flag can be reached by bus address (34 to 111) or by zero-based index (0 to 77). The
 * address accessors check the range, subtract 34 and delegate to the index accessors, which check
 * again before touching the array. A value out of range throws EmetteurRuntimeException instead of
 * an array index error. The authorization request reads the count and the flags by index to pack
 * its frame.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

public class AutorisationEmetteurRequeteDataBQPSK1 {

    private final boolean[] autorisationEmetteur ;

    /**
     * Not validated and 0 until set. The authorization request packs flags in groups of six up to
     * this count, so a count above 78 makes that packing read past index 77 and throw.
     */
    private int nombreEmetteurAGerer ;

    public AutorisationEmetteurRequeteDataBQPSK1() {
        autorisationEmetteur = new boolean[78] ;
        for (int i =0 ; i <78 ; i++)
            autorisationEmetteur[i] = false ;
    }

    public int getNombreEmetteurAGerer() {
        return nombreEmetteurAGerer;
    }

    public void setNombreEmetteurAGerer(int nombreEmetteurAGerer) {
        this.nombreEmetteurAGerer = nombreEmetteurAGerer;
    }

    public void setAutoriseParAdresse(int pAdresse, boolean pAutorise) {
        assertAdresse(pAdresse) ;
        // Address 34 maps to index 0 and 111 to index 77; for example, address 40 selects index 6.
        setAutoriseParIndex(pAdresse - 34, pAutorise);
    }

    public void setAutoriseParIndex(int i, boolean pAutorise) {
        assertIndex(i) ;
        autorisationEmetteur[i] = pAutorise ;
    }

    public boolean getAutoriseParAdresse(int pAdresse) {
        assertAdresse(pAdresse) ;
        return getAutoriseParIndex(pAdresse - 34);
    }

    public boolean getAutoriseParIndex(int i) {
        assertIndex(i) ;
        return autorisationEmetteur[i];
    }

    private void assertAdresse(int pAdresse) {
        if ((pAdresse < 34) || (pAdresse > 111)) {
            String message = "address must be between 34 and 111" ;
            throw new EmetteurRuntimeException(message, null, EnumError.EMETTEUR_RUNTIME,EnumMeaningLevel.VERY_HIGH , false);
        }

    }



    private void assertIndex(int i) {
        if ((i < 0) || ( i > 77)) {
            String message = "index must be between 0  and 77" ;
            throw new EmetteurRuntimeException(message, null, EnumError.EMETTEUR_RUNTIME,EnumMeaningLevel.VERY_HIGH , false);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder() ;
        for (int i = 0 ; i < 78 ; i++) {
            // The index is shifted back by 34 so the label shows the address in hex: index 0
            // prints 0X22 and index 77 prints 0X6f.
            sb.append(String.format("transmiter 0X%02x authorized=", i+34));
            sb.append(autorisationEmetteur[i]) ;
            sb.append('\n');
        }
        return sb.toString();
    }
}
