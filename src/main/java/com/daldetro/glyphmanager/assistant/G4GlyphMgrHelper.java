package com.daldetro.glyphmanager.assistant;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.SizeAndPosition;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.Bidi;

/**
 * The G4 glyph manager helper
 */
public final class G4GlyphMgrHelper {
  /**
   * The error message when the glyph vector is null.
   */
  private static final String GLYPHS_VECTOR_IS_NULL = "Glyphs vector is null";

  /**
   * The error message when the glyph index is out of range.
   */
  private static final String THE_GLYPH_INDEX_IS_OUT_OF_RANGE = "The glyph index is out of range";


  /**
   * The private constructor
   */
  private G4GlyphMgrHelper() {

  }

  /**
   * Constructs a default font Render Context.
   * 
   * @return the default font render context
   */
  public static FontRenderContext getDefaultFontRenderContext() {
    // Identity transform and fractional metrics off, so glyph advances and bounds come out in
    // whole device pixels at the font's own size. Every glyph vector built by convertToGlyphs uses
    // this context.
    return new FontRenderContext(new AffineTransform(), RenderingHints.VALUE_TEXT_ANTIALIAS_GASP, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
  }

  /**
   * Generate the glyph image.
   * 
   * @param font   the font
   * @param characters   the characters
   * @param horizontalFactor the horizontal scale factor
   * @param verticalFactor the vertical scale factor
   * @param isNumeric is numeric glyph
   * @param vector the glyph vector
   * @param glyphIndex the index of the glyph vector
   * @return the generated glyph
   * @throws SesFontNotFoundException if the font is not found
   */
  public static G4Glyph generateImage(SesFontDescription font, final String characters, final int horizontalFactor, final int verticalFactor, final boolean isNumeric, final GlyphVector vector,
      final int glyphIndex) throws SesFontNotFoundException {

    // generateGlyphImage does the argument checks and drawing but leaves the alphanumeric flag and
    // font unset, so they are filled in here afterwards.
    G4Glyph result = generateGlyphImage(vector, glyphIndex, horizontalFactor, verticalFactor, font, isNumeric, characters);

    result.setIsAlphanumeric(isNumeric);
    result.setFont(font);

    return result;
  }
  
  /**
   * Initialize a glyph.
   * 
   * @param font   the font
   * @param horizontalFactor the horizontal scale factor
   * @param verticalFactor the vertical scale factor
   * @param isNumeric is numeric glyph
   * @param glyphVector the glyph vector
   * @param glyphIndex the index of the glyph vector
   * @return the initialized glyph
   */
  public static G4Glyph initGlyph(SesFontDescription font, final int horizontalFactor, final int verticalFactor, final boolean isNumeric, final GlyphVector glyphVector, final int glyphIndex) {
    // No argument checks here: the glyph gets its code but no image, width or height, and line
    // step 0, unlike a glyph from generateGlyphImage, which has line step 1.
    G4Glyph glyph = new G4Glyph();
    glyph.setFont(font);
    glyph.setGlyphCode(glyphVector.getGlyphCode(glyphIndex));
    glyph.setCompressionType(EnumCompressionType.NO_COMPRESSION);
    glyph.setImage(null);
    glyph.setLineStep(0);
    glyph.setHorizontalFactor(horizontalFactor);
    glyph.setVerticalFactor(verticalFactor);
    glyph.setIsAlphanumeric(isNumeric);
    return glyph;
  }

  /**
   * Calculate the interval of the X coordinate.
   * 
   * @param glyphVector  the glyph vector
   * @param glyphIndex   the glyph index
   * @param horizontalFactor the horizontal scale factor
   * @return the scaled horizontal interval from the previous glyph
   */
  public static int calculateIntervalX(final GlyphVector glyphVector, final int glyphIndex, final int horizontalFactor) {
    if (glyphVector == null) {
      throw new G4GlyphIllegalArgumentException(GLYPHS_VECTOR_IS_NULL);
    }
    
    if (glyphIndex < 0 || glyphIndex >= glyphVector.getNumGlyphs()) {
      throw new G4GlyphIllegalArgumentException(THE_GLYPH_INDEX_IS_OUT_OF_RANGE);
    }
    
    // If the scale factor is zero or negative
    if (horizontalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
    }
    
    int result;
    
    // If the glyph is the first
    if (glyphIndex == 0) {
      // The first glyph has no predecessor, so its interval is always 0 whatever the factor.
      result = 0;
    }
    else {
      // Get the bounding dimension of the first the glyph
      Rectangle2D firstBounds = gimeBoundsOfGlyph(glyphVector, glyphIndex - 1);
      // Get the bounding dimension of the second glyph
      Rectangle2D secondBounds = gimeBoundsOfGlyph(glyphVector, glyphIndex);
      // Calculates the interval i = xPos2 - (xPos1 + width1)
      result = (int) Math.round(secondBounds.getX() - (firstBounds.getX() + firstBounds.getWidth()));
      // Rounding happens before scaling. For example, previous x 0 and width 7.4 with current x 8
      // gives round(0.6) = 1, and with factor 2 the result is 2. Overlapping glyphs give a
      // negative interval.
      result *= horizontalFactor;
    }
    
    return result;
  }

  /**
   * Gets the logical or the visual boundaries of a glyph.
   * 
   * @param glyphVector the glyph vector
   * @param glyphIndex the glyph index
   * @return boundaries
   */
  private static Rectangle2D gimeBoundsOfGlyph(final GlyphVector glyphVector, final int glyphIndex) {
    Rectangle2D firstBounds;
    
    // Logical bounds are used when they enclose the ink or the glyph draws nothing; otherwise the
    // visual bounds, so ink sticking out past the advance still counts.
    if (GlyphHelper.isLogicalContainsVisual(glyphVector, glyphIndex)) {
      firstBounds = glyphVector.getGlyphLogicalBounds(glyphIndex).getBounds2D();
    }
    else {
      firstBounds = glyphVector.getGlyphVisualBounds(glyphIndex).getBounds2D();
    }
    
    return firstBounds;
  }

  /**
   * Calculate the descent height of a glyph.
   * 
   * @param glyphVector the glyph vector
   * @param glyphIndex the glyph index
   * @return the descent height of a glyph
   */
  public static int gimeDescent(final GlyphVector glyphVector, final int glyphIndex) {
    if (glyphVector == null) {
      throw new G4GlyphIllegalArgumentException(GLYPHS_VECTOR_IS_NULL);
    }
    
    if (glyphIndex < 0 || glyphIndex >= glyphVector.getNumGlyphs()) {
      throw new G4GlyphIllegalArgumentException(THE_GLYPH_INDEX_IS_OUT_OF_RANGE);
    }
    
    // Visual y is negative above the baseline, so height minus ascent is the part below the
    // baseline. For example, y -10 and height 13 give ascent 10 and descent 3.
    return GlyphHelper.gimeVisualBounds(glyphVector, glyphIndex).height - gimeAscent(glyphVector, glyphIndex);
  }

  /**
   * Calculate the ascent height of a glyph.
   * 
   * @param glyphVector the glyph vector
   * @param glyphIndex the glyph index
   * @return the ascent height of a glyph
   */
  public static int gimeAscent(final GlyphVector glyphVector, final int glyphIndex) {
    if (glyphVector == null) {
      throw new G4GlyphIllegalArgumentException(GLYPHS_VECTOR_IS_NULL);
    }
    
    if (glyphIndex < 0 || glyphIndex >= glyphVector.getNumGlyphs()) {
      throw new G4GlyphIllegalArgumentException(THE_GLYPH_INDEX_IS_OUT_OF_RANGE);
    }
    
    // Negated because the visual top lies above the baseline at a negative y; a glyph entirely
    // below the baseline gives a negative ascent.
    return -GlyphHelper.gimeVisualBounds(glyphVector, glyphIndex).y;
  }

  /**
   * Calculate the visual height of a glyph.
   * 
   * @param glyphVector the glyph vector
   * @param glyphIndex the glyph index
   * @return the visual height of a glyph
   */
  public static int gimeHeightVisual(final GlyphVector glyphVector, final int glyphIndex) {
    if (glyphVector == null) {
      throw new G4GlyphIllegalArgumentException(GLYPHS_VECTOR_IS_NULL);
    }
    
    if (glyphIndex < 0 || glyphIndex >= glyphVector.getNumGlyphs()) {
      throw new G4GlyphIllegalArgumentException(THE_GLYPH_INDEX_IS_OUT_OF_RANGE);
    }
    
    return GlyphHelper.gimeVisualBounds(glyphVector, glyphIndex).height;
  }

  /**
   * Calculate the max ascent height of a glyph for a font.
   * 
   * @param font the font
   * @param verticalFactor the vertical scale factor
   * @return the max ascent height of a glyph for a font.
   */
  public static int calculateMaxAscent(final Font font, final int verticalFactor) {
    if (font == null) {
      throw new G4GlyphIllegalArgumentException("Font description is null");
    }
    
    // If the scale factor is zero or negative
    if (verticalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
    }
    
    // Metrics come from a plain image graphics context, not from getDefaultFontRenderContext, so
    // they can differ from the glyph vector bounds.
    FontMetrics metrics = gimeFontMetrics(font);

    return metrics.getMaxAscent() * verticalFactor;
  }

  /**
   * Calculate the max descent height of a glyph for a font.
   * 
   * @param font the font
   * @param verticalFactor the vertical scale factor
   * @return the descent height of a glyph for a font.
   */
  public static int calculateMaxDescent(final Font font, final int verticalFactor) {
    if (font == null) {
      throw new G4GlyphIllegalArgumentException("Font description is null");
    }
    
    // If the factor is zero or negative
    if (verticalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
    }
    
    FontMetrics metrics = gimeFontMetrics(font);

    return metrics.getMaxDescent() * verticalFactor;
  }

  /**
   * Get an image of a glyph.
   * 
   * @param vector the glyph vector
   * @param glyphIndex the glyph index
   * @param horizontalFactor the horizontal scale factor
   * @param verticalFactor the vertical scale factor
   * @param font   the font
   * @param isNumeric is numeric glyph
   * @param characters the character string
   * @return the glyph image
   * @throws SesFontNotFoundException if the font is not found
   */
  public static G4Glyph generateGlyphImage(final GlyphVector vector, final int glyphIndex,
      final int horizontalFactor, final int verticalFactor,
      final SesFontDescription font, final boolean isNumeric, final String characters) throws SesFontNotFoundException {
    
    if (vector == null) {
      throw new G4GlyphIllegalArgumentException(GLYPHS_VECTOR_IS_NULL);
    }
    
    if (glyphIndex < 0 || glyphIndex >= vector.getNumGlyphs()) {
      throw new G4GlyphIllegalArgumentException(THE_GLYPH_INDEX_IS_OUT_OF_RANGE);
    }
    
    // If the scale factor is zero or negative
    if (horizontalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
    }
    // If the scale factor is zero or negative
    if (verticalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
    }

    // A one-glyph vector in the same font and render context, so the glyph is drawn around its own
    // origin, without the positions it had among its neighbours.
    GlyphVector gv2 = vector.getFont().createGlyphVector(vector.getFontRenderContext(), new int[] { vector.getGlyphCode(glyphIndex) });

    SizeAndPosition sizeAndPosition = GlyphHelper.gimeSizeAndPosition(font, vector, gv2, glyphIndex, isNumeric, characters);
    Rectangle dimension = sizeAndPosition.getDimension();
    int xPosition = sizeAndPosition.getPositionX();
    int yPosition = sizeAndPosition.getPositionY();

    // BufferedImage rejects zero sizes, so an empty dimension still yields a 1x1 image.
    BufferedImage image = new BufferedImage(Math.max(dimension.width, 1), Math.max(dimension.height, 1), BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics2D = (Graphics2D) image.getGraphics();
    // A new TYPE_INT_RGB image starts with all pixels zero, i.e. black, so only the white glyph
    // shape marks pixels.
    graphics2D.setBackground(Color.black);
    // Draw the glyph on the context
    graphics2D.setColor(Color.white);
    // The offsets from gimeSizeAndPosition move the glyph origin so that the chosen bounds start
    // at the image's top left corner.
    graphics2D.drawGlyphVector(gv2, xPosition, yPosition);
    graphics2D.dispose();

    // If the horizontal factor or the vertical factor is not 1
    if (horizontalFactor != 1 || verticalFactor != 1) {
      // Scale the image
      image = ImageHelper.makeScaledImage(image, horizontalFactor, verticalFactor);
    }

    // Scaling has already happened, so the bits and the width and height stored below are those of
    // the scaled image, one bit per pixel, white giving 1.
    Binary result = ImageHelper.makeBlackAndWhiteBinary(image);

    G4Glyph glyph = new G4Glyph();
    glyph.setGlyphCode(vector.getGlyphCode(glyphIndex));
    glyph.setImage(result);
    glyph.setWidth(image.getWidth());
    glyph.setHeight(image.getHeight());
    glyph.setCompressionType(EnumCompressionType.NO_COMPRESSION);
    glyph.setHorizontalFactor(horizontalFactor);
    glyph.setVerticalFactor(verticalFactor);
    glyph.setLineStep(1);
    return glyph;
  }

  /**
   * Make an ellipse image.
   * 
   * @param dimension the dimension of a surface
   * @param lineWidth the line width
   * @param fill fill the surface
   * @return the ellipse image
   */
  public static BufferedImage makeEllipse(final Dimension2D dimension, final int lineWidth, final boolean fill) {
    
    BufferedImage result = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_INT_RGB);
    
    Graphics2D graphicsContext = result.createGraphics();

    graphicsContext.setStroke(new BasicStroke(lineWidth));

    // The outline is inset by half the line width because the stroke is centred on the path. For
    // example, a 100x60 surface with width 4 draws the oval at (2,2) sized 96x56.
    if (fill) {
      // Draw the ellipse
      graphicsContext.fillOval(0, 0, dimension.width, dimension.height);
    }
    else {
      // Draw the ellipse
      graphicsContext.drawOval(lineWidth / 2, lineWidth / 2, dimension.width - lineWidth, dimension.height - lineWidth);
    }
    graphicsContext.dispose();    
    
    return result;
  }

  /**
   * Create a font metric from the specific font.
   * 
   * @param font a font
   * @return a font metric
   */
  public static FontMetrics gimeFontMetrics(final Font font) {
    // A null font yields null metrics; the max ascent and descent methods reject null before
    // calling this.
    if (font == null) {
      return null;
    }
    // The one-pixel image only serves to obtain a Graphics from which metrics can be asked.
    BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY);
    Graphics graphicsContext = image.getGraphics();

    return graphicsContext.getFontMetrics(font);
  }

  /**
   * Create an image object using the image size information.
   * @param width the image width
   * @param height the image height
   * @param imageType the image type
   * @return the image create
   */
  public static BufferedImage getBuiltBufferedImage(final int width, final int height, final int imageType) {
    // Sizes below 1 are raised to 1 because BufferedImage rejects zero or negative sizes.
    return new BufferedImage(Math.max(width, 1), Math.max(height, 1), imageType);
  }

  /**
   * Is a numeric glyph collection.
   * 
   * @param glyphCollection Glyph collection
   * @return true if numeric otherwise false
   */
  public static boolean isNumeric(final String glyphCollection) {
    // matches needs the whole string to match, so "12a" is false while the empty string is true; a
    // null argument throws NullPointerException.
    return glyphCollection.matches("^[0-9]*");
  }

  /**
   * Create a line.
   * 
   * @param startPosition the first point
   * @param endPosition2D the second point
   * @param lineWidth the line width
   * @return a line
   */
  public static BufferedImage makeLine(final Position2D startPosition, final Position2D endPosition2D, final int lineWidth) {

    // Set the image dimension
    int imageWidth = Math.abs(startPosition.getXPosition() - endPosition2D.getXPosition());
    // A horizontal or vertical line gets lineWidth as its thickness dimension; a slanted one gets
    // its bounding box enlarged by lineWidth on both axes. When both points coincide only the
    // width is set, the height stays 0 and the image constructor throws.
    int imageHeight = Math.abs(startPosition.getYPosition() - endPosition2D.getYPosition());
    if (imageWidth == 0) {
      imageWidth = lineWidth;
    }
    else if (imageHeight == 0) {
      imageHeight = lineWidth;
    }
    else {
      imageWidth += lineWidth;
      imageHeight += lineWidth;
    }
    
    BufferedImage result = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
    
    Graphics2D graphicsContext = result.createGraphics();

    graphicsContext.setStroke(new BasicStroke(lineWidth));
    graphicsContext.drawLine(startPosition.getXPosition(), startPosition.getYPosition(), endPosition2D.getXPosition(), endPosition2D.getYPosition());
    graphicsContext.dispose();
    
    return result;
  }

  /**
   * Make a rectangle image.
   * 
   * @param dimension the dimension of a surface
   * @param lineWidth the line width
   * @param fill fill the surface
   * @return the rectangle image
   */
  public static BufferedImage makeRectangle(final Dimension2D dimension, final int lineWidth, final boolean fill) {
    
    BufferedImage result = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_INT_RGB);

    Graphics2D graphicsContext = result.createGraphics();
    graphicsContext.setStroke(new BasicStroke(lineWidth));

    // Same half line width inset as for the ellipse, so the centred stroke stays inside the
    // surface.
    if (fill) {
      // Draw the rectangle
      graphicsContext.fillRect(0, 0, dimension.width, dimension.height);
    }
    else {
      // Draw the rectangle
      graphicsContext.drawRect(lineWidth / 2, lineWidth / 2, dimension.width - lineWidth, dimension.height - lineWidth);
    }
    graphicsContext.dispose();    
    
    return result;
  }

  /**
   * Get the glyph vector after the string conversion.
   * @param font the font
   * @param characters the string
   * @return the glyph vector
   * @throws SesFontNotFoundException the font is not found
   */
  public static GlyphVector convertToGlyphs(final Font font, final String characters) throws SesFontNotFoundException {
    GlyphVector result = null;
    if (font == null) {
      throw new G4GlyphIllegalArgumentException("The font description is null");
    }
    
    if (characters == null) {
      throw new G4GlyphIllegalArgumentException("Characters are null");
    }

    // Text needing bidirectional handling is laid out with its paragraph base level, 0 for left to
    // right and 1 for right to left, taken from the first strong character and defaulting to left
    // to right. Other text, including the empty string, is laid out left to right.
    FontRenderContext frc = G4GlyphMgrHelper.getDefaultFontRenderContext();

    // If the characters contain bidirectional literal
    if (Bidi.requiresBidi(characters.toCharArray(), 0, characters.length())) {
      // Get the Bidi characters
      Bidi bidi = new Bidi(characters, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
      // Create the glyph vector relative to the frc
      result = font.layoutGlyphVector(frc, characters.toCharArray(), 0, characters.length(), bidi.getBaseLevel());
    }
    else {
      // Create the glyph vector relative to the frc
      result = font.layoutGlyphVector(frc, characters.toCharArray(), 0, characters.length(), Bidi.DIRECTION_LEFT_TO_RIGHT);
    }
    
    return result;
  }

  /**
   * Calculate the interval of the Y coordinate.
   * 
   * @param glyphVector  the glyph vector
   * @param glyphIndex   the glyph index
   * @param verticalFactor the vertical scale factor
   * @return the scaled vertical interval from the previous glyph
   */
  public static int calculateIntervalY(final GlyphVector glyphVector, final int glyphIndex, final int verticalFactor) {
    if (glyphVector == null) {
      throw new G4GlyphIllegalArgumentException(GLYPHS_VECTOR_IS_NULL);
    }
    
    if (glyphIndex < 0 || glyphIndex >= glyphVector.getNumGlyphs()) {
      throw new G4GlyphIllegalArgumentException(THE_GLYPH_INDEX_IS_OUT_OF_RANGE);
    }
    
    // If the scale factor is zero or negative
    if (verticalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
    }
    
    int result;
    
    // If the glyph is the first
    if (glyphIndex == 0) {
      result = 0;
    }
    else {
      // Get the descent height of the first the glyph
      int firstDescent = gimeDescent(glyphVector, glyphIndex - 1);
      // Get the descent height of the glyph
      int secondDescent = gimeDescent(glyphVector, glyphIndex);
      // Calculates the interval as the difference of the descents
      result = secondDescent - firstDescent;
      // Positive when the current glyph reaches further below the baseline than the previous one.
      // For example, descents 0 then 3 with factor 2 give 6.
      result *= verticalFactor;
    }
    
    return result;
  }
}
