/*
 * Checked exception that only wraps an underlying cause and sets no message of its own.
 */
package com.daldetro.serveur.service.customization.dataaccess;

public class ResourcesAccessException extends Exception {

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 1L;

	public ResourcesAccessException(Throwable cause) {
		super(cause);
	}
}
