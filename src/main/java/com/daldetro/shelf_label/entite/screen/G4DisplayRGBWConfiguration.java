/*
 * Configures a display whose pixels are a 2x2 grid of subpixels, red and green on the top row,
 * blue and white on the bottom. The constructor hands the parent this color matrix plus two
 * freshly built maps keyed by which subpixels are lit, using the same row and column positions:
 * one gives the color used to draw the pixel, the other a pen id from 0 to 15. getSubpixelsPen and
 * getDisplayType report the same layout and the RGBW type to callers of IG4DisplayConfiguration.
 */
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
 * Configuration for RGBW screen
 */
public class G4DisplayRGBWConfiguration extends AbstractG4DisplayConfiguration{

    /**
     * Builds an object with no color matrix or maps; it fails afterPropertiesSet while they remain
     * null.
     */
    public G4DisplayRGBWConfiguration() {
    }

    /**
     * CTOR needed to have no davantage parameter
     *
     * @param displayDimension
     * @param dpi
     * @param barcodeFactor
     */
    public G4DisplayRGBWConfiguration(Dimension2D displayDimension, int dpi, Factor2D barcodeFactor) {
        // The two map builders are static because only static methods can be called inside the
        // super arguments; each call creates new maps, so instances never share them. Matrix row 0
        // is red, green and row 1 is blue, white, matching the boolean positions used in both
        // maps.
        super(
                new Color[][] {
                { Color.RED, Color.GREEN },
                { Color.BLUE, Color.WHITE } },
                staticGetSubpixelCombinationToColor(),
                staticGetDefaultPenWithSubpixels(),
                displayDimension, dpi, barcodeFactor);
    }

    /**
     * Used in raster to remember a pixel pen usage
     *
     * @return the subpixel combination to color but with basic pen constant
     */
    private static Map<G4SubpixelCombination, Integer> staticGetDefaultPenWithSubpixels() {
        // Each 2x2 key gets the 4-bit number read row by row with lit as 1, so red is worth 8,
        // green 4, blue 2 and white 1; for example green and blue lit,
        // {{false,true},{true,false}}, gives 4 + 2 = 6.
        Map<G4SubpixelCombination, Integer> values = new HashMap<>();
        // One-cell keys are also mapped, off to 0 here and lit to 15 below, the same ids as all
        // four subpixels off or all on.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false }
                }), 0);
        
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { false, false }
                }), 0);

        // Only white lit, the lowest bit: id 1.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { false, true }
                }), 1);

        // Only blue lit: id 2.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { true, false }
                }), 2);

        // Blue and white lit, the whole bottom row: 2 + 1 = 3.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { true, true }
                }), 3);

        // Only green lit: id 4.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { false, false }
                }), 4);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { false, true }
                }), 5);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { true, false }
                }), 6);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { true, true }
                }), 7);

        // Only red lit: id 8.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { false, false }
                }), 8);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { false, true }
                }), 9);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { true, false }
                }), 10);

        // Red, blue and white lit: 8 + 2 + 1 = 11.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { true, true }
                }), 11);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { false, false }
                }), 12);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { false, true }
                }), 13);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { true, false }
                }), 14);

        // All four lit: 8 + 4 + 2 + 1 = 15.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { true, true }
                }), 15);

        // One lit cell maps to 15, the id of all four subpixels lit.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true }
                }), 15);
        // Built from 18 puts: the 16 combinations of the 2x2 grid and the two one-cell ones.
        return values;
    }

    /**
     * This will create a map alowing to create a groupe of subpixel
     * with a associated color.
     *
     * @return the map allowing to create basic renderere for all subpixel
     */
    private static Map<G4SubpixelCombination, Color> staticGetSubpixelCombinationToColor() {
        // Maps each of the 16 lit patterns of the 2x2 grid to the color used to draw that pixel;
        // unlike the pen map it has only 2x2 keys. A single lit subpixel draws a shade below full
        // intensity, e.g. red alone draws (180, 0, 0) and white alone (85, 85, 85).
        Map<G4SubpixelCombination, Color> values = new HashMap<G4SubpixelCombination, Color>();

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { false, false }
                }), Color.BLACK);

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { false, true }
                }), new Color(85, 85, 85));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { true, false }
                }), new Color(180, 180, 180));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, false },
                        { true, true }
                }), new Color(180, 180, 220));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { false, false }
                }), new Color(0, 180, 0));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { false, true }
                }), new Color(0, 180, 180));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { true, false }
                }), new Color(180, 220, 180));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { false, true },
                        { true, true }
                }), new Color(180, 220, 220));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { false, false }
                }), new Color(180, 0, 0));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { false, true }
                }), new Color(180, 0, 180));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { true, false }
                }), new Color(220, 180, 180));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, false },
                        { true, true }
                }), new Color(220, 180, 220));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { false, false }
                }), new Color(180, 180, 0));

        // Red, green and white lit draws a gray (140, 140, 140), not a tint.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { false, true }
                }), new Color(140, 140, 140));

        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { true, false }
                }), new Color(220, 220, 180));

        // All four lit draws white, the only entry using full 255 components.
        values.put(
                new G4SubpixelCombination(new boolean[][] {
                        { true, true },
                        { true, true }
                }), Color.WHITE);
        return values;
    }

    @Override
    public EnumG4DisplayType getDisplayType() {
        return EnumG4DisplayType.TYPE_RGBW;
    }

    /**
     * Returns a new array on every call, laid out like the color matrix given to the parent, RED,
     * GREEN on row 0 and BLUE, WHITE on row 1, so changing the returned array affects nothing
     * else.
     */
    @Override
    public IG4DisplayBaseColor[][] getSubpixelsPen() {
        return new IG4DisplayBaseColor[][] {
                {
                EnumG4RGBWBaseColor.RED, EnumG4RGBWBaseColor.GREEN },
                {
                EnumG4RGBWBaseColor.BLUE, EnumG4RGBWBaseColor.WHITE }
        };
    }

}
