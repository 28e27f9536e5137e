package com.daldetro.emission.entite.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import net.sf.joafip.java.util.PLinkedHashSet;

/**
 * Transmission constraint ordered by priority: the smaller value is stronger, so PRIORITE_ULTRA
 * (-1) sorts before PRIORITE_MAXIMUM (0).
 */
public class ContrainteEmission implements Comparable<ContrainteEmission>,
		Serializable, Cloneable {

	private static final long serialVersionUID = -4049865292952990539L;

	/**
	 * Priorité ultime
	 */
	public static final int PRIORITE_ULTRA = -1;

	/**
	 * Priorité maximum
	 */
	public static final int PRIORITE_MAXIMUM = 0;
	/*
	 * liste des types de priorité concernés
	 */
	private Set<Integer> listeIdentificateurTypePriorite = new PLinkedHashSet();
	/*
	 * priorité
	 */
	private int priorite;

	public ContrainteEmission() {
	}

	public ContrainteEmission(final int[] listeIdentificateurTypePriorite,
			final int priorite) {
		super();
		this.priorite = priorite;
		// A null array leaves the type set empty. Repeated identifiers are kept once.
		if (listeIdentificateurTypePriorite != null) {
			for (int identificateurTypePriorite : listeIdentificateurTypePriorite) {
				this.listeIdentificateurTypePriorite
						.add(identificateurTypePriorite);
			}
		}
	}

	/**
	 * @return the priorite
	 */
	public int getPriorite() {
		return priorite;
	}

	/**
	 * @param priorite
	 *            the priorite to set
	 */
	public void setPriorite(int priorite) {
		this.priorite = priorite;
	}

	/**
	 * @param typePriorite
	 * @return true si la priorité est pour le type donné
	 */
	public boolean estPourLeTypeDepriorite(final int typePriorite) {
		return listeIdentificateurTypePriorite.contains(typePriorite);
	}

	/**
	 * @return the listeIdentificateurTypePriorite
	 */
	public Integer[] getTypeDePriorite() {
		final Integer[] priorites = new Integer[listeIdentificateurTypePriorite
				.size()];
		listeIdentificateurTypePriorite.toArray(priorites);
		return priorites;
	}

	/**
	 * fusionner cette contrainte avec celleci la priorité est mise à jour
	 * uniquement si elle est plus forte, donc minimum
	 * 
	 * @param contrainte
	 *            contrainte à fusionner
	 */
	public void fusionner(final ContrainteEmission contrainte) {
		// The stronger priority is kept, for example 3 merged with 1 gives 1. The type sets are
		// joined.
		priorite = Math.min(priorite, contrainte.priorite);
		listeIdentificateurTypePriorite
				.addAll(contrainte.listeIdentificateurTypePriorite);
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equal;
		if (obj == this) {
			equal = true;
		} else if (obj instanceof ContrainteEmission) {
			final ContrainteEmission enEmission = (ContrainteEmission) obj;
			// Only the priority is compared, so constraints with different type sets are equal.
			// hashCode follows the same rule.
			equal = this.priorite == enEmission.priorite;
		} else {
			equal = false;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return this.priorite;
	}

	/**
	 * @param contrainteEmission
	 * @return valeur positive,ou 0, ou valeur négative selon l'ordre à déterminer<br>
	 *         la plus petite valeiur en position 0
	 */
	public int compareTo(final ContrainteEmission contrainteEmission) {
		if (contrainteEmission == null) {
			throw new IllegalArgumentException(
					"to compare to can not be null");
		}
		// For example, priority 0 compared with 2 gives -2, so the smaller priority comes first.
		return this.priorite - contrainteEmission.getPriorite();
	}

	public String toString() {
		final StringBuilder builder = new StringBuilder(
				26);
		builder.append("priority=");
		builder.append(priorite);
		builder.append(" priority types=");
		// Every type, the last one included, is followed by a comma.
		for (final int type : listeIdentificateurTypePriorite) {
			builder.append(type);
			builder.append(',');
		}
		return builder.toString();
	}

	@Override
	public ContrainteEmission clone() throws CloneNotSupportedException {
		final ContrainteEmission clone = (ContrainteEmission) super.clone();
		// The clone gets its own copy of the type set, so merging into the clone leaves the
		// original's types unchanged. The copy is a HashSet, so its iteration order may differ.
		clone.listeIdentificateurTypePriorite = new HashSet<Integer>(
				clone.listeIdentificateurTypePriorite);
		return clone;
	}
}
