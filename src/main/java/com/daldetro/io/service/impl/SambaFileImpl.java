package com.daldetro.io.service.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.io.entite.configuration.AbstractConfigurationAccessIOMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class SambaFileImpl extends AbstractFileMgr {

	/** SAMBA_PROTOCOLE */
	public static final String SAMBA_PROTOCOLE = "smb://";

	/** SAMBA_NO_LIMIT_DIRECTORY */
	public static final int SAMBA_NO_LIMIT_DIRECTORY = 0;

	private final AbstractConfigurationAccessIOMgr configuration;
	private final String serverIp;
	private final NtlmPasswordAuthentication auth;

	/**
	 * Constructor, depends on the protocol
	 * For example for LOCAL_TO_SAMBA the remoteDirectory is the
	 * destinationDirectory. In SAMBA_TO_LOCAL it is the sourceDirectory
	 * 
	 * @param configuration
	 */
	public SambaFileImpl(final AbstractConfigurationAccessIOMgr configuration) {
		this.configuration = configuration;

		serverIp = configuration.getAddressIp();
		// The server address is passed as the NTLM domain argument, together with the configured
		// user name and password. The same credentials serve every SmbFile this object opens.
		auth = new NtlmPasswordAuthentication(serverIp, configuration.getUsername(), configuration.getPassword());

		// For LOCAL_TO_SAMBA the source is local and the destination remote, and SAMBA_TO_LOCAL
		// swaps them. File names are later concatenated directly to these directories, so each
		// directory must end with a path separator: "out/" plus "a.txt" gives "out/a.txt".
		switch (configuration.getProtocol()) {
		case LOCAL_TO_SAMBA:
			localDirectory = configuration.getSourceDirectory();
			remoteDirectory = configuration.getDestinationDirectory();
			break;
		case SAMBA_TO_LOCAL:
			localDirectory = configuration.getDestinationDirectory();
			remoteDirectory = configuration.getSourceDirectory();
			break;
		default:
			// in this default configuration copy is not managed. A warning is
			// loged
			localDirectory = configuration.getSourceDirectory();
			remoteDirectory = configuration.getDestinationDirectory();
			break;
		}
	}

	@Override
	public void copy(final String sourceFile, final String destinationFile) throws InputManagerAccessFileException, InterruptedException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		File localFile = null;
		SmbFile remoteFile = null;
		try {
			// Pruning runs before any stream is opened, so old destination files are deleted even
			// if the copy that follows fails.
			limitDestinationSpace();
			switch (configuration.getProtocol()) {
			case LOCAL_TO_SAMBA:
				localFile = new File(localDirectory + sourceFile);
				remoteFile = new SmbFile(generateSmbUrl(remoteDirectory + destinationFile), auth);
				inputStream = new FileInputStream(localFile);
				outputStream = new SmbFileOutputStream(remoteFile);
				logger.info("copy local file " + localFile + " to remote file " + remoteFile);
				copyLocalToRemote(inputStream, outputStream);
				break;
			case SAMBA_TO_LOCAL:
				localFile = new File(localDirectory + destinationFile);
				remoteFile = new SmbFile(generateSmbUrl(remoteDirectory + sourceFile), auth);
				inputStream = new SmbFileInputStream(remoteFile);
				outputStream = new FileOutputStream(localFile);
				copyRemoteToLocal(inputStream, outputStream);
				break;
			default:
				logger.warn("Copy in this Protocole is not managed by SambaFile");
				break;
			}
		} catch (final FileNotFoundException e) {
			// Raised when FileInputStream or FileOutputStream cannot open the local file, which is
			// why the message names the local file.
			throw new InputManagerAccessFileException(localFile + " File not found", e);
		} catch (final MalformedURLException e) {
			throw new InputManagerAccessFileException("samba url " + remoteFile + " malformed", e);
		} catch (final IOException e) {
			// Any other I/O failure ends up here, including a jcifs SmbException from opening the
			// remote streams.
			throw new InputManagerAccessFileException("File connexion error", e);
		} finally {
			// The copy helpers close both streams; when the output could not be opened, close the input here
			if (null == outputStream && null != inputStream) {
				try {
					inputStream.close();
				} catch (final IOException e) {
					logger.warn("Impossible to close file", e);
				}
			}
		}
	}

	@Override
	public void move(final String sourceFile, final String destinationFile) throws InputManagerAccessFileException, InterruptedException {
		// If copy throws, the source is never deleted. A source is removed only after copy returns
		// normally.
		copy(sourceFile, destinationFile);
		switch (configuration.getProtocol()) {
		case LOCAL_TO_SAMBA:
			deleteLocalFile(sourceFile);
			break;
		case SAMBA_TO_LOCAL:
			deleteRemoteFile(sourceFile);
			break;
		default:
			logger.warn("Delete in this Protocole is not managed by SambaFile");
			break;
		}
	}

	@Override
	protected boolean deleteRemoteFileSpecific(final String file) {
		boolean deleted = false;
		SmbFile smbFile = null;
		try {
			smbFile = new SmbFile(generateSmbUrl(remoteDirectory + file), auth);
			smbFile.delete();
		} catch (final MalformedURLException e) {
			throw new SesRuntimeException(e);
		} catch (final SmbException e) {
			throw new SesRuntimeException(e);
		}
		logger.info("deleting remote file " + smbFile + "done");
		deleted = true;
		return deleted;
	}

	@Override
	public List<String> remoteFileList() throws InputManagerAccessFileException {
		SmbFile smbRemoteDirectory = null;
		final List<String> remoteFileList = new ArrayList<String>();
		try {
			smbRemoteDirectory = new SmbFile(generateSmbUrl(remoteDirectory), auth);

			// Arrays.asList wraps the listing array, so the in-place sort below is allowed even
			// though the list cannot grow or shrink.
			final List<SmbFile> sortedList = Arrays.asList(smbRemoteDirectory.listFiles());
			// Sort The list
			Collections.sort(sortedList, new Comparator<SmbFile>() {
				@Override
				public int compare(final SmbFile f1, final SmbFile f2) {
					int result = 0;
					try {
						result = Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
					} catch (final SmbException e) {
						logger.warn("Impossible to sort the list", e);
					}
					return result;
				}
			});
			for (final SmbFile file : sortedList) {
				// Directories and other non-file entries are left out of the returned names.
				if (file.isFile()) {
					remoteFileList.add(file.getName());
				}
			}
			return remoteFileList;
		} catch (final MalformedURLException e) {
			throw new InputManagerAccessFileException("Malformed Samba URL. List file on " + remoteDirectory + "is impossible", e);
		} catch (final SmbException e) {
			throw new InputManagerAccessFileException("Smb connection failed. List file on " + remoteDirectory + "is impossible", e);
		}
	}

	/**
	 * Copy a remote file to a local file. Since SMB file are farly different
	 * from Java File we do the stream coping by ourselves.
	 * 
	 * @param inputRemoteStream
	 * @param outputLocalStream
	 * @throws InputManagerAccessFileException
	 */
	public void copyRemoteToLocal(final InputStream inputRemoteStream, final OutputStream outputLocalStream) throws InputManagerAccessFileException {

		try {
			logger.info("start copy remote file " + inputRemoteStream + " to local file " + localDirectory);
			// Copy the remote file
			final byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at end of stream, which ends the loop. Each pass writes exactly the
			// count of bytes read, so the last partial buffer is not padded.
			while ((count = inputRemoteStream.read(buffer)) > 0) {
				outputLocalStream.write(buffer, 0, count);
			}
			logger.info("copy done.");
		} catch (final IOException e) {
			throw new InputManagerAccessFileException("Copy is impossible", e);
		} finally {
			// Close the input and output buffer
			try {
				// Both streams are closed here whether or not the copy succeeded. This is why
				// copy's own finally closes only an input whose output never opened.
				if (null != outputLocalStream) {
					outputLocalStream.close();
				}
				if (null != inputRemoteStream) {
					inputRemoteStream.close();
				}
			} catch (final IOException e) {
				logger.warn("Impossible to close file", e);
			}
		}

	}

	/**
	 * Copy a local file to a remote file. Since SMB file are farly different
	 * from Java File we do the stream coping by ourselves.
	 * 
	 * 
	 * @throws InputManagerAccessFileException
	 */
	public void copyLocalToRemote(final InputStream inputLocalStream, final OutputStream outputRemoteStream) throws InputManagerAccessFileException {

		try {

			logger.info("start copy local file " + inputLocalStream + " to remote file " + outputRemoteStream);
			// Copy the local file
			final byte[] buffer = new byte[1024];
			int count = 0;
			// Uses the same 1024-byte pump as copyRemoteToLocal, reading the local file into the
			// Samba stream.
			while ((count = inputLocalStream.read(buffer)) > 0) {
				outputRemoteStream.write(buffer, 0, count);
			}
			logger.info("copy done");
		} catch (final IOException e) {
			throw new InputManagerAccessFileException("Copy is impossible", e);
		} finally {
			// Close the input and output buffer
			try {
				if (null != outputRemoteStream) {
					outputRemoteStream.close();
				}
				if (null != inputLocalStream) {
					inputLocalStream.close();
				}
			} catch (final IOException e) {
				logger.warn("Impossible to close file", e);
			}
		}

	}

	private void limitDestinationSpace() throws InputManagerAccessFileException, InterruptedException {
		final int fileNumberLimit = configuration.getDestinationFileNumberLimit();
		switch (configuration.getProtocol()) {
		case LOCAL_TO_SAMBA:
			if (fileNumberLimit != SAMBA_NO_LIMIT_DIRECTORY) {
				// Each pass re-lists the share and deletes the oldest file until at most limit
				// minus one remain, leaving room for the incoming copy. With limit 3 and 5 files,
				// the two oldest are deleted; limit 1 empties the directory.
				while (remoteFileList().size() > (fileNumberLimit - 1)) {
					deleteRemoteFile(remoteFileList().remove(0));
				}
			}
			break;
		case SAMBA_TO_LOCAL:
			if (fileNumberLimit != SAMBA_NO_LIMIT_DIRECTORY) {
				// Applies the same pruning on the local side. Which file is removed first depends
				// on the order localFileList returns.
				while (localFileList().size() > (fileNumberLimit - 1)) {
					deleteLocalFile(localFileList().remove(0));
				}
			}
			break;
		default:
			logger.warn("Delete in this Protocole is not managed by SambaFile");
			break;
		}
	}

	private String generateSmbUrl(final String remoteFile) {
		logger.debug(SAMBA_PROTOCOLE + serverIp + "/" + remoteFile);
		return SAMBA_PROTOCOLE + serverIp + "/" + remoteFile;
	}
}
