/*
 * Holds groups of possible associations keyed by number, exposed only through a getter and setter;
 * no lookup or selection is done here.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Map;

public class DefSequenceCalcul {

	/**
	 * the association groups by number.
	 */
	private Map<Integer, GroupeAssociationPossible> mapGroupeAssociation;
	
	public Map<Integer, GroupeAssociationPossible> getMapGroupeAssociation() {
		return mapGroupeAssociation;
	}
	public void setMapGroupeAssociation(
			Map<Integer, GroupeAssociationPossible> mapGroupeAssociation) {
		this.mapGroupeAssociation = mapGroupeAssociation;
	}
	
	
}
