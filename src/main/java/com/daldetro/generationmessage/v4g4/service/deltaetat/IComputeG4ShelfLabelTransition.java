package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;

import java.util.List;

/**
 * Computes the delta between two versions of a shelf label. initialiser declares
 * ComputeG4ShelfLabelStateException rather than the transition exception, so callers of the whole
 * service must catch both types. A catch of ComputeG4ShelfLabelTransitionException also catches
 * its subtype IncompatibleStateG4Exception.
 */
public interface IComputeG4ShelfLabelTransition {

    /**
     * Initialisation du service
     *
     * @param pEtiquetteConfiguration
     * @param pMappingUnique
     * @throws ComputeG4ShelfLabelStateException
     */
    void initialiser(IEtiquetteConfigurationTO pEtiquetteConfiguration, boolean pMappingUnique)
            throws ComputeG4ShelfLabelStateException;

    /**
     * Calcul la transition vers le nouveau shelf label représenté par shelfLabelNew
     *
     * @param shelfLabelNew new version of shelf label
     * @param createurMessageWarning  where we add the warnings
     * @return transition state
     * @throws com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException
     * @throws com.daldetro.generationmessage.service.CalculDeltaEtatException
     */
    G4ShelfLabelTransition computeG4ShelfLabelTransition(Etiquette shelfLabelNew, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelTransitionException, CalculDeltaEtatException;

    /**
     * Calcul la transition entre l'ancien shelf label représenté par shelfLabelOld et le nouvelle représenté par shelfLabelNew
     *
     * @param shelfLabelOld old version of shelf label
     * @param shelfLabelNew new version of shelf label
     * @param createurMessageWarning   where we add the warnings
     * @return transition state
     * @throws com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException
     * @throws com.daldetro.generationmessage.service.CalculDeltaEtatException
     */
    G4ShelfLabelTransition computeG4ShelfLabelTransition(Etiquette shelfLabelOld, Etiquette shelfLabelNew, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelTransitionException, CalculDeltaEtatException;
}
