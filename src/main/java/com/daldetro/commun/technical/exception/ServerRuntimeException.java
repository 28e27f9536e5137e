package com.daldetro.commun.technical.exception;

import com.daldetro.commun.mixte.service.ISesException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.core.ExceptionDtoFactory;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;

import java.util.Date;

/**
 * Exception technique d'exécution.
 * Ne contient que le DTO.
 */
public final class ServerRuntimeException extends RuntimeException implements ISesException {

	/**
	 * UID.
	 */
	private static final long serialVersionUID = 1L;

	/** Le DTO d'exception.*/
	private final ExceptionDto dto;

	/** date de création de l'exception. */
	private final Date throwingDate = new Date();

	/**
	 * Constructor.
	 * @param dtoP le DTO d'exception.
	 * @param realExceptionP l'exception réelle.
	 */
	private ServerRuntimeException(ExceptionDto dtoP, Throwable realExceptionP) {
		// The wrapped throwable becomes the standard cause, so it still appears in stack traces
		// and getCause.
		super(realExceptionP);
		this.dto = dtoP;
	}

	/**
	 * @param throwable un throwable.
	 * @return
	 *  l'exception RT créée à partir d'un autre throwable.
	 *  Si le throwable est déjà une ServerRuntimeException, il est renvoyé tel quel.
	 */
	public static ServerRuntimeException createFromThrowable(final Throwable throwable) {
		// An existing instance is returned unchanged, so its DTO, level and throwing date are kept
		// rather than wrapped again.
		if (throwable instanceof ServerRuntimeException) {
			return (ServerRuntimeException)throwable;
		}

		ExceptionDto dto = ExceptionDtoFactory.createDtoFromException(throwable);
		// Every newly wrapped throwable gets the LOW level, whatever the factory assigned.
		dto.setLevel(EnumMeaningLevel.LOW);
		return new ServerRuntimeException(dto, throwable);
	}

	/**
	 * @return the dto
	 */
	public ExceptionDto getDto() {
		return dto;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getFunctionalMessageParameters() {
		return dto.getFunctionalErrorParams();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumError getErrorCode() {
		return dto.getErrorCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumMeaningLevel getMeaningLevel() {
		return dto.getFunctionalMeaningLevel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRecoverable() {
		return dto.isRecoverable();
	}

	/**
	 * Non supporté : le dto est fixé à la création.
	 * @param exceptionDtoP le dto
	 */
	@Override
	public void setExceptionDto(ExceptionDto exceptionDtoP) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ExceptionDto getExceptionDto() {
		return getDto();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getThrowingDate() {
		return throwingDate;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Throwable getTechnicalCause() {
		// Always null; the wrapped throwable is reachable only through getCause.
		return null;
	}
}
