package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Evenements spécifiques de mise à jour d'étiquette d'origine store data.
 *
 */
public class EventStatisticStoreDataUpdate extends EventStatistic {

    private static final long serialVersionUID = 4042821237027024924L;


    /**
     * Type, domain and action are fixed; the caller only supplies the source, and the date is the
     * creation time.
     */
    public EventStatisticStoreDataUpdate(Object source) {
        super(source, EventConstante.TYPE_ETIQUETTE_MAJ_ORIGINE_STORE_DATA, EventConstante.DOMAIN_ETIQUETTE, EventConstante.ACTION_MODIFIE);
    }
}
