package com.daldetro.fontmanager.entite;

/**
 * Objet definissant la generation d'une regle de calcul d'une font.
 * 
 *
 */
public class SesFontRulesGenericGeneration extends AbstractSesFontRulesGeneration {

	/** serialVersionUID */
	private static final long serialVersionUID = -7181774426210207329L;

	/**
	 * Constructeur.
	 */
	public SesFontRulesGenericGeneration() {
		// Carries GLYPH_GENERIC_GENERATION and equals only other instances of this class.
		super(EnumG4SesFontRulesGeneration.GLYPH_GENERIC_GENERATION);
	}
}
