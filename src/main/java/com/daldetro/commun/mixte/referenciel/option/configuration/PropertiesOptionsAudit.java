package com.daldetro.commun.mixte.referenciel.option.configuration;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * <p>PropertiesOptionsAudit is the audit option configuration.
 * </p>
 */
public final class PropertiesOptionsAudit extends PropertiesFile implements InitializingBean {

    /** Singleton instance. */
    private static PropertiesOptionsAudit instance;

    /** The option path. */
    protected String optionPath;

    /** the storeCode. */
    public static final String STORE_CODE = "storeCode";
    
    /**
     * Private constructor from a resource.
     *
     * @param filePath
     *            the file to read in.
     */
    private PropertiesOptionsAudit(String filePath) {
        // If the read fails, getInstance throws and instance stays null, so the next call tries
        // again.
        String resource = FileUtil.getAbsolutePathOfRelativePath(filePath);
        try {
            super.read(resource);
        } catch (IOException e) {
            throw new SesRuntimeException("Unable to read resource " + resource, e);
        }
    }

    /**
     * Retrieve the singleton instance of the PropertiesOptionsAudit.
     *
     * @param filePath
     *            the file to read in on first call.
     * @return singleton instance.
     */
    public static PropertiesOptionsAudit getInstance(String filePath) {
        // The lock is the class itself. filePath is only used when no
        // instance exists yet; later calls return the existing instance whatever path they pass.
        synchronized (PropertiesOptionsAudit.class) {
            if (instance == null) {
                instance = new PropertiesOptionsAudit(filePath);
            }
            return instance;
        }

    }
    
    public void afterPropertiesSet() throws Exception {

        // optionPath must be set beforehand. Its file is read into the instance that may already
        // hold the file given to getInstance.
        Assert.notNull(this.optionPath, "OptionsAuditProperties is required");
    		
    			String fileName = FileUtil.getAbsolutePathOfRelativePath(this.optionPath);
    			
    			//Initialize the properties.
    			try {
    				super.read(fileName);

				} catch (IOException e) {
					 throw new SesRuntimeException("Unable to read ressource" + this.optionPath,e);
				}		

    }
    
    public String getStoreCode() {
        return super.getValue(STORE_CODE);
    }
    
    public void setStoreCode(String storeCode) {
         super.setValue(STORE_CODE, storeCode);
    }
    
    /**
     * Sets the option path.
     *
     * @param optionPath the new option path
     */
    public void setOptionPath(String optionPath) {
        this.optionPath = optionPath;
    }

}
