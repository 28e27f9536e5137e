/*
 * Builds an EtiquetteTO from one DP2Data record read from the device. The record's mode digit
 * selects a label mode from the session's DP configuration, and that mode's type identifier
 * selects the label family type. The record's address gives the label identity, together with
 * codeMagasin. The address also gives the article code, looked up through the article-code
 * configuration.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.EtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV2Old;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractLireDonneeV2 extends AbstractLireDonnees {

    private static final Logger LOGGER = Logger.getLogger(AbstractLireDonneeV2.class);
    /**
     * Set by subclasses before calculEtiquette; copied into every label identity it builds.
     */
    protected String codeMagasin;

    protected EtiquetteTO calculEtiquette(final DP2Data data) throws Exception {
        final String adresse = data.getAddress();
        int idModeEtiquette = 0;

        // Converts the mode character to its digit value, for example '3' gives 3.
        idModeEtiquette = data.getModeEtiquette() - '0';

        ModeEtiquetteTO modeEtiquette = null;
        // Recherche le mode d'etiquette a partir de son numero
        for (final ModeEtiquetteTO itModEtiq : sessionDpMgr.getDpConfiguration().getListeModeEtiquette()) {
            if (itModEtiq.getNumeroModeEtiquette() == idModeEtiquette) {
                modeEtiquette = itModEtiq;
            }
        }

        // An unknown number is logged and the first configured mode is used instead; an empty mode
        // list makes iterator().next() throw NoSuchElementException.
        if (null == modeEtiquette) {
            LOGGER.error("A eeg mode is undefined: " + idModeEtiquette);
            modeEtiquette = this.sessionDpMgr.getDpConfiguration().getListeModeEtiquette().iterator().next();
        }

        try {
            final IEtiquetteConfigurationTO etiquetteConfiguration = this.sessionDpMgr.getEtiquetteConfiguration();
            final IFamilleTypeEtiquetteTO typeEtiquette = etiquetteConfiguration.obtenirFamilleTypeEtiquetteParIdentifiant(modeEtiquette
                    .getIdentifiantTypeEtiquette());
            int page = -1; // a faire

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("address=" + adresse);
            }

            final IIdentiteEtiquetteTO identiteEtiquette = new IdentiteEtiquetteV2TO(adresse, codeMagasin, typeEtiquette);
            final DPConfigurationTO configuration = this.sessionDpMgr.getDpConfiguration();

            final ConfigCodeArticleTO configCodeArticle = configuration.getConfigurationCodeArticle();

            // The address can match several article-code formats. An empty result gives an INCONNU
            // code holding the raw address. With several matches the first is kept and the whole
            // list is logged as an error.
            final List<CodeArticle> codeArticleListe = HelperIdentificationEtiquetteV2Old.retrouverCodeArticleParAdresseV2(adresse,
                    configCodeArticle);

            CodeArticle codeArticle = null;

            if (codeArticleListe.isEmpty()) {
                LOGGER.warn("No comptabiel codeArticle");
                codeArticle = new CodeArticle(EnumTypeCodeArticle.INCONNU, adresse);
            } else {
                codeArticle = codeArticleListe.get(0);
                if (codeArticleListe.size() > 1) {
                    LOGGER.error("Too many code article possible: " + codeArticleListe);
                }
            }
            String serialNumber = "";

            return new EtiquetteTO(idModeEtiquette, codeArticle, identiteEtiquette, page, serialNumber);
        } catch (final Exception exception) {
            throw exception;
        }
    }
}
