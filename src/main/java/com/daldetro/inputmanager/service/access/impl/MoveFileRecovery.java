package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;

import java.io.File;
import java.io.IOException;

import org.springframework.util.Assert;

/**
 * Interface to recovery a file: "local" means the file has not to be get from a distant machine
 */
public class MoveFileRecovery extends AbstractFileRecovery {


	public MoveFileRecovery() {
		super();
	}

	/* (non-Javadoc)
	 * @see IFileRecovery#treatFile()
	 */
	@Override
	public boolean treatFile() throws InterruptedException, InputManagerAccessFileException  {
		// At most one file is handled per call. The return value tells the caller whether to call
		// again.
		File remoteFile = getFileReady();
		if (remoteFile != null) {

			final File fileIncoming = obtainFileIncoming(remoteFile.getName());

			//the file must be renamed after the file transfer (or else it is at the half)
			final File fileRenamed = obtainFileDestination(remoteFile.getName());
			final File fileFlag = new File(configurationAccessInputManager.getRemoteDirectory() + File.separator + getNameFileFlag(remoteFile.getName()));
			logger.info("the file " + remoteFile.getName() + " will be moved");

			copyFile(remoteFile, fileIncoming);

			logger.info("the file " + fileIncoming.getName() + " will be moved");

			moveFile(fileIncoming, fileRenamed);

			logger.info("move local file " + fileRenamed.getAbsolutePath() + " done. And delete file " + fileFlag.getName());

			// The source is deleted only after the move has completed.
			deleteFileOrDirectory(remoteFile);
			if (fileFlag.exists() && isFichierFlag()) {

				deleteFileOrDirectory(fileFlag);

			}
			return true;
		}
		
		return false;
	}



	private File getFileReady() {
		// The first matching ready file in listing order is returned.
		final File[] listFile = FileUtil.getFileList(importBO);

		final String[] listNameFile = importBO.list();
		if (listFile != null) {
			for(final File file: listFile) {
				final String name = file.getName();
				if (name.matches(configurationAccessInputManager.getPatternRemoteFile())) {
					logger.debug("pattern matched");
					if (isFichierReady(file, listNameFile))
						return file;
				}
				logger.info("File is in incoming: " + name);
			}
			// The not-synchronized counter is reset only when the directory is empty.
			if(listFile.length>0)
				logger.info("There are files but none is ready");
			else {
				this.nombreFoisNonSynchronise = 0;
				logger.info("There are no file");
			}
		}
		return null;
	}


	@Override
	public void setPropertiesAccessInputManager(final PropertiesAccessInputManager propertiesAccessInputManager) {
		// The super call runs first because the fields read below come from the properties it is
		// given.
		super.setPropertiesAccessInputManager(propertiesAccessInputManager);
		//verify if the file exists
		this.importBO = new File(configurationAccessInputManager.getRemoteDirectory());
		final String importBOAbsolutePath = importBO.getAbsolutePath();
		final String incomingAbsolutePath = new File(incomingPath).getAbsolutePath();

		if (importBO.exists()) {
			Assert.isTrue(importBO.isDirectory(), "root 'incomingDir': " + importBO + " is not a directory");
		} else 
			importBO.mkdirs();
		// The drop directory and the incoming directory must be different, otherwise copying a
		// file into incoming would target its own source.
		Assert.isTrue(!importBOAbsolutePath.equals(incomingAbsolutePath), "Depose repertory: [" + importBOAbsolutePath + "] must be different to incoming directory: [" + incomingAbsolutePath + "]");

	}


	/**
	 * Tell whether the file is ready to be taken, either by the expected character in the file
	 * or by its extension and flag file
	 * @param file
	 * @param listNameFile
	 * @return true if the file is ready
	 */
	public boolean isFichierReady(File file, String[] listNameFile) {
		// In character mode a file is ready only when it contains the expected character. If the
		// character is missing or the read fails, the decision goes to
		// putInfoForFileNotSynchronized.
		if (isFileSynchronizedByCharacterInFile()) {
			logger.info("file " + file + " is here");
			try {
				if (FileReadingUtil.searchCharacterInFile(file, configurationAccessInputManager.getCharacterExpectedInFile())) {
					logger.info("file " + file.getName() + " is synchronized");
					this.nombreFoisNonSynchronise = 0;
					return true;
				}
			} catch (IOException e) {
				logger.warn("cannot read the file", e);
			}
			return putInfoForFileNotSynchronized(file.getName());	
		}else {
			// In flag mode a file without the expected extension is never ready.
			if (file.getName().endsWith(configurationAccessInputManager.getRemoteFileExtension())) {
				logger.debug("synchronized");
				return isFileReadyForSynchronizationForFlagAndForName(file.getName(), listNameFile);
			}
		}
		return false;
	}




}
