/*
 * Contract for removing all stored data at once, failing with EmissionException.
 */
package com.daldetro.emissionpersistence;

import com.daldetro.emission.service.EmissionException;

/**
 * CRUD
 */
public interface IEmissionDeleteAllDAO {
	
	void deleteAll() throws EmissionException;

}
