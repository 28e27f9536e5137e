/*
 * Moves store customization data in and out of the server. Configuration objects and templates are
 * exported by collecting stored instances through the resources access layer and serializing them
 * with the list manager. importAll works in a fixed order: it deletes the stored label and sticker
 * templates and all emission data, then parses the input and filters or adjusts each object, and
 * only then stores the kept objects in one call. Script files are copied between caller streams
 * and configured file paths. All collaborators and paths are injected through setters and checked
 * in afterPropertiesSet.
 */
package com.daldetro.serveur.service.customization.dataaccess.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.HelperConfigurationComparaison;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueList;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;
import com.daldetro.commun.mixte.transfertobject.template.EnumTemplateChampUpdateCategory;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.configuration.dao.configuration.IConfigurationDAO;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.dao.template.ITemplateChampDAO;
import com.daldetro.core.dao.template.ITemplateEtiquetteDAO;
import com.daldetro.core.dao.template.ITemplateStickerDAO;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSticker;
import com.daldetro.core.service.impression.impl.TemplateStickerCleaner;
import com.daldetro.core.service.template.impl.TemplateEtiquetteCleaner;
import com.daldetro.emissionpersistence.Enum_EtatDemarragePersistence;
import com.daldetro.emissionpersistence.EtatDemarragePersistence;
import com.daldetro.emissionpersistence.IEmissionDeleteAllDAO;
import com.daldetro.emissionpersistence.impl.IEmissionPersistenceJoafipMgr;
import com.daldetro.serveur.service.customization.dataaccess.DataAccessException;
import com.daldetro.serveur.service.customization.dataaccess.IDataAccess;
import com.daldetro.serveur.service.customization.dataaccess.IListDataMgr;
import com.daldetro.serveur.service.customization.dataaccess.IResourcesAccess;
import com.daldetro.serveur.service.customization.dataaccess.ResourcesAccessException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Spring bean implementing IDataAccess; afterPropertiesSet rejects the bean unless every DAO,
 * manager and each of the four script paths has been injected.
 */
public class DataAccessImpl implements IDataAccess, InitializingBean {

    /**
     * Deletes label templates and their linked tables, always after the sticker templates, in both
     * importAll and deleteTemplate.
     */
    private ITemplateEtiquetteDAO templateEtiquetteDAO;

    /**
     * Deletes sticker templates and their linked tables; called first in each cleanup sequence.
     */
    private ITemplateStickerDAO templateStickerDAO;

    /**
     * Used only by deleteTemplate, so importAll leaves existing field templates in place.
     */
    private ITemplateChampDAO templateChampDAO;

    /**
     * Supplies the currently stored FieldValueListConfiguration, whose values are merged into an
     * imported one.
     */
    private IConfigurationMgr configurationMgr;

    /**
     * Used only by deleteConfiguration to remove all stored configurations.
     */
    private IConfigurationDAO configurationDAO;

    /**
     * Wipes emission data; importAll calls it only inside a data access session opened on
     * emissionPersistenceJoafipMgr.
     */
    private IEmissionDeleteAllDAO emissionDeleteAllDAO;

    /**
     * Started, given a session and stopped again entirely within importAll; no other method uses
     * it.
     */
    private IEmissionPersistenceJoafipMgr emissionPersistenceJoafipMgr;

    protected final transient Logger logger = Logger.getLogger(getClass());

    /** template classes exported by exportTemplate */
    public final static Class<?>[] TEMPLATE_TO_EXPORT = { TemplateChamp.class, TemplateEtiquette.class,
            TemplateSticker.class };

    /**
     * File path written by importGroovyScript and read by exportGroovyScript; no default file is
     * created for it.
     */
    private String pathToGroovyScript;

    /**
     * File path for the audit script; like the groovy script, it is exported as is, with no
     * default created.
     */
    private String pathToAuditScript;

    /**
     * File path for the command BO script; exportCommandBOScript first copies a packaged default
     * here if nothing exists yet.
     */
    private String pathToCommandBOScript;

    /**
     * File path for the control script; exportControlScript creates it from a packaged default
     * when it is absent.
     */
    private String pathToControlScript;

    /**
     * Serializes object lists to a writer and parses them back from a reader; it is the only
     * format handler used here.
     */
    private IListDataMgr listMgr;

    /**
     * Reads stored instances by class and stores imported objects; all import and export calls go
     * through it.
     */
    private IResourcesAccess resourcesAccess;

    @Override
    public void exportConfiguration(OutputStreamWriter output) throws DataAccessException {
        try {

            // Every stored instance of AbstractConfiguration or its subclasses is collected before
            // filtering.
            final List<Object> listToExport = resourcesAccess.exportAllInstanceOf(AbstractConfiguration.class);
            final List<Object> listToExportWithoutEmetteurConfiguration = new ArrayList<Object>();

            // Emitter configurations and the concrete TransmissionSystemConfigurationTO are logged
            // and left out; import filters the broader ITransmissionSystemConfigurationTO
            // interface.
            for (final Object o : listToExport) {

                // skip emitter and transmission system configurations
                if (o instanceof IEmetteurConfigurationTO) {
                    logger.info("an IEmetteurConfigurationTO is ignored during export because "
                            + "IEmetteurConfigurationTO is not used during import/export process");
                } else if (o instanceof TransmissionSystemConfigurationTO) {
                    logger
                            .info("an TransmissionSystemConfigurationTO is ignored during export because IEmetteurConfigurationTO is not used during import/export process");
                } else {
                    listToExportWithoutEmetteurConfiguration.add(o);
                }
            }

            // Store codes are blanked on the objects before writing, so the exported file carries
            // no store code.
            modifyStoreCodeToNull(listToExportWithoutEmetteurConfiguration);
            listMgr.export(output, listToExportWithoutEmetteurConfiguration);

        } catch (ResourcesAccessException e) {
            // Any failure reading the stored instances aborts the export before the list manager
            // writes anything.
            throw new DataAccessException(e);
        }
    }

    /**
     * Writes one combined list whose order follows TEMPLATE_TO_EXPORT: field templates first, then
     * label templates, then sticker templates.
     */
    @Override
    public void exportTemplate(OutputStreamWriter output) throws DataAccessException {

        final List<Object> allTemplate = new ArrayList<Object>();

        for (final Class<?> clazz : TEMPLATE_TO_EXPORT) {

            try {
                // A failure for any single class stops the whole export, so a partial template
                // file is never written.
                final List<Object> listToExport = resourcesAccess.exportAllInstanceOf(clazz);
                allTemplate.addAll(listToExport);

            } catch (ResourcesAccessException e) {
                throw new DataAccessException(e);
            }
        }

        listMgr.export(output, allTemplate);
    }

    /**
     * Destructive import: sticker and label templates and all emission data are deleted before the
     * input is parsed. Nothing in this method restores them if a later step fails. Every exception
     * is rethrown wrapped in a DataAccessException.
     */
    @Override
    public void importAll(InputStreamReader input) throws DataAccessException, DAOException {

        try {
            // clean up operation
            templateStickerDAO.deleteAllAndLinkedTables();
            templateEtiquetteDAO.deleteAllAndLinkedTables();

            // clean up of emission

            final EtatDemarragePersistence etatDemarragePersistence = emissionPersistenceJoafipMgr
                    .demarrerService(true);

            // Only the internal error and unknown error states abort the import. Any other start
            // state goes on to the deletion.
            if (etatDemarragePersistence.getState().equals(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR)
                    || etatDemarragePersistence.getState().equals(
                            Enum_EtatDemarragePersistence.STATE_UNKNOWN_ERROR)) {

                // The message includes the whole state object, and its cause is kept as the
                // exception cause.
                throw new DataAccessException("Joafip persistence manager not correctly started. State: "
                        + etatDemarragePersistence, etatDemarragePersistence.getCause());
            }

            // The session must be open before deleteAll runs and is released right after, so the
            // persistence service is not left running.
            emissionPersistenceJoafipMgr.openCurrentDataAccessSession();
            try {
                emissionDeleteAllDAO.deleteAll();
            } finally {
                // The nested finally blocks close the session even if deleteAll throws, and stop
                // the service even if closing throws.
                try {
                    emissionPersistenceJoafipMgr.closeCurrentDataAccessSession();
                } finally {
                    emissionPersistenceJoafipMgr.arreterService();
                }
            }

            final List<Object> listToImportWithoutEmetteurConfiguration = new ArrayList<Object>();
            // The whole input is parsed into objects before any of them is checked or stored.
            final List<Object> listToImport = listMgr.importAll(input);
            // Store codes are cleared before the checks, so a DPConfigurationTO reaches
            // importDPConfigurationTO already without its store code.
            modifyStoreCodeToNull(listToImport);

            for (final Object o : listToImport) {

                // Field value list configurations are merged with the stored values and then kept.
                // A ConfigurationException here aborts the whole import.
                if (o instanceof FieldValueListConfiguration) {

                    try {
                        addFieldValueListConfiguration((FieldValueListConfiguration) o);

                    } catch (ConfigurationException e) {
                        throw new DataAccessException(e);
                    }

                    listToImportWithoutEmetteurConfiguration.add(o);

                } else {
                    // Emitter and transmission system configurations are only logged as warnings
                    // and are never stored by an import.
                    if (o instanceof IEmetteurConfigurationTO) {
                        logger.warn("an IEmetteurConfigurationTO is ignored during import because "
                                + "we can't import an IEmetteurConfigurationTO");
                    } else if (o instanceof ITransmissionSystemConfigurationTO) {
                        logger.warn("an ITransmissionSystemConfigurationTO is ignored during import because "
                                + "we can't import an IEmetteurConfigurationTO");
                    } else if (o instanceof DayRepeatConfigurationTO) {
                        // importDayRepeat adds the day repeat configuration to the kept list only
                        // when the imported one is active.
                        importDayRepeat(listToImportWithoutEmetteurConfiguration, o);
                    } else {
                        listToImportWithoutEmetteurConfiguration.add(o);
                    }
                }

                // These checks run whatever the branch above decided. Templates were already added
                // by reference, so cleaning them here also changes the objects that get stored.
                if (o instanceof TemplateEtiquette) {
                    logger.info("clean TemplateEtiquette");
                    final TemplateEtiquette templateEtiquette = (TemplateEtiquette) o;
                    templateEtiquette.accept(new TemplateEtiquetteCleaner());
                }

                if (o instanceof TemplateSticker) {
                    logger.info("clean TemplateSticker");
                    final TemplateSticker templateSticker = (TemplateSticker) o;
                    templateSticker.accept(new TemplateStickerCleaner());
                }

                if (o instanceof TemplateChamp) {
                    final TemplateChamp templateChamp = (TemplateChamp) o;
                    // A field template without an update origin is stored with NOT_DEFINED instead
                    // of null.
                    if (templateChamp.getUpdateOrigin() == null) {
                        templateChamp.setUpdateOrigin(EnumTemplateChampUpdateCategory.NOT_DEFINED);
                    }
                }
                // Exchange rate configurations need no change; they are only logged and were
                // already kept by the branch above.
                if (o instanceof ListTemplateChampTauxChangeConfigurationTO) {
                    logger.info("add Exchangerate configuration");
                }

                // The DP configuration is already in the kept list. Validation may still throw and
                // abort the import before anything is stored.
                if (o instanceof DPConfigurationTO) {
                    final DPConfigurationTO dpConfigurationTO = (DPConfigurationTO) o;
                    importDPConfigurationTO(dpConfigurationTO);
                }
            }

            // This is the only write of imported data, reached only if every object passed the
            // loop without an exception.
            resourcesAccess.importAll(listToImportWithoutEmetteurConfiguration);

        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Gives a missing initialisation configuration an X4 default with no store code, then compares
     * the result with the stored DP configuration. Finally it prints warnings about label types
     * that have no single initialisation mode.
     */
    private void importDPConfigurationTO(final DPConfigurationTO dpConfigurationTO) throws ResourcesAccessException,
            ConfigurationDifferenceCritiqueException {

        // Without an initialisation configuration, default to X4 mode.
        if (null == dpConfigurationTO.getEtiquetteInitialisationConfiguration()) {
            logger.warn("dpConfigurationTO.getEtiquetteInitialisationConfiguration returns null, "
                    + "EtiquetteInitialisationConfigurationTO is set in X4 mode");
            dpConfigurationTO.setEtiquetteInitialisationConfiguration(new EtiquetteInitialisationConfigurationTO(
                    null, EnumTypeVersion.TypeX4));
        }

        // If several DP configurations are stored, the last one in the returned list is compared.
        // If none is stored, the variable stays null and the comparison is skipped.
        DPConfigurationTO currentDPConfigurationTO = null;
        final List<Object> listDPConfigurationTO = resourcesAccess.exportAllInstanceOf(DPConfigurationTO.class);
        for (final Object object : listDPConfigurationTO) {

            if (object instanceof DPConfigurationTO) {
                currentDPConfigurationTO = (DPConfigurationTO) object;
            }

        }

        // Check incompatibilities between the one exist in the store and new one.
        checkIfConfigurationAreCompatible(dpConfigurationTO, currentDPConfigurationTO);

        // This check only prints; it never throws, so it cannot stop the import.
        checkIfConfigurationRespectConstaints(dpConfigurationTO);

    }

    /*
     * Prints a warning for each label type that has several init modes or templates without
     * an init mode.
     */
    private void checkIfConfigurationRespectConstaints(final DPConfigurationTO dpConfigurationTO) {
        // Check configuration

        String warningMessage = ("*********************************************************\n");
        // The French warning text is built in full, but it goes to standard output only if at
        // least one label type is flagged below.
        warningMessage += "*  LES TYPES D'ETIQUETTE SUIVANTS N'ONT PAS UN MODE D'INITIALISATION UNIQUE DEFINI\n";
        // TODO Changer le 123 par une constante...
        warningMessage += "*  Si un type d'EEG a plusieurs modes d'initialisation,\n";
        warningMessage += "*  le code magasin DOIT etre 123 pour que le magasin fonctionne\n";
        warningMessage += "*  \n";

        boolean gotAProbleme = false;
        final List<ModeEtiquetteTO> listeMod = dpConfigurationTO.getListeModeEtiquette();

        // Maps each label type identifier to the set of initialisation modes seen across its mode
        // entries. A null in the set marks an entry with no mode list at all.
        final HashMap<String, HashSet<EnumInitialisationMode>> map = new HashMap<String, HashSet<EnumInitialisationMode>>();
        HashSet<EnumInitialisationMode> typeInitHashSet = null;

        // Build a map of all the labels and their respective init mode
        for (final ModeEtiquetteTO oneMode : listeMod) {

            // If there was no label before, first one
            if (null == (typeInitHashSet = map.get(oneMode.getIdentifiantTypeEtiquette()))) {
                typeInitHashSet = new HashSet<EnumInitialisationMode>();
                map.put(oneMode.getIdentifiantTypeEtiquette(), typeInitHashSet);
            }

            // Example: a type with entries [M1] and [M1] gets {M1}, which is not flagged; [M1] and
            // [M2] gives {M1, M2}, and [M1] plus an entry with a null list gives {M1, null}. Both
            // of these are flagged.
            if (null != oneMode.getModeInitialisation()) {
                for (final EnumInitialisationMode initMod : oneMode.getModeInitialisation()) {
                    if (!typeInitHashSet.contains(initMod)) {
                        typeInitHashSet.add(initMod);
                    }
                }
            } else {
                if (!typeInitHashSet.contains(null)) {
                    typeInitHashSet.add(null);
                }

            }
        }

        // Now check each map entry and generate a warning message
        // ignores entries with a single defined init mode
        for (final Map.Entry<String, HashSet<EnumInitialisationMode>> typeEtiquette : map.entrySet()) {
            // A type is flagged when its set has more than one member or contains null, so a type
            // whose only entry has no modes is also flagged.
            if (typeEtiquette.getValue().size() > 1 || typeEtiquette.getValue().contains(null)) {
                gotAProbleme = true;
                warningMessage += "*  " + typeEtiquette.getKey() + " : \n";
                if (typeEtiquette.getValue().contains(null)) {
                    warningMessage += "*  Des templates n'ont pas de mode d'initialisation.\n";
                    warningMessage += "*  Le mode par défaut est le mode d'initialisation RADIO\n";
                }
                // The set is written with its toString, so a null member appears in the printed
                // list as null.
                warningMessage += "*  " + typeEtiquette.getValue().toString() + "\n*\n";
            }
        }
        warningMessage += ("*********************************************************\n");

        if (gotAProbleme) {
            System.out.println(warningMessage);
        }
    }

    /**
     * Compare the article code generation parameters of the new configuration with the current
     * one, if there is a current one.
     * 
     * @param dpConfigurationTO
     * @param currentDPConfigurationTO
     * @throws ConfigurationDifferenceCritiqueException
     */
    protected void checkIfConfigurationAreCompatible(final DPConfigurationTO dpConfigurationTO,
            final DPConfigurationTO currentDPConfigurationTO) throws ConfigurationDifferenceCritiqueException {

        // A first import with nothing stored has nothing to be incompatible with.
        if (null == currentDPConfigurationTO) {
            return;
        }

        // Compares the article code generation settings and throws
        // ConfigurationDifferenceCritiqueException on a critical difference; importAll wraps it
        // and aborts.
        HelperConfigurationComparaison.compareConfigurationCodeArticle(dpConfigurationTO, currentDPConfigurationTO);

    }

    /**
     * Clears store codes only on objects that are direct elements of the list: DPConfigurationTO
     * objects that have an initialisation configuration, and ModeEtiquetteTO objects. Mode entries
     * held inside a DPConfigurationTO are not visited.
     */
    public void modifyStoreCodeToNull(final List<Object> listToImport) {
        for (final Object o : listToImport) {
            if (o instanceof DPConfigurationTO) {
                final DPConfigurationTO dpConfigurationTO = (DPConfigurationTO) o;
                if (dpConfigurationTO.getEtiquetteInitialisationConfiguration() != null) {
                    dpConfigurationTO.getEtiquetteInitialisationConfiguration().setCodeMagasin(null);
                }
            } else if (o instanceof ModeEtiquetteTO) {
                final ModeEtiquetteTO modeEtiquetteTO = (ModeEtiquetteTO) o;
                modeEtiquetteTO.setCodeMagasin(null);
            }
        }
    }

    private void addFieldValueListConfiguration(final FieldValueListConfiguration newConfiguration)
            throws ConfigurationException {

        logger.info("Create new FieldValueList");

        // The imported configuration is stamped with the current time before its values are
        // merged.
        newConfiguration.updateToCurrentTime();
        final FieldValueListConfiguration configuration = configurationMgr.gimeFieldValueListConfiguration();
        // Stored values win for keys found in both maps. Keys that only the import has are kept,
        // and keys that only the store has are not added. Example: stored {a:X, b:Y} and imported
        // {a:Z, c:W} give {a:X, c:W}.
        for (final Map.Entry<String, FieldValueList> e : configuration.getFieldValue().entrySet()) {
            if (newConfiguration.getFieldValue().containsKey(e.getKey())) {
                newConfiguration.getFieldValue().put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * change DayRepeat configuration in system
     * 
     * @param listToImportWithoutEmetteurConfiguration
     * @param o
     */
    private void importDayRepeat(final List<Object> listToImportWithoutEmetteurConfiguration, final Object o) {
        // The caller has already checked the type, so this cast cannot fail.
        final DayRepeatConfigurationTO dayRepeat = (DayRepeatConfigurationTO) o;
        DayRepeatConfigurationTO dayRepeatConfig = null;
        try {
            // The stored day repeat configuration is looked up; if several are stored, the last
            // one returned is used.
            final List<Object> listDayRepeat = resourcesAccess.exportAllInstanceOf(DayRepeatConfigurationTO.class);

            for (final Object object : listDayRepeat) {

                if (object instanceof DayRepeatConfigurationTO) {
                    dayRepeatConfig = (DayRepeatConfigurationTO) object;
                }

            }
        } catch (final ResourcesAccessException e) {

            // On a read failure the stored configuration stays null and processing goes on as if
            // none were stored.
            System.out.println("cannot access for dayRepeat in the database");

        }

        // compare personnalisation configuration and store configuration
        if (!isConfigurationComparable(dayRepeat, dayRepeatConfig)) {
            // The comparison decides only which messages are printed. Whether the configuration is
            // imported depends solely on the imported active flag.
            System.out
                    .println("store's configuration is not the same that personnalisation's configuration for dayrepeat.");
        }
        // Only an active imported configuration is added. An inactive one is left out of the list
        // handed to resourcesAccess.importAll.
        if (dayRepeat.getDayRepeatActive()) {
            logger.info("dayRepeat is configurated in the personnalisation");

            if (!isConfigurationComparable(dayRepeat, dayRepeatConfig)) {
                System.out.println("Take the personnalisation's configuration for dayrepeat.");
            }
            // add dayRepeat in the new configuration
            listToImportWithoutEmetteurConfiguration.add(o);
        } else {
            // do not take personnalisation's configuration
            if (!isConfigurationComparable(dayRepeat, dayRepeatConfig)) {
                System.out.println("Leave the store's configuration for dayrepeat.");

            }
            logger.info("dayRepeat is not configurated in the personnalisation");
        }

    }

    /**
     * Check same configuration and activate or not
     * 
     * @param dayRepeat
     * @param dayRepeatConfig
     * @return boolean true store and personnalisation configuration are comparable. false store and
     *         personnalisation configuration are not comparable for dayRepeat
     */
    private boolean isConfigurationComparable(final DayRepeatConfigurationTO dayRepeat,
            final DayRepeatConfigurationTO dayRepeatConfig) {

        // if the configuration are the same for the store and the personnalisation
        if (dayRepeat.equals(dayRepeatConfig) && dayRepeat.getDayRepeatActive()) {
            // The two configurations count as comparable when they are equal and the imported one
            // is active, or when the imported one is inactive and the stored one is missing or
            // inactive. An active import that differs, or an inactive import against an active
            // stored one, returns false.
            return true;
        } else if (!dayRepeat.getDayRepeatActive()) {
            // if the dayrepeat is not active for the customization
            if ((dayRepeatConfig == null)) {
                return true;
            }
            // if store dayrepeat is not active
            if (!dayRepeatConfig.getDayRepeatActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void deleteConfiguration() throws DataAccessException {

        try {
            // Any DAO failure is wrapped so callers see only DataAccessException.
            configurationDAO.deleteAll();
        } catch (DAOException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void deleteTemplate() throws DataAccessException {
        try {
            // clean up operation
            templateStickerDAO.deleteAllAndLinkedTables();
            templateEtiquetteDAO.deleteAllAndLinkedTables();
            templateChampDAO.deleteAll();

        } catch (DAOException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void importGroovyScript(InputStream reader) throws DataAccessException {
        try {
            // Copies the caller's stream into the groovy script file at the configured path; an
            // I/O failure is wrapped.
            FileUtil.writeInto(reader, pathToGroovyScript);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }

    }

    /**
     * import control script
     */
    @Override
    public void importControlScript(InputStream reader) throws DataAccessException {
        try {
            // Import writes the file directly; unlike export, it does not create a default first.
            FileUtil.writeInto(reader, pathToControlScript);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void exportGroovyScript(OutputStream output) throws DataAccessException {
        try {
            FileUtil.writeInto(pathToGroovyScript, output);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Export control script, create one if there is none, then export it.
     */
    @Override
    public void exportControlScript(OutputStream output) throws DataAccessException {
        try {
            final String pathname = pathToControlScript;
            // Relative location of the packaged default; it is resolved to an absolute path only
            // if the control script file is missing.
            final String relativePath = "cfg/emission/control-script.txt";
            createScriptIfItNotExist(pathname, relativePath);
            // Reads the configured path, which now holds either the existing script or the copied
            // default.
            FileUtil.writeInto(pathToControlScript, output);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }
    }

    public IConfigurationMgr getConfigurationMgr() {
        return configurationMgr;
    }

    public IListDataMgr getListMgr() {
        return listMgr;
    }

    public IResourcesAccess getResourcesAccess() {
        return resourcesAccess;
    }

    public void setResourcesAccess(IResourcesAccess resourcesAccess) {
        this.resourcesAccess = resourcesAccess;
    }

    public void setListMgr(IListDataMgr access) {
        listMgr = access;
    }

    public String getPathToGroovyScript() {
        return pathToGroovyScript;
    }

    public String getPathToAuditScript() {
        return pathToAuditScript;
    }

    public String getPathToCommandBOScript() {
        return pathToCommandBOScript;
    }

    public String getPathToControlScript() {
        return pathToControlScript;
    }

    public void setPathToAuditScript(String pathToAuditScript) {
        this.pathToAuditScript = pathToAuditScript;
    }

    public void setPathToGroovyScript(String pathToGroovyScript) {
        this.pathToGroovyScript = pathToGroovyScript;
    }

    public void setPathToControlScript(String pathToControlScript) {
        this.pathToControlScript = pathToControlScript;
    }

    public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Assert.notNull throws IllegalArgumentException, so Spring stops creating the bean as
        // soon as one required property is null.
        Assert.notNull(configurationMgr, "configurationMgr is required");
        Assert.notNull(listMgr, "listMgr is required");
        Assert.notNull(resourcesAccess, "resourcesAccess is required");
        Assert.notNull(pathToGroovyScript, "pathToGroovyScript is required");
        Assert.notNull(pathToAuditScript, "pathToAuditScript is required");
        Assert.notNull(pathToCommandBOScript, "pathToCommandBOScript is required");
        Assert.notNull(pathToControlScript, "pahtToControlScript is required");

        // The DAOs and the persistence manager are also required, even though only importAll and
        // the delete methods use them.
        Assert.notNull(templateEtiquetteDAO, "templateEtiquetteDAO is required");
        Assert.notNull(templateStickerDAO, "templateStickerDAO is required");
        Assert.notNull(templateChampDAO, "templateChampDAO is required");
        Assert.notNull(configurationDAO, "configurationDAO is required");
        Assert.notNull(emissionDeleteAllDAO, "emissionDeleteAllDAO is required");
        Assert.notNull(emissionPersistenceJoafipMgr, "emissionPersistenceJoafipMgr is required");
    }

    @Override
    public void exportAuditScript(OutputStream outputAudit) throws DataAccessException {
        try {
            // Sends the audit script file at the configured path to the caller's stream; no
            // default is created first.
            FileUtil.writeInto(pathToAuditScript, outputAudit);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }

    }

    @Override
    public void importAuditScript(InputStream reader) throws DataAccessException {
        try {
            // Overwrites the audit script file with the caller's stream.
            FileUtil.writeInto(reader, pathToAuditScript);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }
    }

    public void setTemplateEtiquetteDAO(ITemplateEtiquetteDAO templateEtiquetteDAO) {
        this.templateEtiquetteDAO = templateEtiquetteDAO;
    }

    public void setTemplateStickerDAO(ITemplateStickerDAO templateStickerDAO) {
        this.templateStickerDAO = templateStickerDAO;
    }

    public void setTemplateChampDAO(ITemplateChampDAO templateChampDAO) {
        this.templateChampDAO = templateChampDAO;
    }

    public void setConfigurationDAO(IConfigurationDAO configurationDAO) {
        this.configurationDAO = configurationDAO;
    }

    public void setEmissionDeleteAllDAO(IEmissionDeleteAllDAO emissionDeleteAllDAO) {
        this.emissionDeleteAllDAO = emissionDeleteAllDAO;
    }

    public void setEmissionPersistenceJoafipMgr(IEmissionPersistenceJoafipMgr emissionPersistenceJoafipMgr2) {
        emissionPersistenceJoafipMgr = emissionPersistenceJoafipMgr2;

    }

    @Override
    public void importCommandBOScript(InputStream reader) throws DataAccessException {

        try {
            // Writes the caller's stream into the command BO script file; no default is involved
            // on import.
            FileUtil.writeInto(reader, pathToCommandBOScript);
        } catch (IOException e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void exportCommandBOScript(OutputStream outputCommandBOGroovy) throws DataAccessException {
        try {
            final String pathname = pathToCommandBOScript;
            // Relative location of the packaged default command BO script, used only when the
            // target file does not exist.
            final String relativePath = "cfg/groovy/commandBOScript.txt";
            createScriptIfItNotExist(pathname, relativePath);
            // Reads back the configured file after any default has been copied there.
            FileUtil.writeInto(pathToCommandBOScript, outputCommandBOGroovy);

        } catch (IOException e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Copies the packaged default to pathname only when nothing exists there, so an existing
     * script is never overwritten.
     */
    private void createScriptIfItNotExist(final String pathname, final String relativePath) throws IOException {
        final File scriptFile = new File(pathname);
        if (!scriptFile.exists()) {
            final String path = FileUtil.getAbsolutePathOfRelativePath(relativePath);
            FileUtil.writeInto(path, pathname);
        }
    }

    public void setPathToCommandBOScript(String pathToCommandBOScript) {
        this.pathToCommandBOScript = pathToCommandBOScript;
    }

}
