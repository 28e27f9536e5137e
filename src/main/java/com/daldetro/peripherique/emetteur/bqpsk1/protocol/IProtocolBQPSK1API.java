/*
 * Contract for a session-based driver of the transmitter link. A session is opened over a
 * connection with initial frame counters and a listener, commands are issued, and then the session
 * is closed and disposed. Queries on session state and on commands in flight let a caller check
 * whether a command may be sent or wait until none remain. Timeouts and an asynchronous event bus
 * are configured through setters.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.ModeFonctionnementRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransmissionRfRequeteDataBQPSK1;

/**
 * Command methods return nothing. Their outcome reaches the ICommandListenerBQPSK1 passed to
 * openSession. Most commands take a command identifier and the destination transmitter address.
 */
public interface IProtocolBQPSK1API {

	/**
	 * Seeds the session with four frame counters: buffer, transmitter, and the PC-side counters
	 * for exchanges with the buffer and with the transmitter. pStatusCounterSynchro has the same
	 * type that getStatusCount returns.
	 */
	public void openSession(
			ISesConnexion pConnexion, 
			int pCompteurTrameBuffer, 
			int pCompteurTrameTransmitter,
			int pCompteurTramePCEchangeAvecBuffer, 
			int pCompteurTramePCEchangeAvecEmetteur, 
			StatusCount pStatusCounterSynchro, 
			ICommandListenerBQPSK1 pCommandListener,
			EnumTransmitterModel transmitterModel, 
			boolean pModeBuffer) throws ProtocolAPIException, ConnexionException;

	public abstract void closeSession() throws ProtocolAPIException, ConnexionException;

	/**
	 * Unlike closeSession, this declares no checked exception.
	 */
	public abstract void dispose();

	public abstract boolean isSessionOpenned();

	public abstract boolean isSessionClosed();
	
	/**
	 * This getter and the next read the frame counters seeded by openSession.
	 */
	public abstract int getCompteurTrameBuffer() throws ProtocolAPIException;

	public abstract int getCompteurTrameTransmitter() throws ProtocolAPIException;
	
	/**
	 * Methode synchrone permettant de lire le compteur de trame du logiciel de pilotage
	 * @param buffer read the counter of the exchange with the buffer if true, with the transmitter if false
	 * @return the trame counter
	 * @throws ProtocolAPIException
	 */
	public abstract int getCompteurTramePc(boolean buffer) throws ProtocolAPIException;
	
	public abstract StatusCount getStatusCount() throws ProtocolAPIException;

	/**
	 * This query and the next three expose the in-flight command count, so callers can pace sends
	 * or drain before closing.
	 */
	public abstract boolean canExecuteCommand();

	public abstract boolean noCommandInExecution();
	
	public abstract int numberOfCommandInExecution();

	/**
	 * Returns nothing and declares no checked exception, so it gives the caller no result or
	 * failure to act on.
	 */
	public abstract void attendrePlusDeCommandeEnCours();
	
	/**
	 * Commands from here to requestStatusRf carry no payload. Their identifier comes back as
	 * pCommandIdentifier in the listener's finExecution.
	 */
	public abstract void reset(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void razCompteurLiaison(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void razPtrData(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void razCompteurRF(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void requestStatusLiaison(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void requestStatusLong(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException ;

	public abstract void requestStatusRf(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	/**
	 * The data payload travels with an EnumTransmissionType chosen by the caller.
	 */
	public abstract void envoiPaquetDonnees(byte[] data, int commandIdentifier,
			int adresseDestinataire, EnumTransmissionType pTransmissionType) throws ProtocolAPIException, ConnexionException;

	/**
	 * The request data comes first here, while setupStatusAuto and the later data-carrying
	 * commands take it after the identifiers.
	 */
	public abstract void demarreTransmissionRf(final TransmissionRfRequeteDataBQPSK1 transmissionRfRequeteData, 
			int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void arretTransmissionRf(int commandIdentifier,int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	public abstract void lectureVersionLogiciel(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;

	/**
	 * pEstDernierBloc marks the final block of the software sequence.
	 */
	public abstract void envoiBlocLogiciel(byte[] bloc, boolean pEstDernierBloc,int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException;
	
	/**
	 * Takes only a command identifier and no destination address, unlike the other status requests.
	 */
	public abstract void attenteStatusLong(int commandIdentifier) throws ProtocolAPIException,ConnexionException ;

	public abstract void setupStatusAuto(int commandIdentifier, int adresseDestinataire, StatusAutoRequeteDataBQPSK1 statusAutoRequeteData)
	throws ProtocolAPIException, ConnexionException;

	public void changementBoucle(int commandIdentifier, int adresseDestinataire)
	throws ProtocolAPIException, ConnexionException;
	
	/**
	 * The enable call takes a target address, while the disable call below takes only a command
	 * identifier.
	 */
	public abstract void activerTransparenceRs(
			int commandIdentifier, int adresseCible) 
			throws ProtocolAPIException, ConnexionException;
	
	public abstract void desactiverTransparenceRS(int commandIdentifier) 
			throws ProtocolAPIException, ConnexionException;
	
	/**
	 * This call and the next two target no destination address, only a command identifier.
	 */
	public abstract void enumererEmeteur(int commandIdentifier) throws ProtocolAPIException,ConnexionException;
	
	public abstract void autoriserEmetteur(int commandIdentifier, AutorisationEmetteurRequeteDataBQPSK1 requeteData) throws ProtocolAPIException,ConnexionException; 
	
	public abstract void obtenirEmetteurAutorise(int commandIdentifier) throws ProtocolAPIException,ConnexionException; 
	
	public abstract void positionneModeDeFonctionnement(int commandIdentifier, int adresseDestinataire, ModeFonctionnementRequeteDataBQPSK1 modeFonctionnementRequeteData) throws ProtocolAPIException,ConnexionException;
	
	public abstract void emissionContinue(int commandIdentifier, int adresseDestinataire,EmissionContinueRequeteDataBQPSK1 commandeRequeteData)throws ProtocolAPIException,ConnexionException;
	
	public abstract void linkTest(int commandIdentifier, int adresseDestinataire)throws ProtocolAPIException,ConnexionException;
	
	/**
	 * Sends a caller-supplied command type with raw content bytes, so no typed request data is
	 * involved.
	 */
	public abstract void rawCommand(int commandIdentifier, int commandType, int adresseDestinataire, byte[] contenu)throws ProtocolAPIException,ConnexionException;
	
	/**
	 * This takes a boxed Long, while setReceptionTimeout takes a primitive long, so only this
	 * timeout can be passed null.
	 */
	public abstract void setCommandTimeout(Long commandTimeoutMSec);
	
	public abstract void setReceptionTimeout(long receptionTimeoutMSec);
	
	/**
	 * Enabling is separate from the value, so a timeout can be set without taking effect.
	 */
	public abstract void setReceptionTimeoutEnabled(boolean pReceptionTimeoutEnabled);
	
	public abstract void setBusEvent(IBusEventAsync pBusEvent);
}
