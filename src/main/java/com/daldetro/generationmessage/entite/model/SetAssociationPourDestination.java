/*
 * Collects AssociationPourDestination objects for one destination in insertion order, dropping
 * duplicates. It derives from them the first or second sources as a SetDefElementSource.
 * GroupeAssociationPossible fills it one association at a time, and
 * add(SetAssociationPourDestination) merges another set into it.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * ensemble des associations valides pour la même destination<br>
 * <br>
 *
 * @see AssociationPourDestination
 */
public class SetAssociationPourDestination implements
		Iterable<AssociationPourDestination> {

	private final Set<AssociationPourDestination> lesAssociationsPourLaDestination;

	public SetAssociationPourDestination() {
		super();
		// LinkedHashSet keeps insertion order for iteration, toString and the derived source sets,
		// and ignores an equal element added again.
		lesAssociationsPourLaDestination = new LinkedHashSet<>();
	}

	public void add(final AssociationPourDestination associationPourDestination) {
		lesAssociationsPourLaDestination.add(associationPourDestination);
	}

	/**
	 * Entries already held stay first. The argument's entries that are not already present are
	 * appended in their own order.
	 */
	public void add(final SetAssociationPourDestination subSetAssociationPourDestination) {
		lesAssociationsPourLaDestination
				.addAll(subSetAssociationPourDestination.lesAssociationsPourLaDestination);
	}

	public boolean isEmpty() {
		return lesAssociationsPourLaDestination.isEmpty();
	}

	/**
	 * Each association's first-source set is merged in turn. Since SetDefElementSource is keyed by
	 * source element, a later association naming the same source replaces the earlier
	 * DefElementSource but keeps its first position.
	 */
	public SetDefElementSource getSource1PourDestination() {
		final SetDefElementSource lesSourcesPourDestination = new SetDefElementSource();

		for (final AssociationPourDestination associationPourDestination : lesAssociationsPourLaDestination) {
			lesSourcesPourDestination.add(associationPourDestination.getSource1PourDestination());
		}

		return lesSourcesPourDestination;
	}

	/**
	 * Same merge as for the first sources, applied to each association's second-source set.
	 */
	public SetDefElementSource getSource2PourDestination() {
		final SetDefElementSource lesSourcesPourDestination = new SetDefElementSource();

		for (final AssociationPourDestination associationPourDestination : lesAssociationsPourLaDestination) {
			lesSourcesPourDestination.add(associationPourDestination.getSource2PourDestination());
		}

		return lesSourcesPourDestination;
	}

	@Override
	public Iterator<AssociationPourDestination> iterator() {
		return lesAssociationsPourLaDestination.iterator();
	}

	@Override
	public String toString() {
		// Prints each association on its own line between begin and end markers, with CRLF line
		// endings.
		final StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("begin of SetAssociationForDestination\r\n");

		for (final AssociationPourDestination associationPourDestination : lesAssociationsPourLaDestination) {
			stringBuilder.append(associationPourDestination.toString());
			stringBuilder.append("\r\n");
		}

		stringBuilder.append("end of SetAssociationForDestination\r\n");

		return stringBuilder.toString();
	}

}
