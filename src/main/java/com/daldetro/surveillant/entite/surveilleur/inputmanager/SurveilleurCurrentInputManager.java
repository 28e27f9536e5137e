/*
 * Tracks the progress of the file currently being read by the input manager as one stored
 * integration event, using the start, read-lines and stop events it receives. initialize drops
 * unfinished records left from before. perform then creates, updates or closes the in-memory
 * current event under the object lock, and persists creation and closing at once. Line counts are
 * written later by flush, which perform requests through its return value. clear only marks the
 * next perform to reload the current event from storage.
 */
package com.daldetro.surveillant.entite.surveilleur.inputmanager;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.inputmanager.EventTOInputManagerIntegration;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventReadManyLine;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStartReadFile;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.spring.hibernate.ICacheMgr;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurWithFlush;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleur;

import java.net.URI;
import java.util.Date;
import java.util.List;

/**
 * Surveilleur de progression des fichier Input manager.
 *
 */
public class SurveilleurCurrentInputManager
    extends AbstractSurveilleur<EventTOInputManagerIntegration>
    implements ISurveilleurWithFlush, ICacheMgr {

  /**
   * The file being read, or null when no file is in progress; set by createNewCurrentEvent and
   * reset by endCurrentEvent or by a reload that finds nothing.
   */
  private transient EventTOInputManagerIntegration currentEvent;
  /**
   * Set by perform and cleared by flush, so flush writes the current event only when perform
   * changed it.
   */
  private transient boolean currentEventHaveToBeFlush;
  /**
   * Set by clear; the next perform reloads the current event from storage before handling its
   * event.
   */
  private boolean nextPerformDoGetLastEvent;

  /**
   * Surveilleur de progression des fichier Input manager.
   */
  public SurveilleurCurrentInputManager() {
    super();
  }

  @Override
  public void initialize() throws SurveillantException {
    super.initialize();

    // Selects integration events that have no end date, meaning unfinished files, newest id first.
    EventRequest request = new EventRequest();
    request.setEventType(EventTOConstante.TYPE_INPUT_MANAGER_INTEGRATION_FICHIER);
    request.setDescId(true);
    request.setComparaisonEnd(EventRequest.Comparaison.NULL);

    List<EventTOInputManagerIntegration> lastEvents = this.getSurveillantMgr().getEvents(request).getList();
    // Each such record comes from reading interrupted before this monitor started, so it is
    // deleted rather than resumed.
    for(EventTOInputManagerIntegration eventToClose:lastEvents) {
      this.getSurveillantMgr().deleteEvenement(eventToClose);
    }
  }

  @Override
  public boolean perform(SesEventObject event) throws SurveillantException {
    int eventType = event.getEventType();
    synchronized (this) {
      // The reload must come before the switch, so each case sees the stored current event rather
      // than a stale one.
      this.checkNextPerformDoGetLastEvent();
      switch (eventType) {

        // debut de lecture de fichier
        case EventConstante.TYPE_INPUT_MANAGER_DEBUTE_TRAITEMENT_FICHIER:
          // A new file started without a stop for the previous one, so the previous record is
          // closed first.
          if (null != currentEvent) {
            this.endCurrentEvent();
          }
          EventStartReadFile eventStart = (EventStartReadFile)event;
          this.createNewCurrentEvent(eventStart.getChemin(), eventStart.getNbLigneALire(), 0);
          currentEventHaveToBeFlush = true;
          break;

        // fin de lecture de fichier
        case EventConstante.TYPE_INPUT_MANAGER_TERMINE_TRAITEMENT_FICHIER:
          EventStopReadFile cast = (EventStopReadFile)event;
          // The start event was missed, so a record is created here and closed straight away.
          if (null == currentEvent) {
            this.createNewCurrentEvent(cast.getChemin(), 0, 0);
          }
          currentEvent.setCurrentLineCount(cast.getNbLigneLu());
          // The total is set to the lines actually read, so a finished file shows current equal to
          // total, for example 120 of 120.
          currentEvent.setTotalLineCount(cast.getNbLigneLu());
          currentEvent.setWarningLineCount(cast.getNbLigneWarning());
          currentEvent.setErrorLineCount(cast.getNbLigneErreur());
          this.endCurrentEvent();
          currentEventHaveToBeFlush = true;
          break;

        // lecture de plusieurs lignes
        case EventConstante.TYPE_INPUT_MANAGER_LIT_DES_LIGNES_DUN_FICHIER:
          if (null == currentEvent) {
            // Si l'evenement de debut de data raté
            EventReadManyLine eventRead = (EventReadManyLine)event;
            // Starts tracking at the reported position, for example 500 of 2000 lines, rather than
            // at zero.
            this.createNewCurrentEvent(eventRead.getChemin(), eventRead.getNbLigneALire(), eventRead.getNbLigneLu());
          }
          else {
            currentEvent.setCurrentLineCount(((EventReadManyLine)event).getNbLigneLu());
            currentEvent.setTotalLineCount(((EventReadManyLine)event).getNbLigneALire());
          }
          currentEventHaveToBeFlush = true;
          break;
      }
    }
    // Le surveillant s'occupera de faire le flush
    return currentEventHaveToBeFlush;
  }

  /**
   * Takes the first type 44 event with no end date in descending id order, limit 1, as the current
   * one; null when none is stored.
   */
  private void checkNextPerformDoGetLastEvent() throws SurveillantException {
    if (nextPerformDoGetLastEvent) {
      EventRequest request = new EventRequest();
      request.setEventType(EventTOConstante.TYPE_INPUT_MANAGER_INTEGRATION_FICHIER);
      request.setDescId(true);
      request.setComparaisonEnd(EventRequest.Comparaison.NULL);
      request.setLimit(1);
      List<EventTOInputManagerIntegration> lastEvents = this.getSurveillantMgr().getEvents(request).getList();
      // If no record is stored, the current event becomes null, so a later read or stop event
      // creates a new one.
      if (!lastEvents.isEmpty()) {
        currentEvent =  lastEvents.get(0);
      }
      else {
        currentEvent = null;
      }
      nextPerformDoGetLastEvent = false;
    }
  }

  private void createNewCurrentEvent(URI fileName, int totalLineCount, int currentLineCount) throws SurveillantException {
    currentEvent = new EventTOInputManagerIntegration();
    currentEvent.setDebut(new Date());
    currentEvent.setCurrentLineCount(currentLineCount);
    currentEvent.setTotalLineCount(totalLineCount);
    currentEvent.setFileURI(fileName);
    try {
      // The record is stored at once so that later updates and the closing step refer to it.
      this.getSurveillantMgr().addEvenement(currentEvent);
    }
    catch (SurveillantException e) {
      // Resetting to null lets the next read or stop event treat the file as untracked and try
      // again.
      currentEvent = null;
      throw e;
    }
  }

  private void endCurrentEvent() throws SurveillantException {
    if (null != currentEvent) {

      // With no ordering or limit, this selects every integration event that already has an end
      // date.
      EventRequest request = new EventRequest();
      request.setEventType(EventTOConstante.TYPE_INPUT_MANAGER_INTEGRATION_FICHIER);
      request.setComparaisonEnd(EventRequest.Comparaison.NOT_NULL);

      List<EventTOInputManagerIntegration> lastEvents = this.getSurveillantMgr().getEvents(request).getList();
      for(EventTOInputManagerIntegration eventToClose:lastEvents) {
        // Earlier finished files are removed before the current one is closed.
        this.getSurveillantMgr().deleteEvenement(eventToClose);
      }

      currentEvent.setFin(new Date());
      this.getSurveillantMgr().updateEvenement(currentEvent);
      currentEvent = null;
    }
  }

  @Override
  public void flush() throws SurveillantException {
    synchronized (this) {
      // After a stop event currentEvent is already null, so nothing is written, but the flag is
      // still cleared.
      if (null != currentEvent && currentEventHaveToBeFlush) {
        this.getSurveillantMgr().updateEvenement(currentEvent);
      }
      currentEventHaveToBeFlush = false;
    }
  }

  @Override
  public void clear() {
    synchronized (this) {
      nextPerformDoGetLastEvent = true;
    }
  }
}
