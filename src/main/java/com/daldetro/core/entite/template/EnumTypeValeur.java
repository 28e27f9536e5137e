/*
 * Lists the value types a label can carry, each with a code and two flags that tell whether it
 * fills digits or a picto. Lookups by code fall back to NUMERIQUE, and lookups by name use
 * Enum.valueOf. getEquivalentTypeValeur converts a segment kind from EnumTypeSegmentEtiquette into
 * the value type that segment holds.
 */
package com.daldetro.core.entite.template;

public enum EnumTypeValeur {
	ETAT_PILE("EP", false, false), ADRESSE_LONGUE("AL", false, false), NUMERIQUE("N", true, false), COEF("C", false, false), ALPHA("A", true, false), NUMERO_PICTO("NP", false, false), PICTO(
			"P", false, true), PICTO_PORTABLE("PP", false, true), PICTO_SYS_PILE("PSP", false, true), PICTO_SYS_RX("PSRX", false, true), PICTO_SYS_RX_RECENTE("PSRXR", false, true), PICTO_SYS_INFO("PSIN",
			false, true), BITMAP_7_SEGMENTS("B7", true, false), BITMAP_12_SEGMENTS("B12", true, false);

	/**
	 * True only for NUMERIQUE, ALPHA, BITMAP_7_SEGMENTS and BITMAP_12_SEGMENTS; the six PICTO
	 * constants set valeurPourPicto instead, and no constant sets both.
	 */
	private boolean valeurPourDigit;
	private boolean valeurPourPicto;
	private final String identifiant;

	EnumTypeValeur(String identifiant, boolean valeurPourDigit, boolean valeurPourPicto) {
		this.valeurPourDigit = valeurPourDigit;
		this.identifiant = identifiant;
		this.valeurPourPicto = valeurPourPicto;
	}

	public static EnumTypeValeur valeurPourIdentifiant(String identifiant) {
		EnumTypeValeur enumTypeCodeArticle = NUMERIQUE;
		for (EnumTypeValeur type : EnumTypeValeur.values()) {
			if (type.identifiant.equals(identifiant)) {
				enumTypeCodeArticle = type;
				break;
			}
		}
		return enumTypeCodeArticle;
	}

	/**
	 * Unlike valeurPourIdentifiant this does not fall back, because Enum.valueOf throws
	 * IllegalArgumentException for an unknown name.
	 */
	public static EnumTypeValeur valeurPourNom(String name) {
		return valueOf(name);
	}

	public String getIdentifiant() {
		return identifiant;
	}

	/**
	 * 
	 * @return true si le segment correspond au type valeur numeric.
	 */
	public boolean isValeurPourDigit() {
		return valeurPourDigit;
	}

	/**
	 * 
	 * @return true si le segment correspond au type valeur picto
	 */
	public boolean isValeurPourPicto() {
		return valeurPourPicto;
	}

	public static EnumTypeValeur getEquivalentTypeValeur(EnumTypeSegmentEtiquette typeSegment) throws IllegalArgumentException {
		if (null == typeSegment) {
			throw new IllegalArgumentException("we can't find a typeValeur because typeSegment is null");
		}
		EnumTypeValeur typeValeur;
		// Each of the seven segment kinds has a case, so the default branch is reached only by a
		// kind added later; both picto states share PICTO, and NUMERO_PICTO has neither flag set.
		switch (typeSegment) {
			case ALPHANUMERIQUE:
				typeValeur = EnumTypeValeur.ALPHA;
				break;
			case BITMAP_12_SEGMENTS:
				typeValeur = EnumTypeValeur.BITMAP_12_SEGMENTS;
				break;
			case BITMAP_7_SEGMENTS:
				typeValeur = EnumTypeValeur.BITMAP_7_SEGMENTS;
				break;
			case NUMERIQUE:
				typeValeur = EnumTypeValeur.NUMERIQUE;
				break;
			case ETAT_PICTO_CLIGNOTANT:
			case ETAT_PICTO:
				typeValeur = EnumTypeValeur.PICTO;
				break;
			case NUMERO_PICTO_DANS_GROUPE:
				typeValeur = EnumTypeValeur.NUMERO_PICTO;
				break;
			default:
				throw new IllegalArgumentException("not manage segment type " + typeSegment);
		}

		return typeValeur;
	}
}
