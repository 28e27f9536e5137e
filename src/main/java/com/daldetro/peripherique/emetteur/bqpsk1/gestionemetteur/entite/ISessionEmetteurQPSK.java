/*
 * Declares the per-session state of a QPSK transmitter link as getter and setter pairs on top of
 * ISesSession: protocol API and command listener, addresses, configuration, command results,
 * send-batch parameters, radio mode flags and link state. Several members use types shown
 * alongside. ResultatEmetteurQPSKApiCommand carries one command outcome, ResponseQue holds
 * deferred results keyed by response data class, and ParametresTraitementEnvoiMessage carries the
 * current send instruction together with a mutex object. The interface fixes no call order; it
 * only lists what an implementation must expose.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.CommunicationLinkState;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.technical.framework.pattern.session.ISesSession;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.ITraitementEnvoiMessageListener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EnumModeFonctionnementBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;

import java.util.List;

public interface ISessionEmetteurQPSK extends ISesSession {

    /**
     * Takes the cause of closing; getCloserTrace and isOpenned are the matching queries on the
     * same closed or open status.
     */
    void close(Throwable pThrowable);

    Exception getCloserTrace();

    boolean isOpenned();

    IProtocolBQPSK1API getProtocolAPI();

    void setConfigureDoReset(boolean pConfigureDoReset);

    boolean getConfigureDoReset();

    void setProtocolAPI(IProtocolBQPSK1API pProtocolAPI);

    int getAdresseDispositifConnecte();

    void setAdresseDispositifConnecte(int pAdresseDispositifConnecte);

    int getAddresseDestinataire();

    void setAdresseDestinataire(int pAddresseDestinataire);

    AbstractBufferEmetteurConfigurationTO getConfigurationEmetteur();

    void setConfigurationEmetteur(AbstractBufferEmetteurConfigurationTO pConfigurationEmetteur);

    ICommandListenerBQPSK1 getCommandListener();

    void setCommandListener(ICommandListenerBQPSK1 pCommandListener);

    boolean getMessageAddNotExceedBatchDuration();

    void setMessageAddNotExceedBatchDuration(boolean pMessageAddNotExceedBatchDuration);

    EtatEmetteurQPSKTO getEtatEmetteur();

    void setApiCommandInvoker(IEmetteurQPSKApiCommandInvoker pApiCommandInvoker);

    IEmetteurQPSKApiCommandInvoker getApiCommandInvoker();

    /**
     * ParametresTraitementEnvoiMessage also stores a mutex passed to its constructor and returns
     * it through getMutex; the interface does not say whether the two are the same object.
     */
    void setMutex(Object pMutex);

    Object getMutex();

    /**
     * The stored result's execution state is not always the one its creator passed in: for
     * ThrowableReponseDataBQPSK1 response data it is replaced by a throwable end state.
     */
    void setResultatCommande(ResultatEmetteurQPSKApiCommand pResultatCommande);

    ResultatEmetteurQPSKApiCommand getResultatCommande();

    void setParametresTraitementEnvoiMessage(ParametresTraitementEnvoiMessage pParametresTraitementEnvoiMessage);

    ParametresTraitementEnvoiMessage getParametresTraitementEnvoiMessage();

    byte[] getPaquetDeMessage();

    void setPaquetDeMessage(byte[] pPaquetDeMessage);

    void setCodeMagasin(byte[] pCodeMagasin);

    byte[] getCodeMagasin();

    /**
     * ResponseQue keeps at most one result per response data class name and hands them back in
     * class-name order, not in arrival order.
     */
    ResponseQue getQueueReponseDiffere();

    /**
     * The interface exposes both this boolean and the count set by setNumberOfCommandInExecution
     * but does not link them, so code that updates one does not update the other through this
     * contract.
     */
    void setNoCommandInExecution(boolean pNoCommandInExecution);

    boolean getNoCommandInExecution();

    void setTransmitterDoWakeup(boolean pTransmitterDoWakeup);

    boolean getTransmitterDoWakeup();

    void setStatusAutoParam(StatusAutoRequeteDataBQPSK1 pStatusAutoParam);

    StatusAutoRequeteDataBQPSK1 getStatusAutoParam();

    AutorisationEmetteurRequeteDataBQPSK1 getAutorisationEmetteurRequeteData();

    void setAutorisationEmetteurRequeteData(AutorisationEmetteurRequeteDataBQPSK1 pAutorisationEmetteurRequeteData);

    void setNumeroDeGroupe(int pNumeroDeGroupe);

    int getNumeroDeGroupe();

    void setBoucleCourantePourEmission(int pBoucleCourantePourEmission);

    int getBoucleCourantePourEmission();

    void setNumeroEmetteur(int pNumeroEmetteur);

    int getNumeroEmetteur();

    void setModeDeFonctionnement(EnumModeFonctionnementBQPSK1 pModeDeFonctionnement);

    EnumModeFonctionnementBQPSK1 getModeDeFonctionnement();

    void setStatusCount(StatusCount pStatusCount);

    StatusCount getStatusCount();

    void setChampFort(boolean pChampFort);

    boolean isChampFort();

    /**
     * Has no setter of its own; only setChampFort and isChampFort sit beside it.
     */
    boolean isChampFaible();

    void setNumberOfCommandInExecution(int pNumberOfCommandInExecution);

    int getNumberOfCommandInExecution();

    void setBusEvent(IBusEventAsync pBusEvent);

    IBusEventAsync getBusEvent();

    /**
     * Elements are byte arrays, so List operations such as contains or remove compare them by
     * reference, not by content.
     */
    void setMessageSentListForLog(List<byte[]> pMessageSentListForLog);

    List<byte[]> getMessageSentListForLog();

    CommunicationLinkState getCommunicationLinkState();

    void setCommunicationLinkState(CommunicationLinkState pCommunicationLinkState);

    void setRs232Ony(boolean pRs232Ony);

    boolean getRs232Only();

    EnumTransmissionType getTransmissionType();

    void setTransmissionType(EnumTransmissionType pTransmissionType);

    void setFiberRadioTest(boolean pFiberRadioTest);

    boolean gimeFiberRadioTest();

    void setLastBlock(boolean pLastBlock);

    boolean isLastBlock();

    void setTraitementEnvoiMessageListener(ITraitementEnvoiMessageListener pTraitementEnvoiMessageListener);

    ITraitementEnvoiMessageListener getTraitementEnvoiMessageListener();

    void setModeBuffer(boolean pModeBuffer);

    boolean isModeBuffer();
}
