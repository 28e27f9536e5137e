package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bfsk.EtatEmetteurFSKTO;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

/**
 * transmitter driver interface
 **/
public interface IEslTransmitterDriver {

	/** set the dialogue with the ESL station **/
	public void setConfiguration(ISesConnexion transmitterConnexion, final EmetteurFSKConfigurationTO transmitterConfigurationTO) throws EmetteurException;

	/** wait for availability of the ESL Base station **/
	public void attendreDisponible(boolean waitForBigTelegramTransmissionTime) throws EmetteurException, ConnexionException;

	/** transmit the input telegram **/
	public void emettreTelegramme(byte[] transmitterMessage) throws EmetteurException, ConnexionException;

	/** loading the input telegram into the ESL base station **/
	public void chargerTelegramme(byte[] transmitterMessage) throws EmetteurException, ConnexionException;

	/** test if the telegram has ended its radio transmission **/
	public boolean isTelegramSent() throws EmetteurException, ConnexionException;

	/** set the transmitter unactive **/
	public void releaseTransmitter();

	/** send a test telegram to the transmitter **/
	public void sendTestTelegram() throws EmetteurException, ConnexionException;

	/** test if the ESL base station dialogue is operational **/
	public boolean lireEtat() throws ConnexionException;

	/** get the state of the ESL device **/
	public EtatEmetteurFSKTO getEtat();

	/** start continuous signal test **/
	public boolean demarrerSignalContinu() throws ConnexionException;

	/** end continuous signal test **/
	public boolean arreterSignalContinu() throws ConnexionException;

	/** calibrate the input transmitter **/
	public boolean calibrerUnEmetteur(int indexEmetteur);

	/** calibrate all the transmitter of the ESL device **/
	public boolean calibrerTous();

	/**
	 * sets the "forceStop" boolean in order to cause an exit from blocking or too long dialogue with the ESL station. */
	public void propagateForceStop(boolean forceStop);

	/** test if the connexion with the ESL device is up **/
	public boolean isReady() throws EmetteurException, ConnexionException;
	
	/** start the IO logger **/
	public void startIOLogger();
	
	/** stop the IO logger **/
	public void stopIOLogger();

}
