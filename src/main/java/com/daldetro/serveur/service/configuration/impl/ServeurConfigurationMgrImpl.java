/*
 * Spring-configured server configuration manager that delegates backup periods, license and user
 * keys and device resources to an injected IPropertiesSesServer, and reads GUI, printer and
 * handheld defaults from the three file-backed singletons. Each device resource is checked against
 * ConnexionFactory when it is read and is replaced by a NONE resource when invalid. The setters
 * only delegate, and saveServeurConfiguration is the call that asks the store to write.
 * afterPropertiesSet rejects a bean wired without the store.
 */
package com.daldetro.serveur.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.impl.AbstractPropertiesHandheldTO;
import com.daldetro.commun.serveur.service.configuration.IServeurConfigurationMgr;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.configuration.service.configuration.IPropertiesSesServer;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ServeurConfigurationMgrImpl implements IServeurConfigurationMgr, InitializingBean {

    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Backing store for every delegated getter and setter; it is injected through
     * setPropertiesSesServer and afterPropertiesSet requires it to be non-null.
     */
    private IPropertiesSesServer propertiesSesServer;

    /**
     * Verifie que la configuration de la ressource est valide
     * @param sesDeviceResource la ressource a verifier
     * @throws ConnexionException
     */
    private void checkDeviceResource(SesDeviceResource sesDeviceResource) throws ConnexionException {
        // A null system name is accepted only for connection type NONE; any other type for which
        // the factory gives no name is rejected.
        final String resourceName = ConnexionFactory.getInstance().gimeSystemResourceName(sesDeviceResource);
        if (null==resourceName && !sesDeviceResource.getType().equals(EnumConnectionType.NONE)) {
        	throw new ConnexionException(sesDeviceResource.getSystemResourceName()+" is not managed by connection factory");
        }
        // The factory can also return this marker string instead of null, and it is treated as
        // invalid for every connection type.
        if ("unavailable system resource".equals(resourceName)) {
            throw new ConnexionException(sesDeviceResource.getSystemResourceName()+"( "+resourceName+") is not managed by connection factory. Handheld will configure on a NoneConnection.");

        }
    }

    /**
     * Returns the stored resource for the device, or a NONE/NONE resource when the check fails.
     * E.g. if device 3 has a non-NONE type whose system name the factory cannot resolve, the
     * caller receives the NONE resource, and that resource is also stored back for device 3,
     * replacing the configured entry.
     */
    public SesDeviceResource gimeSesDeviceResource(int deviceNumber) {
        SesDeviceResource sesDeviceResource = this.propertiesSesServer.gimeSesDeviceResource(deviceNumber);
        try{
            checkDeviceResource(sesDeviceResource);
        } catch(ConnexionException e) {
            sesDeviceResource = new SesDeviceResource(EnumConnectionType.NONE,EnumConnectionDriver.NONE,"NONE");
            logger.warn("Invalide device resource configuration. Return default resource: "+ sesDeviceResource,e);
            this.propertiesSesServer.putSesDeviceResource(deviceNumber, sesDeviceResource);
        }
        return sesDeviceResource;
    }

    /**
     * Retourne la valeur de la property à l'aide de sa clé
     * @param key la clé
     * @return la valeur de la propriété
     */
    public String getGUIDefaultValue(String key) {
        // The cast assumes the inherited shared instance was created by PropertiesGUIServer; if
        // another subclass of AbstractPropertiesGUITO created it first, this throws
        // ClassCastException.
        PropertiesGUIServer propertiesGUIServer = (PropertiesGUIServer) PropertiesGUIServer.getInstance();
        return propertiesGUIServer.getValue(key);
    }

    public String getPrinterDefaultValue(String key) {
        // Same assumption as above, for the printer singleton and AbstractPropertiesPrinter.
        PropertiesPrinterServer propertiesPrinterServer = (PropertiesPrinterServer) PropertiesPrinterServer.getInstance();
        return propertiesPrinterServer.getValue(key);
    }

    public String getHandheldDefaultValue(String key) {
        // Casts only to the abstract base type, so this works whichever subclass created the
        // handheld singleton.
        AbstractPropertiesHandheldTO propertiesHandheldServer = (AbstractPropertiesHandheldTO) PropertiesHandheldServer.getInstance();
        return propertiesHandheldServer.getValue(key);
    }
    
    public int getBackupDayPeriod() {
    	return this.propertiesSesServer.getBackupDayPeriod();
    }

    /**
     * Always returns the fixed text "Machine Key"; setMachineKey ignores its argument, so this
     * value never changes.
     */
    public String getMachineKey() {
        return "Machine Key";
    }

    public String getLicenseKey() {
        return this.propertiesSesServer.getLicenseKey();
    }

    public String getUserKey() {
        return this.propertiesSesServer.getUserKey();
	}

    public int getBackupHourPeriod() {
        return this.propertiesSesServer.getBackupHourPeriod();
    }

    public void putSesDeviceResource(int deviceNumber, SesDeviceResource sesDeviceResource) {
        this.propertiesSesServer.putSesDeviceResource(deviceNumber, sesDeviceResource);
    }

	public void setBackupDayPeriod(int backupPeriod) {
		this.propertiesSesServer.setBackupDayPeriod(backupPeriod);
	}

	public void setBackupHourPeriod(int backupHourPeriod) {
        this.propertiesSesServer.setBackupHourPeriod(backupHourPeriod);
	}

	public void setLicenseKey(String licenseKey) {
        this.propertiesSesServer.setLicenseKey(licenseKey);
	}

	public void setMachineKey(String machineKey) {
		// the machine key is not configurable
	}

	public void setUserkey(String userKey) {
        this.propertiesSesServer.setUserKey(userKey);
	}

	/**
	 * Persists through the store's write; none of the delegating setters above call this
	 * themselves.
	 */
	public void saveServeurConfiguration() throws IOException {
        this.propertiesSesServer.write();
	}

	/** Retourne la liste des noms possible de ressource local associé à un type de connection et un drivers
     * @param sesDeviceResource le device pour lequel on cherche les ressources possible
     * @return la liste des noms des ressources possibles
     * @throws ConnexionException
     * */
    public String[] gimeSystemResourceNameList(SesDeviceResource sesDeviceResource) throws ConnexionException {
    	// Lists candidate system names using only the resource's type and driver; its other fields
    	// play no part. The list is copied into an array of exactly its size.
    	List<String> systemResourceNameList = ConnexionFactory.getInstance().gimeSystemResourceNameList(
    			sesDeviceResource.getType(),
    			sesDeviceResource.getDriver());
        return systemResourceNameList.toArray(new String[systemResourceNameList.size()]);
    }

    public IPropertiesSesServer getPropertiesSesServer() {
        return propertiesSesServer;
    }

    public void setPropertiesSesServer(IPropertiesSesServer propertiesSesServer) {
        this.propertiesSesServer = propertiesSesServer;
    }

    /**
     * Spring calls this after injection; a missing propertiesSesServer makes Assert.notNull throw
     * IllegalArgumentException, which fails bean initialization.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(this.propertiesSesServer, "propertiesSesServer is not defined");
    }
}
