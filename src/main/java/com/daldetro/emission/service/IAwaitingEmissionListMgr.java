/*
 * Contract for the manager of one awaiting-emission list. The manager is initialized from a label
 * configuration, started and stopped, and accepts listeners. It offers adding, lookup and
 * highest-priority removal, plus the same totals the lists keep. Access can be locked and
 * unlocked, and update sessions opened and closed.
 */
package com.daldetro.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;

import java.util.List;

public interface IAwaitingEmissionListMgr {

    void initialize(IEtiquetteConfigurationTO configuration);

    boolean addListener(IListeEmissionEnAttenteMgrListener listener);

    boolean removeListener(IListeEmissionEnAttenteMgrListener listener);

    void startService();

    void stopService();

    void lockAcces();

    void unlockAcces();

    void addOrReplaceEmission(AbstractEmission emission) throws EmissionException;

    void fermerSessionDeMiseAJour();

    void ouvrirSessionDeMiseAJour();

    /**
     * Takes the whole list of emissions currently being sent, unlike addOrReplaceEmission, which
     * takes one emission.
     */
    void addSendingEmission(List<AbstractEmission> listeEmissionEnCours) throws EmissionException;

    AbstractEmission gimeEmission(String cle) throws EmissionException;

    /**
     * Unlike removeMostPriorityEmission on the list, the result here is typed as
     * AbstractEmissionMessage.
     */
    AbstractEmissionMessage removeMostPrioritaryEmission() throws EmissionException;

    int gimeNumberOfEmission() throws EmissionException;

    int getDataLength() throws EmissionException;

    int getNumberMinBatch() throws EmissionException;

    int gimeNumberOfMessage() throws EmissionException;

    long gimeFastDataTransmissionTime() throws EmissionException;

    long gimeSlowDataTransmissionTime() throws EmissionException;

    EnumFamilleFirmwareEtiquette gimeShelfLabelType();

    boolean hasEmissionToEmit() throws EmissionException;

    void setHighField(boolean highField);

    /**
     * Takes both the incoming emission and the one it is merged into.
     */
    void fusionnerMessageEnAttente(AbstractEmission emission
                                   , AbstractEmission finalEmission) throws EmissionException;
}
