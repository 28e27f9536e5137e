/*
 * Holds one transmission type's batch limits, a data size and a duration, where Integer.MAX_VALUE
 * in either field marks that limit as unused; update keeps just one of the two active.
 */
package com.daldetro.transmissionsystem.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

public class BatchLimit {

	private final EnumTransmissionType transmissionType;

	private int maxBatchDataSize;
	private int maxBatchDuration;

	public BatchLimit(EnumTransmissionType transmissionType, int maxBatchDataSize, int maxBatchDuration) {
		super();
		this.transmissionType=transmissionType;
		this.maxBatchDataSize=maxBatchDataSize;
		this.maxBatchDuration=maxBatchDuration;
	}
	
	public EnumTransmissionType getTransmissionType() {
		return transmissionType;
	}

	public int getMaxBatchDataSize() {
		return maxBatchDataSize;
	}

	public int getMaxBatchDuration() {
		return maxBatchDuration;
	}

	public void update(BatchLimit batchLimit) throws TransmissionSystemException {
		if(!this.transmissionType.equals(batchLimit.transmissionType))throw new TransmissionSystemException("transmission type missmatch");
		// A size of Integer.MAX_VALUE selects the duration limit: updating with (type, MAX_VALUE,
		// 500) gives duration 500 and size MAX_VALUE, while updating with (type, 4096, 100) gives
		// size 4096 and duration MAX_VALUE, dropping the 100.
		if(batchLimit.maxBatchDataSize==Integer.MAX_VALUE){//time
			this.maxBatchDuration=batchLimit.maxBatchDuration;
			this.maxBatchDataSize=Integer.MAX_VALUE;
		}
		else{//size
			this.maxBatchDataSize=batchLimit.maxBatchDataSize;
			this.maxBatchDuration=Integer.MAX_VALUE;
		}
	}

	
}
