package com.daldetro.migration.entite;

/**
 * Helper interface which ask for an object have the capacity to determine its own validity.
 *
 */
public interface Validable {
	
	/**
	 * Return true if this instance is valid and its data usable for computations.
	 * @return true if this instance is valid
	 */
	boolean isValid();

}
