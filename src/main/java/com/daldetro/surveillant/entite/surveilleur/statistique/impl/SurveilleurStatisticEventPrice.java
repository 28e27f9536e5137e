/*
 * Binds the summing statistic to the EventStatisticPriceUpdate event class and stores the totals
 * as EventTOEtiquetteUpdateByPriceCount rows.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticPriceUpdate;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette.EventTOEtiquetteUpdateByPriceCount;

public class SurveilleurStatisticEventPrice extends AbstractSurveilleurStatisticSum {

    public SurveilleurStatisticEventPrice() throws SurveillantException {
        super(EventStatisticPriceUpdate.class, EventTOEtiquetteUpdateByPriceCount.class);
    }
}
