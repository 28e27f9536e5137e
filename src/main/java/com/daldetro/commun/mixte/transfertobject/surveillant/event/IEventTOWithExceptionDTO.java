package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;

/**
 * The client info may be null, as AbstractEventTOWithAcknowledgeForThrowable always returns.
 */
public interface IEventTOWithExceptionDTO extends IEventTO {
	/**
	 * @return returns an exception dto.
	 */
	ExceptionDto gimeExceptionDTO();
	
	/**
	 * @return returns the client info dto.
	 */
	ClientInfoDto getClientInfoDto();
}
