/*
 * Contract shared by the checked and unchecked SES exceptions: error code, meaning level,
 * recoverability, message parameters, creation date, an attachable DTO and a separate technical
 * cause.
 */
package com.daldetro.commun.mixte.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;

import java.util.Date;

public interface ISesException {

	Object[] getFunctionalMessageParameters();

	EnumError getErrorCode();

	EnumMeaningLevel getMeaningLevel();

	boolean isRecoverable();

	ExceptionDto getExceptionDto();

	void setExceptionDto(ExceptionDto dto);

	Date getThrowingDate();

	Throwable getTechnicalCause();
}
