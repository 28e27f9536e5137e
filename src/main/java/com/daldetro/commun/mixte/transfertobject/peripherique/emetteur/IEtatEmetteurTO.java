package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;

public interface IEtatEmetteurTO {

    /**
     * Each implementation decides what counts as OK. The FSK state only checks its error flag.
     */
    boolean isStateOk();

    EnumTransmitterModel gimeTransmitterModel();

    /**
     * retourne un objet resumé qui contient les informations sur les émetteurs, les boucles
     */
    StateSummary gimeStateSummary();
}
