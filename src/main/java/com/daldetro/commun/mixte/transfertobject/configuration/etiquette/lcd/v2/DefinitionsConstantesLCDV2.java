/*
 * Holds the LCD constant definitions for the single V2 name, loaded from the lcdv2.xml resource on
 * first request and kept in an inherited field reached through one eagerly built instance.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v2;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractDefinitionsConstantesLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;

import java.util.Map;

@SuppressWarnings("serial")
public final class DefinitionsConstantesLCDV2 extends AbstractDefinitionsConstantesLCD {

    /**
     * Built when the class is initialised; getInstance always hands back this one object.
     */
    private static final DefinitionsConstantesLCDV2 INSTANCE = new DefinitionsConstantesLCDV2();

    public static DefinitionsConstantesLCDV2 getInstance() {
        return INSTANCE;
    }

    private DefinitionsConstantesLCDV2() {
        // le constructeur est private pour empêcher d'instancier la classe.
    }

    public static final String LCD_V2 = "V2Full";

    public Map<String, IDefinitionLCD> getLesDefinitionsConstantesDeLCD() throws ConfigurationException {
        // Only a null map triggers loading; once the inherited field is set, later calls return it
        // without rereading the resource.
        if (lesDefinitionsConstantesDeLCD == null) {
            final String[] nomsDeDefinitionLCD = { LCD_V2 };
            final String ressource = "lcdv2.xml";
            positionnerLesDefinitionsConstantes(nomsDeDefinitionLCD, ressource);
        }
        return lesDefinitionsConstantesDeLCD;
    }

}
