/*
 * Builds label identity and emission transfer objects from emission entities, and creates emission
 * entities by label firmware family. The instance methods run through the shared singleton:
 * emissionTO first gets the identity from identiteEtiquetteTO, then copies the source, the
 * transaction keys and the article value maps. The static methods need no instance. newEmission
 * picks the emission class from the family read through ShelfLabelConfigurationHelper, and
 * toShelfLabelTypeSet maps transmission types to firmware families. V2, V4 and G4 are the only
 * families handled, in identiteEtiquetteTO and in newEmission alike.
 */
package com.daldetro.emissionmessage.assistant;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.ShelfLabelHelper;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV4TO;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageV2;
import com.daldetro.emission.entite.bean.EmissionMessageX4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public final class HelperEmission {

	/**
	 * Created eagerly when the class loads; the class has no instance fields, so sharing one
	 * object carries no state.
	 */
	private static final HelperEmission INSTANCE = new HelperEmission();
	
	private static final Logger LOGGER = Logger.getLogger(HelperEmission.class);
	
	public static HelperEmission getInstance() {
		return (INSTANCE);
	}
	
	/**
	 * Constructeur pour éviter l'instanciation.
	 */
	private HelperEmission() {
		super();
	}
	
	public EmissionTO emissionTO(AbstractEmission emission, IEtiquetteConfigurationTO etiquetteConfigurationTO) throws EmissionException {
		// A null identity yields a null identity TO, and the EmissionTO is then built with that
		// null.
		IdentiteEtiquette identiteEtiquette = emission.getIdentiteEtiquette();
		String identifiantFamilleTypeEtiquette = emission.getIdentifiantTypeEtiquette();
		IIdentiteEtiquetteTO identiteEtiquetteTO = identiteEtiquetteTO(identiteEtiquette, identifiantFamilleTypeEtiquette, etiquetteConfigurationTO);
		EmissionTO emissionTO = new EmissionTO(identiteEtiquetteTO, emission.gimeTransactionKeySet());
		emissionTO.setSourceEmission(emission.getSourceEmission());
		
		// The final state is read without a null check, so it must be set; the initial state is
		// optional, and its map is left unset when the state is absent.
		emissionTO.setFinalArticleValueMap(emission.getEtiquetteFinalState().getArticleValueMap());
		if (null != emission.getEtiquetteInitialState()) {
			emissionTO.setInitialArticleValueMap(emission.getEtiquetteInitialState().getArticleValueMap());
		}
		
		return (emissionTO);
	}
	
	public IIdentiteEtiquetteTO identiteEtiquetteTO(IdentiteEtiquette identiteEtiquette, String identifiantFamilleTypeEtiquette, IEtiquetteConfigurationTO etiquetteConfigurationTO) throws EmissionException {
		
		LOGGER.debug(identifiantFamilleTypeEtiquette+ " " + etiquetteConfigurationTO);
		
		IIdentiteEtiquetteTO identiteEtiquetteTO;
		
		// This null check comes before any use of the configuration, so a null configuration is
		// tolerated only when the identity is null.
		if (identiteEtiquette == null) {
			identiteEtiquetteTO = null;
		} else {
			IFamilleTypeEtiquetteTO familleTypeEtiquette;
			try {
				// Lookup errors are wrapped in EmissionException, and a null result is rejected
				// just below.
				familleTypeEtiquette = etiquetteConfigurationTO.obtenirFamilleTypeEtiquetteParIdentifiant(identifiantFamilleTypeEtiquette);
			} catch (ConfigurationConstanteException e) {
				throw (new EmissionException(e));
			}
			
			if (null == familleTypeEtiquette) {
				throw (new EmissionException("typeEtiquette is null for identifiant:"+identifiantFamilleTypeEtiquette));
			}
			
			String adresseLongue = identiteEtiquette.getAdresseLongue();
			String adresseCourte = identiteEtiquette.getAdresseCourte();
			String codeMagasin = identiteEtiquette.getCodeMagasin();
			EnumFamilleFirmwareEtiquette shelfLabelType = familleTypeEtiquette.getFamilleFirmware();
			// V2 keeps the long address and the store code. V4 adds the short address and the
			// technical group converted by toGroupeTechniqueV4. G4 takes that converted group but
			// no short address. A null family fails every equals test and ends in the exception in
			// the final else.
			if (EnumFamilleFirmwareEtiquette.V2.equals(shelfLabelType)) {
				identiteEtiquetteTO = new IdentiteEtiquetteV2TO(adresseLongue, codeMagasin, familleTypeEtiquette);
			} else if (EnumFamilleFirmwareEtiquette.V4.equals(shelfLabelType)) {
				identiteEtiquetteTO = new IdentiteEtiquetteV4TO(adresseLongue, codeMagasin, adresseCourte, ShelfLabelHelper.toGroupeTechniqueV4(identiteEtiquette.getGroupeTechnique()), familleTypeEtiquette);
			} else if (EnumFamilleFirmwareEtiquette.G4.equals(shelfLabelType)) {
				identiteEtiquetteTO = new IdentiteEtiquetteG4TO(adresseLongue, codeMagasin, ShelfLabelHelper.toGroupeTechniqueV4(identiteEtiquette.getGroupeTechnique()), familleTypeEtiquette);
			} else {
				throw new EmissionException("unknow electronic label type " + shelfLabelType);
			}
		}

		return (identiteEtiquetteTO);
	}
	
	/**
	 * Cree l'emission correspondant a la famille firmware du type d'etiquette.
	 */
	public static AbstractEmission newEmission(String identifiantFamilleTypeEtiquette) throws EmissionException {
		
		final AbstractEmission emission;
		
		try {
			// The family comes from ShelfLabelConfigurationHelper, not from a configuration
			// object; if it is null, the switch throws a NullPointerException, which is not
			// wrapped.
			EnumFamilleFirmwareEtiquette shelfLabelType = ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(identifiantFamilleTypeEtiquette);
			
			/* SI SHELF LABEL EN AJOUTER ICI !!!   *************/
			switch (shelfLabelType) {
			case V2: {
				emission = new EmissionMessageV2(identifiantFamilleTypeEtiquette);
				break;
			}
			case V4: {
				emission = new EmissionMessageX4(identifiantFamilleTypeEtiquette);
				break;
			}
			case G4: {
				emission = new EmissionImageG4(identifiantFamilleTypeEtiquette);
				break;
			}
			default: {
				// An unhandled family raises the unchecked EmissionRuntimeException, so only a
				// ConfigurationException reaches callers as an EmissionException.
				throw (new EmissionRuntimeException("Type d'etiquette non géré: " + shelfLabelType));
			}
			}
		} catch (ConfigurationException e) {
			throw (new EmissionException(e));
		}
		
		return (emission);
	}
	
	public static AbstractEmission newEmission(String identifiantFamilleTypeEtiquette, EnumSourceEmission emissionSource) throws EmissionException {
		AbstractEmission emission = newEmission(identifiantFamilleTypeEtiquette);
		// The source is set after creation, so the caller gets the same emission with its source
		// filled in.
		emission.setSourceEmission(emissionSource);
		return(emission);
	}
	
	public static Set<EnumFamilleFirmwareEtiquette> toShelfLabelTypeSet(Set<EnumTransmissionType> transmissionTypeSet) {
		Set<EnumFamilleFirmwareEtiquette> shelfLabelTypeSet = new HashSet<EnumFamilleFirmwareEtiquette>();
		// Example: {FSK_38K4, QPSK_FSK_36K} gives {V2, V4, G4}. An empty input gives an empty set,
		// and any unlisted transmission type counts as V2. A null set or a null element throws a
		// NullPointerException.
		for (EnumTransmissionType transmissionType : transmissionTypeSet) {
			switch (transmissionType) {
				case FSK_38K4: {
					shelfLabelTypeSet.add(EnumFamilleFirmwareEtiquette.V2);
					break;
				}
				case QPSK_FSK_36K: {
					shelfLabelTypeSet.add(EnumFamilleFirmwareEtiquette.V4);
					shelfLabelTypeSet.add(EnumFamilleFirmwareEtiquette.G4);
					break;
				}
				default: {
					shelfLabelTypeSet.add(EnumFamilleFirmwareEtiquette.V2);
					break;
				}
			}
		}
		return (shelfLabelTypeSet);
	}
}
