/*
 * Declares the emission-side operations: registering a listener, marking use for emission, sending
 * data in batches per transmission type, querying transmission time services and per-type loop
 * modes, and starting transmission.
 */
package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.Set;

public interface ITransmissionSystemForEmissonMgr {

	void setTransmissionSystemListener(ITransmissionSystemListener listener);
	void debuterUtilisationPourEmission(boolean waitBigTelegramTransmissionTime) throws TransmissionSystemException, ConnexionException;
	void terminerUtilisationPourEmission() throws TransmissionSystemException, ConnexionException;
	Set<EnumTransmissionType> gimeTransmissionTypeSet() throws TransmissionSystemException;
	
	boolean estUtilisePourEmission();

	/**
	 * A batch is opened for one transmission type, store code and loop number; sendData, finDeLot
	 * and annuleLot take no such arguments, so they act on the batch opened here.
	 */
	void debutDeLot(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws TransmissionSystemException, ConnexionException;
	boolean sendData(byte[] buffer) throws TransmissionSystemException, ConnexionException;
	void finDeLot() throws TransmissionSystemException, ConnexionException;
	void annuleLot() throws TransmissionSystemException, ConnexionException;
	
	/**
	 * Separate time services are returned for slow and fast mode, each looked up per transmission
	 * type.
	 */
	IEmetteurTransmissionTimeSrv getModeSlowTransmissionTimeSrv(EnumTransmissionType transmissionType) throws TransmissionSystemException;
	IEmetteurTransmissionTimeSrv getModeFastTransmissionTimeSrv(EnumTransmissionType transmissionType) throws TransmissionSystemException;
	
	
	/**
	 * totalDataTransmissionTime is a long, so times beyond int range fit.
	 */
	long transmissionTime(EnumTransmissionType transmissionType, long totalDataTransmissionTime, int totalDataLength, int totalNumberOfMessage,int numberOfInjectedMessage, int numberMaxMessageForOneEmission) throws TransmissionSystemException;


	boolean slowMode();
	boolean fastMode();

	void startTransmission() throws TransmissionSystemException, ConnexionException;
	boolean gimeTransmissionStarted() throws TransmissionSystemException;

	/**
	 * These three deprecated size getters match the deprecated size callbacks of
	 * ITransmissionSystemListener.
	 */
	@Deprecated
	int gimeStoredDataSize() throws TransmissionSystemException;
	@Deprecated
	int gimeSentToTransmitterDataSize() throws TransmissionSystemException;
	@Deprecated
	int gimeTransmittedDataSize() throws TransmissionSystemException;

	/**
	 * The loop mode queries are made per transmission type, and getNumeroBoucleModeMonoBoucle
	 * gives the loop number used in the MonoBoucle mode.
	 */
	boolean isMonoBoucle(EnumTransmissionType transmissionType) throws TransmissionSystemException;
	boolean isMonoBoucleAleatoire(EnumTransmissionType transmissionType) throws TransmissionSystemException;
	boolean isMonoBoucleDefinie(EnumTransmissionType transmissionType) throws TransmissionSystemException;
	int getNumeroBoucleModeMonoBoucle(EnumTransmissionType transmissionType) throws TransmissionSystemException;
	boolean isModeDemo(EnumTransmissionType transmissionType) throws TransmissionSystemException;

	void notifyForcedStop(boolean stop) throws TransmissionSystemException, ConnexionException;
	
}
