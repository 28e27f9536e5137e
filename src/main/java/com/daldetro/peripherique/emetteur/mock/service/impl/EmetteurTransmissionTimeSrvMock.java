/*
 * Implements IEmetteurTransmissionTimeSrv by returning zero from every method, whatever the input.
 * As a result, wake-up time, bit sizes and every single-batch or overall transmission duration
 * computed through it are zero. Code that waits or sizes batches from these values therefore sees
 * no transmission cost.
 */
package com.daldetro.peripherique.emetteur.mock.service.impl;

import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

public class EmetteurTransmissionTimeSrvMock implements IEmetteurTransmissionTimeSrv {

	@Override
	public long wakeupTime(){
		return 0;
	}
	
	@Override
	public int  bitSize(byte[] data){
		return 0;
	}
	

	@Override
	public int  bitSize(long duration){
		return 0;
	}
	
	/**
	 * Zero for both the with-wake-up and without-wake-up variants, for any data or length.
	 */
	@Override
	public long transmissionDurationWithoutWakeUp(byte[] paquetDeMessage, int length){
		return 0;
	}

	@Override
	public long transmissionDurationWithoutWakeup(int length){
		return 0;
	}

	@Override
	public long transmissionDurationWithWakeUp(byte[] paquetDeMessage, int length){
		return 0;
	}

	@Override
	public long transmissionDurationWithWakeup(int length){
		return 0;
	}
	
	/**
	 * Zero for the overall total, whatever the batch-time or batch-length limits.
	 */
	@Override
	public long grandTotalTransmissionTimeMaxByTime(long totalDataTransmissionTime, int totalDataLength,
													long maxBatchTransmissionTime, int numberMinBatch){
		return 0;
	}
	
	@Override
	public long grandTotalTransmissionTimeMaxByLength(long totalDataTransmissionTime, int totalDataLength,
			  											int maxBatchDataLength, int numberMinBatch){
		return 0;
	}

}
