package com.daldetro.commun.mixte.transfertobject.event;

import java.util.EventObject;

/**
 * Descrit les informations que contient un evenement. Les données importantes sont:
 * <ul>
 * <li>identifiant de l'evenement</li>
 * <li>entité de l'agent d'evenement</li>
 * <li>date</li>
 * <li>action sur l'evenement</li>
 * <li>source de l'evenement</li>
 *  </ul>
 */
public class SesEventObject extends EventObject {

	/** identifiant de la classe Serializable  */
	private static final long serialVersionUID = 1L;

	/** identifiant du type d'evenement */
	private int eventType;

	/** identifiant du domaine d'appartenance de l'événement */
	private int domain;

	/** action sur l'evenement s'il y en a */
	private int action;

	/** date de la création de l'evenement */
	private long date;

	/**
	 * Construit un evenement avec des informations sur le type d'evenement, le domaine
	 * d'appartenance et l'action sur l'evenement.
	 * @param source agent emetteur de l'evenement
	 * @param eventType identifiant du type d'evenement
	 * @param domain domain d'appartenance de l'événement
	 * @param action action sur l'evenement
	 * @param date la date de la création de l'evenement.
	 */
	protected SesEventObject(Object source, int eventType, int domain, int action, long date) {
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// non-null source.
		super(source);
		this.eventType = eventType;
		this.domain = domain;
		this.action = action;
		this.date = date;
	}

	/**
	 * Construit un evenement avec des informations sur le type d'evenement, le domaine
	 * d'appartenance et l'action sur l'evenement.
	 * @param source agent emetteur de l'evenement
	 * @param eventType identifiant du type d'evenement
	 * @param domain domain d'appartenance de l'événement
	 * @param action action sur l'evenement
	 */
	protected SesEventObject(Object source, int eventType, int domain, int action) {
		// Same null-source rule as above, via EventObject.
		super(source);
		this.eventType = eventType;
		this.domain = domain;
		this.action = action;
		// Milliseconds since the epoch at construction. Two events built in the same millisecond
		// with the same numbers compare equal.
		this.date = System.currentTimeMillis();
	}

	/**
	 * Constructeur simplifié, sans action sur l'evenement.
	 * @param source agent emetteur de l'evenement 
	 * @param eventType identifiant du type d'evenement
	 * @param domain domain d'appartenance de l'événement
	 */
	public SesEventObject(Object source, int eventType, int domain) {
		// Action 0 matches no ACTION_ constant, since those start at 1, so 0 marks an event built
		// without an action.
		this(source, eventType, domain, 0);
	}

	/**
	 * @return identifiant du type d'evenement
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return identifiant du domaine d'appartenance de l'événement
	 */
	public int getDomain() {
		return domain;
	}

	/**
	 * @return action sur l'evenement
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @return la date de la création de l'événement.
	 */
	public long getDate() {
		return date;
	}

	/**
	 * @param type identifiant du type d'evenement
	 */
	public void setEventType(int type) {
		this.eventType = type;
	}

	/**
	 * @param entity identifiant du domaine d'appartenance de l'événement
	 */
	public void setDomain(int entity) {
		this.domain = entity;
	}

	/**
	 * @param action action sur l'evenement
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * @param date la date de la création de l'événement.
	 */
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * The source is not part of the hash. The hash depends on mutable fields, so calling a setter
	 * on an event stored in a hash-based collection puts it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + action;
		// Folds the 64-bit date into 32 bits: for date 1000, date >>> 32 is 0, so the term is
		// 1000.
		result = prime * result + (int) (date ^ (date >>> 32));
		result = prime * result + domain;
		result = prime * result + eventType;

		return result;
	}

	/**
	 * The source is ignored, so events from different sources with the same type, domain, action
	 * and date are equal. Fields added by subclasses, such as status or exceptionDto, are not
	 * compared either.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses the exact class, so a subclass instance is never equal to a base instance, even
		// with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SesEventObject other = (SesEventObject) obj;
		if (action != other.action) {
			return false;
		}
		if (date != other.date) {
			return false;
		}
		if (domain != other.domain) {
			return false;
		}
		if (eventType != other.eventType) {
			return false;
		}
		return true;
	}

	/**
	 * Affiche la valeur des identifiants de l'evenement.
	 */
	@Override
	public String toString() {

		// The output begins with a newline and puts each field on its own line. The source is not
		// printed.
		StringBuilder sb = new StringBuilder();
		sb.append("\neventType: " + eventType + "\n");
		sb.append("domain: " + domain + "\n");
		sb.append("action: " + action + "\n");
		sb.append("date: " + date + "\n");

		return sb.toString();
	}
}
