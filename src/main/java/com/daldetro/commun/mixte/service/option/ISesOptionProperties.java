package com.daldetro.commun.mixte.service.option;

import com.daldetro.commun.mixte.referenciel.option.AbstractSesOption;

import java.io.IOException;

/****************************************************************************************************
 * Gestion de la persistance de l'objet qui stock les options d'installation du server SES
 * 
 ****************************************************************************************************/
public interface ISesOptionProperties
{

	/**
	 * Returns the stored installation options of the server.
	 */
	public abstract AbstractSesOption gimeOptionSesServer();

	/**
	 * An IOException means the options could not be persisted, and the caller must handle it.
	 */
	public abstract void saveOptionSesServer( AbstractSesOption optionSesServer) throws IOException;
}
