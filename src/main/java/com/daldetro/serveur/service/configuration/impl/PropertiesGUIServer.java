/*
 * Lazily created, process-wide GUI configuration read from a properties file. The constructor
 * prefers the customer copy under cfg/client and falls back to the defaut copy, and getInstance
 * creates the object once and shares it.
 */
package com.daldetro.serveur.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IGuiConfigurationTO;
import com.daldetro.commun.client.service.configuration.impl.AbstractPropertiesGUITO;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;
import java.io.IOException;

public class PropertiesGUIServer extends AbstractPropertiesGUITO {

    private static final String RESOURCE_NAME_GUI_PROPERTIES_CUSTOMER = "cfg"+File.separator+"client"+File.separator+"customer" + File.separator + "gui.properties" ;
    private static final String RESOURCE_NAME_GUI_PROPERTIES_DEFAULT  = "cfg"+File.separator+"client"+File.separator+"defaut" + File.separator + "gui.properties" ;

	/**
	 * Only the customer file is checked for readability; the default path goes to read unchecked,
	 * and an IOException from read is rethrown as SesRuntimeException naming whichever path was
	 * tried.
	 */
	protected PropertiesGUIServer() {
        String resourceName = FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_GUI_PROPERTIES_CUSTOMER);
		try {
            File resource = new File(resourceName);
            if (!resource.canRead()) {
                resourceName = FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_GUI_PROPERTIES_DEFAULT);
            }
			super.read(resourceName);
		} catch (IOException e) {
			throw new SesRuntimeException("Unable to read resource " + resourceName, e);
		}
	}
	
	public static IGuiConfigurationTO getInstance() {
        IGuiConfigurationTO result;
        // Locking on the base class, whose inherited static instance is shared, means concurrent
        // first calls create only one object.
        synchronized (AbstractPropertiesGUITO.class) {
            if (instance == null) {
            	instance = new PropertiesGUIServer();
            } 
            result = instance;
    	}
        
        return result;
    }
}
