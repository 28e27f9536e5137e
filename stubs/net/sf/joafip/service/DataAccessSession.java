/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.service;

import java.util.Map;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;
import net.sf.joafip.heapfile.entity.EnumFileState;

/**
 * A session on a FilePersistence: open reads the last save, close writes or drops the objects.
 */
final class DataAccessSession implements IDataAccessSession {
	private final FilePersistence filePersistence;
	/** the named objects while the session is open, null while it is closed */
	private Map<String, Object> objects;

	DataAccessSession(FilePersistence filePersistence) {
		this.filePersistence = filePersistence;
	}

	@Override
	public synchronized void open() throws FilePersistenceException, FilePersistenceClassNotFoundException,
			FilePersistenceInvalidClassException, FilePersistenceDataCorruptedException {
		if (objects != null) {
			throw new FilePersistenceException("data access session already opened", EnumFileState.STATE_OK, null);
		}
		objects = filePersistence.load();
	}

	@Override
	public synchronized void close(EnumFilePersistenceCloseAction closeAction) throws FilePersistenceException,
			FilePersistenceNotSerializableException {
		checkOpened();
		try {
			if (closeAction == EnumFilePersistenceCloseAction.SAVE) {
				filePersistence.save(objects);
			}
		} finally {
			objects = null;
		}
	}

	@Override
	public void closeAndWait(EnumFilePersistenceCloseAction closeAction) throws FilePersistenceException,
			FilePersistenceNotSerializableException {
		close(closeAction);
	}

	@Override
	public synchronized Object getObject(String key) throws FilePersistenceException {
		checkOpened();
		return objects.get(key);
	}

	@Override
	public synchronized Object setObject(String key, Object object) throws FilePersistenceException {
		checkOpened();
		return objects.put(key, object);
	}

	@Override
	public synchronized Object removeObject(String key) throws FilePersistenceException {
		checkOpened();
		return objects.remove(key);
	}

	/**
	 * Closes without saving, when the store closes.
	 */
	synchronized void drop() {
		objects = null;
	}

	private void checkOpened() throws FilePersistenceException {
		filePersistence.checkNotClosed();
		if (objects == null) {
			throw new FilePersistenceException("data access session not opened", EnumFileState.STATE_OK, null);
		}
	}
}
