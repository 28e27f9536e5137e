/*
 * Loads, caches, saves and versions the server's configuration objects, which are stored as
 * XStream XML in a database through the inherited DAO, and reads and writes the customization
 * description file. Every read goes through gimeCachedConfiguration, which under one lock either
 * returns a cached object or loads it with getConfigurationInternal. That method falls back to
 * built-in defaults for five types when the database has no row. Objects read from XML or built as
 * defaults pass through the post-processing chain of listeTraitementConfiguration, and objects
 * being saved pass through its pre-processing chain. A save invalidates the cache entry for its
 * type, so the next read reloads it. Spring must call afterPropertiesSet once the setters have
 * run, because it checks the dependencies and adds omit rules to the shared parser before any XML
 * is handled.
 */
package com.daldetro.configuration.service.configuration.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.configuration.UnknownConfigurationException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration.ConfigurationType;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistorise;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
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
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.configuration.assistant.ConfigurationHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistorise;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.configuration.service.configuration.ITraitementConfiguration;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ConfigurationMgrImpl extends AbstractConfigurationMgr implements
		IConfigurationMgr, InitializingBean {

	/**
	 * Injected and checked as required in afterPropertiesSet; it has no other use in this class.
	 */
	private transient IVersionMgr versionMgr;

	/**
	 * Single XStream instance shared by every XML read and write here: database configurations,
	 * history entries and the customization description. The constructor adds a local converter to
	 * it and afterPropertiesSet adds field omissions, so all reads and writes use the same rules.
	 */
	private transient XStream parser;

	/**
	 * Holds the server option flags; modifierConfiguration updates its day-repeat flag so that it
	 * matches a saved DAY_REPEAT configuration.
	 */
	private ISesOptionProperties optionSesServer;

	/**
	 * File path of the customization description. The getter opens it through the class loader,
	 * while the setter writes it directly as a filesystem path.
	 */
	private String pathToCustomizationDescription;

	/**
	 * Ordered chain of pre- and post-processors. Order matters because each processor receives the
	 * object returned by the previous one, and the chain runs on every cache hit.
	 */
	private List<ITraitementConfiguration> listeTraitementConfiguration = new ArrayList<ITraitementConfiguration>();

	/**
	 * Cache of post-processed configurations keyed by type, guarded by configurationsAccessMutex.
	 * A missing key and a null value are treated the same way: both force a reload.
	 */
	private final transient Map<ConfigurationType, AbstractConfiguration> configurationMap = new HashMap<>();
	/**
	 * Every access to configurationMap must synchronize on this object, including loads,
	 * invalidation in modifierConfiguration and clearCache.
	 */
	private final Object configurationsAccessMutex = new Object();

	public ConfigurationMgrImpl() {
		super();
		// The parser must be built before registerLocalConverter below, which adds to this
		// instance.
		parser = XStreamConfigurationHelper.buildXStream();

		// The exportJeegyVersion field of CustomizationDescription can appear in two XML shapes.
		// This converter accepts both: a nested element that is read as a ProgramVersion, or plain
		// text that is read as a String.
		parser.registerLocalConverter(CustomizationDescription.class,
				"exportJeegyVersion", new Converter() {

					@Override
					public void marshal(Object obj, HierarchicalStreamWriter writer,
							MarshallingContext context) {
						// Writing is handed back to XStream, so the field is written with whatever
						// converter matches its runtime type.
						context.convertAnother(obj);
					}

					@SuppressWarnings("rawtypes")
					@Override
					public Object unmarshal(HierarchicalStreamReader reader,
							UnmarshallingContext context) {

						// A child element means the structured form. The reader moves into the
						// child, converts it as a ProgramVersion and moves back up, so the
						// parent's reader is left where it expects to be.
						if (reader.hasMoreChildren()) {
							reader.moveDown();
							final ProgramVersion version = (ProgramVersion) context
									.convertAnother(null, ProgramVersion.class);
							reader.moveUp();
							return version;
						} else {
							// With no child element the field holds plain text, and that text is
							// returned as a String.
							return reader.getValue();
						}
					}

					@SuppressWarnings("rawtypes")
					@Override
					public boolean canConvert(Class clazz) {
						// The converter accepts only String and ProgramVersion, the two types that
						// unmarshal can return.
						return String.class.isAssignableFrom(clazz) || ProgramVersion.class.isAssignableFrom(clazz);
					}
				});
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The superclass setup runs first; it is expected to prepare the DAO that the other
		// methods reach through getDao().
		super.afterPropertiesSet();

		Assert.notNull(listeTraitementConfiguration,
				"listeTraitementConfiguration is required");
		Assert.notNull(listeTraitementConfiguration,
				"listeTraitementConfiguration is required");
		Assert.notNull(versionMgr, "versionMgr is required");
		Assert.notNull(optionSesServer, "optionSesServer is required");
		
		// sesDeviceResource is left out of the XML for both transmitter classes. Saved XML
		// therefore never contains it, and when stored XML is read the field keeps whatever the
		// class itself sets.
		parser.omitField(BufferEmetteurQPSKConfigurationTO.class,"sesDeviceResource");
		parser.omitField(EmetteurFSKConfigurationTO.class,"sesDeviceResource");

		Assert.notNull(pathToCustomizationDescription,
				"pathToCustomizationDescription is required");
		// getParent returns null for a bare file name such as "custom.xml", and in that case no
		// directory is created. For "conf/custom.xml" it returns "conf", which is created together
		// with any missing ancestors so that setServerCustomizationDescription can open the file.
		final String pathToDirCustomizationDescription = new File(
				pathToCustomizationDescription).getParent();
		if (null != pathToDirCustomizationDescription) {
			logger.info(pathToDirCustomizationDescription + " is created");
			new File(pathToDirCustomizationDescription).mkdirs();
		}

	}

	/**
	 * @see IConfigurationMgr#modifierConfiguration(AbstractConfiguration)
	 */
	@Override
	public void modifierConfiguration(AbstractConfiguration configuration)
			throws ConfigurationException {

		logger.info("Modification of a configuration with type: " + configuration
                .getTypeDeConfiguration());

        // The type is read from the object as passed in. The XML row id, however, comes from the
        // object that the pre-processing chain returns.
        ConfigurationType configurationType = configuration.getTypeDeConfiguration();

        // Pre-processing and serialization happen before the try block, so a
        // ConfigurationException they raise propagates as it is and nothing is written.
        XmlConfiguration configurationASauver = getXmlConfigurationAvecPreTraitement(configuration);

		try {
			getDao()
					.modifierConfiguration(configurationASauver);

            synchronized (configurationsAccessMutex) {
                // The cache entry is invalidated only after the database write succeeds. Storing
                // null has the same effect as removing the key: the next gimeCachedConfiguration
                // call reloads from the database and re-runs post-processing.
                configurationMap.put(configurationType, null);
            }

			// Saving a DAY_REPEAT configuration also syncs the server option flag. The option is
			// written only when the flag actually changes, for example when it is stored as false
			// and the new configuration has dayRepeatActive true.
			if (ConfigurationType.DAY_REPEAT.equals(configurationType)) {
				final DayRepeatConfigurationTO config = (DayRepeatConfigurationTO) configuration;
				final SesOptionServer option = (SesOptionServer) optionSesServer
						.gimeOptionSesServer();
				if (option.isDayRepeat() != config.getDayRepeatActive()) {
					option.setDayRepeat(config.getDayRepeatActive());
					optionSesServer.saveOptionSesServer(option);
				}
			}
		} catch (DAOException e) {
			// DAO failures and I/O failures while saving options are both wrapped, but by then the
			// database row may already be written and the cache entry cleared.
			throw new ConfigurationException(e);
		} catch (IOException e) {
			throw new ConfigurationException(e);
		}
	}

	@Override
	public List<AbstractConfiguration> getAllConfigurations()
			throws ConfigurationException {
		List<AbstractConfiguration> allConfigurations = new ArrayList<AbstractConfiguration>();
		// Goes through every enum value and loads each one through the cache, so calling this
		// method also fills the cache for every type it finds.
		for (ConfigurationType configurationType: ConfigurationType.values()) {
			try {
				// EMETTEUR_CONFIGURATION is never returned or cached here; it is read only inside
				// createDefaultTransmissionSystemConfiguration.
				if (!configurationType
						.equals(ConfigurationType.EMETTEUR_CONFIGURATION)) {
					allConfigurations.add(gimeCachedConfiguration(configurationType));
				}
			} catch (UnknownConfigurationException e) {
				// A type that has no stored row and no default is logged and left out, so the list
				// can be shorter than the enum.
				logger.info("configuration " + configurationType
						+ " is not present");
			}
		}

		return allConfigurations;
	}

	@Override
	public void clearCache() {
		synchronized (configurationsAccessMutex) {
			// Drops every cached object, so each type is reloaded from the database, or rebuilt as
			// a default, on its next access.
			this.configurationMap.clear();
		}
	}

	/**
	 * Loads one configuration with no caching. The database is tried first, and only a missing row
	 * falls back to a default.
	 */
	private AbstractConfiguration getConfigurationInternal(ConfigurationType configurationType)
			throws ConfigurationException, UnknownConfigurationException {

		AbstractConfiguration configuration = null;

		try {
			// A row that is present but whose XML fails to parse is not covered by the default
			// fallback; only UnknownConfigurationException is.
			configuration = getConfigurationFromDatabase(configurationType);

		} catch (UnknownConfigurationException e) {

			// Five types have built-in defaults, and any other missing type rethrows the original
			// exception. The defaults are never saved to the database here; they live only in the
			// cache until someone calls modifierConfiguration.
			switch (configurationType) {

				case TEMPLATE_SCREEN_SET_CONFIGURATION:
					configuration = createDefaultTemplateSceenSetConfiguration();
				break;

				case TRANSMISSION_SYSTEM_CONFIGURATION:
					configuration = createDefaultTransmissionSystemConfiguration();
				break;

				case CHAMP_TAUX_CHANGE:
					configuration = createDefaultTauxChangeConfiguration();
					break;

				case DAY_REPEAT:
					configuration = createDefaultDayRepeatConfiguration();
					break;

				case FIELD_VALUE_LIST_CONFIGURATION:
					configuration = createDefaultFieldValueListConfiguration();
					break;

				default:
					throw e;

			}

		} catch (DAOException e) {
			throw new ConfigurationException(e);
		}

		return configuration;
	}

	private AbstractConfiguration getConfigurationFromDatabase(ConfigurationType configurationType)
			throws UnknownConfigurationException, DAOException, ConfigurationException {

		// The row is looked up by the type's numeric database id, and the stored id then goes back
		// to getConfigurationAvecPostTraitement to restore the enum type.
		final XmlConfiguration xmlConfiguration = getDao().getConfiguration(configurationType.getDatabaseConfigurationId());

		return getConfigurationAvecPostTraitement(xmlConfiguration.getValeurXml(),
				xmlConfiguration.getId());

	}

	private AbstractConfiguration createDefaultTemplateSceenSetConfiguration() throws ConfigurationException {
		AbstractConfiguration configuration;
		// The default is an empty TemplateScreenSet wrapped in its configuration, then
		// post-processed.
		configuration = applyDefinedPostTraitement(new TemplateScreenModelConfiguration(new TemplateScreenSet()));
		return configuration;
	}

	/**
	 * Builds a default transmission system with exactly three transmitters, with identifiers 0, 1
	 * and 2, each post-processed on its own before the system as a whole is post-processed.
	 */
	private AbstractConfiguration createDefaultTransmissionSystemConfiguration() throws ConfigurationException {
		final TransmissionSystemConfigurationTO transmissionSystemConfigurationTO = new TransmissionSystemConfigurationTO();

		// Transmitter 0 is the stored EMETTEUR_CONFIGURATION if one exists, otherwise the default
		// FSK configuration.
		IEmetteurConfigurationTO configurationEmetteur = getEmetteurConfigurationTOInternal();

        try {
            transmissionSystemConfigurationTO.addTransmitterConfiguration((IEmetteurConfigurationTO) applyDefinedPostTraitement((AbstractConfiguration) configurationEmetteur));

            // Transmitter 1 depends on transmitter 0's model. If transmitter 0 is FSK_38K4,
            // transmitter 1 is the default QPSK buffer transmitter; for any other model it is the
            // default FSK transmitter.
            if (EnumTransmitterModel.FSK_38K4 == configurationEmetteur.getTransmitterModel()) {
                configurationEmetteur = defaultQPSKTransmitterConfiguration();
            } else {
                configurationEmetteur = defaultFSKTransmitterConfiguration();
            }
            configurationEmetteur.setIdentifier(1);
            transmissionSystemConfigurationTO.addTransmitterConfiguration((IEmetteurConfigurationTO) applyDefinedPostTraitement((AbstractConfiguration) configurationEmetteur));

            // Transmitter 2 is always the mixed QPSK/FSK buffer transmitter.
            configurationEmetteur = defaultQPSKFskTransmitterConfiguration();
            configurationEmetteur.setIdentifier(2);
            transmissionSystemConfigurationTO.addTransmitterConfiguration((IEmetteurConfigurationTO) applyDefinedPostTraitement((AbstractConfiguration) configurationEmetteur));

            return applyDefinedPostTraitement(transmissionSystemConfigurationTO);
        }
        catch (SesTechnicalException e) {
            throw new ConfigurationException(e);
        }
	}

	private IEmetteurConfigurationTO getEmetteurConfigurationTOInternal() throws ConfigurationException {
		IEmetteurConfigurationTO configurationEmetteur = null;

		try {
			// Goes through getConfigurationInternal rather than the cache. Since
			// EMETTEUR_CONFIGURATION has no default case there, a missing row raises
			// UnknownConfigurationException, which is caught below.
			configurationEmetteur = (IEmetteurConfigurationTO) getConfigurationInternal(ConfigurationType.EMETTEUR_CONFIGURATION);
			// The stored transmitter is always renumbered to 0, whatever identifier its XML
			// carried.
			configurationEmetteur.setIdentifier(0);
		} catch (UnknownConfigurationException e2) {
			// aucun problème - un config de Tx n'est pas obligatoire
			configurationEmetteur = defaultFSKTransmitterConfiguration();
		}
		return configurationEmetteur;
	}


	/**
	 * Default mixed QPSK/FSK transmitter: demo, buffer and mono-loop modes off, loop number 1, one
	 * transmitter managed (index 0) allowed in both groups, starting in group 1 in switched mode,
	 * and batch limits of 5 minutes (V2) and 10 minutes.
	 */
	private BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO defaultQPSKFskTransmitterConfiguration() {
        final  BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO emetteurConfiguration = new BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO();

        emetteurConfiguration.setModeBuffer(false);
        emetteurConfiguration.setModeDemo(false);
        emetteurConfiguration.setMonoBoucleDefinie(false);
        emetteurConfiguration.setMonoBoucleAleatoire(false);
        emetteurConfiguration.setNumeroBoucleMonoBoucle(1);
        emetteurConfiguration.setEmetteurAutoriseGroupe1(0, true);
        emetteurConfiguration.setEmetteurAutoriseGroupe2(0, true);
        emetteurConfiguration.setGroupeInitial(0, 1);
        emetteurConfiguration.setModeCommute(0, true);
        emetteurConfiguration.setIgnoreError(false);
        emetteurConfiguration.setDureeMaxLotV2EnMinutes(5);
        emetteurConfiguration.setDureeMaxLotEnMinutes(10);
        emetteurConfiguration.setNombreEmetteurAGerer(1);

        return emetteurConfiguration;
    }

	/**
	 * Same defaults as the mixed transmitter above, applied to the QPSK-only buffer class.
	 */
	private BufferEmetteurQPSKConfigurationTO defaultQPSKTransmitterConfiguration() {
        final  BufferEmetteurQPSKConfigurationTO emetteurConfiguration = new BufferEmetteurQPSKConfigurationTO();

        emetteurConfiguration.setModeBuffer(false);
        emetteurConfiguration.setModeDemo(false);
        emetteurConfiguration.setMonoBoucleDefinie(false);
        emetteurConfiguration.setMonoBoucleAleatoire(false);
        emetteurConfiguration.setNumeroBoucleMonoBoucle(1);
        emetteurConfiguration.setEmetteurAutoriseGroupe1(0, true);
        emetteurConfiguration.setEmetteurAutoriseGroupe2(0, true);
        emetteurConfiguration.setGroupeInitial(0, 1);
        emetteurConfiguration.setModeCommute(0, true);
        emetteurConfiguration.setIgnoreError(false);
        emetteurConfiguration.setDureeMaxLotV2EnMinutes(5);
        emetteurConfiguration.setDureeMaxLotEnMinutes(10);
        emetteurConfiguration.setNombreEmetteurAGerer(1);

        return emetteurConfiguration;
    }

	/**
	 * Default FSK transmitter: mono-loop off and transmitters 1 through 4 all enabled.
	 */
	private EmetteurFSKConfigurationTO defaultFSKTransmitterConfiguration() {
        final EmetteurFSKConfigurationTO emetteurConfiguration = new EmetteurFSKConfigurationTO();

        emetteurConfiguration.setMonoBoucle(false);
        emetteurConfiguration.setTransmitter1Used(true);
        emetteurConfiguration.setTransmitter2Used(true);
        emetteurConfiguration.setTransmitter3Used(true);
        emetteurConfiguration.setTransmitter4Used(true);

        return emetteurConfiguration;
    }

	/**
	 * Builds a default day-repeat window, inactive, with reliable emission from 23:00 today until
	 * 04:00 tomorrow and actual emission from 23:15 today until 03:45 tomorrow.
	 */
	private AbstractConfiguration createDefaultDayRepeatConfiguration() throws ConfigurationException {
		
		AbstractConfiguration configuration;
		final DayRepeatConfigurationTO dayRepeatConfiguration = new DayRepeatConfigurationTO();
		// Each calendar starts at the current date and time, and only the hour and minute are
		// overwritten. Seconds and milliseconds keep their current values.
		final GregorianCalendar startEmissionFiableTime = new GregorianCalendar();
		startEmissionFiableTime.set(Calendar.HOUR_OF_DAY,23);
		startEmissionFiableTime.set(Calendar.MINUTE, 00);
		dayRepeatConfiguration.setDateDebutEmissionFiable(startEmissionFiableTime);
		GregorianCalendar startEmissionTime = new GregorianCalendar();
		startEmissionTime.set(Calendar.HOUR_OF_DAY,23);
		startEmissionTime.set(Calendar.MINUTE, 15);
		dayRepeatConfiguration.setDateDemarrerEmission(startEmissionTime);
		final GregorianCalendar endEmissionTime = new GregorianCalendar();
		endEmissionTime.set(Calendar.HOUR_OF_DAY,3);
		endEmissionTime.set(Calendar.MINUTE, 45);
		// Adding one day moves the end times past midnight. For example, when run on the 10th,
		// emission stops at 03:45 on the 11th.
		endEmissionTime.add(Calendar.DATE,  1);
		dayRepeatConfiguration.setDateArreterEmission(endEmissionTime);
		final GregorianCalendar endEmissionFiableTime = new GregorianCalendar();
		endEmissionFiableTime.set(Calendar.HOUR_OF_DAY,4);
		endEmissionFiableTime.set(Calendar.MINUTE, 0);
		endEmissionFiableTime.add(Calendar.DATE,  1);
		dayRepeatConfiguration.setDateFinEmissionFiable(endEmissionFiableTime);
		// The default is inactive, so loading it does not change the server's day-repeat option;
		// only modifierConfiguration syncs that flag.
		dayRepeatConfiguration.setDayRepeatActive(false);

		configuration = applyDefinedPostTraitement(dayRepeatConfiguration);
		
		return configuration;

	}

	private AbstractConfiguration createDefaultFieldValueListConfiguration()
			throws ConfigurationException {
		AbstractConfiguration configuration;
		// The default is an empty field value list, post-processed.
		configuration = applyDefinedPostTraitement(new FieldValueListConfiguration());
		return configuration;
	}

	private AbstractConfiguration createDefaultTauxChangeConfiguration()
			throws ConfigurationException {
		AbstractConfiguration configuration;
		// The default is an empty exchange-rate template list, post-processed.
		configuration = applyDefinedPostTraitement(new ListTemplateChampTauxChangeConfigurationTO());
		return configuration;
	}

	/**
	 * Runs the post-processing chain. Each processor whose supports method accepts the object's
	 * original class is applied in list order, and each receives the previous result. With an
	 * empty list, or with no matching processor, the input comes back unchanged.
	 */
	private AbstractConfiguration applyDefinedPostTraitement(
			final AbstractConfiguration configuration) throws ConfigurationException {

		AbstractConfiguration configurationToReturn = configuration;

		// Support is checked against the class of the object as passed in. If a processor returns
		// an object of another class, later processors are still selected by the original class.
		final Class<? extends AbstractConfiguration> clazz = configuration
				.getClass();
		for (ITraitementConfiguration traitementConfiguration : this.listeTraitementConfiguration) {
			if (traitementConfiguration.supports(clazz)) {
				configurationToReturn = traitementConfiguration
						.postTraitement(configurationToReturn);
			}
		}
		return configurationToReturn;
	}

	/**
	 * Runs the pre-processing chain before serialization, using the same selection and ordering
	 * rules as applyDefinedPostTraitement.
	 */
	private AbstractConfiguration applyDefinedPreTraitement(
			AbstractConfiguration configuration) throws ConfigurationException {

		AbstractConfiguration configurationToReturn = configuration;

		final Class<? extends AbstractConfiguration> clazz = configuration
				.getClass();
		for (ITraitementConfiguration traitementConfiguration : this.listeTraitementConfiguration) {
			if (traitementConfiguration.supports(clazz)) {
				configurationToReturn = traitementConfiguration
						.preTraitement(configurationToReturn);
			}
		}
		return configurationToReturn;
	}

	/**
	 * The int parameter is the database configuration id, not an enum ordinal. It is turned back
	 * into the enum type here because the type is set on the object from the id rather than read
	 * from the XML.
	 */
	private AbstractConfiguration getConfigurationAvecPostTraitement(
			String valeurXml, int configurationType)
			throws ConfigurationException {
		// The cast assumes the XML root is an AbstractConfiguration. XStream builds whatever class
		// the XML names, and a different root class fails with ClassCastException here.
		final AbstractConfiguration configuration = (AbstractConfiguration) this.parser
				.fromXML(valeurXml);
		configuration.setTypeDeConfiguration(ConfigurationType.valueOf(configurationType));
		return applyDefinedPostTraitement(configuration);
	}

	private XmlConfiguration getXmlConfigurationAvecPreTraitement(
			AbstractConfiguration configuration) throws ConfigurationException {
		final AbstractConfiguration configurationApresPreTraitement = applyDefinedPreTraitement(configuration);
		final XmlConfiguration xmlConfiguration = new XmlConfiguration();
		xmlConfiguration.setValeurXml(this.parser
				.toXML(configurationApresPreTraitement));
		// The row id is taken from the pre-processed object. A pre-processor that changes the type
		// therefore also changes which row is written.
		xmlConfiguration
				.setId(configurationApresPreTraitement.getTypeDeConfiguration().getDatabaseConfigurationId());
		return xmlConfiguration;
	}

	// MONITORING HISTORIQUE

	@Override
	public ConfigurationHistorise getHistorique(
			ConfigurationHistoriseDescription description)
			throws UnknownConfigurationException,
			ConfigurationException {
		logger.debug("get configuration historic with description : "
				+ description);
		XmlConfigurationHistorise xmlConfiguration;

		try {
			// The transfer-object description is turned into the persistence form before the DAO
			// call, and the stored description is turned back into the transfer-object form for
			// the result.
			xmlConfiguration = getDao()
					.getHistorique(ConfigurationHelper.getXmlConfigurationHistoriseDescription(description));
		} catch (DAOException e) {
			throw new ConfigurationException(e);
		}

		// History entries are deserialized and post-processed in the same way as live
		// configurations, but they never pass through or affect the cache.
		final AbstractConfiguration configuration = getConfigurationAvecPostTraitement(
				xmlConfiguration.getValeurXml(), xmlConfiguration
						.getDescription().getTypeDeConfiguration());
		final ConfigurationHistorise configurationHistorise = new ConfigurationHistorise();
		configurationHistorise.setConfiguration(configuration);
		configurationHistorise
				.setDescription(ConfigurationHelper.getConfigurationHistoriseDescription(xmlConfiguration
						.getDescription()));

		return configurationHistorise;
	}

	@Override
	public List<ConfigurationHistoriseDescription> listerLesHistoriques(
			ConfigurationType typeDeConfiguration)
			throws ConfigurationException {

		try {
			// Lists the stored history descriptions for one type, looked up by its database id,
			// and converts them to transfer objects.
			return ConfigurationHelper.getListeConfigurationHistoriseDescription(getDao()
					.listerLesHistoriques(typeDeConfiguration.getDatabaseConfigurationId()));
		} catch (DAOException e) {
			throw new ConfigurationException(e);
		}
	}

	// ----------------------------------------------------------------------
	// ACCESSEUR
	// ----------------------------------------------------------------------

	public List<ITraitementConfiguration> getListeTraitementConfiguration() {
		return listeTraitementConfiguration;
	}

	@Override
	public ISesOptionProperties getOptionSesServer() {
		return optionSesServer;
	}

	@Override
	public String getPathToCustomizationDescription() {
		return this.pathToCustomizationDescription;
	}

	public void setListeTraitementConfiguration(
			List<ITraitementConfiguration> listeTraitementConfiguration) {
		this.listeTraitementConfiguration = listeTraitementConfiguration;
	}

	public void setListeTraitementConfiguration(
			ITraitementConfiguration[] listeTraitementConfiguration) {
		// Arrays.asList gives a fixed-size list backed by the given array, so later changes to
		// that array are visible in the processor chain.
		this.setListeTraitementConfiguration(Arrays
				.asList(listeTraitementConfiguration));
	}

	public void setVersionMgr(IVersionMgr versionMgr) {
		this.versionMgr = versionMgr;
	}

	public void setOptionSesServer(ISesOptionProperties optionSesServer) {
		this.optionSesServer = optionSesServer;
	}

	@Override
	public void setPathToCustomizationDescription(
			String pathToCustomizationDescription) {
		this.pathToCustomizationDescription = pathToCustomizationDescription;
	}

	@Override
	public CustomizationDescription getServerCustomizationDescription()
			throws ConfigurationException {
		// The input stream is closed by try-with-resources whether parsing succeeds or fails.
		try (InputStream input = FileUtil.getInputStream(this.getClass().getClassLoader(),
					this.pathToCustomizationDescription)) {
			return (CustomizationDescription) parser.fromXML(input);
		} catch (FileNotFoundException e) {
			throw new ConfigurationException(e);
		} catch (IOException e) {
			throw new ConfigurationException(e);
		}
	}

	@Override
	public void setServerCustomizationDescription(CustomizationDescription custom)
			throws ConfigurationException {
		// Overwrites the file at the configured path, written as UTF-8; no earlier content is
		// kept.
		try (FileOutputStream output = new FileOutputStream(this.pathToCustomizationDescription);
				OutputStreamWriter writer = new OutputStreamWriter(output, "UTF-8")) {
			parser.toXML(custom, writer);
		} catch (FileNotFoundException e) {
			throw new ConfigurationException(e);
		} catch (UnsupportedEncodingException e) {
			throw new ConfigurationException(e);
		} catch (IOException e) {
			throw new ConfigurationException(e);
		}

	}

	@Override
	public void exportCustomizationDescription(
			OutputStreamWriter outputOutputStreamWriter) throws IOException,
			ConfigurationException {
		// Reads the current description from its file and writes it again to the caller's writer.
		// The writer is neither flushed nor closed here, so it stays the caller's responsibility.
		this.parser.toXML(getServerCustomizationDescription(),
				outputOutputStreamWriter);

	}

	@Override
	public CustomizationDescription getCustomizationDescription(
			InputStreamReader inputInputStreamReader) {
		// The reader is parsed with the shared parser, so both exportJeegyVersion forms are
		// accepted. The reader is not closed here.
		return (CustomizationDescription) parser.fromXML(inputInputStreamReader);
	}

	@Override
	public void importCustomizationDescription(
			InputStreamReader inputInputStreamReader)
			throws ConfigurationException {
		// An import parses first and writes second, so input that fails to parse leaves the
		// existing file untouched.
		CustomizationDescription customizationDescription = getCustomizationDescription(inputInputStreamReader);
		setServerCustomizationDescription(customizationDescription);

	}

	@Override
	public ConfigurationAccessInputManagerMultiFile gimeAccessFileInputmanager() throws ConfigurationException {
		// Each typed getter below goes through the shared cache and casts the result to the class
		// expected for its type. A stored object of another class fails with ClassCastException.
		return (ConfigurationAccessInputManagerMultiFile) gimeCachedConfiguration(ConfigurationType.ACCESS_FILE_INPUTMANAGER);
	}

	@Override
	public ListTemplateChampTauxChangeConfigurationTO gimeChampTauxChange() throws ConfigurationException {
		return (ListTemplateChampTauxChangeConfigurationTO) gimeCachedConfiguration(ConfigurationType.CHAMP_TAUX_CHANGE);
	}

	@Override
	public DPConfigurationTO gimeDPConfiguration() throws ConfigurationException {
		return (DPConfigurationTO) gimeCachedConfiguration(ConfigurationType.DP_CONFIGURATION);
	}

	@Override
	public AutoCleanConfigurationTO gimeDataConfiguration() throws ConfigurationException {
		return (AutoCleanConfigurationTO) gimeCachedConfiguration(ConfigurationType.DATA_CONFIGURATION);
	}

	@Override
	public DayRepeatConfigurationTO gimeDayRepeat() throws ConfigurationException {
		return (DayRepeatConfigurationTO) gimeCachedConfiguration(ConfigurationType.DAY_REPEAT);
	}

	@Override
	public EtiquetteConfigurationTO gimeEtiquetteConfiguration() throws ConfigurationException {
		return (EtiquetteConfigurationTO) gimeCachedConfiguration(ConfigurationType.ETIQUETTE_CONFIGURATION);
	}

	@Override
	public FieldValueListConfiguration gimeFieldValueListConfiguration() throws ConfigurationException {
		return (FieldValueListConfiguration) gimeCachedConfiguration(ConfigurationType.FIELD_VALUE_LIST_CONFIGURATION);
	}

	@Override
	public ConfigurationInputManager gimeInputManagerConfiguration() throws ConfigurationException {
		return (ConfigurationInputManager)gimeCachedConfiguration(ConfigurationType.INPUTMANAGER_CONFIGURATION);
	}

	@Override
	public AbstractConfigurationLCDTO gimeLCDConfiguration() throws ConfigurationException {

		return (AbstractConfigurationLCDTO) gimeCachedConfiguration(ConfigurationType.LCD_CONFIGURATION);
	}

	@Override
	public OptionConfiguration gimeOptionConfiguration() throws ConfigurationException {
		return (OptionConfiguration) gimeCachedConfiguration(ConfigurationType.OPTION_CONFIGURATION);
	}

	@Override
	public TemplateScreenModelConfiguration gimeTemplateScreenSetConfiguration() throws ConfigurationException {
		return (TemplateScreenModelConfiguration) gimeCachedConfiguration(ConfigurationType.TEMPLATE_SCREEN_SET_CONFIGURATION);
	}

	@Override
	public TransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws ConfigurationException {
		return (TransmissionSystemConfigurationTO) gimeCachedConfiguration(ConfigurationType.TRANSMISSION_SYSTEM_CONFIGURATION);
	}

	/**
	 * Single entry point for cached reads, running entirely under the lock, which also means
	 * database loads of different types run one at a time. On a miss, the loaded and
	 * post-processed object is stored. On a hit, post-processing runs again on the cached object,
	 * and its result is returned without replacing the cached entry.
	 */
	private AbstractConfiguration gimeCachedConfiguration(ConfigurationType configurationType) throws ConfigurationException {
		synchronized (configurationsAccessMutex) {
			AbstractConfiguration cachedConfiguration = configurationMap.get(configurationType);
			if (null == cachedConfiguration) {
				// If loading throws, nothing is stored, so the next call tries the database again.
				cachedConfiguration = getConfigurationInternal(configurationType);
				configurationMap.put(configurationType, cachedConfiguration);
			} else {
				// A post-processor that changes the object it receives changes the cached instance
				// as well, and that change is carried into every later hit.
				cachedConfiguration = applyDefinedPostTraitement(cachedConfiguration);
			}

			return cachedConfiguration;
		}
	}

	@Override
	public ConfigurationAccessImageInputManagerMultiFile gimeAccessImageFileInputmanager() throws ConfigurationException {
		// Like the other typed getters, this reads the image input-manager configuration through
		// the cache. It has no default, so a missing row ends in an exception from
		// getConfigurationInternal.
		return (ConfigurationAccessImageInputManagerMultiFile) gimeCachedConfiguration(ConfigurationType.ACCESS_FILE_IMAGE_INPUTMANAGER);
	}
}
