/*
 * Gives the V2 LCD configuration transfer object its constant LCD definitions by delegating to the
 * shared DefinitionsConstantesLCDV2 instance, so every object of this class reads the same map.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v2;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;

import java.util.Map;

@Deprecated
public class ConfigurationLCDV2TO extends AbstractConfigurationLCDTO {

    private static final long serialVersionUID = 8429271481676564688L;

    @Override
    protected Map<String, IDefinitionLCD> getLesDefinitionsConstantesDeLCD() throws ConfigurationException {
        // Loading is left to the single instance, which reads lcdv2.xml only while its map is
        // still null.
        return DefinitionsConstantesLCDV2.getInstance().getLesDefinitionsConstantesDeLCD();
    }

}
