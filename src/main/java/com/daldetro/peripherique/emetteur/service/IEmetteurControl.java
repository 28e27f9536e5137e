/*
 * Control operations on an emitter, apart from batch emission: a control session opened by
 * debuterUtilisationPourControle and closed by terminerUtilisationPourControle. Inside it, state
 * can be read, the emitter reset, continuous emission started and stopped, single telegrams sent
 * on a loop, link tests run and firmware downloaded.
 */
package com.daldetro.peripherique.emetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;

public interface IEmetteurControl
    {
    void debuterUtilisationPourControle() throws EmetteurException, ConnexionException;

    /**
     * Takes the Throwable reported as the reason the control session ends.
     */
    void terminerUtilisationPourControle(Throwable cause) throws EmetteurException, ConnexionException;

    /**
     * Unlike lireEtat, returns the state object and declares no ConnexionException.
     */
    IEtatEmetteurTO getEtat() throws EmetteurException;

    boolean lireEtat() throws EmetteurException, ConnexionException;


    boolean reset() throws EmetteurException, ConnexionException;

    /**
     * Overload that takes an emitter number and a group number; the other overload takes only the
     * loop number and transmission type.
     */
    boolean demarrerEmissionContinue(int numeroEmetteur, int numeroGroupe, EnumTransmissionType typeTransmission)
        throws EmetteurException, ConnexionException;

    boolean demarrerEmissionContinue(int numeroBoucle, EnumTransmissionType typeTransmission)
        throws EmetteurException, ConnexionException;

    /**
     * Stopping is keyed by emitter number alone, whichever start overload was used.
     */
    boolean arreterEmissionContinue(int numeroEmetteur) throws EmetteurException, ConnexionException;

    boolean emettreMessageSurBoucle(EnumTransmissionType typeTransmission, String codeMagasin, int numeroBoucle,
                                    String telegramme)
        throws EmetteurException, ConnexionException;

    EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur() throws EmetteurException;

    void validerConfigBuffer() throws EmetteurException;

    /**
     * Results reach the given ICommunicationLinkTestListener; communicationLinkTestStop ends the
     * test and declares only EmetteurException.
     */
    boolean communicationLinkTestStart(int transmitterNumber, boolean rs232Only, boolean fiberRadioTest,
                                       ICommunicationLinkTestListener listener)
        throws EmetteurException, ConnexionException;

    void communicationLinkTestStop() throws EmetteurException;

    /**
     * The firmware arrives as a byte array, and outcomes reach the IFirmwareDownloadListener.
     */
    boolean firmwareDownload(byte[] firmware, IFirmwareDownloadListener listener)
        throws EmetteurException, ConnexionException;
    }
