package com.daldetro.inputmanager.service.process.backup;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;

/**
 * Interface of backup operation.
 * 
 * 
 */
public interface IBackup {
	/**
	 * Open the three files that are :- Error File - Success File - Warning File
	 * 
	 * @param path
	 * @param encoding
	 * @throws IOException
	 * @throws IllegalArgumentException if the given URI is null 
	 */
	public void ouvrirFichiersDeSortie(final URI path, final String encoding) throws IOException;

	/**
	 * Close the three files.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;

	/**
	 * Gets the flux error.
	 * 
	 * @return Flux error
	 */
	OutputStreamWriter getFluxErreurs();

	/**
	 * Gets the flux success.
	 * 
	 * @return Flux success
	 */
	OutputStreamWriter getFluxBackup();

	/**
	 * Gets the flux warning.
	 * 
	 * @return Flux warning
	 */
	OutputStreamWriter getFluxWarning();

	/**
	 * Gets the path of the file that contains the successful operation report.
	 * 
	 * @return Path of the file that contains the successful operation report.
	 */
	String getPathFichierSortieReussi();

	/**
	 * Gets the path of the file that contains the warning operation report.
	 * 
	 * @return Path of the file that contains the warning operation report.
	 */
	String getPathFichierSortieWarning();

	/**
	 * Gets the path of the file that contains the error operation report.
	 * 
	 * @return Path of the file that contains the error operation report.
	 */
	String getPathFichierSortieErreur();
}
