/*
 * Keeps display sequences keyed by sequence number, lists those numbers in order, and forwards a
 * destination lookup to the one sequence matching a number, which in turn selects an alternation
 * group.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DefGroupeSequenceAffichage {

	private Map<Integer, DefSequenceAffichage> mapSequenceAffichage;

	public Map<Integer, DefSequenceAffichage> getMapSequenceAffichage() {
		return mapSequenceAffichage;
	}

	public void setMapSequenceAffichage(
			Map<Integer, DefSequenceAffichage> mapSequenceAffichage) {
		this.mapSequenceAffichage = mapSequenceAffichage;
	}
	
	/**
	 * the sorted set of sequency numbers.
	 * 
	 * @return the sequence numbers in ascending order.
	 */
	public Set<Integer> numeroDeSequence() {
		// Returns a new sorted set, so changing it leaves the map untouched; keys {3, 1, 2} give
		// [1, 2, 3].
		return new TreeSet<Integer>(this.mapSequenceAffichage.keySet());
	}

	public SetAssociationPourDestination associationPourDestination(DefElementAssociation elementAssociationDestination, int numeroSequence, int numeroAlternance, boolean temporise) {
		SetAssociationPourDestination setAssociationPourDestination =  new SetAssociationPourDestination();
		
		// An unknown sequence number, or a sequence that returns null, leaves the result empty, so
		// this method never returns null.
		DefSequenceAffichage defSequenceAffichage = this.mapSequenceAffichage.get(numeroSequence);
		
		if (defSequenceAffichage!=null) {
			SetAssociationPourDestination subSetAssociationPourDestination = defSequenceAffichage.associationPourDestination(elementAssociationDestination, numeroAlternance, temporise);
			if (subSetAssociationPourDestination != null) {
				setAssociationPourDestination.add(subSetAssociationPourDestination);
			} // if
		} // if
		
		return setAssociationPourDestination;
	}
	
}
