/*
 * Chooses a file manager from the configured protocol and forwards each file operation to it. Both
 * constructors switch on the protocol: the Samba directions get a SambaFileImpl, the FTP
 * directions get an FTPFileImpl, and any other protocol leaves no manager and sets the action to
 * NOT_MANAGED. Each forwarding method except localFileList first checks that a manager exists and
 * otherwise throws InputManagerAccessFileException. localFileList returns null instead. The chosen
 * action is only stored and read back through getAction.
 */
package com.daldetro.io.service.impl;

import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.io.entite.configuration.AbstractConfigurationAccessIOMgr;
import com.daldetro.io.entite.configuration.EnumActionIOMgr;
import com.daldetro.io.service.IFileMgr;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Delegate executes the action. Specific features could be executed in right
 * class implemented IFileMgr. Delegate knows those classes and delegate the
 * actions according to protocol
 * 
 */
public class FileMgrDelegate implements IFileMgr {

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());
	private final IFileMgr fileMgr;
	/**
	 * Action reported by getAction. The one-argument constructor fixes it to COPY for supported
	 * protocols.
	 */
	private final EnumActionIOMgr action;
	private static final String ACTION_NOT_MANAGED = "Action not managed";

	/**
	 * Constructor default : action COPY
	 * 
	 * @param configuration
	 */
	public FileMgrDelegate(final AbstractConfigurationAccessIOMgr configuration) {
		switch (configuration.getProtocol()) {
		case LOCAL_TO_SAMBA:
		case SAMBA_TO_LOCAL:
			action = EnumActionIOMgr.COPY;
			fileMgr = new SambaFileImpl(configuration);
			break;
		case LOCAL_TO_FTP:
		case FTP_TO_LOCAL:
			action = EnumActionIOMgr.COPY;
			fileMgr = new FTPFileImpl(configuration);
			break;
		default:
			action = EnumActionIOMgr.NOT_MANAGED;
			// No manager: later actions throw to indicate protocol is not managed
			fileMgr = null;
			logger.warn("Protocol is not managed by FileMgrDelegate");
			break;
		}
	}

	/**
	 * Constructor with Action
	 * 
	 * @param configuration
	 * @param action
	 */
	public FileMgrDelegate(final AbstractConfigurationAccessIOMgr configuration, final EnumActionIOMgr action) {
		// Uses the same protocol dispatch as the default constructor, but keeps the caller's
		// action for supported protocols. An unsupported protocol still forces NOT_MANAGED and
		// discards the argument.
		switch (configuration.getProtocol()) {
		case LOCAL_TO_SAMBA:
		case SAMBA_TO_LOCAL:
			this.action = action;
			fileMgr = new SambaFileImpl(configuration);
			break;
		case LOCAL_TO_FTP:
		case FTP_TO_LOCAL:
			this.action = action;
			fileMgr = new FTPFileImpl(configuration);
			break;
		default:
			this.action = EnumActionIOMgr.NOT_MANAGED;
			// No manager: later actions throw to indicate protocol is not managed
			fileMgr = null;
			logger.warn("Protocol is not managed by FileMgrDelegate");
			break;
		}
	}

	@Override
	public void copy(final String sourceFile, final String destinationFile) throws InputManagerAccessFileException, InterruptedException {
		avoidNotManagedAction();
		fileMgr.copy(sourceFile, destinationFile);
	}

	@Override
	public void move(final String sourceFile, final String destinationFile) throws InputManagerAccessFileException, InterruptedException {
		avoidNotManagedAction();
		fileMgr.move(sourceFile, destinationFile);
	}

	/**
	 * Shared guard run before each forwarded call. It turns a null manager into a checked
	 * exception carrying ACTION_NOT_MANAGED rather than a NullPointerException.
	 */
	private void avoidNotManagedAction() throws InputManagerAccessFileException {
		if (fileMgr == null) {
			throw new InputManagerAccessFileException(ACTION_NOT_MANAGED);
		}
	}

	@Override
	public void deleteLocalFile(final String fileName) throws InputManagerAccessFileException, InterruptedException {
		avoidNotManagedAction();
		fileMgr.deleteLocalFile(fileName);
	}

	@Override
	public void deleteRemoteFile(final String fileName) throws InputManagerAccessFileException, InterruptedException {
		avoidNotManagedAction();
		fileMgr.deleteRemoteFile(fileName);
	}

	@Override
	public List<String> localFileList() {
		// Unlike the other operations this one declares no checked exception, so an unmanaged
		// protocol yields null and callers must check for it.
		if (fileMgr == null) {
			return null;
		} else {
			return fileMgr.localFileList();
		}
	}

	@Override
	public List<String> remoteFileList() throws InputManagerAccessFileException {
		avoidNotManagedAction();
		return fileMgr.remoteFileList();
	}

	public EnumActionIOMgr getAction() {
		return action;
	}
}
