/*
 * Turns a single-file access input manager configuration into a multi-file configuration that
 * holds that one file entry, so both shapes can be handled the same way. supports selects
 * ConfigurationAccessInputManager and its subclasses. postTraitement builds the new objects, and
 * preTraitement delegates to it, so both directions give the same multi-file result. The argument
 * is only read, and a newly built object is returned in its place.
 */
package com.daldetro.configuration.service.configuration.traitement;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.configuration.service.configuration.ITraitementConfiguration;

/**
 * Convertir la configuration {@link com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManager}
 * en une {@link com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile}
 *
 */
public class AccessInputManagerConfigurationTraitement implements ITraitementConfiguration {

    @Override
    public boolean supports(Class<? extends AbstractConfiguration> clazz) {
        // True for ConfigurationAccessInputManager and any subclass of it; other configuration
        // types are left to other treatments.
        return (ConfigurationAccessInputManager.class.isAssignableFrom(clazz));
    }

    @Override
    public AbstractConfiguration postTraitement(final AbstractConfiguration configurationATraiter)
            throws ConfigurationException {
        // The cast relies on supports having accepted the type; any other type fails here with a
        // ClassCastException.
        ConfigurationAccessInputManager configuration = (ConfigurationAccessInputManager) configurationATraiter;

        // The per-file entry takes the connection, location, extension and synchronization
        // settings; the charset is not copied here but onto the multi-file wrapper below.
        ConfigurationAccessInputManagerForOneFile newConfigurationForOneFile = new ConfigurationAccessInputManagerForOneFile();
        newConfigurationForOneFile.setCharacterExpectedInFile(configuration.getCharacterExpectedInFile());
        newConfigurationForOneFile.setPassword(configuration.getPassword());
        newConfigurationForOneFile.setPatternRemoteFile(configuration.getPatternRemoteFile());
        newConfigurationForOneFile.setProtocole(configuration.getProtocole());
        newConfigurationForOneFile.setRemoteDirectory(configuration.getRemoteDirectory());
        newConfigurationForOneFile.setRemoteFileExtension(configuration.getRemoteFileExtension());
        newConfigurationForOneFile.setRemoteFileExtensionSynchro(configuration.getRemoteFileExtensionSynchro());
        newConfigurationForOneFile.setTypeSynchronization(configuration.getTypeSynchronization());
        newConfigurationForOneFile.setUsername(configuration.getUsername());

        ConfigurationAccessInputManagerMultiFile configurationAccessInputManagerMultiFile = new ConfigurationAccessInputManagerMultiFile();
        // The wrapper ends up with exactly one entry, the file built above.
        configurationAccessInputManagerMultiFile.addConfigurationAccessInputManagerList(newConfigurationForOneFile);
        configurationAccessInputManagerMultiFile.setCharsetName(configuration.getCharsetName());
        return configurationAccessInputManagerMultiFile;
    }


    @Override
    public AbstractConfiguration preTraitement(final AbstractConfiguration configurationATraiter)
            throws ConfigurationException {

        // The same conversion runs in both directions, so preTraitement also returns the
        // multi-file form rather than the argument.
        return this.postTraitement(configurationATraiter);
    }
}
