/*
 * Binds one destination element to the association that can feed it and, on request, pairs that
 * destination with the matching element of each source list. Pairing is by position: the
 * destination's position in its own list picks the element at the same position in every list of
 * the first or second source set. The two public source getters share one private routine and
 * differ only in which source set they pass.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class AssociationPourDestination {

	private final AssociationPossible associationPossible;
	private final DefElementAssociation destination;
	private final ListDefElementAssociation listDestination;
	
	public AssociationPourDestination(AssociationPossible associationPossible, DefElementAssociation destination, ListDefElementAssociation listDestination) {
		super();
		this.associationPossible = associationPossible;
		this.destination = destination;
		this.listDestination = listDestination;
	}

	public AssociationPossible getAssociationPossible() {
		return associationPossible;
	}

	public DefElementAssociation getDestination() {
		return destination;
	}
	
	public Set<DefElementSource> getSource1PourDestination() {
		Set<ListDefElementAssociation> setSource = this.associationPossible.getSource1();
		return getSourcePourDestination(setSource);
	}
	
	public Set<DefElementSource> getSource2PourDestination() {
		Set<ListDefElementAssociation> setSource = this.associationPossible.getSource2();
		return getSourcePourDestination(setSource);
	}

	private Set<DefElementSource> getSourcePourDestination(
			Set<ListDefElementAssociation> setSource) {
		// LinkedHashSet keeps the source lists' iteration order, and DefElementSource does not
		// override equals, so each source list yields its own entry.
		Set<DefElementSource> lesSourcesPourDestination = new LinkedHashSet<DefElementSource>();
		
		// les sources associees a la destination
		ListDefElementAssociation listDefElementAssociationDestination = this.associationPossible.getDestination(this.destination);
		// The destination must be found in the association's destination index; a null lookup
		// result makes this line throw NullPointerException. Example: a destination at position 2
		// of its list takes element 2 from each source list.
		int index = listDefElementAssociationDestination.indexOfDefElementAssociation(this.destination);
		
		for (ListDefElementAssociation listDefElementAssociationSource : setSource) {
			DefElementAssociation defElementAssociationSource = listDefElementAssociationSource.getDefElementAssociation(index);
			DefElementSource source = creerDefElementSource(index, listDefElementAssociationSource, defElementAssociationSource);
			
			lesSourcesPourDestination.add(source);
		} // for listDefElementAssociationSource
		
		return lesSourcesPourDestination;
	}

	/**
	 * Records the list given at construction, not the list found by the index lookup in
	 * getSourcePourDestination.
	 */
	private DefElementSource creerDefElementSource(int index, ListDefElementAssociation listDefElementAssociationSource, DefElementAssociation defElementAssociationSource) {
		return new DefElementSource(defElementAssociationSource, listDefElementAssociationSource, this.destination, this.listDestination, index);
	}

	@Override
	public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("begin of AssociationPourDestination\r\n");
        stringBuilder.append(this.associationPossible);
        stringBuilder.append("destination=");
        stringBuilder.append(this.destination);
        stringBuilder.append("all associated destinations=");
        stringBuilder.append(this.listDestination);
        stringBuilder.append("end of AssociationPourDestination\r\n");
        return stringBuilder.toString();
	}
	
	
}
