/*
 * Contract for sending an error's data by mail, reporting failure as SesTechnicalException.
 */
package com.daldetro.commun.technical.exception.export;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;

public interface ExceptionMailSender {

	public void sendMail(ExceptionDto exceptionDto) throws SesTechnicalException;

}
