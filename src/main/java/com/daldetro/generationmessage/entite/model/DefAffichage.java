/*
 * Pairs a group of possible associations with a timed flag and answers destination lookups only
 * for callers asking for the same flag value.
 */
package com.daldetro.generationmessage.entite.model;

public class DefAffichage {

	private GroupeAssociationPossible groupeAssociationPossible;
	private boolean temporise;
	
	public GroupeAssociationPossible getGroupeAssociationPossible() {
		return groupeAssociationPossible;
	}
	public void setGroupeAssociationPossible(
			GroupeAssociationPossible groupeAssociationPossible) {
		this.groupeAssociationPossible = groupeAssociationPossible;
	}
	public boolean isTemporise() {
		return temporise;
	}
	public void setTemporise(boolean temporise) {
		this.temporise = temporise;
	}
	
	public SetAssociationPourDestination associationPourDestination(DefElementAssociation elementAssociationDestination, boolean pTemporise) {
		SetAssociationPourDestination setAssociationPourDestination;
		
		// A mismatch returns null rather than an empty set, and DefGroupeAffichage skips that
		// null; a matching flag with no group set throws NullPointerException.
		if (this.temporise == pTemporise) {
			// on est du bon type
			setAssociationPourDestination = this.groupeAssociationPossible.associationPourDestination(elementAssociationDestination);
		} else {
			// on n'est pas du bon type
			setAssociationPourDestination = null;
		} // else
		
		return setAssociationPourDestination;
	}
	
}
