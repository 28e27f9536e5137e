/*
 * A memory that renders itself as a raw line and carries an id, set through initMemoryId and read
 * through takeMemoryId.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

import java.io.Serializable;

public interface IBipperMemory extends Serializable {

	String toRaw();
	
	Integer takeMemoryId();
	
	void initMemoryId(Integer memoryId);
	
}
