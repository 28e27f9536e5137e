/*
 * Holds the status 1 flags of the ESL device: memory full, internal error, a calibration error for
 * each of transmitters 1 to 4, and memory empty.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

public class Status1 {
	public boolean statusErrorMemoryFull = false;
	public boolean statusErrorInternalError = false;
	public boolean statusErrorCalTransmitter1 = false;
	public boolean statusErrorCalTransmitter2 = false;
	public boolean statusErrorCalTransmitter3 = false;
	public boolean statusErrorCalTransmitter4 = false;
	/**
	 * Memory empty starts true while every error flag starts false, so a fresh instance reports an
	 * empty memory and no error.
	 */
	public boolean statusMemoryEmpty = true;

	/**
	 * Package-private, so only classes of this package create instances.
	 */
	Status1() {

	}


	public boolean isStatusErrorCalTransmitter1() {
		return statusErrorCalTransmitter1;
	}

	public boolean isStatusErrorCalTransmitter2() {
		return statusErrorCalTransmitter2;
	}

	public boolean isStatusErrorCalTransmitter3() {
		return statusErrorCalTransmitter3;
	}

	public boolean isStatusErrorCalTransmitter4() {
		return statusErrorCalTransmitter4;
	}

	public boolean isStatusErrorInternalError() {
		return statusErrorInternalError;
	}

	public boolean isStatusErrorMemoryFull() {
		return statusErrorMemoryFull;
	}

	public boolean isStatusMemoryEmpty() {
		return statusMemoryEmpty;
	}

}
