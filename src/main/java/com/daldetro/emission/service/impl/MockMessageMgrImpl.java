/*
 * Implements both the message manager and the module contracts with no behavior. Every query
 * returns a fixed constant, every command returns without doing anything, and every lifecycle
 * method answers SUCCESS. There are no fields, so no call changes what a later call returns; for
 * instance, emission reads as stopped even right after startMessageEmission.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteSupprime;
import com.daldetro.emission.entite.event.EventEtiquetteEmission;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IMessageMgr;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleActionResult.ActionResult;
import com.daldetro.modules.entite.module.impl.ModuleStatus;

/**
 * Classe mock emulant le fonctionnement du gestionnaire de messages.
 */
public class MockMessageMgrImpl implements IMessageMgr, IModule {

	@Override
	public boolean configureAutoStart(boolean serviceStartEnabled) throws EmissionException {
		// The argument is ignored and nothing is kept, so gimeAutoStartEnabled still answers true
		// after auto-start is configured to false.
		return true;
	}

	@Override
	public boolean gimeAutoStartEnabled() {
		return true;
	}

	@Override
	public void cancelAutoRestart() {
		
	}

	@Override
	public void stopMessageEmission(EnumEmissionMessageStopCause emissionMessageStopCause) throws EmissionException {
	}

	@Override
	public void startMessageEmission(EnumEmissionMessageStartCause emissionMessageStartCause) throws EmissionException {
	}

	@Override
	public boolean gimeMessageEmissionStarted() {
		// Started is always false and stopped always true, which matches a start method that does
		// nothing.
		return false;
	}

	@Override
	public boolean gimeMessageEmissionStopped() {
		return true;
	}
	
	@Override
	public EmissionCountAndTimeTO gimeEmissionCountAndTime() {
		// Returns null rather than an object, so a caller reading the count and time must handle
		// null.
		return null;
	}
	
	@Override
	public void performFermerSessionDeMiseAJour() {
	
	}

	@Override
	public void performEmission(EventEtiquetteEmission event) {

	}
	
	@Override
	public void performEtiquetteCree(EventEtiquetteCree event) {
		
	}
	
	@Override
	public void performEtiquetteModifie(EventEtiquetteModifie event) {
		
	}
	
	@Override
	public void performEtiquetteSupprime(EventEtiquetteSupprime event) {
		
	}

	@Override
	public void supprimerToutesLesEmissions() throws EmissionException {
		
	}

	
	
	/************************* IModule methods ******************************/
	@Override
	public ModuleActionResult forceStandby() {
		// Forced and ordinary transitions alike report SUCCESS with this object as the module, and
		// no status changes.
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}

	@Override
	public ModuleActionResult forceStart() {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}

	@Override
	public ModuleActionResult forceStop() {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}

	@Override
	public long getEstimatedTranslation() {
		// Always zero, whatever was called before.
		return 0;
	}

	@Override
	public ModuleStatus getStatus() {
		// A new ModuleStatus from its no-argument constructor is built on each call, so it
		// reflects no start or stop.
		return new ModuleStatus();
	}

	@Override
	public boolean isDirty() {
		// Always false, whatever was called before.
		return false;
	}

	@Override
	public ModuleActionResult reload() {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}

	@Override
	public ModuleActionResult standby() {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}

	@Override
	public ModuleActionResult start() {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}

	@Override
	public ModuleActionResult stop() {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}
	
}
