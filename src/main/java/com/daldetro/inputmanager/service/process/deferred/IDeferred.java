package com.daldetro.inputmanager.service.process.deferred;

import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Manage deferred operations (integration in tFit of some bOLines).
 */
public interface IDeferred {

	/**
	 * create and get an OutputStreamWriter on the temporary file of deferred lines to integrate.
	 * 
	 * @param encoding
	 *            the file encoding
	 * @return an OutputStreamWriter
	 * @throws InputManagerException
	 */
	public abstract OutputStreamWriter createAndGetDeferredIntegrationFileOutputStream(String encoding) throws InputManagerException;

	/**
	 * create and update deferred files from the temporary integration file and delete the temporary file if it is empty.
	 * 
	 * 
	 * @return <code>true</code> if it's all ok. <code>false</code> otherwise.
	 * @throws InputManagerException
	 */
	public abstract boolean createDeferredIntegrationFilesAndDirectoriesFromTemporaryFile() throws InputManagerException;

	/**
	 * close the output stream on the temporary file (if opened).
	 * 
	 * @throws IOException
	 * @throws InputManagerException
	 */
	public abstract void close() throws IOException, InputManagerException;

	/**
	 * clean up the file descriptor reference to the temporary file.<br>
	 * close temporary file if opened and delete it on disk.
	 * 
	 * @throws InputManagerException
	 */
	public abstract void clean() throws InputManagerException, IOException;

}
