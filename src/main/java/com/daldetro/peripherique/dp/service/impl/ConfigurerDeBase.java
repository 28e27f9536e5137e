/*
 * Command-line tool that pushes a base configuration to a handheld device and checks that the
 * device kept it. The constructor must run first, because it registers the Spring contexts that
 * provide the IDPManager resource. execute then adds the label-type context, builds a
 * configuration for the version the manager reports, and reads connection settings from
 * testparam.properties. The same SesDeviceResource and configuration objects are then passed to
 * configurerDeBase, verifierConfiguration and, on a mismatch, lireConfiguration. Failures are
 * logged and rethrown as SesTechnicalException, which main logs before exiting.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.session.SessionRuntimeException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.service.DPManagerException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigurerDeBase {
    private static final Logger LOGGER = Logger.getLogger(ConfigurerDeBase.class);

    /**
     * Registers the three XML contexts. A ContextException here propagates out of main, so execute
     * never runs.
     */
    public ConfigurerDeBase() throws ContextException {
        ContextFactory.getInstance().addXMLApplicationContext("spring-configuration.xml", "ctx/dp/application-context-dp.xml", "ctx/commun/application-context-commun.xml");
    }


    private void execute() throws SesTechnicalException {
        LOGGER.info("begin");
        
        ContextFactory contextFactory = ContextFactory.getInstance();
        // This label-type context is added on top of the constructor's contexts, and it must be
        // present before EtiquetteConfigurationTO is looked up two lines below.
        String[] xmlApplicationContextPath = {"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml"};        
        contextFactory.addXMLApplicationContext(xmlApplicationContextPath);
        IEtiquetteConfigurationTO etiquetteConfiguration = (IEtiquetteConfigurationTO) contextFactory.getRessource("EtiquetteConfigurationTO");
        
        
        DPManager manager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
        // The configuration is built from the version the manager reports, so a manager of another
        // version gets a matching default configuration.
        DPConfigurationTO dPConfiguration = DpConfigurationUtil.createDpConfiguration(manager.getJeegyVersion());
        
        Properties p = new Properties();
        FileInputStream fis = null;
        try {
            // The path is relative to the working directory, so the tool has to be started from
            // the project root. A missing file and a read error both become SesTechnicalException.
            fis = new FileInputStream("src-no-auto-test/testparam.properties");
            p.load(fis);
        } catch (FileNotFoundException e) {
            throw new SesTechnicalException(e);
        } catch (IOException e) {
            throw new SesTechnicalException(e);
        } finally {
            // Closing in finally releases the stream even when load fails. A close error is
            // swallowed so that it cannot replace the exception from load.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }

        String type = p.getProperty("handheld.connection.type");
        String driver = p.getProperty("handheld.connection.driver");
        String systemResourceName = p.getProperty("handheld.connection.systemresourcename");
        
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException when the property is absent. Neither is caught by execute or main.
        SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(type), EnumConnectionDriver.valueOf(driver), systemResourceName);

        try {
            // Write first, then read back and compare. A plain mismatch (false) is only logged and
            // execution still reaches "end".
            manager.configurerDeBase(sesDeviceResource, dPConfiguration, etiquetteConfiguration);
            boolean configOk = manager.verifierConfiguration(sesDeviceResource, dPConfiguration, etiquetteConfiguration);
            if (configOk) {
                LOGGER.info("config ok");
            } else {
                LOGGER.error("config pas identique");
                LOGGER.error("config envoyée:\n" + dPConfiguration.toString());
                // The device's actual configuration is read so that both versions appear next to
                // each other in the log.
                DPConfigurationTO configurationLue = manager.lireConfiguration(sesDeviceResource, etiquetteConfiguration);
                LOGGER.error("config lue:\n" + configurationLue.toString());
                
            }
        } catch (DPManagerException exception) {
            LOGGER.error("DPManagerException", exception);
            throw new SesTechnicalException(exception);
        } catch (SessionRuntimeException exception) {
            LOGGER.error("SessionRuntimeException", exception);
            throw new SesTechnicalException(exception);
        } catch (ConnexionException exception) {
            LOGGER.error("ConnexionException", exception);
            throw new SesTechnicalException(exception);
        } catch (ConfigurationDifferenceCritiqueException exception) {
            LOGGER.error("ConfigurationDifferenceCritiqueException", exception);
            LOGGER.error("config pas identique critique");
            LOGGER.error("config envoyée:\n" + dPConfiguration.toString());
            DPConfigurationTO configurationLue = manager.lireConfiguration(sesDeviceResource, etiquetteConfiguration);
            LOGGER.error("config lue:\n" + configurationLue.toString());
            throw new SesTechnicalException(exception);
        }

        LOGGER.info("end");
    }


    public static void main(String[] args) throws ContextException {
        ConfigurerDeBase configurerDeBase = new ConfigurerDeBase();
        try {
            configurerDeBase.execute();
        } catch (SesTechnicalException e) {
            LOGGER.error("error", e);
        }
        // Exits with status 0 whether or not execute failed, because the error was only logged.
        System.exit(0);
    }
}
