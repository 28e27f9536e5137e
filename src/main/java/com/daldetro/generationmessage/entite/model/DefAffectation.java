/*
 * Holds a single group of possible associations through a getter and setter pair, with no further
 * logic.
 */
package com.daldetro.generationmessage.entite.model;

public class DefAffectation {

	private GroupeAssociationPossible groupeAssociationPossible;

	public GroupeAssociationPossible getGroupeAssociationPossible() {
		return groupeAssociationPossible;
	}

	public void setGroupeAssociationPossible(
			GroupeAssociationPossible groupeAssociationPossible) {
		this.groupeAssociationPossible = groupeAssociationPossible;
	}
	
	
}
