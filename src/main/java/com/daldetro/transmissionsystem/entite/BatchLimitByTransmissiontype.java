/*
 * Keeps at most one BatchLimit per transmission type: the first one added for a type is stored as
 * given, and later ones are merged into it through BatchLimit.update, so the stored object changes
 * in place.
 */
package com.daldetro.transmissionsystem.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.HashMap;
import java.util.Map;

public class BatchLimitByTransmissiontype {

	private final Map<EnumTransmissionType,BatchLimit> map=new HashMap<EnumTransmissionType, BatchLimit>();

	public void addOrUpdate(BatchLimit batchLimit) throws TransmissionSystemException {
		EnumTransmissionType key = batchLimit.getTransmissionType();
		BatchLimit previousBatchLimit=map.get(key);
		if(previousBatchLimit==null){
			map.put(key, batchLimit);
		}
		else{
			previousBatchLimit.update(batchLimit);
		}
	}

	public BatchLimit get(EnumTransmissionType transmissionType){
		// Returns null for a type that was never added.
		return map.get(transmissionType);
	}
	
	
}
