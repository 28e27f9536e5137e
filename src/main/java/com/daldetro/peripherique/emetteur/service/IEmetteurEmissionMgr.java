package com.daldetro.peripherique.emetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * Emission-side contract. It can also tell whether the emitter is currently in use for control.
 */
public interface IEmetteurEmissionMgr
    {
    void setListener(IEmetteurMgrListener listener);

    /**
     * Only the FSK emitter uses waitBigTelegramTransmissionTime: when true, it waits, for a bounded
     * time, for a running transmission to end instead of failing at once when busy.
     */
    void debuterUtilisationPourEmission(boolean waitBigTelegramTransmissionTime) throws EmetteurException, ConnexionException;

    void terminerUtilisationPourEmission(Throwable cause) throws EmetteurException, ConnexionException;

    boolean estUtilisePourEmission();

    boolean estUtilisePourControle();


    /**
     * Opens a batch with its transmission type, store code, loop number and the wake-up and
     * immediate start flags; sendData, finDeLot and annuleLot are the other batch calls.
     */
    void debutDeLot(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, boolean transmitterSendWakeup,
                    boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException;

    boolean sendData(byte[] data) throws EmetteurException, ConnexionException;

    void finDeLot() throws EmetteurException, ConnexionException;

    void annuleLot() throws EmetteurException, ConnexionException;

    void startTransmission() throws EmetteurException, ConnexionException;

    void setRepertoireLogTelegramme(String repertoire) throws EmetteurException;

    String getRepertoireLogTelegramme() throws EmetteurException;

    IEtatEmetteurTO getEtatEmission() throws EmetteurException;

    boolean isMonoBoucle() throws EmetteurException;

    boolean isMonoBoucleAleatoire() throws EmetteurException;

    boolean isMonoBoucleDefinie() throws EmetteurException;

    int getNumeroBoucleMonoBoucle() throws EmetteurException;

    int getNumeroBoucleModeMonoBoucle() throws EmetteurException;

    boolean slowMode() throws EmetteurException;

    boolean fastMode() throws EmetteurException;

    boolean gimeTransmissionStarted() throws EmetteurException;

    /**
     * These deprecated size getters match the deprecated size callbacks in IEmetteurMgrListener.
     */
    @Deprecated
    int gimeStoredDataSize() throws EmetteurException;

    @Deprecated
    int gimeSentToTransmitterDataSize() throws EmetteurException;

    @Deprecated
    int gimeTransmittedDataSize() throws EmetteurException;

    boolean isModeDemo() throws EmetteurException;

    }
