/*
 * Records which transmitters are authorized, with one flag per address from 34 to 111, plus
 * separately set counts of authorized and possible transmitters. Each flag can be reached by
 * address or by zero-based index, and both paths validate their argument before touching the
 * array. toString prints the counts, then every slot, then the inherited packet summary.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

public class EmetteurAutoriseReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1 {

    private final boolean[] emetteurAutorise;
    private int nombreDEmetteurAutorise;
    private int nombreEmetteurPossible;

    public EmetteurAutoriseReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC,
                                             byte[] pacquet) {
        super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
        // The 78 slots cover addresses 34 to 111 inclusive, and every slot starts false.
        emetteurAutorise = new boolean[78];
        for (int i = 0; i < 78; i++) {
            emetteurAutorise[i] = false;
        }
    }

    public void setAutoriseParAdresse(int adresse, boolean present) {
        assertAdresse(adresse);
        // An address maps to an index by subtracting 34; for example, 40 becomes 6 and 111 becomes
        // 77. The index check then runs again on the result.
        setAutoriseParIndex(adresse - 34, present);
    }

    public void setAutoriseParIndex(int index, boolean present) {
        assertIndex(index);
        emetteurAutorise[index] = present;
    }

    public boolean getAutoriseParAdresse(int adresse) {
        assertAdresse(adresse);
        return getAutoriseParIndex(adresse - 34);
    }

    public boolean getAutoriseParIndex(int index) {
        assertIndex(index);
        return emetteurAutorise[index];
    }

    private void assertAdresse(int adresse) {
        if (adresse < 34 || adresse > 111) {
            // An out-of-range argument raises EmetteurRuntimeException rather than an array index
            // error, so a bad address fails before the array is touched.
            throw new EmetteurRuntimeException("address must be between 34 and 111", null, EnumError.EMETTEUR_RUNTIME,
                    EnumMeaningLevel.VERY_HIGH, false, new Object[0]);
        }
    }

    private void assertIndex(int index) {
        if (index < 0 || index > 77) {
            throw new EmetteurRuntimeException("index must be between 0  and 77", null, EnumError.EMETTEUR_RUNTIME,
                    EnumMeaningLevel.VERY_HIGH, false, new Object[0]);
        }
    }

    public void setNombreDEmetteurAutorise(int nombreDEmetteurConnecte) {
        // Stored as given; it is neither derived from the flags nor checked against them.
        this.nombreDEmetteurAutorise = nombreDEmetteurConnecte;
    }

    public int getNombreDEmetteurAutorise() {
        return nombreDEmetteurAutorise;
    }

    public void setNombreEmetteurPossible(int nombreEmetteurPossible) {
        this.nombreEmetteurPossible = nombreEmetteurPossible;
    }

    public int getNombreEmetteurPossible() {
        return nombreEmetteurPossible;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("number of authorized transmitter=");
        builder.append(nombreDEmetteurAutorise);
        builder.append("\nnumber of possible transmitter=");
        builder.append(nombreEmetteurPossible);
        for (int i = 0; i < 78; i++) {
            // Each line shows the address, not the index; for example, index 0 prints 0X22, with
            // lowercase hex digits.
            builder.append(String.format("\ntransmiter 0X%02x authorized=", i + 34));
            builder.append(emetteurAutorise[i]);
        }
        builder.append('\n');
        builder.append(super.toString());
        return builder.toString();
    }
}
