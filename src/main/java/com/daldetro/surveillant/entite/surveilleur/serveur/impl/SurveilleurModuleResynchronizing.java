/*
 * Records each emission module resynchronising event as an acknowledgeable record.
 */
package com.daldetro.surveillant.entite.surveilleur.serveur.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur.EventTOEmissionModuleSynchronizing;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

/**
 *
 * Surveilleur d'evenement de resynchronisation du module d'emission.
 *
 */
public class SurveilleurModuleResynchronizing
    extends AbstractSurveilleurWithAcknowledge<EventTOEmissionModuleSynchronizing> {


  public SurveilleurModuleResynchronizing() {
    super(EventConstante.TYPE_EMISSION_MODULE_RESYNCHRONISING);
  }


  @Override
  protected EventTOEmissionModuleSynchronizing convertEventTO(SesEventObject event) {
    // The event's contents are ignored; every record carries the same fixed label.
    return new EventTOEmissionModuleSynchronizing("RESYNCHRONIZING_EMISSION_MODULE");
  }
}
