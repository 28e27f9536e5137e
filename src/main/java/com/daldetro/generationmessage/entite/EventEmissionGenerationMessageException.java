/*
 * Event carrying a failure raised during message generation together with the IdentiteEtiquette it
 * concerns. The constructor hands the source and throwable to AbstractEventThrowable along with
 * fixed values, and the identity stays replaceable through its setter.
 */
package com.daldetro.generationmessage.entite;

import com.daldetro.commun.serveur.transfertobject.event.exception.AbstractEventThrowable;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

public class EventEmissionGenerationMessageException extends AbstractEventThrowable
{

	private static final long serialVersionUID = 1L;

	/**
	 * {@link IdentiteEtiquette}
	 */
	private IdentiteEtiquette identiteEtiquette;
	
	/**
	 *
	 * @param source
	 * @param event
	 * @param identiteEtiquette
	 */
	public EventEmissionGenerationMessageException(	Object source, 
													Throwable event,
													IdentiteEtiquette identiteEtiquette)
	{
		super(source, event, 64, 8, 2);
		this.identiteEtiquette = identiteEtiquette;
	}

	public IdentiteEtiquette getIdentiteEtiquette()
	{
		return identiteEtiquette;
	}

	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette)
	{
		this.identiteEtiquette = identiteEtiquette;
	}

}
