/*
 * Fetches at most one matching file per call from an FTP server into the incoming area of
 * AbstractFileRecovery. treatFile resolves and connects to the host, logs in, and checks the reply
 * code. It then hands the session to treatRemoteFile, and the connection is closed in a finally
 * block. treatRemoteFile moves to the configured remote directory and lists files matching the
 * pattern. It downloads the first file judged ready, in binary mode. The local copy is then
 * renamed to its destination, and the remote file and its flag are deleted.
 */
package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.inputmanager.assitant.HelperInputManager;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * class to recover archive per FTP
 */
public class FtpFileRecovery extends AbstractFileRecovery {
	/**
	 * Data connection timeout in milliseconds, as FTPClient.setDataTimeout expects.
	 */
	private static final int DATA_TIME_OUT = 30000;

	@Override
	public boolean treatFile() throws InterruptedException, InputManagerAccessFileException {
		boolean result = false;
		// Chargement du module de Connexion FTP
		try {
			InetAddress inetAdress = InetAddress.getByName(remoteServerIp);
			FTPClient ftpClient = new FTPClient();
			ftpClient.setRemoteVerificationEnabled(true);
			// Ouvre la connexion vers le site
			boolean isConnected = connectionFtp(ftpClient, inetAdress, remoteServerIp);
			if (isConnected) {
				try {
					// Connexion OK maintenant on verifie username et password
					String remoteServerUserName = configurationAccessInputManager.getUsername();
					String remoteServerPassword = configurationAccessInputManager.getPassword();
					// A failed login is only logged; the reply-code check below then stops
					// processing for that session.
					logConnection(ftpClient, remoteServerUserName, remoteServerPassword);
					if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
						// Verification du repertoire de travail, si on est pas
						// dans le repertoire distant
						try {
							result = treatRemoteFile(ftpClient);
						} catch (IOException e) {
							logger.warn("Connexion error:", e);
						}
					}
				} finally {
					closeConnection(ftpClient);
				}
			}
		} catch (UnknownHostException e) {
			logger.error("host " + remoteServerIp + " is not known", e);
		}
		return result;
	}

	/**
	 * @param client
	 * @param inetAddress
	 * @param remoteServerName
	 * @return
	 */
	private boolean connectionFtp(FTPClient client, InetAddress inetAddress, String remoteServerName) {
		boolean result = false;
		int reply;
		try {
			client.connect(inetAddress);
			// set the timeout
			client.setDataTimeout(DATA_TIME_OUT);
			logger.info("Connected to " + remoteServerName + ".");
			logger.info("Reply : " + client.getReplyString());
			reply = client.getReplyCode();
			// A negative greeting reply disconnects at once, so treatFile skips login and the
			// finally-close path.
			if (FTPReply.isPositiveCompletion(reply)) {
				result = true;
			} else {
				client.disconnect();
			}
		} catch (SocketException se) {
			logger.error("Connection refused <SocketException>", se);
			result = false;
		} catch (IOException ioe) {
			logger.error("Connection refused <IOexception>", ioe);
			result = false;
		}
		return result;
	}

	/**
	 * treat remote file
	 * 
	 * @param client
	 * @return true if at least a file is treated
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws InputManagerAccessFileException
	 */
	private boolean treatRemoteFile(FTPClient client)
			throws InterruptedException, IOException, InputManagerAccessFileException {
		// Throws when the remote directory cannot be entered, which treatFile logs as a connection
		// error before closing.
		goToWorkingDir(client);
		FTPFile[] listFile = HelperInputManager.getListOfFileByFtp(client,
				configurationAccessInputManager.getPatternRemoteFile());
		String[] listNameFile = client.listNames();
		// test if a file exists
		boolean noFileForSynchronization = true;

		// Returns on the first ready file, so a listing with several matches is handled one file
		// per call.
		for (FTPFile ftpFile : listFile) {
			String remoteFileName = ftpFile.getName();
			noFileForSynchronization = false;
			boolean isFileReady = false;
			// In character mode every listed file is downloaded to a temporary file to check it;
			// otherwise only names ending with the configured extension are checked, using the
			// full name listing for the flag and name rules.
			if (isFileSynchronizedByCharacterInFile()) {
				logger.info("file " + remoteFileName + " is here");

				isFileReady = isFileReadyByChar(client, remoteFileName);
			} else if (remoteFileName.endsWith(configurationAccessInputManager.getRemoteFileExtension())) {
				isFileReady = isFileReadyForSynchronizationForFlagAndForName(remoteFileName, listNameFile);
			}

			if (isFileReady) {
				File fileTest = new File(
						configurationAccessInputManager.getRemoteDirectory() + File.separator + remoteFileName);
				// A leftover local file of the same name under the remote directory path is
				// removed before the new download.
				if (fileTest.exists()) {
					logger.warn(fileTest.getName() + " exists in incoming Directory. It is removed");
					deleteFileOrDirectory(fileTest);
				}
				FileOutputStream destinationFile = new FileOutputStream(obtainFileIncoming(remoteFileName));
				try {
					client.setFileType(FTPClient.BINARY_FILE_TYPE);
					logger.info("get remote file " + remoteFileName + " in file" + destinationFile);
					treatOneFilePerFtp(client, remoteFileName, destinationFile);
				} finally {
					// Closes the stream even if the transfer throws; treatOneFilePerFtp may
					// already have closed it, and closing a FileOutputStream a second time has no
					// effect.
					destinationFile.close();
				}
				return true;
			}
		}
		// Only an empty listing resets the counter; files that were listed but not ready leave it
		// unchanged.
		if (noFileForSynchronization) {
			nombreFoisNonSynchronise = 0;
		}
		return false;
	}

	/**
	 * @param client
	 * @param remoteFileName
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private boolean isFileReadyByChar(FTPClient client, String remoteFileName)
			throws IOException, FileNotFoundException {
		boolean isFileReady = false;
		// The temporary copy is deleted after a successful retrieval whether or not the character
		// is found. When the character is missing, the inherited putInfoForFileNotSynchronized
		// decides whether the file is taken anyway.
		File tempFile = obtainTemporalyFile(remoteFileName);
		tempFile.createNewFile();
		FileOutputStream destinationFile = new FileOutputStream(tempFile);
		boolean tempRetrieve;
		try {
			tempRetrieve = client.retrieveFile(remoteFileName, destinationFile);
		} finally {
			destinationFile.close();
		}
		logger.info("reply:" + client.getReplyString());

		if (tempRetrieve) {
			if (FileReadingUtil.searchCharacterInFile(tempFile,
					configurationAccessInputManager.getCharacterExpectedInFile())) {
				logger.info("file " + remoteFileName + " is synchronized");
				nombreFoisNonSynchronise = 0;
				isFileReady = true;
			}
			tempFile.delete();
			if (!isFileReady) {
				isFileReady = putInfoForFileNotSynchronized(remoteFileName);
			}
		}
		return isFileReady;
	}

	/**
	 * reset working dir to the first
	 * 
	 * @param client
	 * @throws IOException
	 */
	private void goToWorkingDir(FTPClient client) throws IOException {
		String remoteWorkingDir = configurationAccessInputManager.getRemoteDirectory();
		String repertoireDistant = client.printWorkingDirectory();
		// The comparison ignores case. Up to 20 attempts are made with no pause between them, and
		// an IOException is raised if all of them fail.
		if (!remoteWorkingDir.equalsIgnoreCase(repertoireDistant)) {
			boolean changeDir = false;
			int boucle = 20;
			while (!changeDir && (boucle-- > 0)) {
				changeDir = client.changeWorkingDirectory(remoteWorkingDir);
			}
			if (!changeDir) {
				throw new IOException("Cannot change to remote directory " + remoteWorkingDir);
			}
		}
	}

	/**
	 * transmit file
	 * 
	 * @param client
	 * @param remoteFileName
	 * @param destinationFile
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws InputManagerAccessFileException
	 */
	private void treatOneFilePerFtp(FTPClient client, String remoteFileName, FileOutputStream destinationFile)
			throws IOException, InterruptedException, InputManagerAccessFileException {
		boolean tempRetrieve = client.retrieveFile(remoteFileName, destinationFile);
		logger.info("reply:" + client.getReplyString());
		if (tempRetrieve) {
			logger.info("get remote file " + remoteFileName + " done.");
			// The stream is closed before the rename so the downloaded bytes are on disk when the
			// incoming file is moved.
			destinationFile.close();
			logger.info("create local file " + destinationFile + " done.");
			// rename on server and on local
			File finalFile = obtainFileIncoming(remoteFileName);
			File fileRenamed = obtainFileDestination(remoteFileName);
			renommerFichierEnFtp(finalFile, fileRenamed);
			logger.info("rename local file " + fileRenamed.getAbsolutePath() + " done.");
			// A failure to delete the remote data file propagates to the caller, while a failure
			// to delete the flag is only logged.
			supprimerUnFichieEnFtp(client, remoteFileName);

			// Delete synchro file (flag)
			String nameFileSynchro = getNameFileFlag(remoteFileName);
			if (isFichierFlag()) {
				try {
					supprimerUnFichieEnFtp(client, nameFileSynchro);
				} catch (InputManagerAccessFileException e) {
					logger.warn("can't delete a file with ftp", e);
				}
			}

			logger.info("file " + fileRenamed + " suppress");
		}
	}

	/**
	 * delete file in ftp
	 * 
	 * @param client
	 * @param remoteFileName
	 * @throws InputManagerAccessFileException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private void supprimerUnFichieEnFtp(FTPClient client, String remoteFileName)
			throws InputManagerAccessFileException, IOException, InterruptedException {
		boolean tempDelete = false;

		// test de suppression du fichier distant
		int boucle = 20;
		// Each try is followed by a 100 ms pause, even the successful one, so the wait is bounded
		// at about 2 seconds.
		while (!tempDelete && (boucle-- > 0)) {
			tempDelete = client.deleteFile(remoteFileName);
			Thread.sleep(100);
		}
		if (!tempDelete) {
			logger.info("Cannot delete removefile " + remoteFileName);
			throw new InputManagerAccessFileException("Cannot delete ftp file " + remoteFileName);
		}
	}

	/**
	 * rename file in ftp waiting it to finish
	 * 
	 * @param finalFile
	 * @param fileRenamed
	 * @throws InterruptedException
	 * @throws InputManagerAccessFileException
	 */
	private void renommerFichierEnFtp(File finalFile, File fileRenamed)
			throws InterruptedException, InputManagerAccessFileException {
		int boucle = 20;
		boolean isMoved = false;
		// Up to 20 rename attempts with 100 ms pauses. If the file still cannot be moved, an
		// exception is thrown before any remote deletion happens.
		while (!isMoved && (boucle-- > 0)) {
			isMoved = finalFile.renameTo(fileRenamed);
			Thread.sleep(100);
		}
		if (!isMoved) {
			logger.info("Cannot move ftp file " + finalFile.getAbsolutePath());
			throw new InputManagerAccessFileException("Cannot move file " + finalFile.getAbsolutePath());
		}
	}

	/**
	 * @param client
	 * @param username
	 * @param password
	 */
	private void logConnection(FTPClient client, String username, String password) {
		logger.info("Connection établie");
		// Tentative de connexion avec username et password
		try {
			if (client.isConnected()) {
				if (client.login(username, password)) {
					logger.info("username et password ok");
				} else {
					logger.error("login failed with username: " + username);
				}
			}
		} catch (IOException e) {
			logger.error("login failed with username: " + username, e);
		}
	}

	private void closeConnection(FTPClient client) {
		try {
			if (client.isConnected()) {
				// Disconnect runs in finally so the socket is closed even when logout fails, and
				// an IOException from either step is only logged.
				try {
					client.logout();
				} finally {
					client.disconnect();
				}
			}
		} catch (IOException e) {
			logger.error("logout failed", e);
		}
	}

}
