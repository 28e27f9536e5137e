/*
 * Read access to stored configuration, declared without @Secured annotations. It inherits the
 * printer charset lookup from IPrinterCharsetMgr and returns each configuration section as its own
 * transfer object. Past versions are read in two steps: list the descriptions for a configuration
 * type, then pass one of those descriptions back to fetch that stored version.
 */
package com.daldetro.commun.mixte.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistorise;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;

import java.util.List;

public interface IConfigurationOpenedDelegate extends IPrinterCharsetMgr {

	/**
	 * First step of history browsing. It returns descriptions for the given ConfigurationType, and
	 * each one can be used as the argument to gimeConfigurationHistory.
	 */
	public List<ConfigurationHistoriseDescription> gimeConfigurationHistoryList(		final AbstractConfiguration.ConfigurationType configurationType) throws ConfigurationException, SesTechnicalException;

	/**
	 * Second step. It also declares UnknownConfigurationException, which callers must catch before
	 * ConfigurationException because it is a subclass of it.
	 */
	public ConfigurationHistorise gimeConfigurationHistory(final ConfigurationHistoriseDescription configurationHistoriseDescription) throws ConfigurationException, UnknownConfigurationException, SesTechnicalException;

	/**
	 * Section getters from here on declare only ConfigurationException, a subclass of
	 * SesTechnicalException, unlike the history methods, which declare both.
	 */
	public DPConfigurationTO gimeDPConfiguration() throws ConfigurationException;

	public ConfigurationInputManager gimeInputManagerConfiguration() throws ConfigurationException;

	public EtiquetteConfigurationTO gimeEtiquetteConfiguration() throws ConfigurationException;

	public AbstractConfigurationLCDTO gimeLCDConfiguration() throws ConfigurationException;

	public ListTemplateChampTauxChangeConfigurationTO gimeChampTauxChange() throws ConfigurationException;

	public ConfigurationAccessInputManagerMultiFile gimeAccessFileInputmanager() throws ConfigurationException;

	public DayRepeatConfigurationTO gimeDayRepeat() throws ConfigurationException;

	public AutoCleanConfigurationTO gimeDataConfiguration() throws ConfigurationException;

	public OptionConfiguration gimeOptionConfiguration() throws ConfigurationException;

	public FieldValueListConfiguration gimeFieldValueListConfiguration() throws ConfigurationException;

    public TransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws ConfigurationException;

}
