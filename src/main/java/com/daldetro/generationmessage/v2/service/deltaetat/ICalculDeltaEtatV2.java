package com.daldetro.generationmessage.v2.service.deltaetat;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;

import java.util.List;

/**
 * Computes what must be sent to move a label from one state to another. The implementation passes
 * the configuration given to initialiser on to its state calculator, which computes both sides.
 * The single-label overload diffs against an empty state, so every destination memory block is
 * sent whole.
 */
public interface ICalculDeltaEtatV2 {

    /**
     * Calcule la liste des messages telle qu'elle sera transmise, pour la difference entre la source et la destination
     *
     * @param source
     * @param destination
     * @param createurMessageWarning
     * @return la liste des etapes
     * @throws CalculDeltaEtatV2Exception
     */
    DeltaEtatEtiquetteV2 calculDeltaEtat(Etiquette source, Etiquette destination, List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatV2Exception;

    /**
     * Calcule la liste des messages telle qu'elle sera transmise, pour la difference avec une source vide
     *
     * @param destination
     * @param createurMessageWarning
     * @return la liste des etapes
     * @throws CalculDeltaEtatV2Exception
     */
    DeltaEtatEtiquetteV2 calculDeltaEtat(Etiquette destination, List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatV2Exception;

    /**
     * Initialiser le service, avec les configurations necessaires
     *
     * @param aEtiquetteConfigurationTO
     * @param aLCDConfigurationTO
     * @param mappingUnique
     */
    void initialiser(IEtiquetteConfigurationTO aEtiquetteConfigurationTO, IConfigurationLCD aLCDConfigurationTO, boolean mappingUnique);


}
