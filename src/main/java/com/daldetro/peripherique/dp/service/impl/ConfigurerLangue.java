/*
 * Command-line tool that sends language resources to a handheld device. It loads the Spring
 * contexts and the label-type context, and looks up IDPManager. It reads connection settings from
 * testparam.properties and builds a LangageFileModel from two files stored under this class's
 * package path. These go to configurerLangue with "jp" as the default language. The constructor
 * must run before execute, because execute expects the base contexts to be registered already.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.client.assistant.dp.impl.LangageFileModel;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ConfigurerLangue {
    private static final Logger LOGGER = Logger.getLogger(ConfigurerLangue.class);

    public ConfigurerLangue() {
        // Forces this logger to ALL, so the begin and error messages appear whatever the log4j
        // configuration says.
        LOGGER.setLevel(Level.ALL);
        try {
            ContextFactory.getInstance().addXMLApplicationContext("ctx/dp/application-context-dp.xml",
                    "ctx/commun/application-context-commun.xml", "spring-configuration.xml");
        } catch (ContextException e) {
            // A context failure is logged and stops construction of the object.
            LOGGER.error("Error context", e);
            // The context failure is rethrown unchecked, because this constructor declares no
            // exceptions. main does not catch it, so the program ends with that exception.
            throw new IllegalStateException("Error context", e);

        }

    }

    private void execute() throws SesTechnicalException, FileNotFoundException, UnsupportedEncodingException,
            IOException {
        LOGGER.info("begin");

        String[] xmlApplicationContextPath = { "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml" };
        // The label-type context is added after the constructor's contexts, before the manager
        // lookup.
        ContextFactory.getInstance().addXMLApplicationContext(xmlApplicationContextPath);

        DPManager manager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");

        Properties p = new Properties();
        FileInputStream fis = null;
        try {
            // The settings file is resolved against the working directory. A missing file and a
            // read error both surface as SesTechnicalException.
            fis = new FileInputStream("src-no-auto-test/testparam.properties");
            p.load(fis);
        } catch (FileNotFoundException e) {
            throw new SesTechnicalException(e);
        } catch (IOException e) {
            throw new SesTechnicalException(e);
        } finally {
            // The stream is closed in finally, and a close error is ignored so that it cannot hide
            // a load failure.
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

        // An absent property gives valueOf a null name (NullPointerException). An unknown name
        // gives IllegalArgumentException. Both escape main.
        SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.valueOf(type),
                EnumConnectionDriver.valueOf(driver), systemResourceName);

        // Builds "src-no-auto-test", then the path FileUtil.convertPackageToPath returns for this
        // class, then a trailing separator, so both resource files are expected beside this
        // class's package directory under src-no-auto-test.
        String path = "src-no-auto-test" + File.separator + FileUtil.convertPackageToPath(getClass()) + File.separator;
        // Pairs the UTF-16 message source with the table that converts locales to device
        // languages.
        ILangageFile fileModel = new LangageFileModel(path + "msgsrc_utf16.txt", path
                + "tableConversionLocaleLanguePortable.properties");

        String defaultLangage = "jp";
        // No read-back check follows. Any exception from configurerLangue propagates out of
        // execute.
        manager.configurerLangue(sesDeviceResource, defaultLangage, fileModel);
    }

    /**
     * main has no System.exit, so the JVM ends only when no non-daemon threads remain.
     */
    public static void main(String[] args) {
        ConfigurerLangue configLangue = new ConfigurerLangue();
        try {
            configLangue.execute();
        } catch (SesTechnicalException e) {
            LOGGER.error("error", e);
        } catch (FileNotFoundException e) {
            LOGGER.error("error", e);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("error", e);
        } catch (IOException e) {
            LOGGER.error("error", e);
        }
    }
}
