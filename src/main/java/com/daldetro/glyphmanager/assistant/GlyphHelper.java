package com.daldetro.glyphmanager.assistant;

import com.daldetro.fontmanager.entite.EnumG4SesFontRulesGeneration;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.entite.SizeAndPosition;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;

/**
 * The Glyph helper class
 */
public final class GlyphHelper {

  /**
   * Null dimension.
   */
  private static final Dimension NULL_DIMENSION = new Dimension(0, 0);


  /**
   * Private constructor ensuring utility class can not be instantiated.
   */
  private GlyphHelper() {

  }

  /**
   * Calculate the dimension and the position.
   * 
   * @param font        the font
   * @param glyphVector   the glyph vector
   * @param glyphVectorType   the glyph vector holding only the glyph to draw
   * @param glyphIndex  the glyph index
   * @param isNumeric   isNumeric glyph
   * @param characters  the characters
   * @return a SizeAndPos object
   * @throws SesFontNotFoundException if the font is not found
   */ 
  public static SizeAndPosition gimeSizeAndPosition(final SesFontDescription font, final GlyphVector glyphVector, final GlyphVector glyphVectorType, final int glyphIndex, final boolean isNumeric, final String characters) throws SesFontNotFoundException {
    Rectangle dimension;
    int xPos;
    int yPos;
    
    // A null rule makes the switch throw NullPointerException before the default branch is
    // reached.
    EnumG4SesFontRulesGeneration sesFontRulesGeneration = font.gimeSesFontRulesGeneration();
    switch (sesFontRulesGeneration) {
      // The size comes from the glyph within the full vector; the offsets come from the one-glyph
      // vector. The containment test covers the whole vector, not this glyph.
      case GLYPH_VISUAL_GENERATION:
        // calculate the visual bounded glyph dimension
        dimension = calculateGlyphDimensionVisual(glyphVector, glyphIndex);
        // if logical rectangle contains visual rectangle
        if (isLogicalContainsVisual(glyphVector)) {
          xPos = -glyphVectorType.getLogicalBounds().getBounds().x;
        }
        else {
          // Clamped at 0 so a glyph whose ink starts right of its origin is not pushed left out of
          // the image.
          xPos = Math.max(0, -glyphVectorType.getVisualBounds().getBounds().x);
        }
        // Puts the top of the ink on row 0.
        yPos = -glyphVectorType.getVisualBounds().getBounds().y;
        break;
      case GLYPH_GENERIC_GENERATION:
        // calculate the visual bounded glyph dimension
        dimension = calculateGlyphDimensionVisual(glyphVector, glyphIndex);
        // if logical rectangle contains visual rectangle
        if (isLogicalContainsVisual(glyphVector)) {
          xPos = -glyphVectorType.getLogicalBounds().getBounds().x;
        }
        else {
          xPos = Math.max(0, -glyphVectorType.getVisualBounds().getBounds().x);
        }
        // Height and vertical position are taken from the collection helper for the font, not from
        // this glyph's own ink.
        int heightVisual = G4GlyphCollectionHelper.getInstance().gimeHeightVisual(font, isNumeric);
        dimension.setSize(dimension.width, heightVisual);
        yPos = G4GlyphCollectionHelper.getInstance().gimePositionY(font, characters, isNumeric);
        break;
      case GLYPH_LOGICAL_GENERATION:
        // calculate logical bounded glyph dimension
        dimension = GlyphHelper.calculateGlyphDimensionLogical(glyphVector, glyphIndex);
        // if logical rectangle contains visual rectangle
        if (GlyphHelper.isLogicalContainsVisual(glyphVector)) {
          xPos = -glyphVectorType.getLogicalBounds().getBounds().x;
          yPos = -glyphVectorType.getLogicalBounds().getBounds().y;
        }
        else {
          // we take the best position between the visual and logical metrics
          if (glyphVectorType.getLogicalBounds().getBounds().x < glyphVectorType.getVisualBounds().getBounds().x) {
            xPos = -glyphVectorType.getLogicalBounds().getBounds().x;
          }
          else {
            xPos = -glyphVectorType.getVisualBounds().getBounds().x;
          }
          yPos = -glyphVectorType.getLogicalBounds().getBounds().y;
        }
        break;
      default:
        throw new G4GlyphIllegalArgumentException("font rules generation is not found: " + sesFontRulesGeneration);
    }

    return new SizeAndPosition(dimension, xPos, yPos);
  }

  /**
   * Calculate the logical glyph dimension.
   * 
   * @param glyphVector  the glyph vector
   * @param glyphIndex the index
   * @return the logical bounded glyph dimension
   */
  public static Rectangle calculateGlyphDimensionLogical(final GlyphVector glyphVector, final int glyphIndex) {
    // The vertical extent is always logical; the horizontal extent switches to visual when the ink
    // is not enclosed.
    Rectangle logicalBounds = glyphVector.getGlyphLogicalBounds(glyphIndex).getBounds();

    if (isLogicalContainsVisual(glyphVector, glyphIndex)) {
      // logical rectangle contains visual rectangle
      return new Rectangle(logicalBounds.x, logicalBounds.y, logicalBounds.width, logicalBounds.height);
    }

    // we take the best position between the visual and logical metrics
    Rectangle visualBounds = glyphVector.getGlyphVisualBounds(glyphIndex).getBounds();
    return new Rectangle(visualBounds.x, logicalBounds.y, visualBounds.width, logicalBounds.height);
  }

  /**
   * Check that the logical bounds contain the visual bounds.
   * 
   * @param glyphVector the glyph vector
   * @return true if the logical bounds contain the visual bounds otherwise false
   */
  public static boolean isLogicalContainsVisual(final GlyphVector glyphVector) {
    // Unlike the per-glyph overload, this does not accept empty visual bounds, and it tests the
    // whole vector.
    Rectangle logic = glyphVector.getLogicalBounds().getBounds();
    Rectangle visu = glyphVector.getVisualBounds().getBounds();

    return logic.contains(visu);
  }

  /**
   * Calculate the visual only bounded glyph dimension.
   * 
   * @param glyphVector  the glyph vector
   * @param glyphIndex the index
   * @return the visual bounded glyph dimension
   */
  public static Rectangle calculateGlyphDimensionVisual(final GlyphVector glyphVector, final int glyphIndex) {
    Rectangle logicalBounds = glyphVector.getGlyphLogicalBounds(glyphIndex).getBounds();
    Rectangle visualBounds = glyphVector.getGlyphVisualBounds(glyphIndex).getBounds();

    if (isLogicalContainsVisual(glyphVector, glyphIndex)) {
      // logical rectangle contains visual rectangle
      return new Rectangle(logicalBounds.x, visualBounds.y, logicalBounds.width, visualBounds.height == 0 ? 1 : visualBounds.height);
    }

    // otherwise the visual bounds are used
    return new Rectangle(visualBounds.x, visualBounds.y, visualBounds.width, visualBounds.height == 0 ? 1 : visualBounds.height);
  }

  /**
   * Check that the logical bounds contain the visual bounds or that the visual bounds are empty.
   * 
   * @param glyphVector the glyph vector
   * @param glyphIndex the index
   * @return true if the logical bounds contain the visual bounds or the visual size is zero, otherwise false
   */
  public static boolean isLogicalContainsVisual(final GlyphVector glyphVector, final int glyphIndex) {
    Rectangle logicalBounds = gimeLogicalBounds(glyphVector, glyphIndex);
    Rectangle visualBounds = gimeVisualBounds(glyphVector, glyphIndex);
    
    // getBounds rounds outwards to whole pixels. A glyph that draws nothing has 0x0 visual bounds
    // and counts as contained.
    return logicalBounds.contains(visualBounds) || NULL_DIMENSION.equals(visualBounds.getSize());
  }

  /**
   * Calculate the visual dimension.
   * 
   * @param vector the glyph vector
   * @param glyphIndex the index
   * @return the visual dimension
   */
  public static Rectangle gimeVisualBounds(final GlyphVector vector, final int glyphIndex) {
    return vector.getGlyphVisualBounds(glyphIndex).getBounds();
  }

  /**
   * Calculate the logical dimension.
   * 
   * @param vector the glyph vector
   * @param glyphIndex the index
   * @return the logical dimension
   */
  public static Rectangle gimeLogicalBounds(final GlyphVector vector, final int glyphIndex) {
    return vector.getGlyphLogicalBounds(glyphIndex).getBounds();
  }
}
