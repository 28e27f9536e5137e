package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessImageInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;

import java.util.List;

/**
 * Typed access to each configuration kind. Every getter may throw ConfigurationException, so a
 * failed lookup returns no value at all rather than a partly filled object.
 */
public interface IGenericConfigurationMgr {

	/**
	 * Takes the abstract base type, so one method serves every configuration kind that
	 * getAllConfigurations can return.
	 */
	void modifierConfiguration(AbstractConfiguration configToUpdate) throws ConfigurationException;

	/**
	 * Everything comes back as the base type. Callers must cast, or use the typed gime getters
	 * below, to reach kind-specific fields.
	 */
	List<AbstractConfiguration> getAllConfigurations()throws ConfigurationException;

	/**
	 * Declares no checked exception, unlike the getters, so it can be called where
	 * ConfigurationException cannot be handled.
	 */
	void clearCache();

	/**
	 * recupere la config des DP
	 */
	public DPConfigurationTO gimeDPConfiguration() throws ConfigurationException ;

	/**
	 * Recupere la configuration de l'input manager
	 */
	public ConfigurationInputManager gimeInputManagerConfiguration() throws ConfigurationException;

	/**
	 * Renvoie la config etiquette
	 */
	public EtiquetteConfigurationTO gimeEtiquetteConfiguration() throws ConfigurationException;

	/**
	 * LCD config
	 */
	public AbstractConfigurationLCDTO gimeLCDConfiguration() throws ConfigurationException;

	/**
	 * Recupere le taux de change par champ
	 */
	public ListTemplateChampTauxChangeConfigurationTO gimeChampTauxChange() throws ConfigurationException;



	/**
	 * Renvoie la config file input manager
	 */
	public ConfigurationAccessInputManagerMultiFile gimeAccessFileInputmanager() throws ConfigurationException;

	/**
	 * Renvoie la config image file input manager
	 */
	public ConfigurationAccessImageInputManagerMultiFile gimeAccessImageFileInputmanager() throws ConfigurationException;


	/**
	 * Renvoie la config day repeat
	 */
	public DayRepeatConfigurationTO gimeDayRepeat() throws ConfigurationException ;

	/**
	 * Renvoie la config data Management
	 */
	public AutoCleanConfigurationTO gimeDataConfiguration() throws ConfigurationException ;

	/**
	 * Renvoie la config option du server sur le client
	 */
	public OptionConfiguration gimeOptionConfiguration() throws ConfigurationException;

	/**
	 * Renvoie la config des listes de valeurs des champs
	 */
	public FieldValueListConfiguration gimeFieldValueListConfiguration() throws ConfigurationException;

	/**
	 * Renvoie la config du transmission system
	 */
	public TransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws ConfigurationException;

	/**
	 * Renvoie la config des modeles d'ecran des templates
	 */
	public TemplateScreenModelConfiguration gimeTemplateScreenSetConfiguration() throws ConfigurationException;
}
