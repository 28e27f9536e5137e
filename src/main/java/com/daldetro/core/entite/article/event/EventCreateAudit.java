/*
 * Event carrying the path of a generated file. Its single constructor passes fixed codes straight
 * to SesEventObject and then stores the path unchecked.
 */
package com.daldetro.core.entite.article.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * event indiquant que le fichier d'audit a été créé
 *
 */
public class EventCreateAudit extends SesEventObject{
	
	private String pathToGeneratedFile;
	
	private static final long serialVersionUID = 1L;

	

	public EventCreateAudit(Object source,String pathToGeneratedFile) {
		super(source, 79, 3, 12);
		this.pathToGeneratedFile=pathToGeneratedFile;
	}

	public String getPathToGeneratedFile() {
		return pathToGeneratedFile;
	}


	public void setPathToGeneratedFile(String pathToGeneratedFile) {
		this.pathToGeneratedFile = pathToGeneratedFile;
	}

}
