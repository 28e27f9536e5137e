/*
 * Stands in for the awaiting-emission list manager during tests, keeping emissions in memory. A
 * single LinkedHashMap keyed by gimeId holds the emissions, and its insertion order alone decides
 * which one removeMostPrioritaryEmission hands out next. Emissions passed to addSendingEmission
 * are kept aside and only put into the map when startService runs, while initialize empties both
 * and clears the lock and restart flags. lockAcces and unlockAcces must strictly alternate, and
 * stopService or initialize also clear the lock. Listener, session and transmission-time methods
 * do nothing or return fixed values, and every direct access to the map happens inside a
 * synchronized method.
 */
package com.daldetro.test.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emission.service.IAwaitingEmissionListMgr;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractListeEmissionEnAttenteMockMgr extends AbstractEventMgr implements
    ISesMgr, IAwaitingEmissionListMgr {

  private static final Logger LOGGER = Logger
      .getLogger(AbstractListeEmissionEnAttenteMockMgr.class);

  /**
   * Insertion order is the hand-out order; putting a key that is already present replaces its
   * value but, per LinkedHashMap, keeps its original position.
   */
  private final LinkedHashMap<String, AbstractEmission> listeEmission = new LinkedHashMap<String, AbstractEmission>();

  /**
   * Lock flag toggled by lockAcces and unlockAcces; locking twice, or unlocking without a lock,
   * throws.
   */
  private boolean verouille = false;

  private boolean repriseServiceFlag = false;

  /**
   * When true, removeMostPrioritaryEmission returns null and leaves the map untouched.
   */
  private boolean nePasGenererMessage = false;

  /**
   * Snapshot taken by addSendingEmission and replayed into the map by startService; it is null
   * until first set and again after initialize.
   */
  private AbstractEmission[] emissionAReprendre;
  
  private EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;
  
  private boolean highField;

  /**
   * Constructeur.
   * 
   * @param familleFirmwareEtiquette famille firmware des étiquettes
   */
  public AbstractListeEmissionEnAttenteMockMgr(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
    this.familleFirmwareEtiquette = familleFirmwareEtiquette;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void initialize(IEtiquetteConfigurationTO etiquetteConfiguration) {
    LOGGER.debug("liste emission en cours MGR mock initialise");
    // Dropping the snapshot stops a later startService from refilling the map with emissions
    // handed over before this initialize.
    emissionAReprendre = null;
    listeEmission.clear();
    verouille = false;
    repriseServiceFlag = false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean addListener(IListeEmissionEnAttenteMgrListener listeEmissionEnCoursMgrListener) {
    // No listener is stored; registration and removal both report false.
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean removeListener(IListeEmissionEnAttenteMgrListener listeEmissionEnCoursMgrListener) {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void startService() {
    LOGGER.info("liste emission en attente MGR mock demarrer service");
    // The restart flag is set even when there is nothing to restore.
    repriseServiceFlag = true;
    // The snapshot is not cleared here, so each later startService puts the same emissions back,
    // replacing any entry with the same id.
    if (emissionAReprendre != null) {
      for (AbstractEmission emission : emissionAReprendre) {
        LOGGER.info("identifiant émission:" + emission.gimeId());
        listeEmission.put(emission.gimeId(), emission);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void stopService() {
    // Stopping also clears the lock, so a manager stopped while locked can be locked again without
    // calling unlockAcces.
    repriseServiceFlag = false;
    verouille = false;
    LOGGER.debug("liste emission en attente MGR mock arreter service");
  }

  /**
   * {@inheritDoc}
   */
  public void fermerSessionDeMiseAJour() {
    LOGGER.debug("liste emission en attente MGR mock arreter fermer session de mise  à jour");
  }
  
  /**
   * {@inheritDoc}
   */
  public void ouvrirSessionDeMiseAJour() {
    LOGGER.debug("liste emission en attente MGR mock ouvrir session de mise  à jour");
  }

  public void setMiseAJourListeEnCours(boolean miseAJourListeEnCours) {
    LOGGER.debug("liste emission en attente MGR mock set mise à jour liste en cours");
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void addSendingEmission(List<AbstractEmission> listeEmissionEnCours) {
    LOGGER.debug("liste emission en attente MGR mock set emission a reprendre");
      // toArray copies the list's element references at this moment, so later changes to the list
      // do not reach the snapshot, and a second call overwrites the first snapshot.
      emissionAReprendre = listeEmissionEnCours.toArray(new AbstractEmission[listeEmissionEnCours.size()]);

  }

  /**
   * @return repriseServiceFlag
   */
  public boolean isRepriseServiceFlag() {
    return repriseServiceFlag;
  }

  /**
   * @param repriseServiceFlag repriseServiceFlag
   */
  public void setRepriseServiceFlag(boolean repriseServiceFlag) {
    LOGGER.debug("setRepriseServiceFlag:" + repriseServiceFlag);
    this.repriseServiceFlag = repriseServiceFlag;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void lockAcces() {
    // Not reentrant: two lockAcces calls in a row make the second throw EmissionRuntimeException.
    if (verouille) {
      throw new EmissionRuntimeException("déjà vérouillé");
    }
    verouille = true;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void unlockAcces() {
    if (verouille) {
      verouille = false;
    } else {
      // Unlocking a manager that is not locked throws instead of being ignored.
      throw new EmissionRuntimeException("n'était pas vérouillé");
    }
  }

  /**
   * Ajouter des emissions en cours.
   * 
   * @param emission les emissions en cours
   */
  public synchronized void ajoutEmissionEnCours(AbstractEmission[] emission) {
    LOGGER.debug("liste emission en attente MGR mock ajoute emission en cours");
    for (AbstractEmission e : emission) {
      LOGGER.debug("identifiant émission:" + e.gimeId());
      // An id that is already present is replaced in place and keeps its earlier rank in the
      // hand-out order.
      listeEmission.put(e.gimeId(), e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void addOrReplaceEmission(AbstractEmission emission) {
    listeEmission.put(emission.gimeId(), emission);
  }

  /**
   * Reads without removing, unlike gimeEmission.
   */
  public synchronized AbstractEmission get(Object key) {
    return listeEmission.get(key);
  }

  /**
   * {@inheritDoc}
   */
  public synchronized AbstractEmission gimeEmission(String cle) {
    LOGGER.info("donnerEmission:" + cle);
    // Removes the entry as it returns it; an unknown key gives null.
    return listeEmission.remove(cle);
  }

  /**
   * {@inheritDoc}
   */
  public synchronized AbstractEmissionMessage removeMostPrioritaryEmission() {
    AbstractEmission emission = null;
    // While message generation is blocked, the method returns null and removes nothing.
    if (!nePasGenererMessage) {
      Iterator<Map.Entry<String, AbstractEmission>> i = listeEmission.entrySet().iterator();
      if (i.hasNext()) {
        // Takes the first key in insertion order: after adding A, then B, then putting A again, A
        // still comes out first.
        emission = listeEmission.remove(i.next().getKey());
      }
      LOGGER.info("retirerEmissionLaPlusPrioritaire:" + emission);
      // For the G4 family the removed object is replaced by a new EmissionMessageG4 built from its
      // id alone, so none of the stored emission's other content is returned.
      if (emission != null && familleFirmwareEtiquette == EnumFamilleFirmwareEtiquette.G4) {
        emission = new EmissionMessageG4(emission.gimeId());
      }
    }
    // Outside G4, a stored emission that is not an AbstractEmissionMessage makes this cast throw
    // ClassCastException.
    return (AbstractEmissionMessage) emission;
  }

  public void notifyEmissionSent(AbstractEmission emission) {
    // implémentation vide
  }

  public synchronized boolean containsKey(String cle) {
    return listeEmission.containsKey(cle);
  }

  public synchronized int size() {
    return listeEmission.size();
  }

  public synchronized boolean isEmpty() {
    return listeEmission.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public synchronized int gimeNumberOfEmission() {
    return listeEmission.size();
  }

  /**
   * {@inheritDoc}
   */
  public synchronized String toString() {
    StringBuilder sb = new StringBuilder();
    // Entries are numbered from 0 in map order, with each header and each value on its own line.
    int i = 0;
    for (Map.Entry<String, AbstractEmission> entry : listeEmission.entrySet()) {
      sb.append("émission #");
      sb.append(i++);
      sb.append('\n');
      sb.append(entry.getValue());
      sb.append('\n');
    }

    return sb.toString();
  }

  /**
   * Empêcher la génération des messages.
   * 
   * @param nePasGenererMessage true si on ne doit pas générer de message, false sinon
   */
  public void setNePasGenererMessage(boolean nePasGenererMessage) {
    this.nePasGenererMessage = nePasGenererMessage;
  }

  /**
   * {@inheritDoc}
   */
  public int getDataLength() {
    // Returns a fixed zero, as do the batch and transmission-time getters below.
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public int getNumberMinBatch() {
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public long gimeFastDataTransmissionTime() {
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public long gimeSlowDataTransmissionTime() {
    return 0;
  }

  /**
   * @return nombre de messages.
   */
  public synchronized int gimeNumberOfMessage() {
    // Sums each emission's own message count: three emissions holding 2, 0 and 4 messages give 6,
    // whereas gimeNumberOfEmission gives 3.
    int retVal = 0;
    for (AbstractEmission emission : listeEmission.values()) {
      retVal += emission.gimeNumberOfMessage();
    }
    return retVal;
  }

  /**
   * {@inheritDoc}
   */
  public EnumFamilleFirmwareEtiquette gimeShelfLabelType() {
    return familleFirmwareEtiquette;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean hasEmissionToEmit() throws EmissionException {
    // True as soon as one emission is held, whatever its message count, and the count is read
    // through the synchronized getter.
    return gimeNumberOfEmission() != 0;
  }

  /**
   * @return the highField
   */
  public boolean isHighField() {
    return highField;
  }

  /**
   * @param highField the highField to set
   */
  public void setHighField(boolean highField) {
    this.highField = highField;
  }
  
  /**
   * {@inheritDoc}
   */
  public void fusionnerMessageEnAttente(AbstractEmission emissionInitiale, AbstractEmission emissionModifiee)
      throws EmissionException {
    // Argument order matters: the merge runs on the modified emission, which is given the initial
    // one.
    emissionModifiee.fusionnerMessageEnAttente(emissionInitiale);
  }
  /**
   * @return the familleFirmwareEtiquette
   */
  public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
    return familleFirmwareEtiquette;
  }

  /**
   * @param familleFirmwareEtiquette the familleFirmwareEtiquette to set
   */
  public void setFamilleFirmwareEtiquette(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
    // Changing the family after emissions are queued changes whether later removals wrap them as
    // G4.
    this.familleFirmwareEtiquette = familleFirmwareEtiquette;
  }

}
