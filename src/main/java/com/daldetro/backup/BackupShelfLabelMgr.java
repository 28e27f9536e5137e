/*
 * Copies a finished shelf label export file through a file delegate built with the shelf label
 * backup configuration, in the thread that delivers the event. The bus asks supports, which
 * accepts only the export-created event class. perform then handles event type 78 and logs every
 * other type. A failed copy is logged and also reported back on the bus as an asynchronous
 * technical problem.
 */
package com.daldetro.backup;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.backup.EventExportShelfLabelFileCreated;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.io.entite.configuration.ConfigurationAccessBackupShelfLabel;
import com.daldetro.io.service.impl.FileMgrDelegate;

import org.apache.log4j.Logger;

/**
 * Backup of shelfLabel. Backup is performed synchronously.
 */
public class BackupShelfLabelMgr implements IBusEventListener  {
  protected final transient Logger logger = Logger.getLogger(getClass());
  /**
   * Null until setBusEvent is called, and used only when a copy fails, so it must be injected
   * before any event arrives.
   */
  private IBusEvent busEvent;

  @Override
  public void perform(final SesEventObject event) {
    switch (event.getEventType()) {
      case 78 :  { // export shelf label file created
        String fileName =  ((EventExportShelfLabelFileCreated) event).getFilePath();
        FileMgrDelegate fileDelegate = new FileMgrDelegate(new ConfigurationAccessBackupShelfLabel());
        try{
          fileDelegate.copy(fileName, fileName);
          // This break inside the try stops a successful copy from falling through into the
          // default warning.
          break;
        } catch (InputManagerAccessFileException e) {
                busEvent.fire(new EventAsynchronousTechnicalProblem(this,new EtiquetteException(e)));
                logger.warn("Backup Export ShelfLabel impossible", e);
                break;
        } catch (InterruptedException e) {
                logger.warn("Backup Export ShelfLabel impossible", e);
                busEvent.fire(new EventAsynchronousTechnicalProblem(this, new EtiquetteException(e)));
                break;
        }
      }
      default:
        logger.warn("The event "+event.getEventType()+"is not treated");
    }
  }
  @Override
  public boolean supports(Class<? extends SesEventObject> clazz) {
    // Uses equals rather than isAssignableFrom, so subclasses of the event are not accepted.
    return clazz.equals(EventExportShelfLabelFileCreated.class);
  }

  public void setBusEvent(final IBusEvent busEvent) {
    this.busEvent = busEvent;
  }

  public IBusEvent getBusEvent() {
    return busEvent;
  }
}
