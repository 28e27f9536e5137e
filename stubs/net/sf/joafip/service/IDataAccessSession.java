/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.service;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;

/**
 * Access to the named objects of a store, between an open, which reads the last saved state, and a
 * close, which saves or drops the changes.
 */
public interface IDataAccessSession {
	void open() throws FilePersistenceException, FilePersistenceClassNotFoundException,
			FilePersistenceInvalidClassException, FilePersistenceDataCorruptedException,
			FilePersistenceNotSerializableException;

	void close(EnumFilePersistenceCloseAction closeAction) throws FilePersistenceException,
			FilePersistenceInvalidClassException, FilePersistenceNotSerializableException,
			FilePersistenceClassNotFoundException, FilePersistenceDataCorruptedException;

	/**
	 * Same as close: the save is done when it returns.
	 */
	void closeAndWait(EnumFilePersistenceCloseAction closeAction) throws FilePersistenceException,
			FilePersistenceInvalidClassException, FilePersistenceNotSerializableException,
			FilePersistenceClassNotFoundException, FilePersistenceDataCorruptedException;

	/**
	 * @return the object stored under the key, null if none
	 */
	Object getObject(String key) throws FilePersistenceException;

	/**
	 * @return the object stored before under the key, null if none
	 */
	Object setObject(String key, Object object) throws FilePersistenceException;

	/**
	 * @return the object removed, null if none
	 */
	Object removeObject(String key) throws FilePersistenceException;
}
