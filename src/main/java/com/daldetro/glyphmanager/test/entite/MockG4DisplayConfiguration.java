/*
 * Answers the display configuration interface for glyph tests by keeping the display type and
 * subpixel pen array it is given, and forwarding every other query to a real black-and-white or
 * RGBW configuration built once in the constructor. The delegate is chosen from the type alone, so
 * the pens passed in are never checked against it. The colours, renderers, default pens, subpixel
 * dimension, DPI and barcode factor a test sees are those of the delegate.
 */
package com.daldetro.glyphmanager.test.entite;

import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.IG4DisplayBaseColor;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.tools.util.Factor2D;
import com.daldetro.shelf_label.entite.screen.G4DisplayBWConfiguration;
import com.daldetro.shelf_label.entite.screen.G4DisplayRGBWConfiguration;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Color;
import java.util.Map;

/**
 * Display of the glyph tests: the type and the subpixel pens are the test's own, the colours,
 * pens and size are those of the big G4 screen of that type.
 */
public class MockG4DisplayConfiguration implements IG4DisplayConfiguration {

	/**
	 * Size given to the delegate; every instance shares it, whatever type it is built with.
	 */
	private static final Dimension2D SCREEN_SIZE = new Dimension2D(652, 400);

	private final EnumG4DisplayType displayType;

	private final IG4DisplayBaseColor[][] subpixelsPen;

	private final IG4DisplayConfiguration display;

	public MockG4DisplayConfiguration(final EnumG4DisplayType displayType, final IG4DisplayBaseColor[][] subpixelsPen) {
		this.displayType = displayType;
		this.subpixelsPen = subpixelsPen;
		// Calling equals on the constant keeps a null type usable: null selects the
		// black-and-white delegate, as does any type other than TYPE_RGBW.
		if (EnumG4DisplayType.TYPE_RGBW.equals(displayType)) {
			display = new G4DisplayRGBWConfiguration(SCREEN_SIZE, 1, new Factor2D(1, 1));
		} else {
			display = new G4DisplayBWConfiguration(SCREEN_SIZE, 1, new Factor2D(1, 1));
		}
	}

	@Override
	public EnumG4DisplayType getDisplayType() {
		return displayType;
	}

	@Override
	public IG4DisplayBaseColor[][] getSubpixelsPen() {
		// Returns the very array given to the constructor, so changes the caller makes to it show
		// through here.
		return subpixelsPen;
	}

	@Override
	public Color[][] getSubpixelsColor() {
		return display.getSubpixelsColor();
	}

	@Override
	public Map<G4SubpixelCombination, Color> getPixelRendererWithSubpixels() {
		return display.getPixelRendererWithSubpixels();
	}

	@Override
	public Map<G4SubpixelCombination, Integer> getDefaultPenWithSubpixels() {
		return display.getDefaultPenWithSubpixels();
	}

	@Override
	public Dimension2D getSubpixelsDimension() {
		return display.getSubpixelsDimension();
	}

	@Override
	public int getDPI() {
		return display.getDPI();
	}

	@Override
	public Factor2D getBarcodeFactor() {
		return display.getBarcodeFactor();
	}
}
