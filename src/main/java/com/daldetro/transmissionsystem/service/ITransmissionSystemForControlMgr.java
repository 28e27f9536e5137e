package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * Control-side view of the transmission system. ITransmissionSystemMgr joins it with the emission
 * view, so estUtilisePourEmission, declared in both, has one implementation.
 */
public interface ITransmissionSystemForControlMgr {
	
	boolean estUtilisePourControle();
	boolean estUtilisePourEmission();
	
	void debuterUtilisationPourControle() throws TransmissionSystemException, ConnexionException;
	void terminerUtilisationPourControle() throws TransmissionSystemException, ConnexionException;
	
	ITransmissionSystemStateTo gimeTransmissionSystemState() throws TransmissionSystemException;
	boolean lireEtat() throws TransmissionSystemException, ConnexionException;
	boolean reset() throws TransmissionSystemException, ConnexionException;
	/**
	 * This overload takes no frequency. The next one takes a frequency between the loop number and
	 * the transmission type.
	 */
	boolean demarrerEmissionContinue(int baudrate, int loopNumber, EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException;
	boolean demarrerEmissionContinue(int baudrate, int loopNumber, int frequency, EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException;
	/**
	 * Stopping takes the baudrate and loop number but no frequency or transmission type.
	 */
	boolean arreterEmissionContinue(int baudrate, int loopNumber) throws TransmissionSystemException, ConnexionException;
	/**
	 * The message travels as a string, with its length passed separately.
	 */
	boolean emettreMessageSurBoucle(EnumTransmissionType transmissionType,String hexaMessage, int length, String frequencyOrRadioMode) throws TransmissionSystemException, ConnexionException;

	EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur() throws TransmissionSystemException;
	
	void validerConfigBuffer() throws TransmissionSystemException;

	boolean communicationLinkTestStart(final int boucleEmission, final int frequency, final boolean firstUplink, boolean isReceptionEnabled, ICommunicationLinkTestListener communicationLinkTestListener) throws TransmissionSystemException, ConnexionException;
	/**
	 * Unlike the start call, stopping returns nothing and declares no ConnexionException.
	 */
	void communicationLinkTestStop(int baudrate) throws TransmissionSystemException;

	boolean firmwareDownload(final int boucle, final byte[] firmware,  IFirmwareDownloadListener firmwareDownloadListener) throws TransmissionSystemException, ConnexionException;

	ITransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws TransmissionSystemException;
	void setTransmissionSystemConfiguration(ITransmissionSystemConfigurationTO transmissionSystemConfigurationTO) throws TransmissionSystemException;
	
	@Deprecated
	void positionnerBouclePourEmission(int numBoucle, int comAddress);
}
