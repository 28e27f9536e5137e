/*
 * Keeps configurations in an EnumMap keyed by their type, one for each type: modifierConfiguration
 * stores one, and every typed reader goes through gime, which throws UnknownConfigurationException
 * for a type that was never stored. Tests fill the map with modifierConfiguration or
 * setListModeEtiquette before calling the readers, and clearCache empties it. Label modes take
 * their numbers from a counter that resetModeEtiquettes sets back to 0 while it also drops the
 * handheld configuration. History is always empty, and reading or writing customization throws
 * UnsupportedOperationException. Access to the map goes through methods synchronized on this
 * instance.
 */
package com.daldetro.configuration.test.service.configuration.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.configuration.UnknownConfigurationException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration.ConfigurationType;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistorise;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessImageInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Configuration manager of the tests: the configurations live in memory, one a type, with no
 * database, no history and no customization file.
 */
public class MockConfigurationMgr implements IConfigurationMgr {

	/**
	 * Storing a second configuration of the same type replaces the first, and values() iterates in
	 * the declaration order of the enum.
	 */
	private final Map<ConfigurationType, AbstractConfiguration> configurationMap = new EnumMap<ConfigurationType, AbstractConfiguration>(ConfigurationType.class);

	private CustomizationDescription serverCustomizationDescription;

	private String pathToCustomizationDescription;

	/** Number of the last label mode given by gimeModeEtiquetteTO. */
	private int lastNumeroModeEtiquette;

	@Override
	public synchronized void modifierConfiguration(final AbstractConfiguration configToUpdate) {
		// The key comes from the configuration itself, so its type must be set, because EnumMap
		// rejects a null key with NullPointerException.
		configurationMap.put(configToUpdate.getTypeDeConfiguration(), configToUpdate);
	}

	@Override
	public synchronized List<AbstractConfiguration> getAllConfigurations() {
		// Returns a new list, so a caller can change the list without touching the map, but the
		// configurations in it are the stored instances.
		return new ArrayList<AbstractConfiguration>(configurationMap.values());
	}

	@Override
	public synchronized void clearCache() {
		// Only the map is emptied; the label mode counter keeps its value.
		configurationMap.clear();
	}

	private synchronized AbstractConfiguration gime(final ConfigurationType configurationType) throws UnknownConfigurationException {
		final AbstractConfiguration configuration = configurationMap.get(configurationType);
		// A null from the map means the type was never stored or was removed by clearCache or
		// resetModeEtiquettes; the exception message names the type.
		if (null == configuration) {
			throw new UnknownConfigurationException("no configuration " + configurationType);
		}
		return configuration;
	}

	/**
	 * Forgets the label modes of the handheld configuration.
	 */
	public synchronized void resetModeEtiquettes() {
		// Dropping the handheld configuration drops its label modes with it; the next
		// setListModeEtiquette creates a new one.
		configurationMap.remove(ConfigurationType.DP_CONFIGURATION);
		// With the counter back at 0, the next gimeModeEtiquetteTO gives number 1.
		lastNumeroModeEtiquette = 0;
	}

	/**
	 * @return a new label mode, numbered after the last one given, for these initialisation modes
	 */
	public synchronized ModeEtiquetteTO gimeModeEtiquetteTO(final Set<EnumInitialisationMode> modeInitialisation) {
		final ModeEtiquetteTO modeEtiquetteTO = new ModeEtiquetteTO();
		// Pre-increment: the first call after a reset gives 1, then 2, then 3, and no number
		// repeats until the next reset.
		modeEtiquetteTO.setNumeroModeEtiquette(++lastNumeroModeEtiquette);
		modeEtiquetteTO.setModeInitialisation(modeInitialisation);
		return modeEtiquetteTO;
	}

	/**
	 * The label modes of the handheld configuration, which is created when missing.
	 */
	public synchronized void setListModeEtiquette(final List<ModeEtiquetteTO> listeModeEtiquette) {
		// Anything stored under DP_CONFIGURATION through modifierConfiguration must be a
		// DPConfigurationTO, or this cast throws ClassCastException.
		DPConfigurationTO dpConfiguration = (DPConfigurationTO) configurationMap.get(ConfigurationType.DP_CONFIGURATION);
		if (null == dpConfiguration) {
			dpConfiguration = new DPConfigurationTO();
			// Calling the synchronized modifierConfiguration here re-enters the monitor this
			// thread already holds, which Java allows.
			modifierConfiguration(dpConfiguration);
		}
		dpConfiguration.setListeModeEtiquette(listeModeEtiquette);
	}

	@Override
	public DPConfigurationTO gimeDPConfiguration() throws ConfigurationException {
		// Like every typed reader below, this casts whatever gime finds for the type, so a
		// configuration of another class stored under that type throws ClassCastException; the
		// reader is not synchronized, but gime is.
		return (DPConfigurationTO) gime(ConfigurationType.DP_CONFIGURATION);
	}

	@Override
	public ConfigurationInputManager gimeInputManagerConfiguration() throws ConfigurationException {
		return (ConfigurationInputManager) gime(ConfigurationType.INPUTMANAGER_CONFIGURATION);
	}

	@Override
	public EtiquetteConfigurationTO gimeEtiquetteConfiguration() throws ConfigurationException {
		return (EtiquetteConfigurationTO) gime(ConfigurationType.ETIQUETTE_CONFIGURATION);
	}

	@Override
	public AbstractConfigurationLCDTO gimeLCDConfiguration() throws ConfigurationException {
		return (AbstractConfigurationLCDTO) gime(ConfigurationType.LCD_CONFIGURATION);
	}

	@Override
	public ListTemplateChampTauxChangeConfigurationTO gimeChampTauxChange() throws ConfigurationException {
		return (ListTemplateChampTauxChangeConfigurationTO) gime(ConfigurationType.CHAMP_TAUX_CHANGE);
	}

	@Override
	public ConfigurationAccessInputManagerMultiFile gimeAccessFileInputmanager() throws ConfigurationException {
		return (ConfigurationAccessInputManagerMultiFile) gime(ConfigurationType.ACCESS_FILE_INPUTMANAGER);
	}

	@Override
	public ConfigurationAccessImageInputManagerMultiFile gimeAccessImageFileInputmanager() throws ConfigurationException {
		return (ConfigurationAccessImageInputManagerMultiFile) gime(ConfigurationType.ACCESS_FILE_IMAGE_INPUTMANAGER);
	}

	@Override
	public DayRepeatConfigurationTO gimeDayRepeat() throws ConfigurationException {
		return (DayRepeatConfigurationTO) gime(ConfigurationType.DAY_REPEAT);
	}

	@Override
	public AutoCleanConfigurationTO gimeDataConfiguration() throws ConfigurationException {
		return (AutoCleanConfigurationTO) gime(ConfigurationType.DATA_CONFIGURATION);
	}

	@Override
	public OptionConfiguration gimeOptionConfiguration() throws ConfigurationException {
		return (OptionConfiguration) gime(ConfigurationType.OPTION_CONFIGURATION);
	}

	@Override
	public FieldValueListConfiguration gimeFieldValueListConfiguration() throws ConfigurationException {
		return (FieldValueListConfiguration) gime(ConfigurationType.FIELD_VALUE_LIST_CONFIGURATION);
	}

	@Override
	public TransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws ConfigurationException {
		return (TransmissionSystemConfigurationTO) gime(ConfigurationType.TRANSMISSION_SYSTEM_CONFIGURATION);
	}

	@Override
	public TemplateScreenModelConfiguration gimeTemplateScreenSetConfiguration() throws ConfigurationException {
		return (TemplateScreenModelConfiguration) gime(ConfigurationType.TEMPLATE_SCREEN_SET_CONFIGURATION);
	}

	/**
	 * The mock keeps no history.
	 */
	@Override
	public List<ConfigurationHistoriseDescription> listerLesHistoriques(final ConfigurationType type) {
		// A new empty list on each call, whatever the type.
		return new ArrayList<ConfigurationHistoriseDescription>();
	}

	@Override
	public ConfigurationHistorise getHistorique(final ConfigurationHistoriseDescription descriptionHistorisee) throws UnknownConfigurationException {
		// Every description throws, because nothing is ever recorded.
		throw new UnknownConfigurationException("no history in the mock: " + descriptionHistorisee);
	}

	@Override
	public CustomizationDescription getCustomizationDescription(final InputStreamReader reader) {
		// Customization is neither read nor written here; tests that need a description set it
		// through setServerCustomizationDescription.
		throw new UnsupportedOperationException("the mock reads no customization");
	}

	@Override
	public void importCustomizationDescription(final InputStreamReader reader) {
		throw new UnsupportedOperationException("the mock reads no customization");
	}

	@Override
	public void exportCustomizationDescription(final OutputStreamWriter writer) {
		throw new UnsupportedOperationException("the mock writes no customization");
	}

	@Override
	public CustomizationDescription getServerCustomizationDescription() {
		// Null until setServerCustomizationDescription is called.
		return serverCustomizationDescription;
	}

	@Override
	public void setServerCustomizationDescription(final CustomizationDescription customizationDescription) {
		this.serverCustomizationDescription = customizationDescription;
	}

	@Override
	public void setPathToCustomizationDescription(final String pathToCustomizationDescription) {
		this.pathToCustomizationDescription = pathToCustomizationDescription;
	}

	@Override
	public String getPathToCustomizationDescription() {
		return pathToCustomizationDescription;
	}

	/**
	 * The server options of the Spring context, as the real manager is given.
	 */
	@Override
	public ISesOptionProperties getOptionSesServer() {
		// Each call asks the ContextFactory singleton for the resource named
		// "ISesOptionProperties" and caches nothing, so a test sees whatever the context holds at
		// that moment.
		return (ISesOptionProperties) ContextFactory.getInstance().getRessource("ISesOptionProperties");
	}
}
