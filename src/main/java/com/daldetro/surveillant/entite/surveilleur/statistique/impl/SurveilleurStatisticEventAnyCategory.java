/*
 * Binds the summing statistic to the EventStatisticAnyCategoryUpdate event class and stores the
 * totals as EventTOEtiquetteUpdateAnyCategoryCount rows.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticAnyCategoryUpdate;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette.EventTOEtiquetteUpdateAnyCategoryCount;

public class SurveilleurStatisticEventAnyCategory extends AbstractSurveilleurStatisticSum {

    public SurveilleurStatisticEventAnyCategory() throws SurveillantException {
        super(EventStatisticAnyCategoryUpdate.class, EventTOEtiquetteUpdateAnyCategoryCount.class);
    }
}
