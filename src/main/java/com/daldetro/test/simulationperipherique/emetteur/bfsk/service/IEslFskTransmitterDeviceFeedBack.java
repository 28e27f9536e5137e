/*
 * Adds per-function callbacks to the generic link callbacks: one for each recognised request, one
 * for each telegram frame with a flag marking the telegram's last frame, and error reports for a
 * bad function code, parameter code or frame length. In the facade every boolean callback returns
 * true.
 */
package com.daldetro.test.simulationperipherique.emetteur.bfsk.service;

import java.util.List;

/**
 * Callback du buffer. Le buffer informe ses clients de ses evenements via 
 * cette interface.
 */
public interface IEslFskTransmitterDeviceFeedBack extends IEslDeviceEmulatorFeedBack {
	/*
	 * host -> cb 
	 */
	public boolean readStatusRequestFrameReceived(String frame) ;
	public boolean status2RequestFrameReceived(String frame) ;
	public boolean clearMemoryFrameReceived(String frame) ;
	public boolean gauge1RequestFrameReceived(String frame) ;
	public boolean gauge2RequestFrameReceived(String frame) ;
	public boolean gauge3RequestFrameReceived(String frame) ;
	public boolean gauge4RequestFrameReceived(String frame) ;
	public boolean broadcastRequestFrameReceived(String frame) ;
	public boolean telegramFrameReceived(String frame, boolean lastFrame, List<Integer> data) ;
	public void badFunctionCode(String frame, int functionCode);
	public void badFunctionParamCode(String frame, int paramCode);
	public void badFrameLength(String frame, int longueur);
}
