/*
 * Contract to load, save and delete one stored object of type T, each able to fail with
 * EmissionException.
 */
package com.daldetro.emissionpersistence;

import com.daldetro.emission.service.EmissionException;

/**
 * CRUD
 * @param <T>
 */
public interface IBasicDAO<T> {
	
	T load() throws EmissionException;

	void save(T object) throws EmissionException;

	void delete() throws EmissionException;
}
