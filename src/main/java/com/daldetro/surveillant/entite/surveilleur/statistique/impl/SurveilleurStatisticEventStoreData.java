/*
 * Binds the summing statistic to the EventStatisticStoreDataUpdate event class and stores the
 * totals as EventTOEtiquetteUpdateByStoreDataCount rows.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticStoreDataUpdate;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette.EventTOEtiquetteUpdateByStoreDataCount;

public class SurveilleurStatisticEventStoreData extends AbstractSurveilleurStatisticSum {

    public SurveilleurStatisticEventStoreData() throws SurveillantException {
        super(EventStatisticStoreDataUpdate.class, EventTOEtiquetteUpdateByStoreDataCount.class);
    }
}
