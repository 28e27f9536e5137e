package com.daldetro.commun.mixte.referenciel.template;

/**
 * Enumération des modes d'affichage d'une page.
 */
public enum EnumModeAffichagePage {

	/** Mode lecture seule. */
	modeAffichageMemoire("M"),
	
	/** Mode Open Window. */
	modeAffichageOpenScreen("O"),

	/** Mode de navigation / saisie. */
	modeAffichageSequence("S"),
	
	/** Affichage direct. */
	modeAffichageDirect("D");

	/** Identifiant de la valeur. */
	private final String identity;

	/** Constructeur privé. */
	private EnumModeAffichagePage(String identifiant) {
		identity = identifiant;
	}

	/**
	 * Retourner le mode d'affichage de la page en fonction de l'identifiant passé en paramètre.
	 * @param identifiant Identifiant du mode d'affichage de la page.
	 * @return Le mode d'affichage de la page, ou le mode séquence si l'identifiant est inconnu.
	 */
	public static EnumModeAffichagePage valueForIdentity(String identifiant) {
		EnumModeAffichagePage[] values = EnumModeAffichagePage.values();
		for (EnumModeAffichagePage type : values) {
			// The match is exact and case-sensitive, so "s" is not "S". A null identifiant never
			// matches.
			if (type.identity.equals(identifiant)) {
				return type;
			}
		}
		// Unknown, differently cased or null identifiers fall back to sequence mode instead of
		// failing.
		return modeAffichageSequence;
	}

	/**
	 * Retourner une valeur qui identifie le mode d'affichage de façon unique.
	 * @return identifiant
	 */
	public String getIdentity() {
		return identity;
	}
}
