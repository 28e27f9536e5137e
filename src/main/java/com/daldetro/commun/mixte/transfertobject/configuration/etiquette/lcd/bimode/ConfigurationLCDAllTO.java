/*
 * Gives the LCD configuration base class one lookup table that merges the V2 and V4 constant LCD
 * definitions by string key.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractConfigurationLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v2.DefinitionsConstantesLCDV2;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v4.DefinitionsConstantesLCDV4;

import java.util.HashMap;
import java.util.Map;

/**
 * Définition de tous les LCD (V2 et V4)
 */
public class ConfigurationLCDAllTO extends AbstractConfigurationLCDTO {

    private static final long serialVersionUID = -4945577965802595429L;


    @Override
    protected Map<String, IDefinitionLCD> getLesDefinitionsConstantesDeLCD() throws ConfigurationException {
        // Any ConfigurationException raised while reading either table is not caught here and
        // reaches the caller.
        Map<String, IDefinitionLCD> lcdV2 = DefinitionsConstantesLCDV2.getInstance().getLesDefinitionsConstantesDeLCD();
        Map<String, IDefinitionLCD> lcdV4 = DefinitionsConstantesLCDV4.getInstance().getLesDefinitionsConstantesDeLCD();
        // attention l'ordre d'insertion des putAll est important : les définitions V2 écrasent les V4 de même clef
        HashMap<String, IDefinitionLCD> lcdAll = new HashMap<>();
        lcdAll.putAll(lcdV4);
        // Example: for a key K in both tables, K first maps to the V4 definition, and this call
        // then replaces it with the V2 one. A new map is built on each call, so editing the result
        // leaves both source tables unchanged.
        lcdAll.putAll(lcdV2);
        return lcdAll;
    }
}
