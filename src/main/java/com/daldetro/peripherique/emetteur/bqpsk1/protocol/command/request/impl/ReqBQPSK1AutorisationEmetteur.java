/*
 * Transmitter-authorization request with packet type 0x38. When the frame is built, it reads the
 * authorization data from the session and writes the transmitter count offset by 33. It then
 * writes one byte for each group of six transmitter flags. toString prints that data, so it needs
 * the frame to have been built first.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;

public class ReqBQPSK1AutorisationEmetteur extends AbstractRequeteBQPSK1 {


    private static final int TYPE_AUTORISE_EMETTEUR = 0X38;

    private AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData;

    public ReqBQPSK1AutorisationEmetteur(ICommandManagerInternalBQPSK1 pManager, ICommandRequeteBQPSK1 pCommand) {
        super(pManager, pCommand);
    }

    @Override
    protected void fabriqueDataFrame() {
        typeDePaquet = TYPE_AUTORISE_EMETTEUR;
        autorisationEmetteurRequeteData = session.getAutorisationEmetteurRequeteData();
        int nbEmetteur = autorisationEmetteurRequeteData.getNombreEmetteurAGerer();
        // The count is written offset by 33; for example, 12 transmitters give 45.
        writeByte(33+nbEmetteur);
        // décomposition par groupe de 6
        int nbPaquet6 = (nbEmetteur / 6) + (nbEmetteur % 6 == 0 ? 0 : 1);
        int octet;
        int indexEmetteur =0; // index complet de l'emetteur (non par paquet de 6)
        for (int i = 0; i < nbPaquet6; i++) {
            octet = 0;
            // Each flag is set at bit 6 and then shifted once per remaining step, so the group's
            // first transmitter ends at bit 0 and its sixth at bit 5. For example, the flags
            // T,F,F,F,F,T give 0x21. A last group that is not full still reads six flags, past the
            // count.
            for (int j = 0; j < 6; j++) {
                if (autorisationEmetteurRequeteData.getAutoriseParIndex(indexEmetteur))
                    octet = octet | 0X40; // met à un le bit de pois fort
                octet = octet >> 1; // decale d'une place un les autres et insére un zero au bit de poid fort
                indexEmetteur++;
            }
            writeIntIn1Byte(octet);
        }


    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("request for transmitter authorisation\n") ;
        sb.append(super.toString()) ;
        sb.append('\n') ;
        // This field is null until fabriqueDataFrame has run.
        sb.append(autorisationEmetteurRequeteData.toString()) ;
        return sb.toString();
    }
}
