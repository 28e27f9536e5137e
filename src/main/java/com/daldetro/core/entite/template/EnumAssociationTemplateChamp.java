/*
 * Maps each association kind to a short code and back, through a code lookup that tolerates
 * unknown input and a name lookup that does not.
 */
package com.daldetro.core.entite.template;

public enum EnumAssociationTemplateChamp {
	AUCUN("0"), CHAMP("C"), TAUX_CHANGE("T"), DAY_CUSTOMER("D");

	private final String identifiant;

	EnumAssociationTemplateChamp(String identifiant) {
		this.identifiant = identifiant;
	}

	/**
	 * An unmatched or null code yields AUCUN, since equals never matches it.
	 */
	public static EnumAssociationTemplateChamp valeurPourIdentifiant(String identifiant) {
		EnumAssociationTemplateChamp enumType = AUCUN;
		for (EnumAssociationTemplateChamp type : EnumAssociationTemplateChamp.values()) {
			if (type.identifiant.equals(identifiant)) {
				enumType = type;
				break;
			}
		}
		return enumType;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public static EnumAssociationTemplateChamp valeurPourNom(String name) {
		return valueOf(name);
	}
}
