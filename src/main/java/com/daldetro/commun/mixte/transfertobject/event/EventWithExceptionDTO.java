package com.daldetro.commun.mixte.transfertobject.event;

import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;

/**
 * Décrit un évenement avec une exception DTO.
 *
 */
public class EventWithExceptionDTO extends SesEventObject {

	/** objet Exception DTO à stocker dans l'événement. */
	private final ExceptionDto exceptionDto;

	/** objet ClientInfoDto à stocker dans l'événement. */
	private final ClientInfoDto clientInfoDto;

	/** Identifiant version Sérialisation. */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Constructeur
	 * 
	 * @param source
	 *            source de l'événement.
	 * @param exceptionDto
	 *            objet qui représente une exception.
	 * @param clientInfoDto
	 *            objet qui représente les données client
	 */
	public EventWithExceptionDTO(Object source, ExceptionDto exceptionDto, ClientInfoDto clientInfoDto) {

		// Every event of this class gets the same type, domain and action, whatever the exception.
		// Listeners tell them apart only through the stored DTOs.
		super(source, EventConstante.TYPE_SEND_MAIL_FOR_EXCEPTION_DTO, EventConstante.DOMAIN_MAIL, EventConstante.ACTION_EXCEPTION);
		this.exceptionDto = exceptionDto;
		this.clientInfoDto = clientInfoDto;
	}

	/**
	 * Constructeur
	 * 
	 * @param source
	 *            source de l'événement.
	 * @param exceptionDto
	 *            exception DTO à stocker dans l'événement.
	 */
	public EventWithExceptionDTO(Object source, ExceptionDto exceptionDto) {

		// clientInfoDto is stored as null here, so getClientInfoDto() returns null for events
		// built this way.
		this(source, exceptionDto, null);

	}

	/**
	 * Retourne l'exception DTO.
	 * 
	 * @return l'exception DTO.
	 */
	public ExceptionDto getExceptionDto() {
		return exceptionDto;
	}

	/**
	 * @return the clientInfoDto
	 */
	public ClientInfoDto getClientInfoDto() {
		// Null when the two-argument constructor was used; callers must check before using it.
		return clientInfoDto;
	}

	
	
}
