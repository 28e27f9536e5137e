/*
 * Exception type for the migration module that adds no state or behaviour of its own: each
 * constructor forwards its arguments unchanged to SesTechnicalException.
 */
package com.daldetro.migration.entite;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

public class MigrationException extends SesTechnicalException {

	private static final long serialVersionUID = -1930394044254113271L;

	public MigrationException() {
		super();
	}

	public MigrationException(EnumError errorCode) {
		super(errorCode);
	}

	/**
	 * The trailing values are handed to the parent as functional message parameters.
	 */
	public MigrationException(String message, EnumError errorCode, Object... functionalMessageParams) {
		super(message, errorCode, functionalMessageParams);
	}

	public MigrationException(String message, Throwable cause, EnumError errorCode, EnumMeaningLevel meaningLevel,
			boolean recoverable, Object... functionalMessageParams) {
		super(message, cause, errorCode, meaningLevel, recoverable, functionalMessageParams);
	}

	public MigrationException(String message, Throwable cause, EnumError errorCode, EnumMeaningLevel meaningLevel) {
		super(message, cause, errorCode, meaningLevel);
	}

	public MigrationException(String message, Throwable cause, EnumError errorCode) {
		super(message, cause, errorCode);
	}

	public MigrationException(Throwable cause, EnumError errorCode) {
		super(cause, errorCode);
	}

	public MigrationException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructors that take a message but no error code fill in EnumError.MIGRATION_ENTITE. The
	 * no-argument, cause-only and code-only constructors leave the code to the parent class.
	 */
	public MigrationException(String message) {
		super(message, EnumError.MIGRATION_ENTITE);
	}

	public MigrationException(EnumError errorCode, Object... functionalMessageParams) {
		super(errorCode, functionalMessageParams);
	}

	public MigrationException(String message, Throwable cause) {
		super(message, cause, EnumError.MIGRATION_ENTITE);
	}

	/**
	 * Keeps the default migration error code while letting the caller set the meaning level,
	 * unlike the four-argument form, which needs an explicit code.
	 */
	public MigrationException(String message, Throwable cause, EnumMeaningLevel meaningLvl) {
		super(message, cause, EnumError.MIGRATION_ENTITE, meaningLvl);
	}

	public MigrationException(String message, EnumError errorCode, EnumMeaningLevel meaningLvl) {
		super(message, errorCode, meaningLvl);
	}

}
