/*
 * Carries the outcome of a link test on top of the common positive response fields, and folds that
 * one flag into equality, hash and text, so two responses that differ only in it are told apart.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;

/**
 * Link test response: whether the echoed data was the one sent.
 */
public class LinkTestReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1 {

    private final boolean dataOk;

    public LinkTestReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC, byte[] pacquet,
            boolean dataOk) {
        super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
        this.dataOk = dataOk;
    }

    /**
     * @return true if the echoed data was the expected one
     */
    public boolean getDataOk() {
        return dataOk;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, mixed in after
        // the parent hash.
        return 31 * super.hashCode() + (dataOk ? 1231 : 1237);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LinkTestReponseDataBQPSK1 && super.equals(obj)
                && dataOk == ((LinkTestReponseDataBQPSK1) obj).dataOk;
    }

    @Override
    public String toString() {
        // Gives a line "link test", then a line such as "data ok=true", then the parent's text.
        return "link test\ndata ok=" + dataOk + '\n' + super.toString();
    }
}
