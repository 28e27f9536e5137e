/*
 * Configuration of type INPUTMANAGER_CONFIGURATION carrying a map from string keys to TemplateLine
 * integration templates; the getter exposes the live map and the setter either clears it or
 * replaces it.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationInputManager extends AbstractConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, TemplateLine> modeleIntegration = new HashMap<>();

    public ConfigurationInputManager() {
        super(ConfigurationType.INPUTMANAGER_CONFIGURATION);
    }

    /**
     * @return the modeleIntegration
     */
    public Map<String, TemplateLine> getModeleIntegration() {
        return modeleIntegration;
    }

    /**
     * @param modeleIntegration the modeleIntegration to set
     */
    public void setModeleIntegration(Map<String, TemplateLine> modeleIntegration) {
        // Null or empty input clears the current map instead of assigning, so the field never
        // becomes null; a non-empty map is stored by reference, not copied.
        if (null == modeleIntegration || modeleIntegration.isEmpty()) {
            this.modeleIntegration.clear();
        } else {
            this.modeleIntegration = modeleIntegration;
        }
    }
}
