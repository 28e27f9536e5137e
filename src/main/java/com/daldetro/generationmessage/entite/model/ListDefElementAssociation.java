/*
 * Wraps a list of DefElementAssociation so callers can iterate it, read an element by index, or
 * find the list's own element equal to a given one. Equality and hashing delegate to the wrapped
 * list, so two wrappers holding equal lists are equal. The list must be set before lookups,
 * iteration or toString; only equals and hashCode handle a null list.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Iterator;
import java.util.List;

public class ListDefElementAssociation implements
		Iterable<DefElementAssociation> {

	private List<DefElementAssociation> listDefElementAssociation;

	public List<DefElementAssociation> getListDefElementAssociation() {
		return listDefElementAssociation;
	}

	public void setListDefElementAssociation(
			final List<DefElementAssociation> listDefElementAssociation) {
		this.listDefElementAssociation = listDefElementAssociation;
	}

	/**
	 * Linear scan that stops at the first equal element. It returns that element from the list,
	 * not the argument, or null when nothing matches, including when the list is empty.
	 */
	public DefElementAssociation getDefElementAssociation(
			final DefElementAssociation defElementAssociation) {

		boolean trouve = false;
		final Iterator<DefElementAssociation> iterator = listDefElementAssociation
				.iterator();
		DefElementAssociation defElementAssociationDeLaListe = null;
		// The trouve flag is needed because the loop variable still holds the last element read
		// when no element matched.
		while (!trouve && iterator.hasNext()) {
			defElementAssociationDeLaListe = iterator.next();
			trouve = defElementAssociationDeLaListe
					.equals(defElementAssociation);
		}
		return (trouve ? defElementAssociationDeLaListe : null);
	}

	public DefElementAssociation getDefElementAssociation(final int index) {
		return listDefElementAssociation.get(index);
	}

	public int indexOfDefElementAssociation(
			final DefElementAssociation defElementAssociation) {
		// Returns -1 when no element is equal, following List.indexOf.
		return this.listDefElementAssociation.indexOf(defElementAssociation);
	}

	@Override
	public Iterator<DefElementAssociation> iterator() {
		return listDefElementAssociation.iterator();
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append('(');
		// Every element is followed by a comma, so two elements give "(a,b,)" and an empty list
		// gives "()".
		for (final DefElementAssociation defElementAssociation : listDefElementAssociation) {
			stringBuilder.append(defElementAssociation);
			stringBuilder.append(',');
		}
		stringBuilder.append(')');
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list hashes to 31 * 1 + 0 = 31.
		result = prime
				* result
				+ ((listDefElementAssociation == null) ? 0
						: listDefElementAssociation.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ListDefElementAssociation other = (ListDefElementAssociation) obj;
		if (listDefElementAssociation == null) {
			if (other.listDefElementAssociation != null) {
				return false;
			}
		} else if (!listDefElementAssociation
				.equals(other.listDefElementAssociation)) {
			return false;
		}
		return true;
	}

}
