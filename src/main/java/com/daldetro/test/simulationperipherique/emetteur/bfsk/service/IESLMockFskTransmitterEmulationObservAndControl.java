/*
 * Lets test code observe the emulated transmitter, by draining the message, log, information and
 * error queues, and control it, by setting the status flags the emulator reports and the emulated
 * air-time duration. In the facade, pollMessage returns null once empty, and a negative duration
 * makes the air time be computed from the telegram size and mode.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.service;

import com.daldetro.test.simulationperipherique.emetteur.service.ITransmitterEmulatorControl;

public interface IESLMockFskTransmitterEmulationObservAndControl extends ITransmitterEmulatorControl {
    public boolean isMemoryEmpty();
    public String pollMessage();
	@Override
	public String pollMessageForLog();
	@Override
	public String pollInformation();
	@Override
	public String pollError();
	public void setAntennaGroup1HighCurrent(boolean antennaGroup1HighCurrent);
	public void setAntennaGroup1LowCurrent(boolean antennaGroup1LowCurrent);
	public void setAntennaGroup2HighCurrent(boolean antennaGroup2HighCurrent) ;
	public void setAntennaGroup2LowCurrent(boolean antennaGroup2LowCurrent) ;
	public void setBufferNoError(boolean bufferNoError);
	public void setBufferType(int bufferType);
	public void setErrorEmptyMemory(boolean errorEmptyMemory);
	public void setHardwareTrouble(boolean hardwareTrouble);
	public void setTransmitter1StatusOk(boolean transmitter1StatusOk) ;
	public void setTransmitter2StatusOk(boolean transmitter2StatusOk);
	public void setTransmitter3StatusOk(boolean transmitter3StatusOk);
	public void setTransmitter4StatusOk(boolean transmitter4StatusOk);
	
	public void setTransmissionDuration(long t);
	public void setMessageForLogEnabled(boolean trueOnFalse);
}
