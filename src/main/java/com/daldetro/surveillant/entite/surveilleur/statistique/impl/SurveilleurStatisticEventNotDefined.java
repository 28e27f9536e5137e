/*
 * Binds the summing statistic to the EventStatisticNotDefinedUpdate event class and stores the
 * totals as EventTOEtiquetteUpdateByNotDefinedCount rows.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticNotDefinedUpdate;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette.EventTOEtiquetteUpdateByNotDefinedCount;

public class SurveilleurStatisticEventNotDefined extends AbstractSurveilleurStatisticSum {

    public SurveilleurStatisticEventNotDefined() throws SurveillantException {
        super(EventStatisticNotDefinedUpdate.class, EventTOEtiquetteUpdateByNotDefinedCount.class);
    }
}
