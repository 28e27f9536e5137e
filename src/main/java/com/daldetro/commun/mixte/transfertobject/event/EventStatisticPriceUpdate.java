package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Evenements spécifiques de mise à jour d'étiquette par un changement de prix
 * du produit.
 *
 */
public class EventStatisticPriceUpdate extends EventStatistic {

    private static final long serialVersionUID = 8816518871749193955L;

    
    /**
     * Type, domain and action are fixed; the caller only supplies the source, and the date is the
     * creation time.
     */
    public EventStatisticPriceUpdate(Object source) {
        super(source, EventConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_PRICE, EventConstante.DOMAIN_ETIQUETTE, EventConstante.ACTION_MODIFIE);
    }
}
