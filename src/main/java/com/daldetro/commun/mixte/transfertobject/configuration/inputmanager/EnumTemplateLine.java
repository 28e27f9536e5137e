/*
 * Maps each outcome constant to a lowercase string identifier and converts both ways. getAllValues
 * lists the identifiers, and valeurPourIdentifiant turns one back into a constant.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

public enum EnumTemplateLine {
	WARNING("warning"),
	ERREUR("erreur"),
	REUSSI("reussi");
	
	private final String identifiant;
	
	private EnumTemplateLine(String pIdentifiant) {
		identifiant = pIdentifiant;
	}

	public String getIdentifiant() {
		return identifiant;
	}
	
	public static String[] getAllValues() {
		// Identifiers come back in declaration order as {"warning", "erreur", "reussi"}, and the
		// array length follows values().
		String[] retour = new String[EnumTemplateLine.values().length];
		int index = 0;
		for (EnumTemplateLine ctl : EnumTemplateLine.values()) {
			retour[index] = ctl.identifiant;
			index++;
		}
		return retour;
	}
	
	/**
	 * Retourne la valeur correspondant a l'identifiant, REUSSI si aucune ne correspond.
	 */
	public static EnumTemplateLine valeurPourIdentifiant(final String identifiant) {
		EnumTemplateLine identifiantTemplateLine = REUSSI;
		for(EnumTemplateLine type : EnumTemplateLine.values()) {
			// The match is case-sensitive. A null argument makes equals return false, so null,
			// "Erreur" or any unknown text falls through to REUSSI.
			if(type.identifiant.equals(identifiant)) {
				identifiantTemplateLine = type;
				break;
			}
		}
		return identifiantTemplateLine;
	}
}
