/*
 * Reads operation records from a handheld over the DP2 protocol and hands each one to the
 * session's data-reading listener. executeImpl fetches the base configuration and the reading
 * informations, then asks the listener whether to go on. If the listener agrees, a separate thread
 * runs run(), which polls for record lists until one of them is null, stop() is called or an error
 * occurs. That thread then closes the protocol session and signals the end. For this reason the
 * closeSession override deliberately does nothing.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldInitializationMode;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldOperationType;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.EtiquetteTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Starts reading the handheld data. When reading starts, the session stays open after executeImpl
 * returns, because the reading thread started here still uses it.
 */
public class DP2LireDonneesV2 extends AbstractLireDonneeV2 implements Runnable {
  private static final Logger LOGGER = Logger.getLogger(DP2LireDonneesV2.class);
  /**
   * Volatile because stop() and the reader thread write it from one thread while run() reads it
   * from another.
   */
  private volatile boolean stopLecture;

  private IDPLectureDonneesListener lectureDonneesListener;

  @Override
  protected void executeImpl() throws DPCommandException, ConnexionException {
    this.lectureDonneesListener = this.sessionDpMgr.getLectureDonneesListener();

    try {
      DP2ConfigurationDeBase configurationDeBase = this.protocolDP2API.lectureDonneesGetConfiguration();
      // Stores the store code from the configuration in an inherited field, so it is set before
      // any record is converted.
      this.codeMagasin = configurationDeBase.getCodeMagasin();

      DP2LectureDonneesInformations informations = this.protocolDP2API.lectureDonneesGetInformations();

      // The listener decides from the informations whether to read. If it declines, the session is
      // closed, the end is signalled at once and no thread is started.
      final boolean continuer = this.lectureDonneesListener.informations(informations);
      if (continuer) {
        this.stopLecture = false;

        // On lance le thread qui récupère les données du handheld
        Thread thread = new Thread(this, "Handheld data reader V2");
        thread.start();
      } else {
        try {
          this.protocolDP2API.closeSession();
        } catch(Exception exception) {
          this.lectureDonneesListener.erreurLectureDonnees(exception);
        }
        this.lectureDonneesListener.finLectureDesDonnees();
      }

    } catch (ProtocolAPIException exception) {
      throw new DPCommandException(exception);
    }
  }

  /**
   * Empty on purpose: the session must outlive executeImpl, because the reader thread still uses
   * it and closes it at the end of run().
   */
  @Override
  protected void closeSession() throws ProtocolAPIException, ConnexionException {
    if (LOGGER.isDebugEnabled())
      LOGGER.debug("do not close session");
    // Rien ne se passe durant cette phase...
    // La fermeture de la session se fait à la fin de la lecture des données (voir run)
  }

  @Override
  public void stop() {
    // Only raises the flag. The loop sees it after the current lectureDonnees call returns, so a
    // batch already being read is still delivered in full.
    this.stopLecture = true;
  }

  @Override
  public void run() {
    // An exception in one poll is reported and ends the loop, so no further polls are made after a
    // failure.
    while(!stopLecture) {
      try {
        this.lectureDonnees();
      } catch(Exception exception) {
        this.lectureDonneesListener.erreurLectureDonnees(exception);
        this.stopLecture = true;
      }
    }

    // Runs however the loop ended. A close failure is reported, and finLectureDesDonnees is still
    // called, so the listener always gets the end signal.
    try {
      this.protocolDP2API.closeSession();
    } catch(Exception exception) {
      this.lectureDonneesListener.erreurLectureDonnees(exception);
    }

    this.lectureDonneesListener.finLectureDesDonnees();
  }

  private void lectureDonnees() throws ProtocolAPIException,ConnexionException {
    List<DP2Data> dataList = this.protocolDP2API.lectureDonneesGetListDonnees();
    // A null list is the end-of-data condition. An empty list only causes another poll.
    if(dataList == null)
      this.stopLecture = true;
    else {
      for(DP2Data data : dataList) {
        EnumHandheldOperationType dpTypeOperation = this.calculTypeOperation(data);
        // Records whose operation type cannot be derived are reported and skipped, and the rest of
        // the batch goes on.
        if(dpTypeOperation == null) {
          this.lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("unknow operation type '" + data + "'"));
          continue;
        }

        EnumHandheldInitializationMode initializationMode = this.computeInitializationMode(data);
        if(initializationMode == null) {
          this.lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("unknow initialization mode '" + data + "'"));
          continue;
        }

        EtiquetteTO etiquette;
        // A conversion failure is reported and the record is skipped, rather than aborting the
        // whole batch.
        try {
          etiquette = this.calculEtiquette(data);
        } catch(Exception exception) {
          this.lectureDonneesListener.erreurLectureDonnees(exception);
          etiquette = null;
        }

        if((dpTypeOperation != null) && (etiquette != null)) {
          boolean operationIncorrecte = false;

          // The operation is always built with false as its last flag.
          HandheldOperationTO operation = new HandheldOperationTO(initializationMode, dpTypeOperation, etiquette, false);
          this.lectureDonneesListener.donneesLue(operation);
        }
      }
    }
  }
}
