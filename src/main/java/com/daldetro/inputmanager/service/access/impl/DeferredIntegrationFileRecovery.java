/*
 * Releases files parked for deferred integration once their scheduled time has passed. treatFile
 * walks the subdirectories of the deferred directory, parses each name as "yyyyMMdd-HHmm" in the
 * helper's locale, and compares it with the current time. For a due directory, every file is moved
 * to its destination and the directory is then deleted. A name that does not parse throws
 * InputManagerAccessFileException, which stops the walk over the remaining directories. treatFile
 * always returns false.
 */
package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.helper.DeferredIntegrationHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * search file deferred
 */
public class DeferredIntegrationFileRecovery extends AbstractFileRecovery {

	@Override
	public boolean treatFile() throws InterruptedException, InputManagerAccessFileException {
		File deferredIntegrationDirectory = new File(deferredIntegrationDirectoryPath);
		for (File dateNamedDeferredDirectory : deferredIntegrationDirectory.listFiles()) {
			// Plain files at the top level are ignored; only subdirectories are parsed as dates.
			if (dateNamedDeferredDirectory.isDirectory()) {
				// integration directory are named "yyyyMMdd-HHmm"
				treatOneDateNamedDeferredIntegartionDirectory(dateNamedDeferredDirectory);
			}
		}
		return false;
	}

	private void treatOneDateNamedDeferredIntegartionDirectory(File dateNamedDeferredDirectory)
			throws InputManagerAccessFileException, InterruptedException {
		SimpleDateFormat deferredSimpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmm",
				DeferredIntegrationHelper.DEFERRED_INTEGRATION_DATE_LOCALE);
		try {
			// A directory whose time is exactly now or later is left for a later run.
			if (deferredSimpleDateFormat.parse(dateNamedDeferredDirectory.getName())
					.before(new Date(System.currentTimeMillis()))) {
				for (File deferredIntegrationFile : dateNamedDeferredDirectory.listFiles()) {
					moveFile(deferredIntegrationFile, obtainFileDestination(deferredIntegrationFile.getName()));
				}
				deleteFileOrDirectory(dateNamedDeferredDirectory);
			}
		} catch (ParseException e) {
			throw new InputManagerAccessFileException(
					"error while parsing the name of deferred integration directory to date format yyyyMMddHHmm", e);
		}
	}

}
