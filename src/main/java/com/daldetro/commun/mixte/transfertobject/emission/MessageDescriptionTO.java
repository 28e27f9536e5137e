package com.daldetro.commun.mixte.transfertobject.emission;

import java.io.Serializable;

/**
 * Definie un message tp
 */
public class MessageDescriptionTO implements Serializable
{
	
	/** Serial Version UID */
	private static final long serialVersionUID = -7524124871271883583L;
	
	/** Cle du message */
	private String clef;
	
	/** Description du tp menu message */
	private String description;
	
	/** Message affichable */
	private String message;
	
	
	/**
	 * Constructeur
	 * @param clef cle du message
	 * @param description description du message
	 * @param message message
	 */
	public MessageDescriptionTO(String clef, String description, String message)
	{
		super();
		// All three values are stored as given, with null accepted. No equals or hashCode is
		// defined, so two instances with the same key are distinct in sets and maps.
		this.clef = clef;
		this.description = description;
		this.message = message;
	}

	/**
	 * @return cle du message
	 */
	public String getClef() {
		return clef;
	}

	/**
	 * @return la description du message
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return le message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param clef nouvelle cle du message
	 */
	public void setClef(String clef) {
		this.clef = clef;
	}

	/**
	 * @param description nouvelle description du message
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param message nouveau message du menu
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
}
