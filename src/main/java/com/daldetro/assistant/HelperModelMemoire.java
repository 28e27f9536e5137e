/*
 * Resolves the memory model for a label template in two steps. It finds the label type family in
 * the configuration by the template's type identifier. It then asks the ModelMemoireFactory
 * singleton for the model matching that family's firmware version and variant number. A null
 * configuration raises IllegalArgumentException, and an identifier with no family raises
 * IllegalStateException.
 */
package com.daldetro.assistant;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.generationmessage.entite.model.ModelMemoire;

import org.apache.log4j.Logger;

public final class HelperModelMemoire {
    private static final Logger LOGGER = Logger.getLogger(HelperModelMemoire.class);

    private HelperModelMemoire() {
        super();
    }

    /**
     * Only the configuration is null-checked; the template is dereferenced directly.
     * ConfigurationConstanteException and ContextException come from the family lookup and the
     * factory call.
     */
    public static ModelMemoire getModelMemoire(final IEtiquetteConfigurationTO etiquetteConfiguration, final TemplateEtiquette templateEtiquette) throws ConfigurationConstanteException, ContextException, IllegalStateException {
        if (null == etiquetteConfiguration) {
            throw new IllegalArgumentException("etiquetteConfiguration most be not null");
        }
        // Récuperation de la famille de type etiquette de l'etiquette
        final IFamilleTypeEtiquetteTO familleTypeEtiquette = etiquetteConfiguration.obtenirFamilleTypeEtiquetteParIdentifiant(templateEtiquette.getIdentifiantTypeEtiquette());

        // The family is logged at info level before the model lookup, so the chosen firmware and
        // variant appear in the log.
        if (null != familleTypeEtiquette) {
            LOGGER.info("Type famille shelfLabel:" + familleTypeEtiquette);
            return ModelMemoireFactory.getInstance().getModelMemoire(familleTypeEtiquette.getVersionFirmware(), familleTypeEtiquette.getNumeroDeVariante());
        } else {
            throw new IllegalStateException("no IFamilleTypeEtiquetteTO match with IdentifiantTypeEtiquette: " + templateEtiquette.getIdentifiantTypeEtiquette());
        }
    }
}
