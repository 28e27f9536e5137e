/*
 * Stores each label created, modified or deleted event as a Java-serialized file under
 * runtime/etiquette, one file per event, named from a counter. The module lifecycle drives it.
 * Going from stop to standby registers this object on the event bus. Starting resets the counter
 * and starts message emission with the AUTO_START cause. Returning to standby resets the counter
 * again, so a later run writes over an earlier run's files that have the same numbers.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnvoieMessage;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteSupprime;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleActionResult.ActionResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MessageMgrExportImpl extends MessageMgrImpl {

	private int count;
	
	public MessageMgrExportImpl() {
		// The directory is created once here, because storeEvent opens files in it and logs and
		// drops the event if the file cannot be opened.
		new File("runtime/etiquette").mkdirs();
	}
	
	@Override
	protected ModuleActionResult duringStopToStandby(boolean force) {
		// Registration is done on the stop-to-standby step rather than in the constructor.
		getBusEvent().addListener(this);
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}
	
	@Override
	protected ModuleActionResult duringStandbyToStart(boolean force) {
		count = 0;
		// A failed start is only logged; the transition still returns SUCCESS.
		try {
			this.startMessageEmission(EnumEmissionMessageStartCause.AUTO_START);
		} catch (EmissionException e) {
			logger.error("erreur demarrage", e);
		}
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}
	
	@Override
	protected ModuleActionResult duringStartToStandby(boolean force) {
		count = 0;
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}
	
	@Override
	protected ModuleActionResult duringStandbyToStop(boolean force) {
		return new ModuleActionResult(this, ActionResult.SUCCESS);
	}
	
	@Override
	protected void performEnvoieMessage(EventEmissionEnvoieMessage event) {
		
	}

	@Override
	protected void performChangementPage(EventSwitchLabelPage event) {
		
	}
	
	@Override
	public void performEtiquetteCree(EventEtiquetteCree event) {
		storeEvent(event);
	}

	@Override
	public void performEtiquetteModifie(EventEtiquetteModifie event) {
		storeEvent(event);
	}

	@Override
	public void performEtiquetteSupprime(EventEtiquetteSupprime event) {
		storeEvent(event);
	}

	/**
	 * Every I/O error is logged and the event is dropped. The counter has already advanced by then, so a failed write
	 * leaves a gap in the file numbers.
	 */
	private void storeEvent(Serializable event) {
		// Post-increment uses the current value and then advances it. %06d pads to six digits, so
		// count 42 gives runtime/etiquette/etiquette000042, and from 1000000 the number simply
		// grows to seven digits.
		String fileName = String.format("runtime/etiquette/etiquette%06d", count++);
		FileOutputStream fos = null;
		try {
			// FileOutputStream truncates any existing file of the same name, which is how a file
			// from an earlier run is replaced.
			fos = new FileOutputStream(fileName);
			ObjectOutputStream oos = null;
			try {
				oos =  new ObjectOutputStream(fos);
				// writeObject needs the event and everything it references to be Serializable;
				// otherwise the NotSerializableException it throws is an IOException and is caught
				// below.
				oos.writeObject(event);
			} catch (IOException ioe) {
				logger.error("erreur ecriture " + fileName, ioe);
			} finally {
				if (oos!=null) {
					try {
						oos.close();
					} catch (IOException e) {
						logger.error("erreur ecriture " + fileName, e);
					}
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("erreur ouverture " + fileName, e);
		} finally {
			// Closing the ObjectOutputStream already closed this stream, and a second close has no
			// effect. This block still matters when the ObjectOutputStream constructor failed and
			// oos stayed null.
			if (fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					
				}
			}
		}
	}
	
	@Override
	public void performFermerSessionDeMiseAJour() {
	
	}
}
