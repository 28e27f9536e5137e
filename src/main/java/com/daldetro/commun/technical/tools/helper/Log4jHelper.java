/*
 * Finds log4j.properties, then log4j.xml, among the class loader's resources. For the first one
 * that exists as a file on disk, it starts log4j's configure-and-watch so edits are reloaded every
 * ten seconds. At most one configurator is started. If neither resource is an existing file, it
 * only logs a warning.
 */
package com.daldetro.commun.technical.tools.helper;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * add watch to log4j.xml or log4j.properties if they are in classpath.
 *
 */
public class Log4jHelper {
    protected final transient Logger logger = Logger.getLogger(getClass());
    private static final Log4jHelper INSTANCE = new Log4jHelper();
    private final static long DELAY_WATCH_CONFIG_FILE = 10000L; // configuration check every 10s
    /**
     * @return Log4jHelper
     */
    public final static Log4jHelper getInstance(){
    	return INSTANCE;
    }

    /**
     * init watch for log4j ( properties or xml )
     */
    @SuppressWarnings("boxing")
	public void initWatchLog4j() {
        logger.info("add configure and watch for log4j");
        final URL pathToLog4jConfigPropertiesUrl=getClass().getClassLoader().getResource("log4j.properties"); // $NON-NLS-1$
        if(null != pathToLog4jConfigPropertiesUrl) {
	        final String pathToLog4jConfigPropertiesFile=pathToLog4jConfigPropertiesUrl.getFile();
	        // A resource packed inside a jar has no real file path, so it fails this check and the
	        // search moves on.
	        if(new File(pathToLog4jConfigPropertiesFile).exists()) {
	            logger.info("found properties: "+ pathToLog4jConfigPropertiesFile);
	            // Besides configuring, this starts a log4j watch that checks the file's
	            // modification every DELAY_WATCH_CONFIG_FILE ms.
	            PropertyConfigurator.configureAndWatch(pathToLog4jConfigPropertiesFile, DELAY_WATCH_CONFIG_FILE);
	            // Returning here gives the properties file priority, so the XML file is not
	            // configured and watched as well.
	            return;
	        }
        }
        final URL pathToLog4jConfigXmlUrl=getClass().getClassLoader().getResource("log4j.xml"); // $NON-NLS-1$
        if(null != pathToLog4jConfigXmlUrl) {
	        final String pathToLog4jConfigXmlFile=pathToLog4jConfigXmlUrl.getFile();
	        if(new File(pathToLog4jConfigXmlFile).exists()) {
	            logger.info("found xml: "+ pathToLog4jConfigXmlFile);
	            DOMConfigurator.configureAndWatch(pathToLog4jConfigXmlFile, DELAY_WATCH_CONFIG_FILE);
	            return;
	        }
        }
        logger.warn("no log4j.properties or log4j.xml are present, so no watch on it");
    }
}
