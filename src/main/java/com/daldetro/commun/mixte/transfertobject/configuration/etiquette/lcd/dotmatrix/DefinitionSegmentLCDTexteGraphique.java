/*
 * Describes a text sub-zone of a dot-matrix LCD label: font, character height, maximum text box,
 * style, justification and reading direction. As an ISousZoneDeZoneNumerique it can be stored as a
 * separator or currency sub-zone of a numeric zone. For visitors it is a leaf.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

@Deprecated
public class DefinitionSegmentLCDTexteGraphique extends AbstractDefinitionSegmentLCDZoneAffichage
		implements ISousZoneDeZoneNumerique {
	private String fontName;
	private int characterHeight;
	private int maxTextWidth;
	private int maxTextHeight;
	private FontDisplayStyle fontStyle;
	private EnumJustification justification;
	private boolean leftToRightOrientation;
	
	public DefinitionSegmentLCDTexteGraphique() {
		// Fixes the graphic type to TEXT through the parent constructor.
		super(EnumTypeGraphique.TEXT);
	}

	@Override
	public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
		// Refuses every value for alphanumeric mapping without reading it.
		return false;
	}

	@Override
	public boolean valeurAccepteMapEnModeNumerique(String valeur) {
		// Also refuses every value for numeric mapping, so no value maps onto this zone directly
		// in either mode.
		return false;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getCharacterHeight() {
		return characterHeight;
	}

	public void setCharacterHeight(int characterHeight) {
		this.characterHeight = characterHeight;
	}

	public int getMaxTextWidth() {
		return maxTextWidth;
	}

	public void setMaxTextWidth(int maxTextWidth) {
		this.maxTextWidth = maxTextWidth;
	}

	public int getMaxTextHeight() {
		return maxTextHeight;
	}

	public void setMaxTextHeight(int maxTextHeight) {
		this.maxTextHeight = maxTextHeight;
	}

	public FontDisplayStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontDisplayStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public EnumJustification getJustification() {
		return justification;
	}

	public void setJustification(EnumJustification justification) {
		this.justification = justification;
	}

	public boolean isLeftToRightOrientation() {
		return leftToRightOrientation;
	}

	public void setLeftToRightOrientation(boolean leftToRightOrientation) {
		this.leftToRightOrientation = leftToRightOrientation;
	}

	@Override
	public void accept(IDefinitionSegmentLCDVisitor visitor) {
		// A single visit call, since there are no children; when nested in a numeric zone, it
		// falls between that zone's beginVisit and endVisit.
		visitor.visit(this);
	}

}
