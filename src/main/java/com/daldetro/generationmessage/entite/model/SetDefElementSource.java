/*
 * Maps each source element to its DefElementSource in first-insertion order, so callers can list
 * the possible sources or fetch the entry for one of them.
 */
package com.daldetro.generationmessage.entite.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SetDefElementSource {

	private final Map<DefElementAssociation, DefElementSource> mapDefElementSource;

	public SetDefElementSource() {
		super();
		mapDefElementSource = new LinkedHashMap<>();
	}

	/**
	 * Keyed by getSource(). A later entry with an equal source replaces the value but keeps the
	 * original position.
	 */
	public void add(final Set<DefElementSource> sourcePourDestination) {
		for (final DefElementSource defElementSource : sourcePourDestination) {
			mapDefElementSource.put(defElementSource.getSource(),
					defElementSource);
		}
	}

	public DefElementSource get(final DefElementAssociation defElementAssociation) {
		return mapDefElementSource.get(defElementAssociation);
	}

	public Set<DefElementAssociation> getSourcesPossibles() {
		// keySet of a LinkedHashMap is a live view: it reflects later additions, and removing
		// through it removes from this map.
		return mapDefElementSource.keySet();
	}

	public Iterator<DefElementAssociation> iteratorSurSourcesPossibles() {
		return getSourcesPossibles().iterator();
	}
}
