/*
 * Immutable request data that turns serial transparency on toward one transmitter address, or
 * turns it off. The no-argument constructor means off, with -1 standing for no address; the
 * address is never range-checked.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data;

public class TransparenceRsRequeteDataBQPSK1 {

    private final boolean activationTransparence ;

    // si activeTransparence = true
    private final int adresseEmetteurDestinataire ;



    public TransparenceRsRequeteDataBQPSK1(boolean pActivationTransparence, int pAdresseEmetteurDestinataire) {
        activationTransparence = pActivationTransparence ;
        adresseEmetteurDestinataire = pAdresseEmetteurDestinataire ;
    }
    public TransparenceRsRequeteDataBQPSK1() {
        activationTransparence = false ;
        adresseEmetteurDestinataire = -1 ; // aucune adresse
    }


    public boolean isActivationTransparence() {
        return activationTransparence;
    }

    public int getAdresseEmetteurDestinataire() {
        return adresseEmetteurDestinataire;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder() ;
        if (activationTransparence) {
            sb.append("activate transparancy for ") ;
            // The printed value is the address minus 33; for example, address 34 is shown as 1.
            sb.append(adresseEmetteurDestinataire-33) ;
        }
        else {
            sb.append("unactivate transparancy") ;
        }
        return sb.toString() ;
    }


}
