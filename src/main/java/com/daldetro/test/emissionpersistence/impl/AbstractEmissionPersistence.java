/*
 * Gives persistence tests a fresh on-disk store. Before each test the runtime directory is wiped
 * and recreated, a file persistence is built there, and one data access session is opened for
 * subclasses through the session field. After each test the session is closed without saving and
 * the persistence is closed.
 */
package com.daldetro.test.emissionpersistence.impl;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.io.FileUtil;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;
import net.sf.joafip.heapfile.entity.EnumFileState;
import net.sf.joafip.service.FilePersistence;
import net.sf.joafip.service.FilePersistenceBuilder;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.IDataAccessSession;
import net.sf.joafip.service.IFilePersistence;

import org.apache.log4j.Logger;

public abstract class AbstractEmissionPersistence extends AbstractEmetteurTestCase {

	public AbstractEmissionPersistence() {
		// Fixes the firmware label family of these tests to G4.
		super(EnumFamilleFirmwareEtiquette.G4);
	}

	protected final Logger logger = Logger.getLogger(getClass());

	private static final String RUNTIME_DIRECTORY = "runtime";
	private IFilePersistence filePersistence;

	protected IDataAccessSession session;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		FileUtil.deleteAll(RUNTIME_DIRECTORY, 10, 1000L);
		FileUtil.mkdirsOrDeleteIfFile(RUNTIME_DIRECTORY);

		final FilePersistenceBuilder builder = new FilePersistenceBuilder();
		builder.setPathName(RUNTIME_DIRECTORY);
		// Files are removed when the persistence is built, garbage management and crash-safe mode
		// are off, and proxy mode is on.
		builder.setRemoveFiles(true);
		// no garbage collection
		builder.setGarbageManagement(false);
		builder.setCrashSafeMode(false);
		builder.setProxyMode(true);
		
		try {
			filePersistence = builder.build();
		} catch (FilePersistenceException exception) {
    		// On a build failure the file state carried by the exception picks the path. For the
    		// five listed states the build is tried once more outside the try, so a second failure
    		// propagates. Any other state ends setUp with IllegalStateException.
    		final EnumFileState fileState = FilePersistence.fileState(exception);
    		logger.error("FilePersistenceException :"+fileState);
    		switch (fileState) {
			case STATE_OK:
			case STATE_RESTORED_DATA_LOST:
			case STATE_RESTORED_NO_DATA_LOST:
			case STATE_CORRUPTED:
			case STATE_UNSTABLE:
				filePersistence = builder.build();
				break;
			default:
				throw new IllegalStateException("unknow state "+fileState, exception); 
			}
		}
		session = filePersistence.createDataAccessSession();
	}

	@Override
	protected void tearDown() throws Exception {
		// Closes the session before its persistence; each close swallows any Throwable so that
		// super.tearDown still runs, also when setUp failed and a field is still null.
		try {
			session.close(EnumFilePersistenceCloseAction.DO_NOT_SAVE);
		} catch (Throwable exception) {
		}
		try {
			filePersistence.close();
		} catch (Throwable exception) {
		}
		super.tearDown();
	}

}
