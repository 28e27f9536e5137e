/*
 * Immutable pairing of one source element and its list with one destination element and its list,
 * built by AssociationPourDestination when it matches sources to a destination.
 */
package com.daldetro.generationmessage.entite.model;

public class DefElementSource {

	private final DefElementAssociation source;
	private final ListDefElementAssociation listSource;
	private final DefElementAssociation destination;
	private final ListDefElementAssociation listDestination;
	/**
	 * Position shared by the source element in its list and the destination element in its list.
	 */
	private final int index;
	
	public DefElementSource(DefElementAssociation source, ListDefElementAssociation listSource, DefElementAssociation destination,
			ListDefElementAssociation listDestination, int index) {
		super();
		this.source = source;
		this.listSource = listSource;
		this.destination = destination;
		this.listDestination = listDestination;
		this.index = index;
	}

	public DefElementAssociation getDestination() {
		return destination;
	}
	public ListDefElementAssociation getListDestination() {
		return listDestination;
	}

	public ListDefElementAssociation getListSource() {
		return listSource;
	}
	public DefElementAssociation getSource() {
		return source;
	}

	public int getIndex() {
		return index;
	}
	
	
}
