package com.daldetro.core.assistant;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelTypeInformationTO;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Assistant gérant la configuration des étiquettes.
 * 
 */
public final class ShelfLabelConfigurationHelper {

	/**
	 * Instance du gestionnaire de configuration.
	 */
	private static IConfigurationMgr configurationMgr;
	/**
	 * Instance du gestionnaire de template.
	 */
	private static ITemplateMgr templateMgr;
	/**
	 * Instance du gestionnaire d'étiquette.
	 */
	private static IEtiquetteMgr etiquetteMgr;

	/**
	 * Constructeur par défaut.
	 */
	private ShelfLabelConfigurationHelper() {
		// constructeur privé d'une classe utilitaire
	}

	/**
	 * Permet de retourner la famille firmware de l'étiquette grâce à son
	 * identifiant.
	 * 
	 * @param identifiantTypeEtiquette
	 *            Identifiant du type de l'étiquette.
	 * @return La famille firmware de l'étiquette.
	 * @throws ConfigurationException
	 *             Exception levée si une erreur de configuration est constatée.
	 */
	public static EnumFamilleFirmwareEtiquette gimeFamilleFirmwareEtiquette(
			String identifiantTypeEtiquette) throws ConfigurationException {
		// Returns null instead of throwing when no family is configured for the identifier, so
		// callers that collect families can end up holding a null entry.
		IFamilleTypeEtiquetteTO familleTypeEtiquetteTO = gimeFamilleTypeEtiquetteTO(identifiantTypeEtiquette);
		if (null == familleTypeEtiquetteTO) {
			return null;
		}
		return familleTypeEtiquetteTO.getFamilleFirmware();
	}

	/**
	 * Retourne l'instance de la classe qui permet de retourner la famille
	 * firmware de l'étiquette grâce à son identifiant.
	 * 
	 * @param identifiantTypeEtiquette
	 *            Identifiant du type de l'étiquette.
	 * @return L'objet de transfert de la famille type d'étiquette.
	 * @throws ConfigurationException
	 *             Exception levée si une erreur de configuration est constatée.
	 */
	public static IFamilleTypeEtiquetteTO gimeFamilleTypeEtiquetteTO(
			String identifiantTypeEtiquette) throws ConfigurationException {
		// Both the constant-configuration error and the context lookup error become
		// ConfigurationException, so callers only handle one checked type.
		try {
			return getEtiquetteConfiguration()
					.obtenirFamilleTypeEtiquetteParIdentifiant(
							identifiantTypeEtiquette);
		} catch (ConfigurationConstanteException e) {
			throw new ConfigurationException(e);
		} catch (ContextException e) {
			throw new ConfigurationException(e);
		}
	}

	/**
	 * Permet de retourner l'objet contenant les informations d'un template
	 * étiquette grâce au numéro de mode d'étiquette.
	 * 
	 * @param numeroModeEtiquette
	 *            Numéro de mode étiquette.
	 * @return L'objet contenant les informations sur le template d'étiquette.
	 * @throws ContextException
	 *             Exception se déclanchant si une erreur de contexte est
	 *             constatée.
	 * @throws TemplateException
	 *             Exception se déclanchant si une erreur de template est
	 *             constatée.
	 */
	public static TemplateEtiquette gimeTemplateEtiquette(int numeroModeEtiquette) throws ContextException,
			TemplateException {
		return getTemplateMgr()
				.getTemplateEtiquette(numeroModeEtiquette);
	}

	/**
	 * Permet de retourner l'objet contenant les informations d'un mode
	 * d'étiquette.
	 * 
	 * @param numeroModeEtiquette
	 *            Numéro de mode étiquette.
	 * @return L'objet contenant les informations sur le mode d'étiquette.
	 * @throws ContextException
	 *             Exception se déclanchant si une erreur de contexte est
	 *             constatée.
	 * @throws ConfigurationException
	 *             Exception se déclanchant si une erreur de configuration est
	 *             constatée.
	 * @throws IllegalArgumentException
	 *             Exception se déclenchant si une erreur d'argument incorrect
	 *             est constatée.
	 */
	public static ModeEtiquetteTO gimeModeEtiquette(int numeroModeEtiquette) throws ContextException,
			ConfigurationException, IllegalArgumentException {
		// The DP configuration is asked for again on every call; only the configuration manager
		// behind it is cached.
		return getDpConfigurationTO().getModeEtiquette(
				numeroModeEtiquette);
	}

	/**
	 * Retourne le mode d'initialisation visualisablent.
	 * 
	 * @param numeroModeEtiquette
	 *            Numéro d'un mode d'étiquette.
	 * @return Le mode d'initialisation (radio ou/et magnétique).
	 */
	public static Set<EnumInitialisationMode> gimeInitMode(int numeroModeEtiquette) {
		Set<EnumInitialisationMode> initRadio = new HashSet<EnumInitialisationMode>();
		// -1 is what gimeModeEtiquette(EnumFamilleFirmwareEtiquette) returns for a null or
		// unmatched family, so those cases fall back to radio here.
		if (numeroModeEtiquette != -1) {
			try {
				// On success the configured set is returned as is, not the local set; every
				// failure path returns a set holding only INITIALISATION_RADIO.
				return gimeModeEtiquette(numeroModeEtiquette)
						.getModeInitialisation();
			} catch (ContextException e) {
				// Si il y a une erreur la rubrique n'est pas impactant
				// on envoie les informations par radios.
				initRadio.add(EnumInitialisationMode.INITIALISATION_RADIO);
				return initRadio;
			} catch (ConfigurationException e) {
				// Si il y a une erreur la rubrique n'est pas impactant
				// on envoie les informations par radios.
				initRadio.add(EnumInitialisationMode.INITIALISATION_RADIO);
				return initRadio;
			} catch (IllegalArgumentException e) {
				// Si il y a une erreur la rubrique n'est pas impactant
				// on envoie les informations par radios.
				initRadio.add(EnumInitialisationMode.INITIALISATION_RADIO);
				return initRadio;
			}
		} else {
			// si aucun mode d'étiquette n'est connu on envoie les informations
			// par radios.
			initRadio.add(EnumInitialisationMode.INITIALISATION_RADIO);
			return initRadio;
		}
	}

	/**
	 * Retourne le mode d'initialisation en fonction de la famille.
	 * 
	 * @param famille
	 *            Famille d'étiquette.
	 * @return Le mode d'initialisation (radio ou/et magnétique).
	 */
	public static Set<EnumInitialisationMode> gimeInitMode(
			EnumFamilleFirmwareEtiquette famille) {
		Set<EnumInitialisationMode> initRadio = new HashSet<EnumInitialisationMode>();
		try {
			// Chains family to the first matching mode number, then to its initialisation mode. A
			// null or unknown family gives -1, which the int overload also maps to radio.
			return gimeInitMode(gimeModeEtiquette(famille));
		} catch (TemplateException e) {
			// Si il y a une erreur la rubrique n'est pas impactant
			// on envoie les informations par radios.
			initRadio.add(EnumInitialisationMode.INITIALISATION_RADIO);
		} catch (ConfigurationException e) {
			// Si il y a une erreur la rubrique n'est pas impactant
			// on envoie les informations par radios.
			initRadio.add(EnumInitialisationMode.INITIALISATION_RADIO);
		}
		return initRadio;
	}

	/**
	 * Permet de récupérer la liste des identifiants des types d'étiquettes
	 * utilisés dans le magasin.
	 * 
	 * @return La liste des identifiants des types des étiquettes utilisés dans
	 *         le magasin.
	 * @throws TemplateException
	 *             Exception se déclenchant si une erreur de template est
	 *             constatée.
	 */
	public static List<String> gimeUsedInStoreIdentifiantTypeEtiquetteList() throws TemplateException {
		// One entry per template, in the iteration order of the template map, so an identifier
		// repeats when several modes share the same label type.
		List<String> identifiantTypeEtiquetteList = new ArrayList<String>();
		Collection<TemplateEtiquette> listTemplateEtiquette;
		try {
			listTemplateEtiquette = getTemplateMgr().getListTemplateEtiquette().values();
		} catch (ContextException e) {
			throw new TemplateException(e);
		}
		for (TemplateEtiquette templateEtiquette : listTemplateEtiquette) {
			identifiantTypeEtiquetteList.add(templateEtiquette
					.getIdentifiantTypeEtiquette());
		}
		return identifiantTypeEtiquetteList;
	}

	/**
	 * Permet de récupérer la liste des familles firmware des étiquettes
	 * utilisées dans le magasin.
	 * 
	 * @return La liste des familles firmware des étiquettes utilisées dans le
	 *         magasin.
	 * @throws TemplateException
	 *             Exception se déclenchant si une erreur de template est
	 *             constatée.
	 * @throws ConfigurationException
	 *             Exception se déclenchant si une erreur de configuration est
	 *             constatée.
	 */
	public static List<EnumFamilleFirmwareEtiquette> gimeUsedInStoreFamilleFirmwareEtiquetteList()
			throws TemplateException,
			ConfigurationException {
		// The set keeps each family once even when several types share it. The returned list order
		// is therefore unspecified, and it can hold null if an identifier has no family.
		Set<EnumFamilleFirmwareEtiquette> familleFirmwareEtiquetteList = new HashSet<EnumFamilleFirmwareEtiquette>();
		List<String> identifiantTypeEtiquetteList = gimeUsedInStoreIdentifiantTypeEtiquetteList();
		for (String identifiantTypeEtiquette : identifiantTypeEtiquetteList) {
			familleFirmwareEtiquetteList
					.add(gimeFamilleFirmwareEtiquette(identifiantTypeEtiquette));
		}
		return new ArrayList<EnumFamilleFirmwareEtiquette>(familleFirmwareEtiquetteList);
	}

	/**
	 * Permet de récupérer la liste des familles firmware des étiquettes
	 * parmi celles demandées qui sont utilisées dans le magasin.
	 * 
	 * @return La liste des familles firmware des étiquettes utilisées dans le
	 *         magasin.
	 * @throws ConfigurationException
	 *             Exception se déclenchant si une erreur de configuration est
	 *             constatée.
	 */
	public static List<EnumFamilleFirmwareEtiquette> gimeOnlyUsedInStoreFamilleFirmwareEtiquetteList(List<EnumFamilleFirmwareEtiquette> familleFirmwareEtiquetteList)
					throws ConfigurationException {
		// Keeps the order and any duplicates of the requested list, dropping only the families not
		// found among the store's templates.
		List<EnumFamilleFirmwareEtiquette> resultFamilleFirmwareEtiquetteList = 
			new ArrayList<EnumFamilleFirmwareEtiquette>();
		
		List<EnumFamilleFirmwareEtiquette> usedInStorefamilleFirmwareEtiquetteList;
		try {
			usedInStorefamilleFirmwareEtiquetteList = gimeUsedInStoreFamilleFirmwareEtiquetteList();
		} catch (TemplateException e) {
			throw new ConfigurationException(e);
		}
		for (EnumFamilleFirmwareEtiquette familleFirmwareEtiquette : familleFirmwareEtiquetteList) {
			if (usedInStorefamilleFirmwareEtiquetteList.contains(familleFirmwareEtiquette)) {
				resultFamilleFirmwareEtiquetteList.add(familleFirmwareEtiquette);
			}
		}
		
		return resultFamilleFirmwareEtiquetteList;
	}

	/**
	 * Permet de récupérer la liste des identifiants des types d'étiquettes
	 * parmi celles données qui sont utilisées dans le magasin.
	 * 
	 * @return La liste des identifiants des types des étiquettes utilisés dans
	 *         le magasin.
	 * @throws ConfigurationException
	 *             Exception se déclenchant si une erreur de configuration est
	 *             constatée.
	 */
	public static List<String> gimeOnlyUsedInStoreIdentifiantTypeEtiquetteList(List<EnumFamilleFirmwareEtiquette> familleFirmwareEtiquetteList)
					throws ConfigurationException {
		List<String> resultIdentifiantTypeEtiquetteList = new ArrayList<String>();

		List<String> identifiantTypeEtiquetteList;
		try {
			identifiantTypeEtiquetteList = gimeUsedInStoreIdentifiantTypeEtiquetteList();
		} catch (TemplateException e) {
			throw new ConfigurationException(e);
		}
		// Costs one configuration lookup per template. Identifiers shared by several templates
		// appear more than once in the result.
		for (String identifiantTypeEtiquette : identifiantTypeEtiquetteList) {
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = gimeFamilleFirmwareEtiquette(identifiantTypeEtiquette);
			if (familleFirmwareEtiquetteList.contains(familleFirmwareEtiquette)) {
				resultIdentifiantTypeEtiquetteList.add(identifiantTypeEtiquette);
			}
		}

		return resultIdentifiantTypeEtiquetteList;
	}

	/**
	 * Permet de faire la relation du type d'étiquette par rapport à un article.
	 * 
	 * @param codeArticle
	 *            Code de l'article.
	 * @return La liste des relations type d'étiquette / article.
	 * @throws ConfigurationException
	 *             Exception se déclenchant si une erreur de configuration est
	 *             constatée.
	 */
	public static List<ShelfLabelTypeInformationTO> gimeShelfLabelTypeInformationTOList(CodeArticle codeArticle)
			throws ConfigurationException {
		// One entry per label of the article, in the order the label manager returns them, so
		// identical family/type pairs can repeat. An article with no label gives an empty list.
		List<ShelfLabelTypeInformationTO> shelfLabelTypeInformationList = new ArrayList<ShelfLabelTypeInformationTO>();
		List<Etiquette> shelfLabelList;
		try {
			shelfLabelList = getEtiquetteMgr().listeEtiquette(codeArticle);
		} catch (EtiquetteException e) {
			throw new ConfigurationException(e);
		}
		for (Etiquette shelfLabel : shelfLabelList) {
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = shelfLabel
					.gimeFamilleFirmwareEtiquette();
			String identifiantTypeEtiquette = shelfLabel
					.getFonctionnementEtiquette().getIdentifiantTypeEtiquette();
			shelfLabelTypeInformationList
					.add(new ShelfLabelTypeInformationTO(familleFirmwareEtiquette,
							identifiantTypeEtiquette));
		}
		return shelfLabelTypeInformationList;
	}

	/**
	 * Retourne l'instance de la classe qui gère la configuration étiquette.
	 * 
	 * @return L'objet contenant la configuration étiquette.
	 * @throws ContextException
	 *             Exception se déclanchant si une erreur de contexte est
	 *             constatée.
	 * @throws ConfigurationException
	 *             Exception se déclanchant si une erreur de configuration est
	 *             constatée.
	 */
	private static synchronized EtiquetteConfigurationTO getEtiquetteConfiguration() throws ContextException,
			ConfigurationException {
		// Synchronized on the class, like the other cached lookups, so the lazy initialisation of
		// the configuration manager is not run twice concurrently.
		return getConfigurationMgr().gimeEtiquetteConfiguration();
	}

	/**
	 * Retourne l'instance de la classe qui gère la configuration DP.
	 * 
	 * @return L'objet contenant la configuration DP.
	 * @throws ContextException
	 *             Exception se déclanchant si une erreur de contexte est
	 *             constatée.
	 * @throws ConfigurationException
	 *             Exception se déclanchant si une erreur de configuration est
	 *             constatée.
	 */
	private static synchronized DPConfigurationTO getDpConfigurationTO() throws ContextException,
			ConfigurationException {
		return getConfigurationMgr().gimeDPConfiguration();
	}

	/**
	 * Retourne l'instance de la classe qui gère la configuration.
	 * 
	 * @return L'objet gérant la configuration.
	 * @throws ContextException
	 *             Exception se déclanchant si une erreur de contexte est
	 *             constatée.
	 */
	private static synchronized IConfigurationMgr getConfigurationMgr() throws ContextException {
		// Looked up once and cached. If the lookup throws, the field stays null and the next call
		// tries again. A manager set through setConfigurationMgr is used instead and never
		// replaced by a lookup.
		if (configurationMgr == null) {
			configurationMgr = ConfigurationServiceLocator
					.gimeConfigurationMgr();
		}
		return configurationMgr;
	}

	/**
	 * Retourne l'instance de la classe qui gère les templates.
	 * 
	 * @return L'objet gérant les templates.
	 * @throws ContextException
	 *             Exception se déclanchant si une erreur de contexte est
	 *             constatée.
	 */
	private static synchronized ITemplateMgr getTemplateMgr() throws ContextException {
		if (templateMgr == null) {
			// The resource name must match the name under which the template manager is registered
			// in the context.
			templateMgr = (ITemplateMgr) ContextFactory.getInstance()
					.getRessource("ITemplateMgr");
		}
		return templateMgr;
	}

	/**
	 * Retourne l'instance de {@link IEtiquetteMgr}.
	 * 
	 * @return Une instance de {@link IEtiquetteMgr}.
	 */
	private static IEtiquetteMgr getEtiquetteMgr() {
		if (null == etiquetteMgr) {
			// Same lazy caching as the other managers, but this getter is not synchronized and
			// declares no checked exception.
			etiquetteMgr = (IEtiquetteMgr) ContextFactory.getInstance()
					.getRessource("IEtiquetteMgr");
		}
		return etiquetteMgr;
	}

	/**
	 * Permet de définir l'instance de gestion des templates.
	 * 
	 * @param templateMgr
	 *            Instance de la classe qui gère les templates.
	 */
	public static void setTemplateMgr(ITemplateMgr templateMgr) {
		// Replaces the cached instance. Passing null makes the next getter fetch it from the
		// context again.
		ShelfLabelConfigurationHelper.templateMgr = templateMgr;
	}

	/**
	 * Permet de définir l'instance de gestion de la configuration.
	 * 
	 * @param configurationMgr
	 *            Instance de la classe qui gère la configuration.
	 */
	public static void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		ShelfLabelConfigurationHelper.configurationMgr = configurationMgr;
	}

	/**
	 * Permet de définir l'instance de gestion des étiquettes.
	 * 
	 * @param etiquetteMgr
	 *            Instance de la classe qui gère les étiquettes.
	 */
	public static void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		ShelfLabelConfigurationHelper.etiquetteMgr = etiquetteMgr;
	}
	
	/**
	 * Retourne la liste des identifiants des types d'étiquette par famille d'étiquette.
	 * @param familleFirmwareEtiquette La famille typologique d'étiquette.
	 * @return Liste d'identifiants des types d'étiquette.
	 * @throws com.daldetro.commun.mixte.service.configuration.ConfigurationException
	 */
	public static List<String> gimeIdentifiantTypeEtiquette(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws TemplateException, ConfigurationException {
		List<String> identifiantTypeEtiquetteList = new ArrayList<String>();
		if (null != familleFirmwareEtiquette) {
			// Each template is fetched again by its mode key. A type with no family yields null,
			// which never equals the non-null family being searched.
			for (Integer modeEtiquette : getTemplateMgr().getListTemplateEtiquette().keySet()) {
				String identifiantTypeEtiquette = getTemplateMgr().getTemplateEtiquette(modeEtiquette).getIdentifiantTypeEtiquette();
				if (familleFirmwareEtiquette.equals(gimeFamilleFirmwareEtiquette(identifiantTypeEtiquette))) {
					identifiantTypeEtiquetteList.add(identifiantTypeEtiquette);
				}
			}
		}
		return identifiantTypeEtiquetteList;
	}
	
	/**
	 * Retourne le mode d'etiquette fonction de la famille d'étiquette.
	 * @param familleFirmwareEtiquette La famille typologique d'étiquette.
	 * @return Mode d'étiquette.
	 * @throws com.daldetro.commun.mixte.service.configuration.ConfigurationException
	 */
	public static int gimeModeEtiquette(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws TemplateException, ConfigurationException {
		if (null != familleFirmwareEtiquette) {
			// Returns the first match in the key order of the template map, so with several modes
			// of one family the chosen mode depends on that map's iteration order.
			for (Integer modeEtiquette : getTemplateMgr().getListTemplateEtiquette().keySet()) {
				String identifiantTypeEtiquette = getTemplateMgr().getTemplateEtiquette(modeEtiquette).getIdentifiantTypeEtiquette();
				if (familleFirmwareEtiquette.equals(gimeFamilleFirmwareEtiquette(identifiantTypeEtiquette))) {
					return modeEtiquette;
				}
			}
		}
		// Sentinel meaning no mode, understood as such by gimeInitMode(int).
		return -1;
	}

}
