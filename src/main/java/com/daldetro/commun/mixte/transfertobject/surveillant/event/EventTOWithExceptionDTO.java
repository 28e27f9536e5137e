/*
 * Event carrying an exception DTO and optional client information, both fixed at construction and
 * only read afterward. The single-argument constructor leaves the client information null.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;

/**
 * Evenement portant une {@link ExceptionDto} et les informations du client.
 *
 */
public class EventTOWithExceptionDTO extends EventTO
		implements
			IEventTOWithExceptionDTO {

	private static final long serialVersionUID = 1L;

	protected final ExceptionDto exceptionDto;

	private final ClientInfoDto clientInfoDto;


	public EventTOWithExceptionDTO( final ExceptionDto excepDTO, final ClientInfoDto clientInfoDto) {
		// Every instance gets the same type and domain codes through the base constructor, which
		// also sets the start to the current time; the action stays null.
		super(92, 20);
		this.exceptionDto = excepDTO;
		this.clientInfoDto = clientInfoDto;
	}

	public EventTOWithExceptionDTO(final ExceptionDto excepDTO) {
		this(excepDTO, null);
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithExceptionDTO#gimeExceptionDTO()
	 */
	@Override
	public ExceptionDto gimeExceptionDTO() {
		return exceptionDto;
	}

	@Override
	public ClientInfoDto getClientInfoDto() {
		return clientInfoDto;
	}

}
