package com.daldetro.commun.mixte.referenciel.option.configuration;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.File;
import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * <p>
 * PropertiesOptionGUI
 * </p>
 * <p>
 * Represents the GUI properties file
 * </p>
 * 
 */
public final class PropertiesOptionGUI extends PropertiesFile implements InitializingBean {

    /** Singleton instance. */
    private static PropertiesOptionGUI instance;

    /** The option path. */
    protected String optionPath;

    /** the item data modify button user enabled. */
    public static final String ITEM_DATA_MODIFY_BUTTON_USER_ENABLED = "item.data.modify.button.user.enabled";

    /** the item data modify button administrator enabled. */
    public static final String ITEM_DATA_MODIFY_BUTTON_ADMINISTRATOR_ENABLED = "item.data.modify.button.administrator.enabled";

    /** the item data modify button supervisor enabled. */
    public static final String ITEM_DATA_MODIFY_BUTTON_SUPERVISOR_ENABLED = "item.data.modify.button.supervisor.enabled";

    /** the item data delete button user enabled. */
    public static final String ITEM_DATA_DELETE_BUTTON_USER_ENABLED = "item.data.delete.button.user.enabled";

    /** the item data delete button administrator enabled. */
    public static final String ITEM_DATA_DELETE_BUTTON_ADMINISTRATOR_ENABLED = "item.data.delete.button.administrator.enabled";

    /** the item data delete button supervisor enabled. */
    public static final String ITEM_DATA_DELETE_BUTTON_SUPERVISOR_ENABLED = "item.data.delete.button.supervisor.enabled";

    /**
     * The Constant FILE_PATH.
     */
    public static final String FILE_PATH = "cfg" + File.separator + "option" + File.separator + "optionGUI.properties";

    /**
     * Private constructor reading the GUI option file.
     */
    private PropertiesOptionGUI() {

        // The constructor always reads FILE_PATH. afterPropertiesSet may later read optionPath
        // into the same object.
        String resource = FileUtil.getAbsolutePathOfRelativePath(FILE_PATH);
        try {
            super.read(resource);
        } catch (IOException e) {
            throw new SesRuntimeException("Unable to read resource " + resource, e);
        }
    }

    /**
     * Retrieve the singleton instance of the PropertiesOptionGUI.
     *
     * @return singleton instance.
     */
    public static PropertiesOptionGUI getInstance() {
        // Locking on the FILE_PATH constant makes the null check and the creation one step.
        // Because the constructor is private, every caller that goes through here shares one
        // instance, and FILE_PATH is read once by this route.
        synchronized (FILE_PATH) {
            if (instance == null) {
                instance = new PropertiesOptionGUI();
            }
            return instance;
        }

    }
    
    /**
     * This is the InitializingBean callback. optionPath must be set beforehand, or Assert.notNull
     * throws IllegalArgumentException.
     */
    public void afterPropertiesSet() throws Exception {

    	Assert.notNull(this.optionPath, "OptionsGUIProperties is required");
    	
    			String fileName = FileUtil.getAbsolutePathOfRelativePath(this.optionPath);
    			
    			//Initialize the properties.
    			try {
    				// This reads the file at optionPath into the object that the constructor
    				// already filled from FILE_PATH.
    				super.read(fileName);

				} catch (IOException e) {
					 // The failure is rethrown unchecked, so bean initialisation stops here.
					 throw new SesRuntimeException("Unable to read ressource" + this.optionPath,e);
				}		

    }


    /**
     * get the property of the Modify Button
     *
     * @return the item data modify button user enabled
     * 
     */
    public String getItemDataModifyButtonUserEnabled() {
        // The value is returned as the raw string stored under the key, with no parsing to a
        // boolean; the other getters behave the same.
        return super.getValue(ITEM_DATA_MODIFY_BUTTON_USER_ENABLED);
    }
    
    /**
     * get the property of the Modify Button
     *
     * @return the item data modify button administrator enabled
     * 
     */
    public String getItemDataModifyButtonAdministratorEnabled() {
        return super.getValue(ITEM_DATA_MODIFY_BUTTON_ADMINISTRATOR_ENABLED);
    }
    
    /**
     * get the property of the Modify Button
     *
     * @return the item data modify button supervisor enabled
     * 
     */
    public String getItemDataModifyButtonSupervisorEnabled() {
        return super.getValue(ITEM_DATA_MODIFY_BUTTON_SUPERVISOR_ENABLED);
    }
    
    /**
     * get the property of the Delete Button
     *
     * @return the item data delete button user enabled
     * 
     */
    public String getItemDataDeleteButtonUserEnabled() {
        return super.getValue(ITEM_DATA_DELETE_BUTTON_USER_ENABLED);
    }
    
    /**
     * get the property of the Delete Button
     *
     * @return the item data delete button administrator enabled
     * 
     */
    public String getItemDataDeleteButtonAdministratorEnabled() {
        return super.getValue(ITEM_DATA_DELETE_BUTTON_ADMINISTRATOR_ENABLED);
    }
    
    /**
     * get the property of the Delete Button
     *
     * @return the item data delete button supervisor enabled
     * 
     */
    public String getItemDataDeleteButtonSupervisorEnabled() {
        return super.getValue(ITEM_DATA_DELETE_BUTTON_SUPERVISOR_ENABLED);
    }
    
    /**
     * set the Modify Button property
     * @param pItemDataModifyButtonUserEnabled the item data modify button user enabled
     * 
     */
    public void setItemDataModifyButtonUserEnabled(String pItemDataModifyButtonUserEnabled) {
         super.setValue(ITEM_DATA_MODIFY_BUTTON_USER_ENABLED, pItemDataModifyButtonUserEnabled);
    }
    
    /**
     * set the Modify Button property
     * @param pItemDataModifyButtonAdministratorEnabled the item data modify button administrator enabled
     * 
     */
    public void setItemDataModifyButtonAdministratorEnabled(String pItemDataModifyButtonAdministratorEnabled) {
         super.setValue(ITEM_DATA_MODIFY_BUTTON_ADMINISTRATOR_ENABLED, pItemDataModifyButtonAdministratorEnabled);
    }
    
    /**
     * set the Modify Button property
     * @param pItemDataModifyButtonSupervisorEnabled the item data modify button supervisor enabled
     * 
     */
    public void setItemDataModifyButtonSupervisorEnabled(String pItemDataModifyButtonSupervisorEnabled) {
         super.setValue(ITEM_DATA_MODIFY_BUTTON_SUPERVISOR_ENABLED, pItemDataModifyButtonSupervisorEnabled);
    }
    
    /**
     * set the Delete Button property
     * @param pItemDataModifyButtonUserEnabled the item data delete button user enabled
     * 
     */
    public void setItemDataDeleteButtonUserEnabled(String pItemDataModifyButtonUserEnabled) {
         super.setValue(ITEM_DATA_DELETE_BUTTON_USER_ENABLED, pItemDataModifyButtonUserEnabled);
    }
    
    /**
     * set the Delete Button property
     * @param pItemDataModifyButtonAdministratorEnabled the item data delete button administrator enabled
     * 
     */
    public void setItemDataDeleteButtonAdministratorEnabled(String pItemDataModifyButtonAdministratorEnabled) {
         super.setValue(ITEM_DATA_DELETE_BUTTON_ADMINISTRATOR_ENABLED, pItemDataModifyButtonAdministratorEnabled);
    }
    
    /**
     * set the Delete Button property
     * @param pItemDataModifyButtonSupervisorEnabled the item data delete button supervisor enabled
     * 
     */
    public void setItemDataDeleteButtonSupervisorEnabled(String pItemDataModifyButtonSupervisorEnabled) {
         super.setValue(ITEM_DATA_DELETE_BUTTON_SUPERVISOR_ENABLED, pItemDataModifyButtonSupervisorEnabled);
    }

}
