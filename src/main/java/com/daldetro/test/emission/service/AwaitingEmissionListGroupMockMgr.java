package com.daldetro.test.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.impl.AwaitingEmissionListGroupMgr;

/**
 * Version spécifique pour une utilisation en test avec accés overridés
 * 
 */
public class AwaitingEmissionListGroupMockMgr extends AwaitingEmissionListGroupMgr {

    /**
     * Accés à la listd'étiquette en attente d'envoi
     * 
     * @param familleFirmwareEtiquette
     *            dont on veut la liste
     * @param key
     *            de la liste
     * @return émission en attente
     * @throws EmissionException
     *             problème lors de l'accés à la liste
     */
    public AbstractEmission getEmission(
                EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String key)
                throws EmissionException {
        // Looks up the awaiting emission by key in the list for that firmware family.
        return gimeAwaitingEmissionListMgr(familleFirmwareEtiquette).get(key);
    }

    /**
     * Accés à la listd'étiquette en attente d'envoi
     * 
     * @param etiquette
     *            à envoyer
     * @return émission en attente
     * @throws EmissionException
     *             problème lors de l'accés à la liste
     */
    public AbstractEmission getEmission(Etiquette etiquette) throws EmissionException {
        try {
            // An Etiquette is keyed by donnerIdentifiant. Its ConfigurationException is wrapped so
            // all overloads throw only EmissionException.
            return getEmission(etiquette.gimeFamilleFirmwareEtiquette(), etiquette
                        .donnerIdentifiant());
        } catch (ConfigurationException e) {
            throw new EmissionException(e);
        }
    }

    /**
     * Accés à la listd'étiquette en attente d'envoi
     * 
     * @param etiquette
     *            à envoyer
     * @return émission en attente
     * @throws EmissionException
     *             problème lors de l'accés à la liste
     */
    public AbstractEmission getEmission(ShelfLabelForJoafip etiquette)
                throws EmissionException {
        // A ShelfLabelForJoafip is keyed by gimeId. No configuration lookup is involved, so
        // nothing is wrapped.
        return getEmission(etiquette.getFamilleFirmwareEtiquette(), etiquette.gimeId());
    }

    /**
     * Accés au manager qui gére la liste des messages à envoyer
     * 
     * @param familleFirmwareEtiquette
     *            type d'étiquette
     * @return manager de la liste
     */
    @Override
    public AbstractListeEmissionEnAttenteMockMgr gimeAwaitingEmissionListMgr(
                EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
        // This narrows the return type to the mock list manager. It throws ClassCastException if
        // the parent returns any other kind of manager.
        return (AbstractListeEmissionEnAttenteMockMgr) super
                    .gimeAwaitingEmissionListMgr(familleFirmwareEtiquette);
    }

}
