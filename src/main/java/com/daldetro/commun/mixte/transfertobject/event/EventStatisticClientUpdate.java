package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Evenements spécifiques de mise à jour d'étiquette d'origine client.
 *
 */
public class EventStatisticClientUpdate extends EventStatistic {

    private static final long serialVersionUID = 2604937105768673949L;
    
    
    /**
     * Type, domain and action are fixed; the caller only supplies the source, and the date is the
     * creation time.
     */
    public EventStatisticClientUpdate(Object source) {
        super(source, EventConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_CLIENT, EventConstante.DOMAIN_ETIQUETTE, EventConstante.ACTION_MODIFIE);
    }
}
