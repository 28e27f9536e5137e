package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk;

import java.io.Serializable;

/**
 * Contient les données de configuration d'un émetteur.
 * 
 */
public class UnEmetteurQPSKConfigurationTO implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -1113601849817133176L;

	/** idx du groupe initial de l'émetteur (1 ou 2). */
	private int groupeInitial = 1;

	/** vrai si émetteur fonctionne en mode commuté. */
	private boolean modeCommute = true;

	/**
	 * positionnement autorisé de l'émetteur en groupe 1; l'émetteur est considéré en position autorisée
	 * lorsqu'il est à la fois en mode commuté et en position 1, ou bien en mode non commuté et dans la position non
	 * commutée.
	 */
	private boolean autoriseGroupe1 = true;

	/**
	 * positionnement autorisé de l'émetteur en groupe 2 - voir autoriseGroupe1.
	 */
	private boolean autoriseGroupe2 = true;

	/**
	 * the constructor
	 */
	public UnEmetteurQPSKConfigurationTO(final UnEmetteurQPSKConfigurationTO unEmetteurQPSKConfigurationTO) {
		// The source must not be null. All four fields are copied. A new field must be added here,
		// in equals and in hashCode.
		autoriseGroupe1 = unEmetteurQPSKConfigurationTO.autoriseGroupe1;
		autoriseGroupe2 = unEmetteurQPSKConfigurationTO.autoriseGroupe2;
		groupeInitial = unEmetteurQPSKConfigurationTO.groupeInitial;
		modeCommute = unEmetteurQPSKConfigurationTO.modeCommute;
	}

	/**
	 * the constructor
	 */
	public UnEmetteurQPSKConfigurationTO() {
	}

	/**
	 * Getter.
	 * 
	 * @return groupeInitial.
	 */
	public int getGroupeInitial() {
		return groupeInitial;
	}

	/**
	 * Setter.
	 * 
	 * @param groupeInitial
	 *            à définir.
	 */
	public void setGroupeInitial(final int groupeInitial) {
		// Any int is stored. Nothing here limits the value to 1 or 2.
		this.groupeInitial = groupeInitial;
	}

	/**
	 * Getter.
	 * 
	 * @return modeCommute.
	 */
	public boolean isModeCommute() {
		return modeCommute;
	}

	/**
	 * Setter.
	 * 
	 * @param modeCommute
	 *            à définir.
	 */
	public void setModeCommute(final boolean modeCommute) {
		this.modeCommute = modeCommute;
	}

	/**
	 * Getter.
	 * 
	 * @return autoriseGroupe1.
	 */
	public boolean isAutoriseGroupe1() {
		return autoriseGroupe1;
	}

	/**
	 * Setter.
	 * 
	 * @param autoriseGroupe1
	 *            à définir.
	 */
	public void setAutoriseGroupe1(final boolean autoriseGroupe1) {
		this.autoriseGroupe1 = autoriseGroupe1;
	}

	/**
	 * Getter.
	 * 
	 * @return autoriseGroupe2.
	 */
	public boolean isAutoriseGroupe2() {
		return autoriseGroupe2;
	}

	/**
	 * Setter.
	 * 
	 * @param autoriseGroupe2
	 *            à définir.
	 */
	public void setAutoriseGroupe2(final boolean autoriseGroupe2) {
		this.autoriseGroupe2 = autoriseGroupe2;
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("commutation=");
		stringBuilder.append(modeCommute);
		stringBuilder.append(", group1=");
		stringBuilder.append(autoriseGroupe1);
		stringBuilder.append(", group2=");
		stringBuilder.append(autoriseGroupe2);
		stringBuilder.append(", initial group=");
		stringBuilder.append(groupeInitial);
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same four fields as equals, so equal instances hash equally. 1231 and 1237
		// match Boolean.hashCode.
		result = prime * result + (autoriseGroupe1 ? 1231 : 1237);
		result = prime * result + (autoriseGroupe2 ? 1231 : 1237);
		result = prime * result + groupeInitial;
		result = prime * result + (modeCommute ? 1231 : 1237);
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
		// Exact class match, so a subclass instance never equals an instance of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final UnEmetteurQPSKConfigurationTO other = (UnEmetteurQPSKConfigurationTO) obj;
		if (autoriseGroupe1 != other.autoriseGroupe1) {
			return false;
		}
		if (autoriseGroupe2 != other.autoriseGroupe2) {
			return false;
		}
		if (groupeInitial != other.groupeInitial) {
			return false;
		}
		if (modeCommute != other.modeCommute) {
			return false;
		}
		return true;
	}

}
