/*
 * Gives each label segment kind a one-letter code and resolves codes or names back to the kind;
 * EnumTypeValeur maps these kinds onto value types.
 */
package com.daldetro.core.entite.template;

public enum EnumTypeSegmentEtiquette {
	ETAT_PICTO_CLIGNOTANT("F"), ETAT_PICTO("E"), NUMERO_PICTO_DANS_GROUPE("C"), NUMERIQUE("N"), ALPHANUMERIQUE("A"), BITMAP_7_SEGMENTS("B"), BITMAP_12_SEGMENTS("D");

	private final String identifiant;


	EnumTypeSegmentEtiquette(String identifiant) {
		this.identifiant = identifiant;
	}

	/**
	 * Falls back to NUMERIQUE for an unmatched or null code, so for example "X" yields NUMERIQUE.
	 */
	public static EnumTypeSegmentEtiquette valeurPourIdentifiant(String identifiant) {
		EnumTypeSegmentEtiquette enumTypeCodeArticle = NUMERIQUE;
		for (EnumTypeSegmentEtiquette type : EnumTypeSegmentEtiquette.values()) {
			if (type.identifiant.equals(identifiant)) {
				enumTypeCodeArticle = type;
				break;
			}
		}
		return enumTypeCodeArticle;
	}

	public static EnumTypeSegmentEtiquette valeurPourNom(String name) {
		return valueOf(name);
	}

	public String getIdentifiant() {
		return identifiant;
	}
}
