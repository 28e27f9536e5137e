/*
 * Receives callbacks from a transmission system once registered through
 * setTransmissionSystemListener; the start and stop callbacks carry the same cause enums as
 * EventTransmitterStarted and EventTransmitterStopped.
 */
package com.daldetro.transmissionsystem.service;

import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;

public interface ITransmissionSystemListener {

	void receptionTimeout();
	void transmissionStarted(EnumTransmissionStartCause cause);
	void transmissionStopped(EnumTransmissionStopCause transmissionStopCause);
	/**
	 * Each deprecated callback reports a single int.
	 */
	@Deprecated
	void radioSignalPadding(int padding);
	@Deprecated
	void storedDataChanged(int storedDataSize);
	@Deprecated
	void sentToTransmitterDataSizeChanged(int sentToTransmitterDataSize);
	@Deprecated
	void sentInRadioDataSizeChanged(int sentInRadioDataSize);

	
}
