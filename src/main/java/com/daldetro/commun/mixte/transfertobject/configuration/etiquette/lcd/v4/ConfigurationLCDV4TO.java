/*
 * Gives the V4 LCD configuration transfer object its constant LCD definitions by delegating to the
 * shared DefinitionsConstantesLCDV4 instance, so every object of this class reads the same map.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v4;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;

import java.util.Map;

@Deprecated
public class ConfigurationLCDV4TO extends AbstractConfigurationLCDTO {

    private static final long serialVersionUID = -4945577965802595429L;

    @Override
    protected Map<String, IDefinitionLCD> getLesDefinitionsConstantesDeLCD() throws ConfigurationException {
        // Loading is left to the single instance, which reads lcdv4.xml only while its map is
        // still null.
        return DefinitionsConstantesLCDV4.getInstance().getLesDefinitionsConstantesDeLCD();
    }

}
