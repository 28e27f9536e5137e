/*
 * Command-line tool that builds a full device configuration, including a pictogram menu, sends it
 * to a handheld and checks it by reading it back. execute sets the manager's version and then
 * picks a v4 or v2 base configuration from it. It attaches a MenuPictogrammeConfigurationTO made
 * of modes, each mode holding groups and each group holding entries that carry a menu text and two
 * mask values. It then loads the v4 label context, reads connection settings from
 * testparam.properties, and sends everything through configurer, verifierConfiguration and, on a
 * mismatch, lireConfiguration.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.MenuPictogrammeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoGroupeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoModeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigurerOmegaSoft {
    private static final Logger LOGGER = Logger.getLogger(ConfigurerOmegaSoft.class);

    /**
     * Registers the base contexts that provide IDPManager. This must happen before execute.
     */
    public ConfigurerOmegaSoft() throws ContextException {
        ContextFactory.getInstance().addXMLApplicationContext("spring-configuration.xml", "ctx/dp/application-context-dp.xml",
                "ctx/commun/application-context-commun.xml");
    }

    private void execute() throws SesTechnicalException {
        LOGGER.info("begin");
        DPManager manager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
        DPConfigurationTO dPConfiguration = null;
        // The test that follows reads the version back from the same manager, so this assignment
        // decides which menu is built.
        manager.setJeegyVersion(EnumTypeVersion.TypeX4);
        if (EnumTypeVersion.TypeX4.equals(manager.getJeegyVersion())) {
            dPConfiguration = DpConfigurationUtil.createDpConfigurationOmegasoftv4();

            // Nesting: the menu holds PictoModeConfigTO objects, each keyed by a label mode
            // number. Each mode holds PictoGroupeConfigTO groups with their own menu text, and
            // each group holds PictoEntreeConfigTO entries.
            MenuPictogrammeConfigurationTO menuPictogrammeConfiguration = new MenuPictogrammeConfigurationTO();
            
            //-- mode 1 groupe flèches
            List<PictoGroupeConfigTO> listeDesConfigGroupe = new LinkedList<PictoGroupeConfigTO>();   
            
            PictoGroupeConfigTO pictoGroupeConfig = new PictoGroupeConfigTO();
            pictoGroupeConfig.setTexteMenu("FLECHES");

            List<PictoEntreeConfigTO> listDesConfigEntree = new LinkedList<PictoEntreeConfigTO>();            
            // All four FLECHES entries share MasqueEt 252 and differ only in MasqueOu, which runs
            // 0, 1, 2, 3 in the order SANS, HAUT, BAS, HAUT+BAS. LinkedList keeps that insertion
            // order.
            PictoEntreeConfigTO pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("SANS");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(0);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            // A new entry object is created for each choice. Re-adding the previous instance would
            // put the same object in the list more than once, and it would keep only the last text
            // and masks set on it.
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("HAUT");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(1);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("BAS");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(2);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("HAUT+BAS");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(3);
            listDesConfigEntree.add(pictoEntreeConfigTO);

            pictoGroupeConfig.setListDesConfigEntree(listDesConfigEntree);
            listeDesConfigGroupe.add(pictoGroupeConfig);
            
            //-- mode 1 groupe picto
            pictoGroupeConfig = new PictoGroupeConfigTO();
            pictoGroupeConfig.setTexteMenu("PICTO");
            listDesConfigEntree = new LinkedList<PictoEntreeConfigTO>();
            pictoGroupeConfig.setListDesConfigEntree(listDesConfigEntree);
            
            //OFF
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("OFF");
            // The PICTO group's two entries share MasqueEt 239 and differ in MasqueOu: 0 for OFF
            // and 16 for ON.
            pictoEntreeConfigTO.setMasqueEt(239);
            pictoEntreeConfigTO.setMasqueOu(0);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            //ON
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("ON");
            pictoEntreeConfigTO.setMasqueEt(239);
            pictoEntreeConfigTO.setMasqueOu(16);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            
            pictoGroupeConfig.setListDesConfigEntree(listDesConfigEntree);
            listeDesConfigGroupe.add(pictoGroupeConfig);
            
            // Mode 1 therefore contains two groups, FLECHES then PICTO, and is tied to label mode
            // number 1.
            PictoModeConfigTO pictoModeConfig = new PictoModeConfigTO();
            pictoModeConfig.setListDesConfigGroupe(listeDesConfigGroupe);
            pictoModeConfig.setNumeroModeEtiquette(1);
            
            menuPictogrammeConfiguration.addConfigMode(pictoModeConfig);
            
            //-- mode 2 groupe rond
            listeDesConfigGroupe = new LinkedList<PictoGroupeConfigTO>();
            
            pictoGroupeConfig = new PictoGroupeConfigTO();
            pictoGroupeConfig.setTexteMenu("ROND");

            listDesConfigEntree = new LinkedList<PictoEntreeConfigTO>();
            //sans
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("SANS");
            // ROND has two entries, SANS and AVEC, sharing MasqueEt 252 with MasqueOu 0 and 1.
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(0);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            //avec
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("AVEC");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(1);
            listDesConfigEntree.add(pictoEntreeConfigTO);

            pictoGroupeConfig.setListDesConfigEntree(listDesConfigEntree);
            listeDesConfigGroupe.add(pictoGroupeConfig);
            
            pictoModeConfig = new PictoModeConfigTO();
            pictoModeConfig.setListDesConfigGroupe(listeDesConfigGroupe);
            // Mode 2 contains only the ROND group and is tied to label mode number 2.
            pictoModeConfig.setNumeroModeEtiquette(2);
            menuPictogrammeConfiguration.addConfigMode(pictoModeConfig);

            // The top-level menu text is set after both modes are added.
            menuPictogrammeConfiguration.setTexteMenu("PICTO");
            
            dPConfiguration.setMenuPictogrammeConfiguration(menuPictogrammeConfiguration);
            
        } else {
            // The v2 menu has a single mode 1 with one group, FLECHES X3.
            dPConfiguration = DpConfigurationUtil.createDpConfigurationOmegasoftv2();

            MenuPictogrammeConfigurationTO menuPictogrammeConfiguration = new MenuPictogrammeConfigurationTO();
            List<PictoGroupeConfigTO> listeDesConfigGroupe = new LinkedList<PictoGroupeConfigTO>();

            PictoGroupeConfigTO pictoGroupeConfig = new PictoGroupeConfigTO();
            pictoGroupeConfig.setTexteMenu("FLECHES X3");

            List<PictoEntreeConfigTO> listDesConfigEntree = new LinkedList<PictoEntreeConfigTO>();
            PictoEntreeConfigTO pictoEntreeConfigTO = new PictoEntreeConfigTO();
            // The entries are added in the order SANS, BAS, HAUT, HAUT+BAS with MasqueOu 0, 2, 1,
            // 3. All use MasqueEt 252, and the order differs from the v4 group.
            pictoEntreeConfigTO.setTexteMenu("SANS X3");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(0);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("BAS X3");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(2);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("HAUT X3");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(1);
            listDesConfigEntree.add(pictoEntreeConfigTO);
            pictoEntreeConfigTO = new PictoEntreeConfigTO();
            pictoEntreeConfigTO.setTexteMenu("HAUT+BAS X3");
            pictoEntreeConfigTO.setMasqueEt(252);
            pictoEntreeConfigTO.setMasqueOu(3);
            listDesConfigEntree.add(pictoEntreeConfigTO);

            pictoGroupeConfig.setListDesConfigEntree(listDesConfigEntree);
            listeDesConfigGroupe.add(pictoGroupeConfig);

            PictoModeConfigTO pictoModeConfig = new PictoModeConfigTO();
            pictoModeConfig.setListDesConfigGroupe(listeDesConfigGroupe);
            pictoModeConfig.setNumeroModeEtiquette(1);

            menuPictogrammeConfiguration.addConfigMode(pictoModeConfig);

            menuPictogrammeConfiguration.addConfigMode(pictoModeConfig);

            // The v2 menu text is set once all modes are attached.
            menuPictogrammeConfiguration.setTexteMenu("FLECHE PJB");

            dPConfiguration.setMenuPictogrammeConfiguration(menuPictogrammeConfiguration);
        }

        ContextFactory contextFactory = ContextFactory.getInstance();
        // The v4 label-type context is loaded whichever branch ran, and EtiquetteConfigurationTO
        // is then taken from it.
        String[] xmlApplicationContextPath = { "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v4-context.xml" };
        contextFactory.addXMLApplicationContext(xmlApplicationContextPath);
        IEtiquetteConfigurationTO etiquetteConfiguration = (IEtiquetteConfigurationTO) contextFactory
                .getRessource("EtiquetteConfigurationTO");

        Properties p = new Properties();
        FileInputStream fis = null;
        try {
            // The path is relative to the working directory. Open and read failures both become
            // SesTechnicalException.
            fis = new FileInputStream("src-no-auto-test/testparam.properties");
            p.load(fis);
        } catch (FileNotFoundException e) {
            throw new SesTechnicalException(e);
        } catch (IOException e) {
            throw new SesTechnicalException(e);
        } finally {
            // The stream is closed in finally, and a close error is dropped so that it cannot
            // replace an exception from load.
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

        // A missing property or an unknown enum name throws an unchecked exception from valueOf,
        // and main does not catch it.
        SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(type),
                EnumConnectionDriver.valueOf(driver), systemResourceName);

        try {
            // configurer sends the full configuration, including the pictogram menu, and the same
            // objects are then used for the read-back comparison.
            manager.configurer(sesDeviceResource, dPConfiguration, etiquetteConfiguration);
            boolean configOk = manager.verifierConfiguration(sesDeviceResource, dPConfiguration, etiquetteConfiguration);
            if (configOk) {
                LOGGER.info("config ok");
            } else {
                // A non-critical mismatch is logged with both configurations, and execution
                // continues to "end" without an exception.
                LOGGER.error("config pas identique");
                LOGGER.error("config envoyée:\n" + dPConfiguration.toString());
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
            // A critical difference logs the sent and the read configurations, then aborts with
            // SesTechnicalException.
            LOGGER.error("ConfigurationDifferenceCritiqueException", exception);
            LOGGER.error("config pas identique critique");
            LOGGER.error("config envoyée:\n" + dPConfiguration.toString());
            DPConfigurationTO configurationLue = manager.lireConfiguration(sesDeviceResource, etiquetteConfiguration);
            LOGGER.error("config lue:\n" + configurationLue.toString());
            throw new SesTechnicalException(exception);
        }

        LOGGER.info("end");
    }

    public static void main(String[] args) {
        try {
            ConfigurerOmegaSoft configurerOmegaSoft = new ConfigurerOmegaSoft();
            configurerOmegaSoft.execute();
        } catch (SesTechnicalException exception) {
            LOGGER.error("error", exception);
        }

        // Exits with status 0 even after a logged error.
        System.exit(0);
    }

}
