package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Décrit la classe abstraite pour gérer le status propre à un  traitement d'un événement.
 *
 */
public abstract class AbstractEventStatus extends SesEventObject {

	/**
	 * Identifiant
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the object is built through the protected constructor, so getStatus() can
	 * return null until setStatus() is called.
	 */
	private EventConstante.Status status;

	/**
	 * Constructeur
	 * 
	 * @param source source de l'événement.
	 * @param eventId identifiant de l'événement.
	 * @param entity entité dont provient l'événement.
	 * @param action action effectué.
	 */
	protected AbstractEventStatus(Object source,int eventId, int entity, int action) {
		// Only sets the type, domain and action; the creation date is taken from the system clock
		// by SesEventObject.
		super(source,eventId, entity,action);
	}

	/**
	 * Constructeur
	 * 
	 * @param source source de l'événement.
	 * @param status statut du traitement.
	 * @param eventType identifiant de l'événement.
	 * @param domain domain dont provient l'événement.
	 * @param actionEvent action effectué.
	 */
	public AbstractEventStatus(Object source,EventConstante.Status status,int eventType, int domain, int actionEvent) {
		// this(...) must be the first statement, so the status can only be assigned after the
		// parent fields and date are set.
		this(source,eventType, domain, actionEvent);
		this.status = status;
	}

	/**
	 * Retourne le status du traitement.
	 * 
	 * @return Le statut.
	 */
	public EventConstante.Status getStatus() {
		return status;
	}

	/**
	 * Met à jour le statut d'un traitement.
	 * 
	 * @param status
	 *            Le statut du traitement.
	 */
	public void setStatus(EventConstante.Status status) {
		this.status = status;
	}

}
