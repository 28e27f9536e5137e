/*
 * Routes awaiting-emission operations to one IAwaitingEmissionListMgr per
 * EnumFamilleFirmwareEtiquette, held in a single map that is the only shared state. Managers are
 * registered under their own gimeShelfLabelType. After that, per-type calls look up one manager
 * and delegate to it, while lifecycle, locking, session and listener calls go to every registered
 * manager in the map's iteration order. Lookups never return null: a null or unregistered type
 * raises EmissionRuntimeException, so managers must be registered before any per-type call.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.emission.service.IAwaitingEmissionListMgr;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AwaitingEmissionListGroupMgr {

	/**
	 * Holds at most one manager per type, and a second manager of the same type replaces the
	 * first. Every method reads it; only addAwaitingEmissionListMgr writes it.
	 */
	private final transient Map<EnumFamilleFirmwareEtiquette, IAwaitingEmissionListMgr> awaitingEmissionListMgrMap = new HashMap<>();

	/**
	 * Get the awaiting emission list manager registered for the emission type
	 * 
	 * @return Awaiting Emission List Manager
	 */
	public IAwaitingEmissionListMgr gimeAwaitingEmissionListMgr(final EnumFamilleFirmwareEtiquette emissionType) {

		// Checked before the lookup so that a null type gets its own message, because HashMap
		// accepts a null key and the lookup would simply miss.
		if (emissionType == null) {
			throw new EmissionRuntimeException("emission type is not defined");
		}
		final IAwaitingEmissionListMgr awaitingEmissionListMgr = this.awaitingEmissionListMgrMap.get(emissionType);
		if (awaitingEmissionListMgr == null) {
			throw new EmissionRuntimeException("The awaiting emission list manager doesn't exist for the emission type: " + emissionType);
		}
		return awaitingEmissionListMgr;
	}

	public IAwaitingEmissionListMgr gimeAwaitingEmissionListMgr(final AbstractEmission emission) throws EmissionException {
		// The emission's own firmware family picks the manager. EmissionException can only come
		// from that accessor, and a null emission fails here with NullPointerException.
		return this.gimeAwaitingEmissionListMgr(emission.gimeFamilleFirmwareEtiquette());
	}

	/** Getter pour les ListMgr */
	private Collection<IAwaitingEmissionListMgr> gimeEmissionListMgr() {

		// This is the map's live values view, so the loops below follow HashMap order, with no
		// fixed order between types.
		return this.awaitingEmissionListMgrMap.values();
	}

	// ****************************************
	// ********* Call to all children *********
	// ****************************************

	public void initialize(final IEtiquetteConfigurationTO etiquetteConfiguration) {
		// Every child receives the same configuration. With no manager registered, this and the
		// other all-children methods do nothing.
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.initialize(etiquetteConfiguration);
		}
	}

	public boolean addListener(final IListeEmissionEnAttenteMgrListener listener) {
		// Starts true, so an empty map reports success. The loop never stops early: every child
		// still gets the listener, and a single false from any child makes the result false.
		boolean returnedValue = true;
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			if (!activeEmissionListMgr.addListener(listener)) {
				returnedValue = false;
			}
		}
		return returnedValue;
	}

	public boolean removeListener(final IListeEmissionEnAttenteMgrListener listener) {
		// Aggregates like addListener, and each child is asked even after another has returned
		// false.
		boolean returnedValue = true;
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			if (!activeEmissionListMgr.removeListener(listener)) {
				returnedValue = false;
			}
		}
		return returnedValue;
	}

	public void lockAcces() {
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.lockAcces();
		}
	}

	public void unlockAcces() {
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.unlockAcces();
		}
	}

	public void startService() {
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.startService();
		}
	}

	public void stopService() {
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.stopService();
		}

	}

	public void fermerSessionDeMiseAJour() {
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.fermerSessionDeMiseAJour();
		}
	}

	public void ouvrirSessionDeMiseAJour() {
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			activeEmissionListMgr.ouvrirSessionDeMiseAJour();
		}
	}

	/**
	 * @return the shelf label types having an awaiting emission list manager
	 */
	public Set<EnumFamilleFirmwareEtiquette> gimeShelfLabelTypeList() {
		// The map's live key view, not a copy: it shows later registrations, and removing a key
		// through it unregisters that manager.
		return this.awaitingEmissionListMgrMap.keySet();
	}

	public AbstractEmissionMessage removeMostPrioritaryEmission(final EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {
		return this.gimeAwaitingEmissionListMgr(shelfLabelType).removeMostPrioritaryEmission();
	}

	/**
	 * Add the sending emissions to the list manager of the first emission's type
	 * 
	 * @param sendingEmissionList
	 * @throws EmissionException
	 */
	public void addSendingEmission(final List<AbstractEmission> sendingEmissionList) throws EmissionException {
		// An empty list is ignored. Only the first element's type picks the manager, so a list
		// starting with a V2 emission goes entirely to the V2 manager.
		if (!sendingEmissionList.isEmpty()) {
			this.gimeAwaitingEmissionListMgr(sendingEmissionList.get(0)).addSendingEmission(sendingEmissionList);
		}
	}

	public AbstractEmission gimeEmission(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, final String key) throws EmissionException {
		return this.gimeAwaitingEmissionListMgr(familleFirmwareEtiquette).gimeEmission(key);
	}

	/**
	 * @throws EmissionException
	 */
	public AbstractEmission gimeEmission(final Etiquette etiquette) throws EmissionException {
		try {
			// A ConfigurationException from the label's accessors is wrapped, so callers only
			// handle EmissionException.
			return this.gimeEmission(etiquette.gimeFamilleFirmwareEtiquette(), etiquette.donnerIdentifiant());
		} catch (final ConfigurationException e) {
			throw new EmissionException(e);
		}
	}

	public void addOrReplaceEmission(final AbstractEmission emission) throws EmissionException {
		// A null emission is ignored rather than rejected.
		if (emission != null) {
			this.gimeAwaitingEmissionListMgr(emission).addOrReplaceEmission(emission);
		}
	}

	/**
	 * @return the number of emission into all the awaiting emission list mgr.
	 * @throws EmissionException
	 */
	public int gimeNumberOfEmission() throws EmissionException {
		int numberOfEmission = 0;
		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			// Sums the count of each child, e.g. managers holding 3 and 5 emissions give 8.
			numberOfEmission += activeEmissionListMgr.gimeNumberOfEmission();
		}
		return numberOfEmission;
	}

	/**
	 * @param shelLabelTypeCollection
	 * @return the number of emission into the awaiting emission list mgr.
	 * @throws EmissionException
	 */
	public int gimeNumberOfEmission(final Collection<EnumFamilleFirmwareEtiquette> shelLabelTypeCollection) throws EmissionException {
		int numberOfEmission = 0;
		for (final EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette : shelLabelTypeCollection) {
			// Each entry is looked up separately, so a type listed twice is counted twice, and an
			// unregistered type throws EmissionRuntimeException instead of adding zero.
			numberOfEmission += this.gimeAwaitingEmissionListMgr(enumFamilleFirmwareEtiquette).gimeNumberOfEmission();
		}
		return numberOfEmission;
	}

	public int getDataLength(final EnumFamilleFirmwareEtiquette emissionType) throws EmissionException {
		// Delegates to the manager registered for the type, and a null or unregistered type ends
		// in EmissionRuntimeException from the lookup. The methods down to hasEmissionToEmit
		// follow the same pattern.
		if (this.gimeAwaitingEmissionListMgr(emissionType) != null) {
			return this.gimeAwaitingEmissionListMgr(emissionType).getDataLength();
		} else {
			return 0;
		}
	}

	public int getNumberMinBatch(final EnumFamilleFirmwareEtiquette emissionType) throws EmissionException {
		if (this.gimeAwaitingEmissionListMgr(emissionType) != null) {
			return this.gimeAwaitingEmissionListMgr(emissionType).getNumberMinBatch();
		} else {
			return 0;
		}
	}

	public int gimeNumberOfMessage(final EnumFamilleFirmwareEtiquette emissionType) throws EmissionException {
		if (this.gimeAwaitingEmissionListMgr(emissionType) != null) {
			return this.gimeAwaitingEmissionListMgr(emissionType).gimeNumberOfMessage();
		} else {
			return 0;
		}
	}

	public long gimeFastDataTransmissionTime(final EnumFamilleFirmwareEtiquette emissionType) throws EmissionException {
		if (this.gimeAwaitingEmissionListMgr(emissionType) != null) {
			return this.gimeAwaitingEmissionListMgr(emissionType).gimeFastDataTransmissionTime();
		} else {
			return 0;
		}
	}

	public long gimeSlowDataTransmissionTime(final EnumFamilleFirmwareEtiquette emissionType) throws EmissionException {
		if (this.gimeAwaitingEmissionListMgr(emissionType) != null) {
			return this.gimeAwaitingEmissionListMgr(emissionType).gimeSlowDataTransmissionTime();
		} else {
			return 0;
		}
	}

	/**
	 * @return if there are emissions to emit into the queues.
	 */
	public boolean hasEmissionToEmit(final EnumFamilleFirmwareEtiquette emissionType) throws EmissionException {
		if (this.gimeAwaitingEmissionListMgr(emissionType) != null) {
			return this.gimeAwaitingEmissionListMgr(emissionType).hasEmissionToEmit();
		}
		return false;
	}

	/**
	 * Register a list manager under its shelf label type
	 */
	public void addAwaitingEmissionListMgr(IAwaitingEmissionListMgr awaitingEmissionListMgr) {
		// The key comes from the manager itself. A later manager reporting the same type replaces
		// the earlier one, and a null manager throws NullPointerException.
		awaitingEmissionListMgrMap.put(awaitingEmissionListMgr.gimeShelfLabelType(), awaitingEmissionListMgr);
	}

	public void setAwaitingEmissionListMgr(List<IAwaitingEmissionListMgr> awaitingEmissionListMgrList) {
		// Adds to the managers already registered without clearing them, and within the list a
		// later manager of a repeated type wins.
		for (final IAwaitingEmissionListMgr awaitingEmissionListMgr : awaitingEmissionListMgrList) {
			addAwaitingEmissionListMgr(awaitingEmissionListMgr);
		}
	}
	
	/**
	 * Fusionner le nouveau message d'emission avec l'emission en attente.
	 * 
	 * @throws EmissionException
	 */
	public void fusionnerMessageEnAttente(final AbstractEmission nouvelleEmission,
	                                      final AbstractEmission emission) throws EmissionException {
		// The waiting emission's type chooses the manager, not the new emission's type, so the
		// merge happens in the list that already holds the waiting emission.
		this.gimeAwaitingEmissionListMgr(emission).fusionnerMessageEnAttente(nouvelleEmission,
				emission);
	}

	public long gimeSlowDataTransmissionTimeCumul() throws EmissionException {
		long timeCumul = 0;

		for (final IAwaitingEmissionListMgr activeEmissionListMgr : this.gimeEmissionListMgr()) {
			// Adds the slow time of each registered manager, e.g. 200 and 300 give 500, unlike
			// gimeSlowDataTransmissionTime, which reads a single type.
			timeCumul += activeEmissionListMgr.gimeSlowDataTransmissionTime();
		}
		return timeCumul;
	}

}
