package com.daldetro.shelf_label.entite.screen;

import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.IG4DisplayBaseColor;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.tools.util.Factor2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Color;
import java.util.Map;

/**
 * Basic display configuration
 */
public interface IG4DisplayConfiguration {

    /**
     * Not sure that this is the best place
     *
     * @return the type of display
     */
    EnumG4DisplayType getDisplayType();

    /**
     * Not sure that this is the best place
     *
     * @return the base color for each subpixel
     */
    IG4DisplayBaseColor[][] getSubpixelsPen();

    /**
     * colour matrix of subpixels
     */
    Color[][] getSubpixelsColor();

    /**
     * all possible subpixelcombination with their associated COLOR
     * used to renderer (image) on g2d
     */
    Map<G4SubpixelCombination, Color> getPixelRendererWithSubpixels();

    /**
     * all possible subpixelcombination with their associated PENID
     * used in raster to remember a pixel rendering
     */
    Map<G4SubpixelCombination, Integer> getDefaultPenWithSubpixels();

    /**
     * @return the pyshical screen resolution used in object initalisation
     */
    Dimension2D getSubpixelsDimension();

    /**
     * @return the dpi of the screen used in object initalisation
     */
    int getDPI();

    /**
     * @return the factor applied to barcodes
     */
    Factor2D getBarcodeFactor();

}
