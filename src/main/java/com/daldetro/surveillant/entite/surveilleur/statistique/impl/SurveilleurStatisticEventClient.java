/*
 * Binds the summing statistic to the EventStatisticClientUpdate event class and stores the totals
 * as EventTOEtiquetteUpdateByClientCount rows.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticClientUpdate;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.etiquette.EventTOEtiquetteUpdateByClientCount;

public class SurveilleurStatisticEventClient extends AbstractSurveilleurStatisticSum {
    public SurveilleurStatisticEventClient() throws SurveillantException {
        super(EventStatisticClientUpdate.class, EventTOEtiquetteUpdateByClientCount.class);
    }
}
