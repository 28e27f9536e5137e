package com.daldetro.core.entite.etiquette;

public enum EnumEtiquetteState {
	/** Standard state */
	STANDARD("S"),
	/** Deleted state */
	DELETED("D")
	;
	
	private final String identifiant;
	
	EnumEtiquetteState(String identifiant) {
		this.identifiant=identifiant;
	}
	
	public String getIdentifiant() {
		return identifiant;
	}

	/**
	 * Exact, case-sensitive match on the one-letter code. An unknown or null code throws
	 * IllegalArgumentException.
	 */
	public static EnumEtiquetteState valeurPourIdentifiant(String identifiant) {
		for (EnumEtiquetteState type : values()) {
			if (type.identifiant.equals(identifiant)) return type;
		}
		throw new IllegalArgumentException("no EnumEtiquetteState matches "+identifiant);
	}

	/**
	 * Retourne l'enum en fonction de son nom.
	 * @param name le nom de l'enum
	 * @return l'enum correspondant
	 */
	public static EnumEtiquetteState valeurPourNom(String name) {
		// Expects the constant name, such as STANDARD, not the code S.
		return EnumEtiquetteState.valueOf(name);
	}
	
}
