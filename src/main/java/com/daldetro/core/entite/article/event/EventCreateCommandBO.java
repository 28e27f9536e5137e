/*
 * Event carrying a generated file path. It is built like the audit event but with its own fixed
 * codes for SesEventObject, and the path may be null.
 */
package com.daldetro.core.entite.article.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventCreateCommandBO extends SesEventObject{

	private static final long serialVersionUID = 3068528375636471225L;
	
	private String pathToGeneratedFile;
	
	public EventCreateCommandBO(Object source, String pathToGeneratedFile) {
		super(source, 97, 6, 12);
		this.pathToGeneratedFile=pathToGeneratedFile;
	}
	
	public String getPathToGeneratedFile() {
		return pathToGeneratedFile;
	}

	public void setPathToGeneratedFile(String pathToGeneratedFile) {
		this.pathToGeneratedFile = pathToGeneratedFile;
	}
	
}
