package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;
import net.sf.joafip.service.FilePersistenceBuilder;
import net.sf.joafip.service.FilePersistenceClassNotFoundException;
import net.sf.joafip.service.FilePersistenceDataCorruptedException;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.FilePersistenceInvalidClassException;
import net.sf.joafip.service.FilePersistenceNotSerializableException;
import net.sf.joafip.service.IDataAccessSession;
import net.sf.joafip.service.IFilePersistence;

/**
 * Ouverture et sauvegarde d'une session joafip avec changelog active
 */
public class TestEmissionPersistenceJoafip2 extends AbstractTest {

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// mkdir returns false when the directory already exists, which is fine here. Only plain
		// files are deleted below; subdirectories stay, and runtime/multifile is removed
		// separately.
		File file = new File("runtime");
		file.mkdir();
		File[] files = file.listFiles();

		for (File subFile : files) {
			if (subFile.isFile()) {
				subFile.delete();
			}
		}
		FileUtil.deleteAll("runtime/multifile");
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Ouvre puis sauvegarde une session vide avant de fermer la persistence.
	 * 
	 * @throws FilePersistenceException
	 * @throws FilePersistenceClassNotFoundException
	 * @throws FilePersistenceInvalidClassException
	 * @throws FilePersistenceDataCorruptedException
	 * @throws FilePersistenceNotSerializableException
	 */
	public void testBugChangeLog() throws FilePersistenceException,
			FilePersistenceClassNotFoundException,
			FilePersistenceInvalidClassException,
			FilePersistenceDataCorruptedException,
			FilePersistenceNotSerializableException {
		// Opens and saves an empty session with the change log enabled; the test passes if saving
		// and closing do not throw.
		IFilePersistence filePersistence = newFilePersistence();
		IDataAccessSession session;

		// premiere creation
		session = filePersistence.createDataAccessSession();
		session.open();
		session.closeAndWait(EnumFilePersistenceCloseAction.SAVE);

		filePersistence.close();

	}

	/**
	 * @return la persistence configuree
	 * @throws FilePersistenceInvalidClassException
	 * @throws FilePersistenceNotSerializableException
	 * @throws FilePersistenceClassNotFoundException
	 * @throws FilePersistenceDataCorruptedException
	 * @throws FilePersistenceException
	 */
	private IFilePersistence newFilePersistence()
			throws FilePersistenceException,
			FilePersistenceInvalidClassException,
			FilePersistenceNotSerializableException,
			FilePersistenceClassNotFoundException,
			FilePersistenceDataCorruptedException {
		IFilePersistence filePersistence;
		boolean utiliserCacheDisque = false;
		String repertoireDonnees = "runtime";

		int taillePageCacheDisque = 1024;
		int nombreDePageDuCacheDisque = 1024;

		boolean crashSafeMode = false;

		// Each option is set explicitly; garbage management is turned off even though its default
		// is true.
		FilePersistenceBuilder builder = new FilePersistenceBuilder();
		// pathName : aucune valeur par default
		builder.setPathName("runtime");
		// removeFiles : false
		builder.setRemoveFiles(false);
		// proxyMode : true
		builder.setProxyMode(true);
		// garbageManagement default true
		builder.setGarbageManagement(false);
		// crash safe
		builder.setCrashSafeMode(false);
		filePersistence = builder.build();

		// changelog
		filePersistence.setChangeLogEnabled(true, 1);
		return filePersistence;
	}
}
