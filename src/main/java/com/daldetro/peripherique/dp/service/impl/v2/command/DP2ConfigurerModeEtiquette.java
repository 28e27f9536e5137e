/*
 * Sends the handheld's shelf-label mode configuration. defineModeEtiquette first reads the device
 * to choose which initialisations may be sent: radio, universal or both. computeMode then keeps
 * only the configured label modes whose firmware family the handheld supports, and fails on a
 * family the jeegy cannot serve. executeImpl sends a general header carrying the definition count,
 * then one definition per mode and allowed initialisation. computeMode sets both fields, and every
 * send reads them, so it must run before the first send.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.EnumTypeModeEtiquette;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.DPManagerException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DP2ConfigurerModeEtiquette extends AbstractDP2MgrCommand {

	/**
	 * Set by computeMode: true only for a known handheld firmware type on a version that does not
	 * sort before "237", and false for TypeUnknown.
	 */
	private boolean extendedModeConfiguration;
	/**
	 * Label family configuration taken from the session in computeMode, used to resolve family
	 * identifiers and passed with each send.
	 */
	private IEtiquetteConfigurationTO etiquetteConfiguration;
	
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected void executeImpl() throws DPCommandException, ConnexionException {
		
		DPConfigurationTO dPConfiguration = this.sessionDpMgr.getDpConfiguration();
		Map<Integer, DPFontPattern> mapFontPattern = this.sessionDpMgr.getMapFontPattern();
		// Number announced in the general header; it must equal the number of definitions sent in
		// the loop further down.
		int nbModeEtiquette = 0;
		
		try {
			EnumTypeModeEtiquette enumTypeModeEtiquette = this.defineModeEtiquette();
			// Must run before the general header is sent, because it fills
			// extendedModeConfiguration and etiquetteConfiguration, which every send below passes
			// on.
			List<ModeEtiquetteTO> listModeEtiquetteTo = this.computeMode(dPConfiguration);
			
			int nbModeEtiquetteRadio = 0;
			int nbModeEtiquetteUniverselle = 0;
			// A mode allowing both initialisations is counted in both counters, because the loop
			// below sends it twice under ALL.
			for(ModeEtiquetteTO modeEtiquette : listModeEtiquetteTo){
				if(modeEtiquette.controlIsRadioInitialisation()) {
					nbModeEtiquetteRadio++;
				}
				if(modeEtiquette.controlIsUniverseInitialisation()) {
					nbModeEtiquetteUniverselle++;
				}
			}
			
			// The count matches the definitions the loop will send. With three kept modes, two
			// radio-capable and two universal-capable (one of them both), ALL gives 4, ONLY_RADIO
			// 2 and ONLY_UNIVERSAL 2. A count of zero aborts before anything is sent.
			switch(enumTypeModeEtiquette){
				case ONLY_RADIO:
					nbModeEtiquette = nbModeEtiquetteRadio;
					if(0 == nbModeEtiquette){
						throw new DPCommandException("No handheld shelf label configuration is available for " + enumTypeModeEtiquette + ". " + this.buildModeEtiquetteListStringForException(listModeEtiquetteTo));
					}
					break;
				case ONLY_UNIVERSAL:
					nbModeEtiquette = nbModeEtiquetteUniverselle;
					if(0 == nbModeEtiquette){
						throw new DPCommandException("No handheld shelf label configuration is available for universal handheld configuration. " + this.buildModeEtiquetteListStringForException(listModeEtiquetteTo));
					}
					break;
				default:
					nbModeEtiquette = nbModeEtiquetteRadio + nbModeEtiquetteUniverselle;
					if(0 == nbModeEtiquette){
						throw new DPCommandException("No handheld shelf label configuration is available for radio handheld configuration. " + this.buildModeEtiquetteListStringForException(listModeEtiquetteTo));
					}
					break;
			}

			// The header goes first, and the definitions follow in list order.
			this.protocolDP2API.envoieConfigModeEtiquetteGenerale(nbModeEtiquette, this.extendedModeConfiguration,this.etiquetteConfiguration);
			
			for(ModeEtiquetteTO modeEtiquette : listModeEtiquetteTo){
				try {
					// The initialisation set is replaced on the copy only, so the mode object in
					// the session configuration keeps its own set.
					ModeEtiquetteTO tempModeEtiquette = modeEtiquette.deepCopy();
					// Sent as radio only when the mode allows radio and the device type is
					// ONLY_RADIO or ALL.
					if (modeEtiquette.controlIsRadioInitialisation() && (EnumTypeModeEtiquette.ONLY_RADIO
							.equals(enumTypeModeEtiquette) || EnumTypeModeEtiquette.ALL.equals(enumTypeModeEtiquette))) {
						// Radio initialisation
						Set<EnumInitialisationMode> modeInitialisation = new HashSet<EnumInitialisationMode>();
						modeInitialisation.add(EnumInitialisationMode.INITIALISATION_RADIO);
						// The set holds a single value, so this definition carries radio
						// initialisation only.
						tempModeEtiquette.setModeInitialisation(modeInitialisation);
						this.protocolDP2API.envoieConfigModeEtiquetteDefinition(tempModeEtiquette, mapFontPattern,
								this.extendedModeConfiguration,this.etiquetteConfiguration);
					}
					// The same copy is reused, and its set is replaced again, so this second
					// definition carries universal initialisation only.
					if (modeEtiquette.controlIsUniverseInitialisation() && (EnumTypeModeEtiquette.ONLY_UNIVERSAL
							.equals(enumTypeModeEtiquette) || EnumTypeModeEtiquette.ALL.equals(enumTypeModeEtiquette))) {
						// universe
						Set<EnumInitialisationMode> modeInitialisation = new HashSet<EnumInitialisationMode>();
						modeInitialisation.add(EnumInitialisationMode.INITIALISATION_UNIVERSELLE);
						tempModeEtiquette.setModeInitialisation(modeInitialisation);
						this.protocolDP2API.envoieConfigModeEtiquetteDefinition(tempModeEtiquette, mapFontPattern,
								this.extendedModeConfiguration,this.etiquetteConfiguration);
					}
				}catch (CloneNotSupportedException exception) {
					// deepCopy can throw CloneNotSupportedException, which is reported as a
					// command failure.
					throw new DPCommandException("cannot copy the mode etiquette",exception);
				}
			}	
		} catch (ProtocolAPIException exception) {
			// Protocol, configuration and manager errors all become DPCommandException; a
			// ConnexionException passes through unchanged.
			throw new DPCommandException(exception);
		} catch (ConfigurationConstanteException exception) {
			throw new DPCommandException(exception);
		} catch (DPManagerException exception) {
			throw new DPCommandException(exception);
		}
	}
	
	/**
	 * Construct a string that indicates the available final shelf label mode.
	 * 
	 * @param listModeEtiquetteTo the list of available final shelf label ({@link List} of {@link ModeEtiquetteTO}.
	 * @return the string that must be added into th exception to indicate the available final shelf label ({@link String}).
	 */
	private String buildModeEtiquetteListStringForException(List<ModeEtiquetteTO> listModeEtiquetteTo) {
		// The list is rendered through its toString, so the message shows each ModeEtiquetteTO as
		// its own toString prints it.
		return "Availables final mode list are: " + listModeEtiquetteTo;
	}
	
	/**
	 * Détermine les modes d'étiquette (radio, universel ou les deux) configurables sur le portable
	 * selon sa version, son modèle et sa configuration de base.
	 * @return le type de mode d'étiquette à configurer
	 * @throws ProtocolAPIException
	 * @throws ConnexionException
	 */
	private EnumTypeModeEtiquette defineModeEtiquette() throws ProtocolAPIException, ConnexionException { 
		// ALL is the result whenever no branch below narrows it.
		EnumTypeModeEtiquette returnValue =EnumTypeModeEtiquette.ALL;
		
		// Both values are read from the device on each call, not from the session.
		DP2ConfigurationDeBase configurationDeBase = this.protocolDP2API.lectureConfigurationDeBase();
		DP2Identification dp2Identification = this.protocolDP2API.identifie(); 
		String version = dp2Identification.getVersion();
		// The comparison is on strings, not numbers: "236", "23" and "2365" all sort before "237"
		// and give ONLY_RADIO. On this path the universal-mode flag is never looked at.
		if("237".compareTo(version)>0){
			//la fonction de configuration des étiquettes n'est pas optimisé pour cette version
			returnValue=EnumTypeModeEtiquette.ONLY_RADIO;
		}else {
			//Avant la 238 et si radio alors on ne peut pas configurer les étiquetquettes 2.4Ghz et 868Mhz en même temps.
			switch(dp2Identification.getModele()){
				// For models 'B' and 'C', "237" itself sorts before "238" and gives ONLY_RADIO,
				// while "238" and above give ALL.
				case 'B' :
				case 'C' :
					if("238".compareTo(version) <= 0){
						returnValue=EnumTypeModeEtiquette.ALL;
					}else{
						// version non compatible avec la radio et l'etiquette en 868.
						returnValue=EnumTypeModeEtiquette.ONLY_RADIO;
					}
					break;
				default:
					// Every other model gets ALL on any version that reached this branch.
					returnValue=EnumTypeModeEtiquette.ALL;
					break;
			}
			// Universal mode overrides the model result, but only on this branch.
			if(configurationDeBase.isHandheldUniversalMode()){
				returnValue=EnumTypeModeEtiquette.ONLY_UNIVERSAL;
			}
		}

		return returnValue;
	}
	
	/**
	 * Works out which ESL protocol types (X3, X4) the jeegy and the handheld support, stores the
	 * two fields used by the sends, and returns the configured label modes the handheld can take,
	 * in their original order. A mode the jeegy cannot serve aborts the whole command instead of
	 * being dropped.
	 */
	private List<ModeEtiquetteTO> computeMode(DPConfigurationTO dpConfigurationTO) throws DPManagerException, ProtocolAPIException, ConnexionException, ConfigurationConstanteException {
		
		// determine jeegy protocol parameters
		boolean jeegySupportX3 = false;
		boolean jeegySupportX4 = false;
		// Any jeegy version other than the three handled ones throws, so the flags below are
		// always set from one of them.
		EnumTypeVersion jeegyMode = this.sessionDpMgr.getJeegyVersion();
		switch (jeegyMode) {
			case TypeX3:
				jeegySupportX3 = true;
				jeegySupportX4 = false;
				break;
			case TypeX4:
				jeegySupportX3 = false;
				jeegySupportX4 = true;
				break;
			case TypeX3X4:
				jeegySupportX3 = true;
				jeegySupportX4 = true;
				break;
			default:
				throw new DPManagerException(jeegyMode+" is unsupported jeegy mode");
		}
		
		
		// determine handheld protocol parameters
		boolean handHeldSupportX3 = false;
		boolean handHeldSupportX4 = false;
		DPIdentification identification = this.sessionDpMgr.getIdentification();
		String version = identification.getVersion();
		boolean extendedModeConfigurationSupported = true;
		// Same string comparison as defineModeEtiquette, but on the identification held in the
		// session.
		if("237".compareTo(version)>0){
			//la fonction de configuration des étiquettes n'est pas optimisé pour cette version
			extendedModeConfigurationSupported = false;
		}
		
		
		DP2ConfigurationDeBase configurationDeBase = this.protocolDP2API.lectureConfigurationDeBase();
		// The handheld firmware type comes from a fresh read of the base configuration.
		EnumTypeVersion handHeldMode = configurationDeBase.getHandheldFirmwareInformation();
		switch (handHeldMode) {
			case TypeX3:
				handHeldSupportX3 = true;
				handHeldSupportX4 = false;
				this.extendedModeConfiguration = extendedModeConfigurationSupported;
				break;
			case TypeX4:
				handHeldSupportX3 = false;
				handHeldSupportX4 = true;
				this.extendedModeConfiguration = extendedModeConfigurationSupported;
				break;
			case TypeX3X4:
				handHeldSupportX3 = true;
				handHeldSupportX4 = true;
				this.extendedModeConfiguration = extendedModeConfigurationSupported;
				break;	
			// With an unknown handheld type, the jeegy's single supported type is assumed. If the
			// jeegy supports both (TypeX3X4), no choice is possible and the method throws.
			case TypeUnknown:
				this.extendedModeConfiguration = false;
				if (jeegySupportX3 && !jeegySupportX4) {
					handHeldSupportX3 = true;
					handHeldSupportX4 = false;
				} else if (jeegySupportX4 && !jeegySupportX3) {
					handHeldSupportX3 = false;
					handHeldSupportX4 = true;
				} else {
					throw new DPManagerException("unsupported "+handHeldMode+" handheld mode and "+jeegyMode+" jeegy mode");
				}
				break;
			default:
				throw new DPManagerException(handHeldMode+" is unsupported handheld mode");
		}
		
		
		// determine esl parameters according to handheld and jeegy parameters
		this.etiquetteConfiguration = this.sessionDpMgr.getEtiquetteConfiguration();
		// Universal mode makes the handheld accept both types, whatever the firmware type said.
		if (configurationDeBase.isHandheldUniversalMode()) {
			handHeldSupportX3 = true;
			handHeldSupportX4 = true;
		}
		
		
		// filter the modes to remove unused ones
		List<ModeEtiquetteTO> initialModeEtiquetteToList = dpConfigurationTO.getListeModeEtiquette();
		// Sized to the input, since at most every mode is kept.
		List<ModeEtiquetteTO> listModeEtiquetteTo = new ArrayList<ModeEtiquetteTO>(initialModeEtiquetteToList.size());
		for (ModeEtiquetteTO modeEtiquette : initialModeEtiquetteToList) {
			IFamilleTypeEtiquetteTO typeEtiquette = this.etiquetteConfiguration.obtenirFamilleTypeEtiquetteParIdentifiant(modeEtiquette.getIdentifiantTypeEtiquette());
			// An identifier with no matching family aborts the command instead of skipping the
			// mode.
			if (typeEtiquette == null) {
				throw new DPManagerException("esl familly \""+modeEtiquette.getIdentifiantTypeEtiquette()+"\" is not defined");
			}
			EnumFamilleFirmwareEtiquette eslFirmware = typeEtiquette.getFamilleFirmware();
			// The jeegy check throws, while the handheld check only filters. For example, jeegy
			// TypeX3X4 with handheld TypeX3 silently drops a V4 mode, but jeegy TypeX3 with a V4
			// mode throws.
			switch (eslFirmware) {
				case FSK_38K4: // ESL X3
				case V2: // ESL X3
					if (!jeegySupportX3) {
						throw new DPManagerException("esl mode si X3 but not supported for jeegy mode "+jeegyMode);
					}
					if (handHeldSupportX3) {
						listModeEtiquetteTo.add(modeEtiquette);
					}
					break;
				case QPSK_FSK_36K: // ESL X4
				case V4: // ESL X4
				case G4: // ESL G4
					if (!jeegySupportX4) {
						throw new DPManagerException("esl mode si X4/G4 but not supported for jeegy mode "+jeegyMode);
					}
					if (handHeldSupportX4) {
						listModeEtiquetteTo.add(modeEtiquette);
					}
					break;
				default:
					throw new DPManagerException(eslFirmware+" is unsupported");
			}
		}
		
		
		return listModeEtiquetteTo;
	}
}
