/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.service;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.reflection.MissingFieldException;
import com.thoughtworks.xstream.converters.reflection.ObjectAccessException;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.joafip.entity.EnumNoMoreDataAction;
import net.sf.joafip.heapfile.entity.EnumFileState;

/**
 * A store of named objects: the objects are written whole with XStream, which keeps every field
 * (those of non-serializable parents too) and the sharing between objects, to a data file in the
 * store's directory. A save writes a new file beside it, keeps the previous one as backup and
 * renames the new one in place; flag files tell which files are whole.
 */
public class FilePersistence implements IFilePersistence {
	private final File dataFile;
	private final File newDataFile;
	private final File backupFile;
	private final File stateOkFlag;
	private final File stateBackupOkFlag;
	private final EnumNoMoreDataAction noMoreDataAction;
	private final int maxFileOperationRetry;
	private final int fileOperationRetryMsDelay;
	private final XStream xstream;
	private final List<DataAccessSession> sessions = new ArrayList<DataAccessSession>();
	private boolean closed;

	FilePersistence(FilePersistenceBuilder builder) throws FilePersistenceException {
		final File directory = new File(builder.getPathName());
		dataFile = new File(directory, builder.getDataFileName());
		newDataFile = new File(directory, builder.getDataFileName() + ".new");
		backupFile = new File(directory, builder.getBackupDataFileName());
		stateOkFlag = new File(directory, builder.getStateOkFlagFileName());
		stateBackupOkFlag = new File(directory, builder.getStateBackupOkFlagFileName());
		noMoreDataAction = builder.getNoMoreDataAction();
		maxFileOperationRetry = Math.max(1, builder.getMaxFileOperationRetry());
		fileOperationRetryMsDelay = builder.getFileOperationRetryMsDelay();
		// The whole store is written as one XML document through XStream and read back whole at
		// each load. The joafip library itself keeps its objects in its own heap file.
		xstream = new XStream();
		xstream.setMode(XStream.ID_REFERENCES);
		xstream.allowTypesByWildcard(new String[] { "com.daldetro.**", "net.sf.joafip.**" });
		directory.mkdirs();
		if (!directory.isDirectory()) {
			throw new FilePersistenceException("cannot create " + directory, EnumFileState.STATE_OK, null);
		}
		if (builder.isRemoveFiles()) {
			for (File file : new File[] { dataFile, newDataFile, backupFile, stateOkFlag, stateBackupOkFlag }) {
				file.delete();
			}
		}
		checkFiles();
	}

	/**
	 * @return the data file state carried by the exception or one of its causes, STATE_OK when none
	 *         carries one
	 */
	public static EnumFileState fileState(Exception exception) {
		for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
			if (cause instanceof FilePersistenceException) {
				return ((FilePersistenceException) cause).getFileState();
			}
		}
		return EnumFileState.STATE_OK;
	}

	/**
	 * Without the state flag a save was interrupted: the files are put back in order and the
	 * exception tells how.
	 */
	private void checkFiles() throws FilePersistenceException {
		if (stateOkFlag.exists() || (!dataFile.exists() && !backupFile.exists())) {
			touch(stateOkFlag);
			return;
		}
		final EnumFileState restoredState;
		if (dataFile.exists() && isReadable(dataFile)) {
			restoredState = EnumFileState.STATE_RESTORED_NO_DATA_LOST;
		} else if (stateBackupOkFlag.exists() && isReadable(backupFile)) {
			restoredState = dataFile.exists() ? EnumFileState.STATE_RESTORED_DATA_LOST
					: EnumFileState.STATE_RESTORED_NO_DATA_LOST;
			try {
				Files.copy(backupFile.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException exception) {
				throw new FilePersistenceException("restore of " + dataFile + " failed", EnumFileState.STATE_CORRUPTED,
						exception);
			}
		} else {
			throw new FilePersistenceException(dataFile + " and its backup cannot be read",
					EnumFileState.STATE_CORRUPTED, null);
		}
		touch(stateOkFlag);
		throw new FilePersistenceException("interrupted save found in " + dataFile, restoredState, null);
	}

	private boolean isReadable(File file) {
		try {
			read(file);
			return true;
		} catch (Exception exception) {
			return false;
		}
	}

	private void touch(File flag) throws FilePersistenceException {
		try {
			flag.createNewFile();
		} catch (IOException exception) {
			throw new FilePersistenceException("cannot create " + flag, EnumFileState.STATE_OK, exception);
		}
	}

	@Override
	public synchronized IDataAccessSession createDataAccessSession() throws FilePersistenceException {
		checkNotClosed();
		final DataAccessSession session = new DataAccessSession(this);
		sessions.add(session);
		return session;
	}

	@Override
	public void close() throws FilePersistenceException {
		final List<DataAccessSession> openedSessions;
		synchronized (this) {
			checkNotClosed();
			closed = true;
			openedSessions = new ArrayList<DataAccessSession>(sessions);
			sessions.clear();
		}
		for (DataAccessSession session : openedSessions) {
			session.drop();
		}
	}

	synchronized void checkNotClosed() throws FilePersistenceException {
		if (closed) {
			throw new FilePersistenceException("file persistence closed", EnumFileState.STATE_OK, null);
		}
	}

	/**
	 * @return the objects of the last save
	 */
	@SuppressWarnings("unchecked")
	synchronized Map<String, Object> load() throws FilePersistenceException, FilePersistenceClassNotFoundException,
			FilePersistenceInvalidClassException, FilePersistenceDataCorruptedException {
		checkNotClosed();
		if (!dataFile.exists()) {
			return new HashMap<String, Object>();
		}
		try {
			return (Map<String, Object>) read(dataFile);
		} catch (IOException exception) {
			throw new FilePersistenceException("read of " + dataFile + " failed", EnumFileState.STATE_OK, exception);
		} catch (XStreamException exception) {
			if (causedBy(exception, CannotResolveClassException.class)) {
				throw new FilePersistenceClassNotFoundException("class of an object of " + dataFile + " not found",
						exception);
			}
			if (causedBy(exception, MissingFieldException.class) || causedBy(exception, ObjectAccessException.class)) {
				throw new FilePersistenceInvalidClassException("an object of " + dataFile
						+ " does not fit its class", exception);
			}
			throw new FilePersistenceDataCorruptedException(dataFile + " cannot be read", exception);
		} catch (ClassCastException exception) {
			throw new FilePersistenceDataCorruptedException(dataFile + " holds no store", exception);
		}
	}

	private Object read(File file) throws IOException {
		final InputStream inputStream = new FileInputStream(file);
		try {
			final Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
			return xstream.fromXML(reader);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Writes the objects; the previous save becomes the backup. With DELETE_FILE and no object, the
	 * files are deleted instead.
	 */
	synchronized void save(Map<String, Object> objects) throws FilePersistenceException,
			FilePersistenceNotSerializableException {
		checkNotClosed();
		if (objects.isEmpty() && noMoreDataAction == EnumNoMoreDataAction.DELETE_FILE) {
			stateOkFlag.delete();
			dataFile.delete();
			stateBackupOkFlag.delete();
			backupFile.delete();
			touch(stateOkFlag);
			return;
		}
		final String xml;
		try {
			xml = xstream.toXML(objects);
		} catch (XStreamException exception) {
			throw new FilePersistenceNotSerializableException("an object cannot be written", exception);
		}
		retry(new FileOperation() {
			@Override
			public void run() throws IOException {
				final OutputStream outputStream = new FileOutputStream(newDataFile);
				try {
					final Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
					writer.write(xml);
					writer.flush();
					((FileOutputStream) outputStream).getFD().sync();
				} finally {
					outputStream.close();
				}
			}
		});
		stateOkFlag.delete();
		if (dataFile.exists()) {
			stateBackupOkFlag.delete();
			retry(new FileOperation() {
				@Override
				public void run() throws IOException {
					Files.move(dataFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			});
			touch(stateBackupOkFlag);
		}
		retry(new FileOperation() {
			@Override
			public void run() throws IOException {
				Files.move(newDataFile.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		});
		touch(stateOkFlag);
	}

	private interface FileOperation {
		void run() throws IOException;
	}

	private void retry(FileOperation operation) throws FilePersistenceException {
		for (int attempt = 1;; attempt++) {
			try {
				operation.run();
				return;
			} catch (IOException exception) {
				if (attempt >= maxFileOperationRetry) {
					throw new FilePersistenceException("file operation failed in " + dataFile.getParent(),
							EnumFileState.STATE_OK, exception);
				}
			}
			try {
				Thread.sleep(fileOperationRetryMsDelay);
			} catch (InterruptedException exception) {
				Thread.currentThread().interrupt();
				throw new FilePersistenceException("interrupted", EnumFileState.STATE_OK, exception);
			}
		}
	}

	private static boolean causedBy(Throwable throwable, Class<? extends Throwable> causeClass) {
		for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
			if (causeClass.isInstance(cause)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every object is stored whole with its java.util collections: nothing to substitute.
	 */
	@Override
	public void setSubstitutionOfJavaUtilCollection(boolean substitute) {
	}

	/**
	 * Enums are stored by name and read back as the same constants.
	 */
	@Override
	public void storedImmutableEnum(Class<? extends Enum>[] enumClasses) {
	}

	/**
	 * Objects are read whole at open: none is loaded lazily.
	 */
	@Override
	public void setNoLazyLoad(Class<?> objectClass) {
	}

	/**
	 * No change log is kept: each save writes the whole store.
	 */
	@Override
	public void setChangeLogEnabled(boolean enabled, int maxNumberOfChangeLog) {
	}
}
