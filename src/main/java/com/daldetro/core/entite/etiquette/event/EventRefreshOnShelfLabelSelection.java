package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.List;

/**
 * Carries a query and a list of key fields. Equality is whatever SesEventObject decides.
 */
public class EventRefreshOnShelfLabelSelection extends SesEventObject {

	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = -6684814266710799694L;

	private final String hibernateQuery;
	private final List<String> listKeyChamp;
	
	/**
	 * Constructor.
	 * @param hibernateQuery The hibernate query to execute.
	 * @param source The source of this event.
	 * @param listKeyChamp list of key champ selections.
	 */
	public EventRefreshOnShelfLabelSelection(Object source, String hibernateQuery, 
			List<String> listKeyChamp) {
		super(source, 102, 4);
		this.hibernateQuery = hibernateQuery;
		// The caller's list is stored, not copied, so later changes to it show through
		// getListKeyChamp.
		this.listKeyChamp = listKeyChamp;
	}
	
	/**
	 * @return the hibernateQuery
	 */
	public String getHibernateQuery() {
		return this.hibernateQuery;
	}

	/**
	 * @return the listKeyChamp
	 */
	public List<String> getListKeyChamp() {
		return listKeyChamp;
	}

	/**
	 * Neither the query nor the key list takes part in hashCode or equals.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	
}
