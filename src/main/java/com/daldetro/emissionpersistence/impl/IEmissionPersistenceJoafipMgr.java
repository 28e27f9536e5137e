package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.EtatDemarragePersistence;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;

import net.sf.joafip.service.IDataAccessSession;

/**
 * Constraint of Joafip persistence component
 * 
 */
public interface IEmissionPersistenceJoafipMgr extends IEmissonPersistenceMgr {
	/**
	 * register parent transaction manager for log at lowest level of
	 * modification
	 * 
	 * @param transaction
	 */
	void enregistreTransaction(
			EmissionTransactionJoafipMgrImpl transaction);
	/**
	 * open data access session for add tag of start of transaction
	 * 
	 * @throws EmissionException
	 */
	void openCurrentDataAccessSession() throws EmissionException;

	/**
	 * close data access session for add tag of end of transaction
	 * 
	 * @throws EmissionException
	 */
	void closeCurrentDataAccessSession() throws EmissionException;
	
	/**
	 * for low level modification of data put on current data access
	 * 
	 * @return data access use by current thread
	 * @throws EmissionException
	 */
	IDataAccessSession getCurrentDataAccessSession() throws EmissionException;

	/**
	 * traitment file persistence exception
	 * @param exception 
	 * @return the persistence start state
	 */
	EtatDemarragePersistence traitementFilePersistenceException(Exception exception);
}
