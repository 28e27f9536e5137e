/*
 * Declares one initialisation step that gives a message creator its templates keyed by integer,
 * the label configuration, the LCD configuration and the transmission field-mode configuration.
 * Failure is reported as EmissionException. CreateurListGroupMgr casts each registered creator to
 * this type and forwards the same four values to all of them, so each registered creator has to
 * implement it.
 */
package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.emission.service.EmissionException;

import java.util.Map;

public interface ICreateurMsgSousService  {

    /**
     * Init
     *
     * @param mapTemplateEtiquette          mapTemplateEtiquette
     * @param etiquetteConfiguration        etiquetteConfiguration
     * @param iConfigurationLCD             iConfigurationLCD
     * @param fieldModeConfiguration        fieldModeConfiguration
     * @throws EmissionException            EmissionException
     */
    void initialiser(Map<Integer, TemplateEtiquette> mapTemplateEtiquette, IEtiquetteConfigurationTO etiquetteConfiguration, IConfigurationLCD iConfigurationLCD,
                     ITransmissionSystemFieldModeConfiguration fieldModeConfiguration) throws EmissionException;
}
