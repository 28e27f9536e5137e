package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

import java.io.Serializable;

/**
 * Interface permetatant de définir la conversion au format RAW, et le retour de cet objet 
 * 
 */
public interface IBipperMemoryConfiguration extends Serializable{
	
	/**
	 * Returns the whole configuration as raw text.
	 */
	String toRaw();
	
}
