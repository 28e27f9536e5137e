/*
 * Four no-argument callbacks that mirror the start and end of use for control and for emission.
 */
package com.daldetro.transmissionsystem.service;

public interface ITransmissionSystemMgrUseListener {

	void useForControlStarted();
	void useForControlStopped();
	void useForEmissionStarted();
	void useForEmissionStopped();

	
}
