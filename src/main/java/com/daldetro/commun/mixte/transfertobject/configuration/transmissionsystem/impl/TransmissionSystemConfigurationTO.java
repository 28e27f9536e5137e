/*
 * Stores transmitter configurations under three indexes that addTransmitterConfiguration keeps in
 * step: by identifier, by transmitter model, and by each transmission type that model supports. A
 * system-wide strong-field flag is pushed into each FSK or buffered QPSK transmitter, both when
 * one is added and whenever the flag changes. Queries return an index's value collection, or a
 * fresh empty list for a model or type with no entries. The class has no removal method.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Objet de transfert mémorisant les données de configuration d'un systeme de transmission
 * (ensemble des emetteurs)
 *
 */

public class TransmissionSystemConfigurationTO extends AbstractConfiguration implements ITransmissionSystemConfigurationTO,
		ITransmissionSystemFieldModeConfiguration, Serializable{
	
	private static final long serialVersionUID = 2013890249638424334L;
	/**
	 * The HashMap gives no defined order for transmitterConfigurationCollection(). The inner maps
	 * of both TreeMaps are TreeMaps too, so per-model and per-type results come out in ascending
	 * identifier order.
	 */
	private final Map<Integer, IEmetteurConfigurationTO> configurationMap = new HashMap<Integer, IEmetteurConfigurationTO> ();
	private final Map<EnumTransmissionType, Map<Integer, IEmetteurConfigurationTO>> configurationByTransmissionTypeMap = new TreeMap<EnumTransmissionType, Map<Integer, IEmetteurConfigurationTO>>();
	private final Map<EnumTransmitterModel, Map<Integer, IEmetteurConfigurationTO>> configurationByTransmitterModelMap = new TreeMap<EnumTransmitterModel, Map<Integer, IEmetteurConfigurationTO>>();

	
	/**
	 * A new system starts in weak-field mode, so isChampFaible returns true until
	 * setChampFort(true) is called.
	 */
	private boolean champFort = false;
	
	public TransmissionSystemConfigurationTO() {
		super(ConfigurationType.TRANSMISSION_SYSTEM_CONFIGURATION);
	}

	@Override
	public void addTransmitterConfiguration(IEmetteurConfigurationTO emetteurConfigurationTO) {
		// Synchronizing before indexing gives the new transmitter the current field mode, and a
		// later setChampFort reapplies the mode to every stored one.
		synchronizeFieldMode(emetteurConfigurationTO);
		int identifier = emetteurConfigurationTO.getIdentifier();
		// A second configuration with the same identifier replaces the first here and in the maps
		// for its own model and types. Entries stored under a different model or type still point
		// to the old object.
		configurationMap.put(identifier, emetteurConfigurationTO);
		
		EnumTransmitterModel transmitterModel = emetteurConfigurationTO.getTransmitterModel();
		Map<Integer, IEmetteurConfigurationTO> mapForTransmitterModel = configurationByTransmitterModelMap.get(transmitterModel);
		if(mapForTransmitterModel == null){
			mapForTransmitterModel = new TreeMap<Integer, IEmetteurConfigurationTO>();
			configurationByTransmitterModelMap.put(transmitterModel, mapForTransmitterModel);
		}
		mapForTransmitterModel.put(identifier, emetteurConfigurationTO);

		// One transmitter is indexed under every type its model supports, so a model that supports
		// two types appears in both per-type collections.
		EnumTransmissionType[] supportedTransmissionType = transmitterModel.getSupportedTransmissionType();
		for (EnumTransmissionType transmissionType : supportedTransmissionType) {
			Map<Integer, IEmetteurConfigurationTO> mapForTransmissionType = configurationByTransmissionTypeMap.get(transmissionType);
			if(mapForTransmissionType == null){
				mapForTransmissionType = new TreeMap<Integer, IEmetteurConfigurationTO>();
				configurationByTransmissionTypeMap.put(transmissionType, mapForTransmissionType);
			}
			mapForTransmissionType.put(identifier, emetteurConfigurationTO);
		}
	}
	
	@Override
	public IEmetteurConfigurationTO gimeTransmitterConfiguration(int identifier) {
		return configurationMap.get(identifier);
	}

	private void synchronizeFieldMode(IEmetteurConfigurationTO emetteurConfigurationTO) {
		// FSK transmitters get MODE_RAPIDE when champFort is true and MODE_LENT otherwise.
		// Buffered QPSK ones take the flag directly, and any other implementation is left
		// unchanged.
		if(emetteurConfigurationTO instanceof EmetteurFSKConfigurationTO) {
			EnumModeBuffer modeBuffer = champFort ? EnumModeBuffer.MODE_RAPIDE : EnumModeBuffer.MODE_LENT;
			((EmetteurFSKConfigurationTO)emetteurConfigurationTO).setModeBuffer(modeBuffer);
		}
		else if(emetteurConfigurationTO instanceof BufferEmetteurQPSKConfigurationTO) {
			((BufferEmetteurQPSKConfigurationTO)emetteurConfigurationTO).setChampFort(champFort);
		}
	}

	@Override
	public Collection<IEmetteurConfigurationTO> transmitterConfigurationCollection() {
		return configurationMap.values();
	}

	@Override
	public Collection<IEmetteurConfigurationTO> transmitterConfigurationCollection(EnumTransmissionType transmissionType) {
		// An absent type yields a new empty ArrayList rather than null. A present one yields the
		// TreeMap's live values view, which later additions update.
		if(null == configurationByTransmissionTypeMap.get(transmissionType)) {
			return new ArrayList<IEmetteurConfigurationTO>();
		}
		return configurationByTransmissionTypeMap.get(transmissionType).values();
	}
	
	@Override
	public Collection<IEmetteurConfigurationTO> transmitterConfigurationCollectionByTransmitterModel(EnumTransmitterModel transmitterModel) {
		// The same pattern applies per model: an empty list when the model has never been added,
		// otherwise a live view ordered by identifier.
		if(null == configurationByTransmitterModelMap.get(transmitterModel)) {
			return new ArrayList<IEmetteurConfigurationTO>();
		}
		
		return configurationByTransmitterModelMap.get(transmitterModel).values();
	}

	@Override
	public void setChampFort(boolean pChampFort) {
		// The field must be set before the loop, because synchronizeFieldMode reads it.
		champFort = pChampFort;
		for(IEmetteurConfigurationTO emetteurConfigurationTO : configurationMap.values()) {
			synchronizeFieldMode(emetteurConfigurationTO);
		}
	}

	@Override
	public boolean isChampFaible() {
		return !isChampFort();
	}

	@Override
	public boolean isChampFort() {
		return champFort;
	}

	@Override
	public boolean hasConfigurationForTransmissiontype(EnumTransmissionType transmissionType) {
		// Returns true once any added transmitter's model supports the type, even if that
		// transmitter's configuration is disabled.
		return configurationByTransmissionTypeMap.containsKey(transmissionType);
	}

	@Override
	public boolean hasOneOrSeveralConfigurationEnabled() {
		// The loop stops at the first enabled transmitter, and an empty system returns false.
		boolean isConfigurationEnabled = false;
		
		Collection<IEmetteurConfigurationTO> configurationCollection = configurationMap.values();
		
		for (IEmetteurConfigurationTO emetteurConfigurationTO : configurationCollection) {
			if (emetteurConfigurationTO.isConfigurationEnabled()) {
				isConfigurationEnabled = true;
				break;
			}
		}
		return isConfigurationEnabled;
	}
	
}
