/*
 * Immutable key made of a field key and a target segment id. It sorts by field key and then by
 * segment id. equals agrees with that order, and hashCode is built from the same two strings.
 */
package com.daldetro.emission.createurmsg.etatfactory.entite.etatetiquette;

public class IndexCleChampEtSegmentCible implements Comparable<IndexCleChampEtSegmentCible> {

	private final String cleChamp;
	private final String idSegmentCible;

	public IndexCleChampEtSegmentCible(final String cleChamp, final String idSegmentCible) {
		this.cleChamp = cleChamp;
		this.idSegmentCible = idSegmentCible;
	}

	public String getCleChamp() {
		return cleChamp;
	}

	public String getIdSegmentCible() {
		return idSegmentCible;
	}

	@Override
	public int compareTo(final IndexCleChampEtSegmentCible indexCleChampEtSegmentCible) {
		// Example: ("a","z") sorts before ("b","a") because the field keys already differ, while
		// ("a","x") against ("a","y") falls through to the segment id.
		int compareTo = cleChamp.compareTo(indexCleChampEtSegmentCible.cleChamp);
		if (compareTo == 0) {
			compareTo = idSegmentCible.compareTo(indexCleChampEtSegmentCible.idSegmentCible);
		}
		return compareTo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((cleChamp == null) ? 0 : cleChamp.hashCode());
		result = (prime * result) + ((idSegmentCible == null) ? 0 : idSegmentCible.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final IndexCleChampEtSegmentCible other = (IndexCleChampEtSegmentCible) obj;
		// Equality reuses compareTo, so two keys are equal exactly when both strings match.
		return compareTo(other) == 0;
	}
}
