package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Cet event est produit par le service d'emission lorsque le premier ordre d'affichage du lot a été émis
 */
public class EventDebutDeLotEmission extends SesEventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Paired with EventFinDeLotEmission, which marks the last display order of the same batch.
     */
    public EventDebutDeLotEmission(Object source) {
        super(source, EventConstante.TYPE_DEBUT_DE_LOT_EMISSION, EventConstante.DOMAIN_LOT_DE_MESSAGE, EventConstante.ACTION_DEBUTE);
    }
}
