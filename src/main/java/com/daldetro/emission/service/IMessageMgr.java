/*
 * Joins IMessageMgrControl and IEtiquetteListener, redeclaring the inherited control methods with
 * matching signatures. It adds performEmission, which receives an EventEtiquetteEmission carrying
 * the emission concerned.
 */
package com.daldetro.emission.service;

import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.core.service.etiquette.IEtiquetteListener;
import com.daldetro.emission.entite.event.EventEtiquetteEmission;

public interface IMessageMgr extends IMessageMgrControl, IEtiquetteListener {

  boolean configureAutoStart(final boolean autoStartEnabled) throws EmissionException;

  boolean gimeAutoStartEnabled();

  void startMessageEmission(final EnumEmissionMessageStartCause cause) throws EmissionException;

  void stopMessageEmission(EnumEmissionMessageStopCause stopCause) throws EmissionException;

  boolean gimeMessageEmissionStarted();

  boolean gimeMessageEmissionStopped();

  void cancelAutoRestart();

  void performEmission(EventEtiquetteEmission event);
}
