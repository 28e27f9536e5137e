package com.daldetro.serveur.service.customization.dataaccess;

import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Interface de datacess customization
 * 
 * 
 */
public interface IDataAccess {

	/**
	 * Configuration Import US searchs engine
	 * 
	 * @param inputR
	 *            file
	 * @throws DataAccessException
	 * @throws DAOException
	 */
	void importAll(InputStreamReader inputR) throws DataAccessException, DAOException;

	/**
	 * Export US Search Configuration
	 * 
	 * @param outputW
	 *            resultat
	 */

	void exportConfiguration(OutputStreamWriter outputW) throws DataAccessException;

	/**
	 * Export US Search Template
	 * 
	 * @param outputW
	 *            result
	 */
	void exportTemplate(OutputStreamWriter outputW) throws DataAccessException;

	/**
	 * Delete US Search Template
	 */
	void deleteTemplate() throws DataAccessException;

	/**
	 * Delete US Search Configuration
	 */
	void deleteConfiguration() throws DataAccessException;

	/**
	 * Scripts travel as raw bytes rather than through a reader, so the implementation chooses the
	 * decoding. Unlike importAll, this declares no DAOException.
	 */
	void importGroovyScript(InputStream inputR) throws DataAccessException;

	void exportGroovyScript(OutputStream outputW) throws DataAccessException;

	// control script

	void exportControlScript(OutputStream outputW) throws DataAccessException;

	/**
	 * The control, audit and command BO scripts use the same byte-stream import and export pairing
	 * as the Groovy script.
	 */
	void importControlScript(InputStream inputR) throws DataAccessException;

	void importAuditScript(InputStream inputR) throws DataAccessException; 
	
	void exportAuditScript(OutputStream output ) throws DataAccessException;
	
	
	void importCommandBOScript(InputStream inputR) throws DataAccessException;
	
	void exportCommandBOScript(OutputStream outputW) throws DataAccessException;
	// fin controlScript
	
	
}
