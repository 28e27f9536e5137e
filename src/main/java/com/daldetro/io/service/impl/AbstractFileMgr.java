/*
 * Implements the protocol-independent half of IFileMgr: retried deletion on both sides and a local
 * listing sorted oldest first. Subclasses supply copy, move, the remote listing and a single
 * remote delete attempt. Both directories start as the current directory, and subclasses set them.
 * Local paths are built by plain string concatenation, so a directory needs a trailing separator
 * to name a file inside it.
 */
package com.daldetro.io.service.impl;

import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.io.service.IFileMgr;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractFileMgr implements IFileMgr {

	protected final transient Logger logger = Logger.getLogger(this
			.getClass());

	protected String localDirectory = ".";
	protected String remoteDirectory = ".";

	private static final class TimeComparator implements Comparator<File>,
			Serializable {
		private static final long serialVersionUID = 6760085430893485643L;

		@Override
		public int compare(final File o1, final File o2) {
			// Orders by modification time ascending, so the oldest file comes first.
			return Long.valueOf(o1.lastModified()).compareTo(
					o2.lastModified());
		}
	}

	@Override
	public abstract void copy(final String sourceFile, final String destinationFile)
			throws InputManagerAccessFileException, InterruptedException;

	@Override
	public abstract void move(final String sourceFile, final String destinationFile)
			throws InputManagerAccessFileException, InterruptedException;

	@Override
	public final void deleteRemoteFile(final String fileName)
			throws InputManagerAccessFileException, InterruptedException {
		boolean deleted = false;
		int boucle = 20;
		// Makes up to 20 attempts and sleeps 100 ms after each one, including the one that
		// succeeds; an exception from deleteRemoteFileSpecific ends the loop at once.
		while ((!deleted) && (boucle-- > 0)) {
			deleted = deleteRemoteFileSpecific(fileName);
			Thread.sleep(100);
		}
		if (!deleted) {
			throw new InputManagerAccessFileException("Cannot delete ftp file "
					+ fileName);
		}

	}

	protected abstract boolean deleteRemoteFileSpecific(final String fileName)
			throws InputManagerAccessFileException;

	@Override
	public abstract List<String> remoteFileList()
			throws InputManagerAccessFileException;

	@Override
	public final void deleteLocalFile(final String fileName)
			throws InterruptedException, InputManagerAccessFileException {
		File localFile = new File(localDirectory + fileName);
		boolean deleted = false;
		int boucle = 20;

		// The pre-decrement allows 19 attempts, with boucle going from 19 down to 1; after the
		// last failure it reaches 0, which the test below reads as failure, while a success stops
		// the loop before boucle changes.
		while ((!deleted) && (--boucle > 0)) {
			if (localFile.delete()) {
				logger.debug("delete file " + localFile
						+ " done");
				deleted = true;

			} else {
				logger.debug("Deleting file " + localFile
						+ " waiting");
				Thread.sleep(100);
			}
		}
		if (boucle == 0) {
			throw new InputManagerAccessFileException("Cannot delete file "
					+ localFile);
		}
	}

	@Override
	public final List<String> localFileList() {
		File localDir = new File(localDirectory);
		List<String> fileList = new ArrayList<String>();

		// A missing directory yields an empty list; entries are sorted first and directories are
		// then skipped, so only file names remain, oldest first.
		if (localDir.exists()) {
			List<File> sortedList =  Arrays.asList(localDir.listFiles());
			Collections.sort(sortedList, new TimeComparator());

			for (File file : sortedList) {
				if (file.isFile()) {
					fileList.add(file.getName());
				}
			}

		}

		return fileList;
	}
}
