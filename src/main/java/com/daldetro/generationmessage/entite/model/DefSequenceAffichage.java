/*
 * Maps alternation numbers to groups of possible associations for one display sequence with a
 * timed flag; a lookup succeeds only when the caller's flag matches and a group exists for the
 * requested alternation.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Map;

public class DefSequenceAffichage {

	/**
	 * the association groups by alternation number.
	 */
	private Map<Integer, GroupeAssociationPossible> mapGroupeAssociation;
	
	/**
	 * identify when this group should be temporied.
	 */
	private boolean temporise;
	
	public Map<Integer, GroupeAssociationPossible> getMapGroupeAssociation() {
		return mapGroupeAssociation;
	}
	public void setMapGroupeAssociation(
			Map<Integer, GroupeAssociationPossible> mapGroupeAssociation) {
		this.mapGroupeAssociation = mapGroupeAssociation;
	}
	
	public boolean isTemporise() {
		return temporise;
	}
	public void setTemporise(boolean temporise) {
		this.temporise = temporise;
	}
	
	public SetAssociationPourDestination associationPourDestination(DefElementAssociation elementAssociationDestination, int numeroAlternance, boolean pTemporise) {
		SetAssociationPourDestination setAssociationPourDestination;
		
		// A flag mismatch and a missing alternation both return null, which
		// DefGroupeSequenceAffichage turns into an empty set; a matching flag with no map set
		// throws NullPointerException.
		if (this.temporise == pTemporise) {
			// on est du bon type
			GroupeAssociationPossible groupeAssociationPossible = this.mapGroupeAssociation.get(numeroAlternance);
			if (groupeAssociationPossible == null) {
				setAssociationPourDestination = null;
			} else {
				setAssociationPourDestination = groupeAssociationPossible.associationPourDestination(elementAssociationDestination);
			}
		} else {
			// on n'est pas du bon type
			setAssociationPourDestination = null;
		} // else
		
		return setAssociationPourDestination;
	}

	
	

}
