package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.util.List;

/**
 * Adds transmitter operations to IEslDevice. readStatus and readStatus2 can fail with
 * EmetteurException or ConnexionException, while getStatus and getStatus2 declare no checked
 * exceptions. Callers must therefore catch failures on the reads, not on the getters.
 */
public interface IEslTransmitterDevice extends IEslDevice {

	/** read the status 2 of the ESL device **/
	public boolean readStatus2() throws EmetteurException, ConnexionException;

	/** start continuous signal test on all the transmitters of the ESL device **/
	public void startContinousSignalTest() throws EmetteurException, ConnexionException;

	/** end continuous signal test on all the transmitters of the ESL device **/
	public void stopContinousSignalTest() throws EmetteurException, ConnexionException;

	/** calibrate the ESL device **/
	public void gaugeTransmitter(int transmitterIndex) throws EmetteurException, ConnexionException;

	/** send a telegram by the ESL base station **/
	public void putTelegram(final List<Integer> packetSequence) throws EmetteurException, ConnexionException;

	/**
	 * test if an ESL telegram transmission by the transmitter is running. **/
	public boolean isTransmitting() throws EmetteurException, ConnexionException;

	/** estimated transmission time of the telegram **/
	public int getTransmissionToEslEstimatedDuration();

	/**
	 * Send-to-transmitter durations are returned as long, whereas the estimated transmission
	 * duration above is an int.
	 */
	public long getOptimumSendToTransmitterDuration();

	/**
	 * Declares no checked exception, so it can be queried after a failed dialogue without a try
	 * block.
	 */
	public long getSendToTransmitterDuration();

	/**
	 * The name is used as it stands. Like the two duration getters, it throws no checked
	 * exception.
	 */
	public boolean isSentToTransmitterToLong();

	/** test if the connexion with the ESL device is up **/
	public boolean readStatus() throws EmetteurException, ConnexionException;

	/** get the status 1 of the ESL device **/
	public Status1 getStatus();

	/** get the status 2 of the ESL device **/
	public Status2 getStatus2();

	/** set the maximum transmission time to wait **/
	public void setMaximumTransmittionTimeToWait();

	/** send a test telegram **/
	public void sendTestTelegram() throws EmetteurException, ConnexionException;

	/** set the dialogue with the ESL base station **/
	public void setParameters(ISesConnexion transmitterConnexion, final EmetteurFSKConfigurationTO transmitterConfigurationTO) throws EmetteurException;

	/**
	 * sets the "forceStop" boolean in order to cause an exit from blocking or too long dialogue with the ESL station. */
	public void propagateForceStop(boolean forceStop);

}
