package com.daldetro.serveur.service.customization.dataaccess;

/**
 * Failure of a customization data access: the database content or a script could not be read or
 * written.
 */
public class DataAccessException extends Exception {

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 1L;

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataAccessException(Throwable cause) {
		super(cause);
	}
}
