/*
 * Turns the event reporting that an import dump list succeeded into an acknowledgeable record
 * holding its date, file name and import count.
 */
package com.daldetro.surveillant.entite.surveilleur.message;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.dumpshelflabel.EventTOImportDumpShelfLabelIsSuccess;
import com.daldetro.core.entite.etiquette.event.EventImportDumpShelfLabelIsSuccess;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * Surveille les acquittement on non de la derniere import dump list.
 *
 */
public class SurveilleurAcquittementImportDumpListIsSuccess
    extends AbstractSurveilleurWithAcknowledge {


  public SurveilleurAcquittementImportDumpListIsSuccess() {
    super(EventConstante.TYPE_ACQUITTEMENT_IMPORT_DUMP_LIST_IS_SUCCESS);
  }


  @Override
  protected AbstractEventTOWithAcknowledge convertEventTO(SesEventObject event) {
    // The cast relies on the base class passing only events of the type given to the constructor.
    EventImportDumpShelfLabelIsSuccess eventCast = (EventImportDumpShelfLabelIsSuccess)event;
    return new EventTOImportDumpShelfLabelIsSuccess(
        new Date(eventCast.getDate()),
        eventCast.getNameOfFile(),
        eventCast.getCountOfImport());
  }
}
