/*
 * Holds the status 2 flags of the ESL device: high and low current for two antenna groups, a
 * status-ok and an on flag for each of four transmitters, and a type and a version number, all
 * public fields read back through plain getters.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

/**
 * transmitter status 2
 */
public class Status2 {

	public boolean antennaGroup1HighCurrent = false;
	/**
	 * These three have no initializer; the constructor sets them false, the value Java gives by
	 * default, so all four antenna flags start false.
	 */
	public boolean antennaGroup1LowCurrent;
	public boolean antennaGroup2HighCurrent;
	public boolean antennaGroup2LowCurrent;

	/**
	 * Status-ok and on flags start true, so a fresh instance reports every transmitter as working
	 * and on.
	 */
	public boolean transmitter1StatusOk = true;
	public boolean transmitter2StatusOk = true;
	public boolean transmitter3StatusOk = true;
	public boolean transmitter4StatusOk = true;

	public boolean transmitter1On = true;
	public boolean transmitter2On = true;
	public boolean transmitter3On = true;
	public boolean transmitter4On = true;

	/**
	 * Type and version stay 0 until a caller sets them.
	 */
	public int type;

	public int version;

	public boolean isAntennaGroup1HighCurrent() {
		return antennaGroup1HighCurrent;
	}

	public boolean isAntennaGroup1LowCurrent() {
		return antennaGroup1LowCurrent;
	}

	public boolean isAntennaGroup2HighCurrent() {
		return antennaGroup2HighCurrent;
	}

	public boolean isAntennaGroup2LowCurrent() {
		return antennaGroup2LowCurrent;
	}

	public boolean isTransmitter1StatusOk() {
		return transmitter1StatusOk;
	}

	public boolean isTransmitter2StatusOk() {
		return transmitter2StatusOk;
	}

	public boolean isTransmitter3StatusOk() {
		return transmitter3StatusOk;
	}

	public boolean isTransmitter4StatusOk() {
		return transmitter4StatusOk;
	}

	public boolean isTransmitter1On() {
		return transmitter1On;
	}

	public boolean isTransmitter2On() {
		return transmitter2On;
	}

	public boolean isTransmitter3On() {
		return transmitter3On;
	}

	public boolean isTransmitter4On() {
		return transmitter4On;
	}

	public int getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	Status2() {
		antennaGroup1LowCurrent = false;
		antennaGroup2HighCurrent = false;
		antennaGroup2LowCurrent = false;
	}


}
