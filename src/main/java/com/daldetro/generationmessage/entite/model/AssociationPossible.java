/*
 * Holds one candidate association between up to two source sets and a destination set of element
 * lists, plus an operation flag and type. Each set setter stores the set and also builds a reverse
 * index from every element to the list that contains it, so each element-keyed getter is a single
 * map lookup. An element-keyed getter works only after its matching setter has run; before that
 * its index map is null and the lookup throws NullPointerException. Lookups rely on
 * DefElementAssociation's own equals and hashCode.
 */
package com.daldetro.generationmessage.entite.model;

import com.daldetro.core.entite.template.EnumTypeOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AssociationPossible {

	private String instanceId;
	/**
	 * the first source.
	 */
	private Map<DefElementAssociation, ListDefElementAssociation> mapSource1;
	/**
	 * Kept alongside mapSource1 so callers can still iterate the lists as given; setSource1
	 * replaces both together.
	 */
	private Set<ListDefElementAssociation> source1;
	
	/**
	 * identify when an operation is done.
	 */
	private boolean operation;
	/**
	 * the type of operation to do.
	 */
	private EnumTypeOperation typeOperation;
	
	/**
	 * the second source.
	 */
	private Map<DefElementAssociation, ListDefElementAssociation> mapSource2;
	private Set<ListDefElementAssociation> source2;
	
	/**
	 * the destination.
	 */
	private Map<DefElementAssociation, ListDefElementAssociation> mapDestination;
	private Set<ListDefElementAssociation> destination;
	
	public String getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	public boolean isOperation() {
		return operation;
	}
	public void setOperation(boolean operation) {
		this.operation = operation;
	}
	
	public EnumTypeOperation getTypeOperation() {
		return typeOperation;
	}
	public void setTypeOperation(EnumTypeOperation typeOperation) {
		this.typeOperation = typeOperation;
	}
	/**
	 * The set field is assigned before setMap runs, so passing null leaves the field null, then
	 * setMap throws NullPointerException and the map keeps its previous value.
	 */
	public void setDestination(Set<ListDefElementAssociation> destination) {
		this.destination = destination;
		this.mapDestination = setMap(destination);
	}
	public void setSource1(Set<ListDefElementAssociation> source1) {
		this.source1 = source1;
		this.mapSource1 = setMap(source1);
	}
	public void setSource2(Set<ListDefElementAssociation> source2) {
		this.source2 = source2;
		this.mapSource2 = setMap(source2);
	}

	/**
	 * Walks every list in the set and maps each of its elements to that list. Element equality
	 * compares only the memory id, element type and value type, with NUMERIQUE equal to
	 * ADRESSE_LONGUE and NUMERO_PICTO, PICTO and PICTO_PORTABLE equal to each other. Two such
	 * elements in different lists therefore share one key, and the list iterated last wins.
	 */
	private Map<DefElementAssociation, ListDefElementAssociation> setMap(Set<ListDefElementAssociation> setListDefElementAssociation) {
		Map<DefElementAssociation, ListDefElementAssociation> map = new HashMap<DefElementAssociation, ListDefElementAssociation>();
		
		for (ListDefElementAssociation listDefElementAssociation : setListDefElementAssociation) {
			for (DefElementAssociation defElementAssociation : listDefElementAssociation.getListDefElementAssociation()) {
				map.put(defElementAssociation, listDefElementAssociation);
			} // for defElementAssociation
		} // for listDefElementAssociation
		
		return map;
	}
	
	public Set<ListDefElementAssociation> getDestination() {
		return destination;
	}
	/**
	 * Returns the list holding an element equal to the given one, or null when none matches.
	 */
	public ListDefElementAssociation getDestination(DefElementAssociation elementAssociationDestination) {
		return mapDestination.get(elementAssociationDestination);
	}
	public Set<ListDefElementAssociation> getSource1() {
		return source1;
	}
	public ListDefElementAssociation getSource1(DefElementAssociation elementAssociationSource1) {
		return mapSource1.get(elementAssociationSource1);
	}
	public Set<ListDefElementAssociation> getSource2() {
		return source2;
	}
	public ListDefElementAssociation getSource2(DefElementAssociation elementAssociationSource2) {
		return mapSource2.get(elementAssociationSource2);
	}
	
	
	@Override
	@SuppressWarnings("boxing")
	public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds a multi-line dump with CRLF line ends; a null set prints none, while an empty set
        // prints nothing under its heading.
        stringBuilder.append("begin of AssociationPossible\r\n");
        stringBuilder.append("id=");
        stringBuilder.append(this.instanceId);
        stringBuilder.append("\r\n");
        stringBuilder.append("first source:\r\n");
        if (this.source1==null) {
	    stringBuilder.append("none\r\n");
        } else {
	        for (ListDefElementAssociation sourceElt: this.source1) {
	        	stringBuilder.append(sourceElt);
	            stringBuilder.append("\r\n");
	        } // for
        } // else
        stringBuilder.append("operation=");
        stringBuilder.append(this.operation);
        stringBuilder.append(' ');
        stringBuilder.append(this.typeOperation);
        stringBuilder.append("\r\n");
        stringBuilder.append("second source:\r\n");
        if (this.source2==null) {
            stringBuilder.append("none\r\n");
        } else {
            for (ListDefElementAssociation sourceElt: this.source2) {
            	stringBuilder.append(sourceElt);
                stringBuilder.append("\r\n");
            } // for
        } // else
        stringBuilder.append("destination:\r\n");
        if (this.destination==null) {
	    stringBuilder.append("none\r\n");
        } else {
	        for (ListDefElementAssociation destElt: this.destination) {
	        	stringBuilder.append(destElt);
	            stringBuilder.append("\r\n");
	        } // for
        } // else
        stringBuilder.append("end of AssociationPossible\r\n");
        return stringBuilder.toString();
	}
	
	
}
