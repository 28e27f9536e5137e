/*
 * Fetches files matching the configured pattern from a remote SMB share through jcifs. Each
 * treatFile() call downloads at most one ready file into the local incoming file, renames it to
 * its destination and deletes the remote original, plus its flag file when flag files are used. A
 * file counts as ready in one of two ways. Either a temporary downloaded copy contains the
 * expected character, or its extension passes the parent class's flag-and-name check. Remote files
 * are examined oldest first, so earlier deposits are taken before later ones.
 */
package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.service.access.IFileRecovery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * Interface to recovery a file received in a machine by samba
 */
public class SambaFileRecovery extends AbstractFileRecovery implements IFileRecovery {
	

	public SambaFileRecovery() {
		super();
	}


	/* (non-Javadoc)
	 * @see com.daldetro.inputmanager.service.access.IFileRecovery#treatFile()
	 */
	@Override
	public boolean treatFile() throws InterruptedException, InputManagerAccessFileException {

		final String remoteServerUserName = configurationAccessInputManager.getUsername();
		final String remoteServerPassword = configurationAccessInputManager.getPassword();
		//store the file in the depot directory first,
		//then move to incoming directory
		final NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(remoteServerIp, remoteServerUserName, remoteServerPassword);
		// Directory listing of the share, sorted by modification time. It is rebuilt on every
		// call, so each call sees the current remote state.
		String[] fileList;
		// An empty name yields the URL of the remote directory itself.
		final String sambaFileName = obtainSambaNameFile("");
		SmbFile dir;
		try {
			// A malformed URL is only logged and reported as "nothing treated", so the caller's
			// loop simply stops for this pass.
			dir = new SmbFile(sambaFileName, auth);
		} catch (MalformedURLException e) {
			logger.error("samba url: " + sambaFileName + " is malformed", e);
			return false;
		}
		try {
			// Connection or authentication failures also return false rather than throwing.
			// Details are logged only at debug level.
			fileList =obtainFileList(dir);
		} catch (MalformedURLException e) {
			logger.error(dir + " is malformed", e);
			return false;
		} catch (SmbException e) {
			logger.error("samba connection exception (put logger in debug to have the raison)");
			if (logger.isDebugEnabled()) {
				logger.debug("samba connection exception is", e);
				logger.debug("user is=" + configurationAccessInputManager.getUsername());
			}
			return false;
		}
		try{
			// The loop returns on the first ready file. Later matching files wait for the next
			// treatFile() call.
			for(int i = 0; i<fileList.length; ++i){
				final String remoteFileName = fileList[i];
				if (remoteFileName.matches(configurationAccessInputManager.getPatternRemoteFile())) {
					boolean isFileReady = false;
					// In character mode the whole remote file is downloaded once just to test it,
					// and downloaded again if it turns out to be ready.
					if (isFileSynchronizedByCharacterInFile()) {
						//we have to open the file to recover all the information. 
						logger.info("file " + remoteFileName + " is here");
						//first create temporary file
						File tempFile = obtainTemporalyFile(remoteFileName);
						tempFile.createNewFile();
						// retrieveSambaFile() closes this stream in its own finally block, so it
						// is not closed here.
						FileOutputStream destinationFile = new FileOutputStream(tempFile);
						try {
							retrieveSambaFile(remoteFileName, destinationFile, auth);
							if (FileReadingUtil.searchCharacterInFile(tempFile, configurationAccessInputManager.getCharacterExpectedInFile())) {
								logger.info("file " + remoteFileName + " is synchronized");
								this.nombreFoisNonSynchronise = 0;
								isFileReady = true;
							}
						} finally {
							// The temporary copy is removed even when the download or the search
							// throws.
							tempFile.delete();
						}
						if (!isFileReady) {
							// The parent class decides what a not-yet-synchronized file means. Its
							// return value can still mark the file as ready.
							isFileReady = this.putInfoForFileNotSynchronized(remoteFileName);
						}
					} else if (remoteFileName.endsWith(configurationAccessInputManager.getRemoteFileExtension())) {
						// The full listing is passed so the flag-and-name check can look for
						// companion files among the remote names.
						isFileReady = this.isFileReadyForSynchronizationForFlagAndForName(remoteFileName, fileList);
					}
					if (isFileReady) {
						logger.info("file ready:" + remoteFileName);

						final File fileTest = new File(configurationAccessInputManager.getRemoteDirectory() + File.separator + remoteFileName);

						// A stale local copy with the same name is removed with retries before the
						// new transfer.
						if (fileTest.exists()) {
							logger.warn(fileTest.getName() + " exists in incoming Directory. It is removed");
							deleteOneFile(fileTest);
						}
						// Ownership of this stream passes to treatOneFilePerSamba(), which closes
						// it through retrieveSambaFile().
						FileOutputStream destinationFile = new FileOutputStream(obtainFileIncoming(remoteFileName));
						logger.info("get remote file " + remoteFileName + " in file" + destinationFile);
						treatOneFilePerSamba(remoteFileName, destinationFile, auth);				
						return true;
					}
				}
			}
			// Reached when no listed file both matches the pattern and is ready.
			return false;
		}catch(IOException e){
			logger.warn("Connexion error", e);
			return false;
		}
	}


	/**
	 * Return the names of the files of the directory, sorted by last modification date
	 * @param dir
	 * @return the sorted file names
	 * @throws SmbException 
	 * @throws MalformedURLException 
	 */
	private String[] obtainFileList(SmbFile dir) throws SmbException, MalformedURLException {
		// listFiles() includes subdirectories. They are sorted along with the files but dropped in
		// the loop below.
		final List<SmbFile> sortedsmbFileList = Arrays.asList(dir.listFiles());
		final List<String> sortedFileNameList = new LinkedList<String>();
		// Ascending comparison of modification times puts the oldest entry first.
		Collections.sort(sortedsmbFileList, new Comparator<SmbFile>() {

			@Override
			public int compare(SmbFile smbFile1, SmbFile smbFile2) {
				return Long.valueOf(smbFile1.getLastModified()).compareTo(smbFile2.getLastModified()); 
			}
		});

		for (SmbFile smbFile : sortedsmbFileList) {
			if (smbFile.isFile())
				sortedFileNameList.add(smbFile.getName());
		}
		return sortedFileNameList.toArray(new String[sortedFileNameList.size()]) ;
	}


	private void deleteOneFile(final File fileFlag) throws InterruptedException {
		int boucle = 10;
		while (!fileFlag.delete() && boucle-- >0)
			Thread.sleep(100);
		//the counter goes below zero only when every attempt failed
		if (boucle<0) {
			logger.warn("cannot delete " + fileFlag.getName());
		}
	}


	/**
	 * Retrieve the remote file into the incoming file, rename it to its destination
	 * and delete the remote file (and its flag file)
	 * @param remoteFileName 
	 * @param destinationFile
	 * @param auth
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws InputManagerAccessFileException 
	 */

	private void treatOneFilePerSamba(String remoteFileName, FileOutputStream destinationFile, NtlmPasswordAuthentication auth) throws IOException, InterruptedException, InputManagerAccessFileException {
		// Order matters here: download, then rename locally, then delete the remote file. The
		// remote copy is removed only after the local file has reached its destination name.
		logger.info("get remote file " + remoteFileName + " done.");
		retrieveSambaFile(remoteFileName, destinationFile, auth);

		logger.info("create local file " + destinationFile + " done.");
		// A failed rename throws before the remote delete, so the remote file stays available for
		// another attempt.
		final File fileRenamed = obtainFileDestination(remoteFileName);
				
		
		//il est important que le renommage se fasse après les post traitement (sinon les fichiers semblent incorrect) 
		renameFileForSamba(obtainFileIncoming(remoteFileName), fileRenamed);

		logger.info("rename local file " + fileRenamed.getAbsolutePath() + " done.");

		// A failure to delete the main remote file propagates to the caller, unlike the flag-file
		// delete below, which is only logged.
		deleteOneFileForSamba(remoteFileName, auth);

		final String nameFileSynchro  = getNameFileFlag(remoteFileName);

		// The flag file name is derived from the data file name by the parent class.
		if (isFichierFlag() ) {

			try{

				deleteOneFileForSamba(nameFileSynchro, auth);

			}catch (InputManagerAccessFileException e) {

				logger.warn("delete samba file "+ nameFileSynchro +" failed", e);

			}
		}

		logger.info("file " + fileRenamed + " suppress");
	}


	/**
	 * Makes up to 20 attempts with a 100 ms pause after each failure, then throws so the caller
	 * knows the remote file is still present.
	 */
	private void deleteOneFileForSamba(String remoteFileName, NtlmPasswordAuthentication auth) throws InputManagerAccessFileException, InterruptedException {
		logger.info("deleteOneFileForSamba:" + remoteFileName+";" + obtainSambaNameFile(remoteFileName));

		boolean tempDelete = false;
		int boucle = 20;
		// The SmbFile is recreated on each attempt, so a malformed URL fails the same way every
		// time and uses up all the attempts.
		while ( !tempDelete && boucle-- >0) {
			try {
				final SmbFile smbFile = new SmbFile(obtainSambaNameFile(remoteFileName), auth);
				smbFile.delete();
				tempDelete = true;
			} catch (MalformedURLException e) {
				Thread.sleep(100);
				logger.info("", e);

			} catch (SmbException e) {
				Thread.sleep(100);
				logger.info("", e);

			}
		}
		if (!tempDelete) {
			logger.info("Cannot delete removefile " + remoteFileName);
			throw new InputManagerAccessFileException("Cannot delete removefile " + remoteFileName);
		}
	}



	/**
	 * Makes up to 20 rename attempts. The 100 ms sleep also runs after a successful attempt, so a
	 * success costs at least 100 ms.
	 */
	private void renameFileForSamba(File finalFile, File fileRenamed) throws InterruptedException, InputManagerAccessFileException {
		int boucle = 20;
		boolean isMoved = false;
		while (!isMoved && boucle-- >0) {
			isMoved  = finalFile.renameTo(fileRenamed);
			Thread.sleep(100);
		}
		if (!isMoved) {
			logger.info("Cannot move file " + finalFile.getAbsolutePath());
			throw new InputManagerAccessFileException("Cannot move file " + finalFile.getAbsolutePath());
		}
	}



	/**
	 * @param remoteName
	 * @return the samba url of the remote file
	 */
	private String obtainSambaNameFile(String remoteName) {
		// The remote directory is joined to the name with no separator added, so the configured
		// directory must end with its own "/" for file URLs to resolve.
		String sambaNameFile = "smb://"+remoteServerIp+"/"+configurationAccessInputManager.getRemoteDirectory();
		sambaNameFile += remoteName;
		logger.info("obtainSambaNameFile=" + sambaNameFile);
		return sambaNameFile;
	}
	/**
	 * Open the remote file, and store the content into the destination file
	 * @param remoteFileName
	 * @param destinationFile
	 * @throws IOException
	 * @throws MalformedURLException 
	 */
	private void retrieveSambaFile(final String remoteFileName, final FileOutputStream destinationFile, final NtlmPasswordAuthentication auth) 
	throws IOException{

		try {
			// This opens a fresh connection to the remote file for every retrieval, including the
			// readiness check and the real transfer.
			final SmbFileInputStream inputRemoteStream = new SmbFileInputStream(new SmbFile(obtainSambaNameFile(remoteFileName), auth));
			try {
				int count = 0;
				// Copies in 1 KB chunks. The loop stops when read returns -1 at end of stream, or
				// 0.
				byte[] b = new byte[1024];
				while (( count=inputRemoteStream.read(b))>0)
					destinationFile.write(b, 0, count);
			} finally {
				inputRemoteStream.close();
			}
		} finally {
			// The destination stream is closed even when opening the remote file fails, so callers
			// must not reuse it after this call.
			destinationFile.close();
		}
	}
	@Override
	public String toString() {
		// Describes the instance by its synchronization settings rather than by server or
		// directory.
		return configurationAccessInputManager.getCharacterExpectedInFile() + "|" +configurationAccessInputManager.getTypeSynchronization();
	}
}
