package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Evenements spécifiques de mise à jour d'étiquette par un changement de categorie 
 * du produit.
 *
 */
public class EventStatisticAnyCategoryUpdate extends EventStatistic {

    private static final long serialVersionUID = 2604937105768673949L;
    
    
    /**
     * Type, domain and action are fixed here; the caller only supplies the source, and the date is
     * the creation time.
     */
    public EventStatisticAnyCategoryUpdate(Object source) {
        super(source, EventConstante.TYPE_ETIQUETTE_MAJ, EventConstante.DOMAIN_ETIQUETTE, EventConstante.ACTION_MODIFIE);
    }
}
