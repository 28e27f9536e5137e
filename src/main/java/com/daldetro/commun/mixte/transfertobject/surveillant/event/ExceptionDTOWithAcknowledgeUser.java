/*
 * Serializable pair of an exception DTO and the name of the user who acknowledged it, both held in
 * plain mutable fields with no checks. The no-argument constructor leaves both null and the other
 * sets only the DTO, so the user stays null until set.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.technical.exception.dto.ExceptionDto;

import java.io.Serializable;

public class ExceptionDTOWithAcknowledgeUser implements Serializable {

	private static final long serialVersionUID = 1L;
	/** objet ExceptionDto a reveler */
	private ExceptionDto exceptionDto;
	/** l'user qui a acknowledge l'exception */
	private String acknowlegeUser;
	
	public ExceptionDTOWithAcknowledgeUser() {
		super();
	}
	
	public ExceptionDTOWithAcknowledgeUser(ExceptionDto exceptionDto) {
		super();
		this.exceptionDto = exceptionDto;
	}

	public ExceptionDto getExceptionDto() {
		return exceptionDto;
	}
	
	public void setExceptionDto(ExceptionDto exceptionDto) {
		this.exceptionDto = exceptionDto;
	}
	
	public String getAcknowlegeUser() {
		return acknowlegeUser;
	}
	
	public void setAcknowlegeUser(String acknowlegeUser) {
		this.acknowlegeUser = acknowlegeUser;
	}
}
