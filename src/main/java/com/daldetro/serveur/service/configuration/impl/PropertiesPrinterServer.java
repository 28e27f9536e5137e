/*
 * Singleton printer configuration loaded from printer.properties, using the customer file under
 * cfg/client when readable and the defaut file otherwise. The private constructor and final class
 * leave getInstance as the only way to obtain it.
 */
package com.daldetro.serveur.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IPrinterConfigurationTO;
import com.daldetro.commun.client.service.configuration.impl.AbstractPropertiesPrinter;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;
import java.io.IOException;

final public class PropertiesPrinterServer extends AbstractPropertiesPrinter {

    private static final String RESOURCE_NAME_PRINTER_PROPERTIES_CUSTOMER = "cfg"+File.separator+"client"+File.separator+"customer" + File.separator + "printer.properties" ;
    private static final String RESOURCE_NAME_PRINTER_PROPERTIES_DEFAULT  = "cfg"+File.separator+"client"+File.separator+"defaut" + File.separator + "printer.properties" ;

    /**
     * The path in the SesRuntimeException message is the one passed to read, which is the default
     * path whenever the customer file was unreadable.
     */
    private PropertiesPrinterServer() {
        String filePropertiesName = FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_PRINTER_PROPERTIES_CUSTOMER);
        try {
            File resource = new File(filePropertiesName);
            if (!resource.canRead()) {
                filePropertiesName = FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_PRINTER_PROPERTIES_DEFAULT);
            }
            super.read(filePropertiesName);
        } catch (IOException e) {
            throw new SesRuntimeException("Unable to read resource " + filePropertiesName, e);
        }

    }

    public static IPrinterConfigurationTO getInstance() {
        // Creation happens under the lock on AbstractPropertiesPrinter.class, so racing first
        // calls build only one instance.
        synchronized (AbstractPropertiesPrinter.class) {
            if (instance == null) {
                instance = new PropertiesPrinterServer();
            }
        }
        return instance;
    }
}
