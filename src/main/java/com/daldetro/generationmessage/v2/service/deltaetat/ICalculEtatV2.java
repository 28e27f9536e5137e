package com.daldetro.generationmessage.v2.service.deltaetat;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;

import java.util.List;

/**
 * Builds the EtatEtiquetteV2 of a label, or of one template page filled with an article's values.
 * CalculDeltaEtatV2Impl calls calculEtatEtiquette once per side and diffs the two results.
 */
public interface ICalculEtatV2 {

    /**
     * Calcule l'etat d'une etiquette
     *
     * @param etiquette
     * @param createurMessageWarning
     * @return l'etat de l'etiquette
     * @throws CalculEtatV2Exception
     */
    EtatEtiquetteV2 calculEtatEtiquette(Etiquette etiquette, List<CreateurMessageWarning> createurMessageWarning) throws CalculEtatV2Exception;


    /**
     * Calcul du changement de page d'une template
     *
     * @param templateEtiquette
     * @param templatePage
     * @param createurMessageWarning
     * @param articleEtiquette
     * @throws CalculEtatV2Exception
     */
    EtatEtiquetteV2 calculPourChangementDePage(TemplateEtiquette templateEtiquette, TemplatePage templatePage, List<CreateurMessageWarning> createurMessageWarning, Article articleEtiquette)
            throws CalculEtatV2Exception;

    /**
     * Initialiser le service, avec les configurations necessaires
     *
     * @param aEtiquetteConfigurationTO
     * @param aLCDConfigurationTO
     * @param mappingUnique
     */
    void initialiser(IEtiquetteConfigurationTO aEtiquetteConfigurationTO, IConfigurationLCD aLCDConfigurationTO, boolean mappingUnique);


}
