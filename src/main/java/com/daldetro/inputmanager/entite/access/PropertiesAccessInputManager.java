/*
 * Serializable holder for the settings used to reach one input file: where the remote server is,
 * which local directories files move through, a maximum count for unsynchronised passes, and the
 * per-file access configuration. It only stores values through getters and setters with no checks,
 * so each field stays null or zero until set.
 */
package com.daldetro.inputmanager.entite.access;

import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;

import java.io.Serializable;

public class PropertiesAccessInputManager  implements Serializable {

    /**
     * A fixed serial version keeps previously serialized instances readable after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = -5712090559561222148L;
    private String remoteServerIp;
    private String incomingPath;
    private String workingPath;
    private String deferredIntegrationDirectotyPath;
    /**
     * An int, so it reads 0 until its setter is called.
     */
    private int    nombreFoisMaxNonSynchronise;
    private ConfigurationAccessInputManagerForOneFile configurationAccessInputManager;

    public String getRemoteServerIp() {
        return remoteServerIp;
    }

    public String getWorkingPath() {
        return workingPath;
    }

    public int getNombreFoisMaxNonSynchronise() {
        return nombreFoisMaxNonSynchronise;
    }

    public ConfigurationAccessInputManagerForOneFile getConfigurationAccessInputManager() {
        return configurationAccessInputManager;
    }

    public String getDeferredIntegrationDirectotyPath() {
        return deferredIntegrationDirectotyPath;
    }

    public String getIncomingPath() {
        return incomingPath;
    }

    public void setRemoteServerIp(String pRemoteServerIp) {
        remoteServerIp = pRemoteServerIp;
    }

    public void setWorkingPath(String pWorkingPath) {
        workingPath = pWorkingPath;
    }

    public void setNombreFoisMaxNonSynchronise(int pNombreFoisMaxNonSynchronise) {
        nombreFoisMaxNonSynchronise = pNombreFoisMaxNonSynchronise;
    }

    /**
     * The setter name differs from the getter name, so bean tools that pair accessors by name see
     * a write-only property configurationAccessInputManagerForOneFile and a read-only property
     * configurationAccessInputManager; injection must use the former name.
     */
    public void setConfigurationAccessInputManagerForOneFile(ConfigurationAccessInputManagerForOneFile pConfigurationAccessInputManagerForOneFile) {
        configurationAccessInputManager = pConfigurationAccessInputManagerForOneFile;
    }

    public void setDeferredIntegrationDirectotyPath(String pDeferredIntegrationDirectotyPath) {
        deferredIntegrationDirectotyPath =  pDeferredIntegrationDirectotyPath;
    }

    public void setIncomingPath(String pIncomingPath) {
        incomingPath =  pIncomingPath;
    }

}
