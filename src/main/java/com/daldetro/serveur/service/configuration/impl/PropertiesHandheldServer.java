/*
 * Process-wide handheld configuration loaded from handheld.properties. The constructor takes the
 * customer file under cfg/client when it can be read and the defaut file otherwise, and
 * getInstance builds the object on first use and returns the same one afterwards.
 */
package com.daldetro.serveur.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IHandheldConfigurationTO;
import com.daldetro.commun.client.service.configuration.impl.AbstractPropertiesHandheldTO;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;
import java.io.IOException;

public class PropertiesHandheldServer extends AbstractPropertiesHandheldTO {

    private static final String RESOURCE_NAME_HANDHELD_PROPERTIES_CUSTOMER = "cfg" + File.separator + "client" + File.separator + "customer" + File.separator + "handheld.properties" ;
    private static final String RESOURCE_NAME_HANDHELD_PROPERTIES_DEFAULT  = "cfg" + File.separator + "client" + File.separator + "defaut" + File.separator + "handheld.properties" ;


    protected PropertiesHandheldServer() {
        String filePropertiesName = FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_HANDHELD_PROPERTIES_CUSTOMER);
        try {
            File resource = new File(filePropertiesName);
            // For example, if cfg/client/customer/handheld.properties is absent or unreadable, the
            // defaut path is read instead, and any error message names that path.
            if (!resource.canRead()) {
                filePropertiesName = FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_HANDHELD_PROPERTIES_DEFAULT);
            }
            super.read(filePropertiesName);
        } catch (IOException e) {
            throw new SesRuntimeException("Unable to read resource " + filePropertiesName, e);
        }
    }
	
	public static IHandheldConfigurationTO getInstance() {
        AbstractPropertiesHandheldTO result;
        // Both the null check and the assignment run under the lock on
        // AbstractPropertiesHandheldTO.class, so concurrent first callers get the same instance.
        synchronized (AbstractPropertiesHandheldTO.class) {
            if (instance == null) {
            	instance = new PropertiesHandheldServer();
            } 
            result = instance;
    	}
        
        return result;
    }

}
