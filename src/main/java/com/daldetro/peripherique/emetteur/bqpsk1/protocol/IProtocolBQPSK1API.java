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
 * openSession. Most commands take the destination transmitter address and a frame counter.
 */
public interface IProtocolBQPSK1API {

	/**
	 * The listener given here is the only channel through which command outcomes and notifications
	 * are reported.
	 */
	public void openSession(
			ISesConnexion pConnexion, 
			int pAdresseEmetteur, 
			int pAdresseRecepteur,
			int pCompteurInitial, 
			int pDelaiDinitialisation, 
			StatusCount pStatusCounterSynchro, 
			ICommandListenerBQPSK1 pCommandListener,
			EnumTransmitterModel transmitterModel, 
			boolean pMetteurActif) throws ProtocolAPIException, ConnexionException;

	public abstract void closeSession() throws ProtocolAPIException, ConnexionException;

	public abstract void dispose();

	public abstract boolean isSessionOpenned();

	public abstract boolean isSessionClosed();
	
	public abstract int getCompteurTrameBuffer() throws ProtocolAPIException;

	public abstract int getCompteurTrameTransmitter() throws ProtocolAPIException;
	
	/**
	 * Methode synchrone permettant de lire le compteur de trame du logiciel de pilotage
	 * @param reinitialisation read with reinitialisation at 0 (zero) if true
	 * @return the trame counter
	 * @throws ProtocolAPIException
	 */
	public abstract int getCompteurTramePc(boolean reinitialisation) throws ProtocolAPIException;
	
	public abstract StatusCount getStatusCount() throws ProtocolAPIException;

	/**
	 * Callers can check these before sending a command, since the command methods themselves only
	 * throw on failure.
	 */
	public abstract boolean canExecuteCommand();

	public abstract boolean noCommandInExecution();
	
	public abstract int numberOfCommandInExecution();

	public abstract void attendrePlusDeCommandeEnCours();
	
	public abstract void reset(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void razCompteurLiaison(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void razPtrData(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void razCompteurRF(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void requestStatusLiaison(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void requestStatusLong(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException ;

	public abstract void requestStatusRf(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void envoiPaquetDonnees(byte[] data, int adresseEmetteurDestinataire,
			int compteurTrame, EnumTransmissionType pTransmissionType) throws ProtocolAPIException, ConnexionException;

	public abstract void demarreTransmissionRf(final TransmissionRfRequeteDataBQPSK1 transmissionRfRequeteData, 
			int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void arretTransmissionRf(int adresseEmetteurDestinataire,int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void lectureVersionLogiciel(int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;

	public abstract void envoiBlocLogiciel(byte[] bloc, boolean pEstDernierBloc,int adresseEmetteurDestinataire, int compteurTrame) throws ProtocolAPIException, ConnexionException;
	
	/**
	 * Takes only a PC frame counter and no destination address, unlike the other status requests.
	 */
	public abstract void attenteStatusLong(int p_compteurTramePC) throws ProtocolAPIException,ConnexionException ;

	public abstract void setupStatusAuto(int adresseEmetteurDestinataire, int numPaquetPc, StatusAutoRequeteDataBQPSK1 statusAutoRequeteData)
	throws ProtocolAPIException, ConnexionException;

	public void changementBoucle(int adresseEmetteurDestinataire, int numPaquetPc)
	throws ProtocolAPIException, ConnexionException;
	
	/**
	 * The enable call takes a packet number, while the disable call below takes only an address.
	 */
	public abstract void activerTransparenceRs(
			int adresseEmetteurDestinataire, int numPaquetPc) 
			throws ProtocolAPIException, ConnexionException;
	
	public abstract void desactiverTransparenceRS(int adresseEmetteurDestinataire) 
			throws ProtocolAPIException, ConnexionException;
	
	/**
	 * Enumeration, authorisation and its query take no destination address.
	 */
	public abstract void enumererEmeteur(int compteurTrame) throws ProtocolAPIException,ConnexionException;
	
	public abstract void autoriserEmetteur(int compteurTrame, AutorisationEmetteurRequeteDataBQPSK1 requeteData) throws ProtocolAPIException,ConnexionException; 
	
	public abstract void obtenirEmetteurAutorise(int compteurTrame) throws ProtocolAPIException,ConnexionException; 
	
	public abstract void positionneModeDeFonctionnement(int adresseEmetteurDestinataire, int numPaquetPc, ModeFonctionnementRequeteDataBQPSK1 modeFonctionnementRequeteData) throws ProtocolAPIException,ConnexionException;
	
	public abstract void emissionContinue(int adresseEmetteurDestinataire, int compteurTrame,EmissionContinueRequeteDataBQPSK1 commandeRequeteData)throws ProtocolAPIException,ConnexionException;
	
	public abstract void linkTest(int adresseEmetteurDestinataire, int compteurTrame)throws ProtocolAPIException,ConnexionException;
	
	public abstract void rawCommand(int adresseEmetteurDestinataire, int compteurTrame, int codeCommande, byte[] contenu)throws ProtocolAPIException,ConnexionException;
	
	/**
	 * Takes a boxed Long, so a null value can be passed. The reception timeout below is a
	 * primitive long. Both are in milliseconds.
	 */
	public abstract void setCommandTimeout(Long commandTimeoutMSec);
	
	public abstract void setReceptionTimeout(long receptionTimeoutMSec);
	
	public abstract void setReceptionTimeoutEnabled(boolean pReceptionTimeoutEnabled);
	
	public abstract void setBusEvent(IBusEventAsync pBusEvent);
}
