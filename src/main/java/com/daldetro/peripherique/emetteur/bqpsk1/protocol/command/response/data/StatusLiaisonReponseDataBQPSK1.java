/*
 * Wraps a link status object built from the same sender address and packet bytes as the response,
 * and keeps the two in step. The destination address and the auto-sent mark set on the response
 * are passed on to the status, and equality, hash and text combine both objects.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;

/**
 * Link status response: the PC packet fields and the link status they carry.
 */
public class StatusLiaisonReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1 {

    private final StatusLiaisonDataBQPSK1 statusLiaison;

    public StatusLiaisonReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC,
            byte[] pacquet, int paquetEnDefaut, int status1, int status2, int status3, int dernierPaquetValide) {
        super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
        // The status gets the sender address and packet also given to the parent, plus the faulty
        // packet, the three status values and the last valid packet, which only it holds.
        statusLiaison = new StatusLiaisonDataBQPSK1(adresseExpediteur, pacquet, paquetEnDefaut, status1, status2,
                status3, dernierPaquetValide);
    }

    public StatusLiaisonDataBQPSK1 getStatusLiaison() {
        return statusLiaison;
    }

    /**
     * The link status is read for the same transmitter as the response.
     */
    @Override
    public void setAdresseDestinataire(int adresseDestinataire) {
        super.setAdresseDestinataire(adresseDestinataire);
        statusLiaison.setAdresseDestinataire(adresseDestinataire);
    }

    @Override
    public void setIsAutoSentByTransmitter() {
        // Marks the parent fields first, then the nested status, so both carry the same mark.
        super.setIsAutoSentByTransmitter();
        statusLiaison.setIsAutoSentByTransmitter();
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + statusLiaison.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StatusLiaisonReponseDataBQPSK1 && super.equals(obj)
                && statusLiaison.equals(((StatusLiaisonReponseDataBQPSK1) obj).statusLiaison);
    }

    @Override
    public String toString() {
        // The status text comes first, then the parent's fields.
        return statusLiaison.toString() + '\n' + super.toString();
    }
}
