package com.daldetro.fontmanager.entite;

/**
 * Objet de stockage d'une fonction d'utilisation de generation de regles avec
 * les bornes de Visual bound.
 * 
 * 
 */
public class SesFontRulesGenerationByVisualBounds extends AbstractSesFontRulesGeneration {

	/** serialVersionUID */
	private static final long serialVersionUID = 3785110081726049123L;

	/**
	 * Constructeur.
	 */
	public SesFontRulesGenerationByVisualBounds() {
		// Equal to every other instance of this class, never to another subclass.
		super(EnumG4SesFontRulesGeneration.GLYPH_VISUAL_GENERATION);
	}
}
