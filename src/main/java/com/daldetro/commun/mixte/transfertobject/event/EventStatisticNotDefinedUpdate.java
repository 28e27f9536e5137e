package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Evenements spécifiques de mise à jour d'étiquette d'origine non définie.
 *
 */
public class EventStatisticNotDefinedUpdate extends EventStatistic {

    private static final long serialVersionUID = 3487144107837873513L;
    
    
    /**
     * Type, domain and action are fixed; the caller only supplies the source, and the date is the
     * creation time.
     */
    public EventStatisticNotDefinedUpdate(Object source) {
        super(source, EventConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_NO_DEFINED, EventConstante.DOMAIN_ETIQUETTE, EventConstante.ACTION_MODIFIE);
    }
}
