package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;

import java.util.List;

/**
 * Builds the full display state of a G4 shelf label. Call initialiser before either compute
 * method, because the implementation reads the configuration it loads.
 * computeStatePourChangementDePage may throw a raw VisitorException, while computeState wraps it.
 */
public interface IComputeG4ShelfLabelState {

    /**
     * Initialisation du service
     *
     * @param  pEtiquetteConfiguration
     * @param pMappingUnique
     * @throws ComputeG4ShelfLabelStateException
     */
    void initialiser(IEtiquetteConfigurationTO pEtiquetteConfiguration, boolean pMappingUnique)
            throws ComputeG4ShelfLabelStateException;

    /**
     * Calculer l'état du shelfLabel
     *
     * @param shelfLabel the shelfLabel that we want to get the status
     * @param createurMessageWarning where we add the warnings
     * @return the status
     * @throws com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException
     */
    G4ShelfLabelState computeState(Etiquette shelfLabel, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelStateException;

    /**
     * @param templateEtiquette template of the shelf label
     * @param templatePageActif the new page actif
     * @param createurMessageWarning where we add the warnings
     * @return the status
     * @throws ComputeG4ShelfLabelStateException
     */
    G4ShelfLabelState computeStatePourChangementDePage(TemplateEtiquette templateEtiquette, TemplatePage templatePageActif, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelStateException, VisitorException;
}
