/*
 * Holds the LCD constant definitions for the two V4 names, alphanumeric and numeric, loaded from
 * the lcdv4.xml resource on first request and kept in an inherited field reached through one
 * eagerly built instance.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v4;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractDefinitionsConstantesLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;

import java.util.Map;

@SuppressWarnings("serial")
public final class DefinitionsConstantesLCDV4 extends AbstractDefinitionsConstantesLCD {

    /**
     * Built when the class is initialised; getInstance always hands back this one object.
     */
    private static final DefinitionsConstantesLCDV4 INSTANCE = new DefinitionsConstantesLCDV4();

    public static DefinitionsConstantesLCDV4 getInstance() {
        return INSTANCE;
    }

    private DefinitionsConstantesLCDV4() {
        // le constructeur est private pour empêcher d'instancier la classe.
    }

    public static final String LCD_V4_FULL_NUM = "V4NumFull";
    public static final String LCD_V4_FULL_ALPHA = "V4AlphaFull";

    public Map<String, IDefinitionLCD> getLesDefinitionsConstantesDeLCD() throws ConfigurationException {

        // Only a null map triggers loading; once the inherited field is set, later calls return it
        // without rereading the resource.
        if (lesDefinitionsConstantesDeLCD == null) {
            // Both names are passed together with the same resource, the alpha name first, then
            // the numeric one.
            final String[] nomsDeDefinitionLCD = { LCD_V4_FULL_ALPHA, LCD_V4_FULL_NUM };
            final String ressource = "lcdv4.xml";
            positionnerLesDefinitionsConstantes(nomsDeDefinitionLCD, ressource);
        }
        return lesDefinitionsConstantesDeLCD;
    }

}
