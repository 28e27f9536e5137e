package com.daldetro.shelf_label.entite.screen;

import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4RGBWBaseColor;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.IG4DisplayBaseColor;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.tools.util.Factor2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration for BW screen
 */
public class G4DisplayBWConfiguration extends AbstractG4DisplayConfiguration{


    public G4DisplayBWConfiguration() {
    }

    /**
     * CTOR needed to have no davantage parameter
     *
     * @param displayDimension
     * @param dpi
     * @param barcodeFactor
     */
    public G4DisplayBWConfiguration(Dimension2D displayDimension, int dpi, Factor2D barcodeFactor) {
        // A BW pixel is a single subpixel, so every matrix is 1x1, and a lit subpixel shows white.
        super(
                new Color[][] {
                { Color.WHITE }
                },
                staticGetSubpixelCombinationToColor(),
                staticGetDefaultPenWithSubpixels(),
                displayDimension, dpi, barcodeFactor);
    }

    /**
     * Used in initialisation of the raster
     * to remember a pixel pen usage
     *
     * @return the subpixel combination to color but with basic pen constant
     */
    private static Map<G4SubpixelCombination, Integer> staticGetDefaultPenWithSubpixels() {
        // Pen ids line up with the RGBW scheme: off is 0 like all-off there, and on is 15 like
        // all-on.
        Map<G4SubpixelCombination, Integer> values = new HashMap<>();
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false }
                }), 0);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true }
                }), 15);
        return values;
    }

    /**
     * Used in initialization of BW configuration
     * This will create a map alowing to create a groupe of subpixel
     * with a associated color.
     *
     * @return the map allowing to create basic renderere for all subpixel
     */
    private static Map<G4SubpixelCombination, Color> staticGetSubpixelCombinationToColor() {
        // Off renders as black and on as white. Only the two 1x1 keys exist, so any larger
        // combination finds no entry here.
        Map<G4SubpixelCombination, Color> values = new HashMap<G4SubpixelCombination, Color>();

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false }
                }), Color.BLACK);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true }
                }), Color.WHITE);
        return values;
    }

   
    @Override
    public EnumG4DisplayType getDisplayType() {
        return EnumG4DisplayType.TYPE_BW;
    }

    /**
     * Returns a new 1x1 array on each call, matching the layout of the colour matrix.
     */
    @Override
    public IG4DisplayBaseColor[][] getSubpixelsPen() {
        return new IG4DisplayBaseColor[][] {
                {
                EnumG4RGBWBaseColor.WHITE }
        };
    }


}
