package com.daldetro.fontmanager.entite;

/**
 * Object de stockage d'une fonction d'utilisation de generation de regles avec
 * les bornes de Logical bound.
 * 
 * 
 */
public class SesFontRulesGenerationByLogicalBounds extends AbstractSesFontRulesGeneration {

	/** serialVersionUID */
	private static final long serialVersionUID = 7412838721452009838L;

	/**
	 * Constructeur.
	 */
	public SesFontRulesGenerationByLogicalBounds() {
		// This is the default generation mode of SesFontDescription, and all instances are equal
		// to each other.
		super(EnumG4SesFontRulesGeneration.GLYPH_LOGICAL_GENERATION);
	}
}
