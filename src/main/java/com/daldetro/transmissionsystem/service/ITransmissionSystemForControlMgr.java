/*
 * Declares the control-side operations on a transmission system: marking its use for control,
 * reading and resetting state, starting and stopping continuous emission, sending a message on a
 * loop, link testing, firmware download and configuration access. Most calls can fail with
 * TransmissionSystemException or ConnexionException; the state and configuration accessors,
 * validerConfigBuffer and communicationLinkTestStop declare only the first, and the usage queries
 * and the deprecated method declare none.
 */
package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.ConnexionException;

public interface ITransmissionSystemForControlMgr {
	
	/**
	 * Both usage queries are here, including estUtilisePourEmission, which the emission interface
	 * also declares, so a control caller can check either use.
	 */
	boolean estUtilisePourControle();
	boolean estUtilisePourEmission();
	
	/**
	 * Neither method takes arguments or returns a value, so a failure shows up only as an
	 * exception.
	 */
	void debuterUtilisationPourControle() throws TransmissionSystemException, ConnexionException;
	void terminerUtilisationPourControle() throws TransmissionSystemException, ConnexionException;
	
	ITransmissionSystemStateTo gimeTransmissionSystemState() throws TransmissionSystemException;
	boolean lireEtat() throws TransmissionSystemException, ConnexionException;
	boolean reset() throws TransmissionSystemException, ConnexionException;
	/**
	 * This overload takes a loop number. The next one takes a transmitter number and a group number
	 * between the identifier and the transmission type.
	 */
	boolean demarrerEmissionContinue(int identifier, int numeroBoucle, EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException;
	boolean demarrerEmissionContinue(int identifier, int numeroEmetteur, int numeroGroupe, EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException;
	/**
	 * Stopping takes the identifier and transmitter number but no group number or transmission type.
	 */
	boolean arreterEmissionContinue(int identifier, int numeroEmetteur) throws TransmissionSystemException, ConnexionException;
	/**
	 * The message travels as a string, after the store code and the loop number.
	 */
	boolean emettreMessageSurBoucle(EnumTransmissionType transmissionType,String codeMagasin, int numeroDeBoucle, String message) throws TransmissionSystemException, ConnexionException;

	EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur() throws TransmissionSystemException;
	
	void validerConfigBuffer() throws TransmissionSystemException;

	/**
	 * Test status reaches the caller through listener.newState; a test is started with an
	 * identifier and a transmitter number but stopped by the identifier alone.
	 */
	boolean communicationLinkTestStart(final int identifier, final int transmitterNumber, final boolean rs232Only, boolean fiberRadioTest, ICommunicationLinkTestListener listener) throws TransmissionSystemException, ConnexionException;
	void communicationLinkTestStop(int identifier) throws TransmissionSystemException;

	/**
	 * The firmware is handed over as one whole byte array, together with a listener for the
	 * download.
	 */
	boolean firmwareDownload(final int identifier, final byte[] firmware,  IFirmwareDownloadListener listener) throws TransmissionSystemException, ConnexionException;

	ITransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws TransmissionSystemException;
	void setTransmissionSystemConfiguration(ITransmissionSystemConfigurationTO transmissionSystemConfigurationTO) throws TransmissionSystemException;
	
	/**
	 * Unlike the other commands, it declares no checked exception and returns nothing.
	 */
	@Deprecated
	void positionnerBouclePourEmission(int identifier, int numeroBoucle);
}
