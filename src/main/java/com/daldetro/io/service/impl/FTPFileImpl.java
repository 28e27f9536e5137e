/*
 * Moves files between a local directory and an FTP server with Apache Commons Net. The constructor
 * chooses the local and remote directories from the protocol and connects at once; connect logs
 * in, creates the remote directory when missing and makes it the working directory, so later
 * relative remote names resolve there. copy first prunes the destination to the configured file
 * count, then stores or retrieves according to the protocol, and move is copy followed by deleting
 * the source. Copy, remote listing and remote deletion recheck the connection and, if it dropped,
 * try to reconnect but still fail that call.
 */
package com.daldetro.io.service.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.io.entite.configuration.AbstractConfigurationAccessIOMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPFileImpl extends AbstractFileMgr {
	/**
	 * Data connection timeout in milliseconds, applied after each login.
	 */
	private static final int DATA_TIME_OUT = 45000;
	private static final int FTP_NO_LIMIT_DIRECTORY = 0;

	private static final class TimeComparator implements Comparator<FTPFile>,
			Serializable {

		private static final long serialVersionUID = -5795630220856699125L;

		@Override
		public int compare(final FTPFile o1, final FTPFile o2) {
			return o1.getTimestamp().compareTo(o2.getTimestamp());
		}
	}

	private final FTPClient ftpClient = new FTPClient();
	private final AbstractConfigurationAccessIOMgr configuration;
	private final String serverIp;

	public FTPFileImpl(final AbstractConfigurationAccessIOMgr configuration) {
		super();
		this.configuration = configuration;
		serverIp = configuration.getAddressIp();

		// Only FTP_TO_LOCAL reverses the mapping; every other protocol, including the non-FTP
		// ones, takes the local side from the source directory and the remote side from the
		// destination.
		switch (configuration.getProtocol()) {
		case LOCAL_TO_FTP:
			localDirectory = configuration.getSourceDirectory();
			remoteDirectory = configuration.getDestinationDirectory();
			break;
		case FTP_TO_LOCAL:
			localDirectory = configuration.getDestinationDirectory();
			remoteDirectory = configuration.getSourceDirectory();
			break;
		default:
			localDirectory = configuration.getSourceDirectory();
			remoteDirectory = configuration.getDestinationDirectory();
			break;
		}

		// A failed connection makes construction fail, after closing whatever socket connect may
		// have opened.
		if (!connect()) {
			logger.warn("failed to connect to ftp");
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				logger.warn("failed to disconnect from ftp");
			}
			throw new SesRuntimeException();
		}
	}

	@Override
	public void copy(final String sourceFile, final String destinationFile)
			throws InputManagerAccessFileException, InterruptedException {
		String message = "FTP copy from ";

		// Runs before the connection check, so pruning happens even when this call then fails.
		limitDestinationSpace();

		// Even a successful reconnect ends this call with InterruptedException, so the file is
		// transferred only when the caller calls again.
		if (!ftpClient.isConnected() || !ftpClient.isAvailable()) {
			if (!connect()) {
				logger.warn("failed to connect to ftp");
			}
			throw new InterruptedException();
		}

		switch (configuration.getProtocol()) {
		case LOCAL_TO_FTP:
			message = message + "local file " + sourceFile + " to remote file "
					+ destinationFile;
			// Only the local side gets the directory prefix; the remote name stays relative to the
			// working directory that connect set.
			final String sourceFilePathname = localDirectory + sourceFile;
			copyLocalToRemote(sourceFilePathname, destinationFile);
			break;
		case FTP_TO_LOCAL:
			message = message + "remote file " + sourceFile + " to local file "
					+ destinationFile;
			final String destinationFilePathname = localDirectory + destinationFile;
			copyRemoteToLocal(sourceFile, destinationFilePathname);
			break;
		default:
			logger.warn("Copy in this Protocole is not managed by FtpFile");
			break;
		}
		logger.debug(message);
	}

	private void copyRemoteToLocal(final String remoteFileName,
			final String destFilePathname) throws InterruptedException,
			InputManagerAccessFileException {

		File localFile = new File(destFilePathname);
		FileOutputStream destinationFile;
		boolean tempRetrieve = false;

		try {
			destinationFile = new FileOutputStream(localFile);
		} catch (FileNotFoundException e) {
			throw new SesRuntimeException(e);
		}
		try {
			tempRetrieve = ftpClient.retrieveFile(remoteFileName,
					destinationFile);
			logger.info("reply:" + ftpClient.getReplyString());
		} catch (IOException e) {
			throw new SesRuntimeException(e);
		} finally {
			// On failure the stream is closed here and the exception below follows; on success it
			// stays open until the close after the log line.
			if (!tempRetrieve) {
				try {
					destinationFile.close();
				} catch (IOException e) {
					logger.warn("failed to close local file " + destFilePathname);
				}
			}
		}
		if (!tempRetrieve) {
			throw new InputManagerAccessFileException("FTP retrieve failed for remote file " + remoteFileName);
		}
		logger.info("get remote file " + remoteFileName + " done.");
		try {
			destinationFile.close();
			logger.info("create local file " + destinationFile + " done.");

		} catch (IOException e) {
			throw new SesRuntimeException(e);
		}
	}

	private void copyLocalToRemote(final String sourceName,
			final String remoteFileName) throws InterruptedException,
			InputManagerAccessFileException {
		File localFile = new File(sourceName);
		FileInputStream inputStream;
		boolean done = false;

		try {
			inputStream = new FileInputStream(localFile);
		} catch (FileNotFoundException e) {
			throw new InputManagerAccessFileException(e);
		}

		try {
			// storeFile sends STOR, so copying onto an existing remote name replaces its content.
			done = ftpClient.storeFile(remoteFileName, inputStream);
			logger.info("reply:" + ftpClient.getReplyString());

			inputStream.close();
		} catch (IOException e) {
			throw new InputManagerAccessFileException(e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				logger.warn("failed to close local file " + sourceName);
			}
		}

		// storeFile reports a refusal by returning false rather than throwing, so that result
		// becomes an exception here.
		if (!done) {
			throw new InputManagerAccessFileException("FTP store failed for remote file " + remoteFileName);
		}

		logger.info("store remote file " + remoteFileName + " done.");
	}

	@Override
	public void move(final String sourceFile, final String destinationFile)
			throws InputManagerAccessFileException, InterruptedException {
		// If copy throws, nothing is deleted and the source stays in place.
		copy(sourceFile, destinationFile);

		switch (configuration.getProtocol()) {
		case LOCAL_TO_FTP:
			deleteLocalFile(sourceFile);
			break;
		case FTP_TO_LOCAL:
			deleteRemoteFile(sourceFile);
			break;
		default:
			logger.warn("Delete in this Protocole is not managed by SambaFile");
			break;
		}
	}

	@Override
	protected boolean deleteRemoteFileSpecific(final String remoteFileName)
			throws InputManagerAccessFileException {
		boolean deleted = false;

		if (!ftpClient.isConnected() || !ftpClient.isAvailable()) {
			if (!connect()) {
				logger.warn("failed to connect to ftp");
			}
			throw new InputManagerAccessFileException();
		}

		try {
			// The working directory is set again before each delete so the name resolves inside
			// the remote directory.
			ftpClient.changeWorkingDirectory(remoteDirectory);
			ftpClient.deleteFile(remoteFileName);

			int status = ftpClient.getReplyCode();
			logger.debug("Ftp delete info:" + ftpClient.getReplyString());
			// 250 is the FTP reply for a completed file action; any other code counts as a failed
			// attempt that deleteRemoteFile may retry.
			if (status == 250) {
				logger.debug("Delete file from FTP server success.");
				deleted = true;

			} else {
				logger.error("Delete file from FTP server failed." + "FTP status : "
						+ status + ", link : " + remoteFileName);

			}

		} catch (IOException ex) {
			// An I/O error ends the retry loop in deleteRemoteFile at once, whereas a non-250
			// reply lets it try again.
			throw new InputManagerAccessFileException(String.format("Delete file from FTP server failed, link : %s", remoteFileName));

		}

		return deleted;
	}

	@Override
	public List<String> remoteFileList()
			throws InputManagerAccessFileException {
		List<String> remoteFileList = new LinkedList<String>();
		List<FTPFile> sortedList;
		try {
			if (!ftpClient.isConnected() || !ftpClient.isAvailable()) {
				if (!connect()) {
					logger.warn("failed to connect to ftp");
				}
				throw new InputManagerAccessFileException();
			}

			ftpClient.changeWorkingDirectory(remoteDirectory);
			sortedList = Arrays.asList(ftpClient.listFiles());
			logger.info("to sort : "+sortedList);
		} catch (IOException e) {
			throw new SesRuntimeException(e);
		}

		// Oldest first, which limitDestinationSpace relies on when it removes index 0.
		Collections.sort(sortedList, new TimeComparator());

		for (FTPFile file : sortedList) {
			if (file.isFile()) {
				remoteFileList.add(file.getName());
			}
		}
		logger.info("sorted : "+remoteFileList);
		return remoteFileList;
	}

	private void limitDestinationSpace() throws InputManagerAccessFileException,
			InterruptedException {
		final int fileNumberLimit = configuration.getDestinationFileNumberLimit();

		switch (configuration.getProtocol()) {
		case LOCAL_TO_FTP:
			if (fileNumberLimit != FTP_NO_LIMIT_DIRECTORY) {
				// Prunes to the limit minus one so that the copy which follows brings the count up
				// to the limit: with a limit of 5 and 7 remote files, the 3 oldest are deleted,
				// leaving 4. Each pass lists again and removes only the oldest entry.
				while (remoteFileList().size() > fileNumberLimit - 1) {
					deleteRemoteFile(remoteFileList().remove(0));
				}
			}
			break;
		case FTP_TO_LOCAL:
			if (fileNumberLimit != FTP_NO_LIMIT_DIRECTORY) {
				// Same rule for the local directory when files are fetched from the server.
				while (localFileList().size() > fileNumberLimit - 1) {
					deleteLocalFile(localFileList().remove(0));
				}
			}
			break;
		default:
			logger.warn("Delete in this Protocole is not managed by FtpFile");
			break;
		}
	}

	/**
	 * Creates each missing level from the top down and returns false if any level could not be
	 * made; the tokenizer drops a leading slash, so "/a/b" is built as "a" and then "a/b" relative
	 * to the working directory.
	 */
	private boolean createDir(String dir) {
		boolean isDirectoryCreated = true;
		try {
			ftpClient.setFileType(FTPClient.ASCII_FILE_TYPE);
			StringTokenizer tokenizer = new StringTokenizer(dir, "/");
			tokenizer.countTokens();
			String pathName = "";
			while (tokenizer.hasMoreElements()) {
				String currentFolder = ((String) tokenizer.nextElement());
				if (currentFolder == null || currentFolder.length() == 0) {
					continue;
				}
				pathName = pathName + ((!pathName.equals("")) ? "/" : "") + currentFolder;
				if(!isDirExist(pathName)){
					boolean result = ftpClient.makeDirectory(pathName);
					if (!result) {
						isDirectoryCreated = false;
						logger.error("FTP : Permission denied, can not create folder : "+pathName);
					}
				}
	
			}
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		} catch (IOException e1) {
			logger.error("Error at FTP input/output access ");
		}
		return isDirectoryCreated;
	}

	/**
	 * Lists the parent and looks for a directory with the last name, compared case-insensitively:
	 * "a/b/c" lists "a/b" and looks for "c", and a name without a slash is looked up in the
	 * working directory.
	 */
	private boolean isDirExist(String dir) {
		// we cannot check the root directory, in this case dir is empty
		if (StringUtils.isEmpty(dir)) {return true;}
		
		// check the top folder
		String preFolder = null;
		String lastFolder = null;
		
		if (dir.contains("/")) {
			preFolder = dir.substring(0,dir.lastIndexOf("/"));
			lastFolder = dir.substring(dir.lastIndexOf("/")+1,dir.length());
		}
		else{
			preFolder = "";
			lastFolder = dir;
		}
		
		
		boolean dirExists = false;
		try {
			FTPFile[] ftpFileArr = null;
			if (preFolder.equals("")) {
				ftpFileArr = ftpClient.listFiles();
			}else{
				ftpFileArr = ftpClient.listFiles(preFolder);
			}
			
			logger.debug("Files in top folder : "+Arrays.toString(ftpFileArr));
			for (FTPFile ftpFile : ftpFileArr) {
				if (ftpFile.isDirectory() && ftpFile.getName().equalsIgnoreCase(lastFolder)) {
					dirExists = true;
					break;
				}
			}

		} catch (IOException e) {
			// A listing error counts as the directory not existing, which makes connect try to
			// create it.
			dirExists = false;
		}
		return dirExists;
	}

	private boolean connect() {
		logger.debug("preparing connection with configuration : "
				+ configuration.getProtocol() + ", local directory : "
				+ localDirectory + ", remote directory : " + remoteDirectory);

		InetAddress inetAddress;
		
		try {
			// An unknown host escapes as SesRuntimeException instead of a false result.
			inetAddress = InetAddress.getByName(serverIp);
		} catch (UnknownHostException e) {
			throw new SesRuntimeException(e);
		}
		ftpClient.setRemoteVerificationEnabled(true);

		boolean result = false;

		try {
			ftpClient.connect(inetAddress);
			ftpClient.login(configuration.getUsername(),
					configuration.getPassword());
			ftpClient.setDataTimeout(DATA_TIME_OUT);
			logger.info("Connected to " + serverIp + ".");
			logger.info("Reply : "
					+ ftpClient.getReplyString());

			// We will not get this hereunder when socket is timeout
			int reply = ftpClient.getReplyCode();

			// Only the reply to the last command, the login, decides the result; the directory
			// steps below run either way and do not change it.
			if (FTPReply.isPositiveCompletion(reply)) {
				result = true;
			}
			if (!isDirExist(remoteDirectory)) {
				createDir(remoteDirectory);
			}
			ftpClient.changeWorkingDirectory(remoteDirectory);
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

			logger.debug("change working directory to "
					+ remoteDirectory);

		} catch (SocketException se) {
			// Keep for debug and log file
			logger.error("Connection refused <SocketException>", se);
			result = false;

		} catch (IOException ioe) {
			// Keep for debug and log file
			logger.error("Connection refused <IOexception>", ioe);

			result = false;

		}
		return result;
	}
}
