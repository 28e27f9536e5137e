/*
 * Gathers destination lookups across a set of displays, merging each display's result into one new
 * set.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Set;

public class DefGroupeAffichage {

	private Set<DefAffichage> setAffichage;

	public Set<DefAffichage> getSetAffichage() {
		return setAffichage;
	}

	public void setSetAffichage(
			Set<DefAffichage> setAffichage) {
		this.setAffichage = setAffichage;
	}

	public SetAssociationPourDestination associationPourDestination(DefElementAssociation elementAssociationDestination, boolean temporise) {
		SetAssociationPourDestination setAssociationPourDestination = new SetAssociationPourDestination();
		
		// Displays whose timed flag differs return null and are left out, so the result can be
		// empty but is never null; a null display set throws NullPointerException.
		for (DefAffichage defAffichage : this.setAffichage) {
			SetAssociationPourDestination subSetAssociationPourDestination = defAffichage.associationPourDestination(elementAssociationDestination, temporise);
			if (subSetAssociationPourDestination != null) {
				setAssociationPourDestination.add(subSetAssociationPourDestination);
			} // if
		} // for
		
		return setAssociationPourDestination;
	}
	
	
	
	
}
