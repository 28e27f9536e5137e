/*
 * Maps a fixed set of display targets to a string id and an integer index, and finds a constant
 * from an id. A static map from id to constant is built once from `values()` when the enum class
 * loads.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import java.util.HashMap;
import java.util.Map;

public enum EnumAfficheurX4 {

	AFFICHEUR1(0, "A0"), AFFICHEUR2(1, "A1"), AFFICHEUR3(2, "A2"), AFFICHEUR4(3, "A3"), ALPHANUM(2, "A4"),
	COMPTEUR(4, "A5");

	private final int indice;
	private final String idAfficheurX4;
	private static Map<String, EnumAfficheurX4> mapIdAfficheurVersEnumAfficheur;
	static {
		mapIdAfficheurVersEnumAfficheur = new HashMap<>();
		for (EnumAfficheurX4 e : EnumAfficheurX4.values())
			mapIdAfficheurVersEnumAfficheur.put(e.idAfficheurX4, e);
	}

	private EnumAfficheurX4(int indice, String idAfficheurX4) {
		this.indice = indice;
		this.idAfficheurX4 = idAfficheurX4;
	}

	/**
	 * Returns null for a null id or an unknown id. An id longer than two characters is matched on
	 * its first two only, e.g. "A3xyz" becomes "A3" and gives AFFICHEUR4, while "Z9" gives null.
	 */
	public static EnumAfficheurX4 getAfficheur(String idAfficheurX4) {
		if (null == idAfficheurX4) {
			return null;
		}
		if (idAfficheurX4.length() > 2) {
			return mapIdAfficheurVersEnumAfficheur.get(idAfficheurX4.subSequence(0, 2));
		}
		return mapIdAfficheurVersEnumAfficheur.get(idAfficheurX4);
	}

	/**
	 * Gives back the two-character id, so string concatenation prints "A0" and not the constant
	 * name.
	 */
	@Override
	public String toString() {
		return idAfficheurX4;
	}

	public String getIdAfficheurX4() {
		return idAfficheurX4;
	}

	public int getIndice() {
		return indice;
	}
}
