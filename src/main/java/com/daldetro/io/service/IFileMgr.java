/*
 * Defines the operations for exchanging files between a local directory and a remote one: copy or
 * move a file, delete on either side, and list file names on either side. Access failures surface
 * as InputManagerAccessFileException, and waits or retries may end in InterruptedException.
 */
package com.daldetro.io.service;

import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;

import java.util.List;

public interface IFileMgr {

	void copy(final String sourceFile, final String destinationFile)
			throws InputManagerAccessFileException, InterruptedException;

	void move(final String sourceFile, final String destinationFile)
			throws InputManagerAccessFileException, InterruptedException;

	void deleteRemoteFile(final String fileName)
			throws InputManagerAccessFileException, InterruptedException;

	void deleteLocalFile(final String fileName)
			throws InputManagerAccessFileException, InterruptedException;

	List<String> remoteFileList()
			throws InputManagerAccessFileException;
	
	List<String> localFileList() ;
}
