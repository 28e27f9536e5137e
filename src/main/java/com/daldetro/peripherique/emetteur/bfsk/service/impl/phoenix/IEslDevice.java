package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

/**
 * Device lifecycle shared by transmitter devices. Connection and memory operations can fail with
 * checked exceptions, but the IO logger methods cannot.
 */
public interface IEslDevice {

	/** connect to device **/
	public void connectToDevice() throws EmetteurException, ConnexionException;

	/** disconnect from device **/
	public void disconnectFromDevice() throws EmetteurException, ConnexionException;

	/** clear the memory of the device **/
	public void clearMemory() throws EmetteurException, ConnexionException ;
	
	/** start the IO logger **/
	public void startIOLogger();

	/** stop the IO logger **/
	public void stopIOLogger() ;

}
