/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.service;

import net.sf.joafip.entity.EnumNoMoreDataAction;
import net.sf.joafip.heapfile.entity.EnumFileState;

/**
 * Settings of a store, then build() opens it. A file name left null keeps its default. The proxy
 * mode, garbage management, crash safe mode, file cache and global state flag are options of the
 * library's record file; this stand-in writes the whole store as one XML file at each save and
 * accepts them without use.
 */
public class FilePersistenceBuilder {
	private String pathName;
	private boolean removeFiles;
	private String dataFileName = "store.xml";
	private String backupDataFileName = "store.backup.xml";
	private String stateOkFlagFileName = "store.ok";
	private String stateBackupOkFlagFileName = "store.backup.ok";
	private EnumNoMoreDataAction noMoreDataAction;
	private int maxFileOperationRetry = 1;
	private int fileOperationRetryMsDelay;

	/**
	 * Opens the store. When the last save was interrupted, the files are put back in order first
	 * and a FilePersistenceException tells how (restored, or corrupted when nothing could be
	 * restored): building again then opens the restored store.
	 */
	public IFilePersistence build() throws FilePersistenceException, FilePersistenceInvalidClassException,
			FilePersistenceNotSerializableException, FilePersistenceClassNotFoundException,
			FilePersistenceDataCorruptedException {
		if (pathName == null) {
			throw new FilePersistenceException("path name not set", EnumFileState.STATE_OK, null);
		}
		return new FilePersistence(this);
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * @param removeFiles
	 *            true to start from an empty store, deleting the files found
	 */
	public void setRemoveFiles(boolean removeFiles) {
		this.removeFiles = removeFiles;
	}

	public void setProxyMode(boolean proxyMode) {
	}

	public void setGarbageManagement(boolean garbageManagement) {
	}

	public void setCrashSafeMode(boolean crashSafeMode) {
	}

	public void setFileCache(int pageSize, int maxPage) {
	}

	public void setGlobalStateFlagFileName(String globalStateFlagFileName) {
	}

	public void setDataFileName(String dataFileName) {
		if (dataFileName != null) {
			this.dataFileName = dataFileName;
		}
	}

	public void setBackupDataFileName(String backupDataFileName) {
		if (backupDataFileName != null) {
			this.backupDataFileName = backupDataFileName;
		}
	}

	public void setStateOkFlagFileName(String stateOkFlagFileName) {
		if (stateOkFlagFileName != null) {
			this.stateOkFlagFileName = stateOkFlagFileName;
		}
	}

	public void setStateBackupOkFlagFileName(String stateBackupOkFlagFileName) {
		if (stateBackupOkFlagFileName != null) {
			this.stateBackupOkFlagFileName = stateBackupOkFlagFileName;
		}
	}

	/**
	 * @param noMoreDataAction
	 *            what a save does when the store holds no object; null writes the empty store
	 */
	public void setNoMoreDataAction(EnumNoMoreDataAction noMoreDataAction) {
		this.noMoreDataAction = noMoreDataAction;
	}

	/**
	 * @param maxFileOperationRetry
	 *            number of tries of a file write or rename before its error is reported
	 */
	public void setMaxFileOperationRetry(int maxFileOperationRetry) {
		this.maxFileOperationRetry = maxFileOperationRetry;
	}

	/**
	 * @param fileOperationRetryMsDelay
	 *            ms between two tries
	 */
	public void setFileOperationRetryMsDelay(int fileOperationRetryMsDelay) {
		this.fileOperationRetryMsDelay = fileOperationRetryMsDelay;
	}

	String getPathName() {
		return pathName;
	}

	boolean isRemoveFiles() {
		return removeFiles;
	}

	String getDataFileName() {
		return dataFileName;
	}

	String getBackupDataFileName() {
		return backupDataFileName;
	}

	String getStateOkFlagFileName() {
		return stateOkFlagFileName;
	}

	String getStateBackupOkFlagFileName() {
		return stateBackupOkFlagFileName;
	}

	EnumNoMoreDataAction getNoMoreDataAction() {
		return noMoreDataAction;
	}

	int getMaxFileOperationRetry() {
		return maxFileOperationRetry;
	}

	int getFileOperationRetryMsDelay() {
		return fileOperationRetryMsDelay;
	}
}
