package com.daldetro.glyphmanager.service.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.service.image.ISesImageMgr;
import com.daldetro.commun.mixte.service.image.SesImageException;
import com.daldetro.commun.mixte.transfertobject.image.IImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.entite.BestCompressionResult;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.compression.service.ICompressionMgr;
import com.daldetro.fontmanager.entite.EnumG4SesFontRulesGeneration;
import com.daldetro.fontmanager.entite.EnumSesFontUnit;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.ISesFontMgr;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.assistant.G4GlyphCollectionHelper;
import com.daldetro.glyphmanager.assistant.G4GlyphMgrHelper;
import com.daldetro.glyphmanager.assistant.GlyphHelper;
import com.daldetro.glyphmanager.assistant.ImageHelper;
import com.daldetro.glyphmanager.entite.AbstractG4GeometricShape;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4EllipseShape;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.glyphmanager.entite.G4LineShape;
import com.daldetro.glyphmanager.entite.G4RectangleShape;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;
import com.daldetro.glyphmanager.service.G4GlyphRuntimeException;
import com.daldetro.glyphmanager.service.IG4ColorConversion;
import com.daldetro.glyphmanager.service.IG4GlyphInterval;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Glyph manager implementation
 */
public class G4GlyphMgrImpl implements IG4GlyphMgr
{
	/**
	 * log4j logger for this class and its subclasses.
	 * 
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());
	/** Font service. */
	private ISesFontMgr fontMgr = null;
	/** Compression service. */
	private ICompressionMgr compressionMgr = null;
	/** ISesSymbologyMgr service. */
	private ISesSymbologyMgr symbologyMgr = null;
	/** Maximum line step. */
	private int maximumLineStep = 1;
	/** colors Conversion steps. */
	private Map<EnumG4DisplayType, IG4ColorConversion> colorsConversion = null;
	/** Image manager. */
	private ISesImageMgr imageMgr = null;
	/** Message used when the image type is missing. */
	private static final String IMAGE_TYPE_IS_NULL = "Image type is null";

	/**
	 * Regenerate a G4Barcode.
	 * generate an image.
	 * 
	 * @param imageType image type
	 * @param barcode bar code to regenerate
	 * @return regenerated G4Barcode
	 * @throws G4GlyphCannotLoadImageException when an exception is thrown
	 * @throws SymbologyTechnicalException the symbology technical exception
	 */
	@Override
	public G4Barcode regenerateBarCode (EnumGeneratedImageType imageType,
											 G4Barcode barcode)
		throws  G4GlyphCannotLoadImageException,
				SymbologyTechnicalException
	{
		if (null == barcode)
			throw new G4GlyphIllegalArgumentException("barcode is null");
		// The guard avoids building the message when info logging is off.
		if (logger.isInfoEnabled())
			logger.info("generation of bar code: " + barcode.getArticleCode());
		// The barcode is rebuilt from the symbology parameters stored on it. Their maximum sizes
		// were divided by the factors, so they are scaled back first.
		SesSymbologyParameters parameters = barcode.getSymbologyParameter();
		if (null != parameters)
		{
			parameters = new SesSymbologyParameters(parameters);
			parameters.setWidthMax(parameters.getWidthMax() * barcode.getHorizontalFactor());
			parameters.setHeightMax(parameters.getHeightMax() * barcode.getVerticalFactor());
		}
		return generateBarcode(imageType,
							   barcode.getArticleCode(),
							   barcode.getArticleCodeType(),
							   parameters,
							   barcode.getHorizontalFactor(),
							   barcode.getVerticalFactor());
	}

	/**
	 * Regenerate a G4Bitmap.
	 * 
	 * @param imageType image type
	 * @param bitmap bitmap to regenerate
	 * @param displayConfiguration display configuration
	 * @return regenerated bitmap
	 * @throws G4GlyphCannotLoadImageException the exception
	 */
	@Override
	public G4Bitmap regenerateImage(EnumGeneratedImageType imageType,
							  		G4Bitmap bitmap,
							  		IG4DisplayConfiguration displayConfiguration)
		throws G4GlyphCannotLoadImageException
	{
		if (null == bitmap)
			throw new G4GlyphIllegalArgumentException("bitmap is null");
		// The bitmap's current width and height become the target dimension.
		return generateBitmap(imageType,
							  bitmap.getImageParameters(),
							  new Dimension2D(bitmap.getWidth(), bitmap.getHeight()),
							  displayConfiguration);
	}
	/**
	 * regenerate a geometric shape.
	 * @param imageType image type
	 * @param geometricShape geometric shape to regenerate
	 * @return regenerated shape
	 */
	@Override
	public AbstractG4GeometricShape regenerateShape(EnumGeneratedImageType imageType,
												    AbstractG4GeometricShape geometricShape)
	{
		if (null == geometricShape)
			throw new G4GlyphIllegalArgumentException("geometricShape is null");
		// Only the three known shape classes are rebuilt; any other subclass raises
		// UnsupportedOperationException.
		if (geometricShape instanceof G4EllipseShape)
		{
			return drawEllipse(imageType,
						 ((G4EllipseShape)geometricShape).getSize(),
						 geometricShape.getThickness(),
						 ((G4EllipseShape)geometricShape).isFilled(),
						 geometricShape.getHorizontalFactor(),
						 geometricShape.getVerticalFactor());
		}
		else if (geometricShape instanceof G4LineShape)
		{
			return drawLine(imageType,
					   ((G4LineShape)geometricShape).getStartPosition(),
					   ((G4LineShape)geometricShape).getEndPosition(),
					   geometricShape.getThickness(),
					   geometricShape.getHorizontalFactor(),
					   geometricShape.getVerticalFactor());
		}
		else if (geometricShape instanceof G4RectangleShape)
		{
			return drawRectangle(imageType,
					   ((G4RectangleShape)geometricShape).getSize(),
					   geometricShape.getThickness(),
					   ((G4RectangleShape)geometricShape).isFilled(),
					   geometricShape.getHorizontalFactor(),
					   geometricShape.getVerticalFactor());
		}
		else
			throw new UnsupportedOperationException("class " + geometricShape.getClass() + " is not supported by this method");
	}
	/**
	 * regenerate a glyph
	 * @param imageType image type
	 * @param glyph glyph to regenerate
	 * @return a g 4 glyph
	 * @throws SesFontNotFoundException exception
	 */
	@Override
	public G4Glyph regenerateGlyph(EnumGeneratedImageType imageType, G4Glyph glyph)
		throws SesFontNotFoundException
	{
		if (null == imageType)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (null == glyph)
			throw new G4GlyphIllegalArgumentException("Glyph is null");
		//---
		final Font font = buildCorrectFont(glyph.getFont());
		// The glyph is rebuilt from its stored glyph code alone, using the font adapted by
		// buildCorrectFont.
		GlyphVector currentVector = font.createGlyphVector(G4GlyphMgrHelper.getDefaultFontRenderContext(),
														   new int[]{glyph.getGlyphCode()});
		// generate glyph depending on glyph style
		final G4Glyph glyphGenerated = G4GlyphMgrHelper.generateGlyphImage(currentVector,
																		  0,
																		  glyph.getHorizontalFactor(),
																		  glyph.getVerticalFactor(),
																		  glyph.getFont(),
																		  glyph.isAlphanumeric(),
																		  glyph.getExtraInformation());
		// These values are copied from the source glyph after generation. The font kept is the
		// description, not the derived Java font.
		glyphGenerated.setExtraInformation(glyph.getExtraInformation());
		glyphGenerated.setIsAlphanumeric(glyph.isAlphanumeric());
		glyphGenerated.setFont(glyph.getFont());
		switch (imageType)
		{
			case COMPRESSED:
				compressImage(glyphGenerated);
				break;
			case MISSING_IMAGE:
				// The image is generated and then dropped, so only the dimensions survive.
				glyphGenerated.setImage(null);
				break;
			// The uncompressed type keeps the image as generated.
			default:
				break;
		}
		return glyphGenerated;
	}
	/**
	 * build from the specification font description the real java font using the font manager.
	 * It could be in dot or pixel unit.
	 * In pixel unit, the font size is searched until the glyph logical height matches the target size.
	 * 
	 * @param font specification font description.
	 * @return default font
	 * @throws SesFontNotFoundException when an exception is thrown
	 */
	public Font buildCorrectFont(final SesFontDescription font)
		throws SesFontNotFoundException
	{
		// Sizes of 1 and below are rejected, so any font reaching the font manager has a size of
		// at least 2.
		if (font.getSize() <= 1)
			throw new IllegalArgumentException("font size must always be greater than 1");
		//---
		final Font displayFont = getFontMgr().gimeFont(font);
		// calculate correct font with dot unit
		if (EnumSesFontUnit.DOT == font.getSizeUnit())
			return displayFont;
		// process to a fit understanding
		else if (EnumSesFontUnit.PIXEL == font.getSizeUnit())
		{
			// In this branch the font manager's integer size is read as the target height in
			// pixels, not as a point size.
			final int targetSize = displayFont.getSize();
			final FontRenderContext frc = G4GlyphMgrHelper.getDefaultFontRenderContext();
			final int glyphCode = displayFont.getMissingGlyphCode();
			// ---------------------------------------------------------------------------------------------------
			// process to a fast first estimation of the correct font. Any method coming later will be more correct
			// ---------------------------------------------------------------------------------------------------
			GlyphVector currentVector = displayFont.createGlyphVector(frc, new int[]{glyphCode});
			// The missing-glyph code serves as a fixed reference glyph, and its logical height at
			// the requested size drives a first guess of size * size / (height + 1). Example: size
			// 20 measuring 24 px gives 400 / 25 = 16.
			float currentHeight = (float)GlyphHelper.calculateGlyphDimensionLogical(currentVector, 0).getHeight();
			/** first estimation */
			Font adaptedFont = displayFont.deriveFont(displayFont.getSize2D() * displayFont.getSize2D() / (currentHeight + 1));
			// ---
			// loop several times, to look for the most appropriate size for a given font
			// ---
			currentVector = adaptedFont.createGlyphVector(frc, new int[]{glyphCode});
			currentHeight = (float)GlyphHelper.calculateGlyphDimensionLogical(currentVector, 0).getHeight();
			// Variables to control the number of loops
			float currentFontSize = adaptedFont.getSize2D();
			// The loop ends once the truncated height equals the target, so a measured 24.9 px
			// matches a target of 24.
			int iterationCount = 0;
			// The step starts at one point and is halved only when the search changes direction.
			// The size therefore moves in whole points until it overshoots, then narrows around
			// the target.
			float currentStepFontSize = 1.0f;
			// state variable for context : we are decreasing or increasing size
			boolean fontSizeNeededToDecrease = currentHeight > targetSize;
			// Loop
			while ((int)currentHeight != targetSize)
			{
				// we have a font height greater than our targetSize target
				if (currentHeight > targetSize)
				{
					// The subtraction uses the step before it is halved, so the first move after a
					// reversal is still a full step. Example: 16 and 17 are too short, 18 is too
					// tall, so the next try is 17 and the step becomes 0.5.
					currentFontSize -= currentStepFontSize;
					// The font Size must decrease
					if (!fontSizeNeededToDecrease)
					{
						// We have been obliged to increase in the last iterations.
						// The step is halved to converge.
						currentStepFontSize /= 2f;
						fontSizeNeededToDecrease = true;
					}
				}
				// in the other case we have a font height lesser than our targetSize target
				else
				{
					currentFontSize += currentStepFontSize;
					// The font Size must increase
					if (fontSizeNeededToDecrease)
					{
						// We have been obliged to decrease in the last iterations.
						// The step is halved to converge.
						currentStepFontSize /= 2f;
						fontSizeNeededToDecrease = false;
					}
				}
				// --
				// Create and derive the font, the loop will try to test with this new one.
				adaptedFont = displayFont.deriveFont(currentFontSize);
				currentVector = adaptedFont.createGlyphVector(frc, new int[]{glyphCode});
				currentHeight = (float)GlyphHelper.calculateGlyphDimensionLogical(currentVector, 0).getHeight();
				// stop after too many iterations and keep the current result
				if (iterationCount++ > 1000)
				{
					// This is reached on the 1002nd pass, because the post-increment compares the
					// previous count; the logged count is then 1002. The last derived font is
					// returned, not the closest one seen.
					logger.warn("in "
							  + iterationCount
							  + " iteration, no correct font has been found. Current result is return. "
							  + "size choosen is "
							  + currentFontSize
							  + "pt for a target size of " + targetSize + "px");
					return adaptedFont;
				}
			}
			// The returned font's reference glyph has a truncated logical height equal to
			// targetSize.
			return adaptedFont;
		}	
		else
			throw new G4GlyphRuntimeException("size unit " + font.getSizeUnit()
											+ " is not managed by this implementation");
	}

	/**
	 * generate an image for a collection of glyphs.
	 * For each glyph in list, image must at first be generated.
	 * 
	 * @param font font description font to use
	 * @param imageType image type to generate
	 * @param characters characters to compose conditionnment.
	 * @param horizontalFactor horizontal scale factor
	 * @param verticalFactor vertical scale factor
	 * @return generated collection
	 * @throws SesFontNotFoundException the exception
	 */
	@Override
	public G4GlyphCollection generateGlyphCollection(final SesFontDescription font,
									   				 final EnumGeneratedImageType imageType,
									   				 final String characters,
									   				 final int horizontalFactor,
									   				 final int verticalFactor )
			throws SesFontNotFoundException
	{
		logger.info("Calling generateGlyphCollection()" );
		// test parameters
		if (font == null)
			throw new G4GlyphIllegalArgumentException("Font description is null");
		if (imageType == null)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (characters == null)
			throw new G4GlyphIllegalArgumentException("characters are null");
		if (horizontalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The horizontal scale" + " factor is negative or zero");
		if (verticalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
		// check if string is numeric
		final boolean isNumeric = G4GlyphMgrHelper.isNumeric(characters);
		// get visual height
		final int heightVisual = G4GlyphCollectionHelper.getInstance().gimeHeightVisual(font, isNumeric);
		// build correct equivalent font
		final Font displayFont = buildCorrectFont(font);
		// The glyph vector is built from the adapted font, and its glyph count, not
		// characters.length(), drives the loop below.
		final GlyphVector vector = G4GlyphMgrHelper.convertToGlyphs(displayFont, characters);
		// build collection
		final G4GlyphCollection collection = new G4GlyphCollection();
		// save a copy of the font
		collection.setFont(font);
		// save a copy of characters
		collection.setCharacters(characters);
		// generate each glyph for each letter and generate interval between each letter (then each glyph)
		// we choose to put the interval information at the collection level than the char level due to its specificity
		// which impacts the entire "collection".
		final List<IG4GlyphInterval> glyphIntervalList = collection.getGlyphIntervalList();
		// glyph collection width
		int glyphCollectionWidth = 0;
		// Ascent
		int maxAscentInCollection = 0;
		// Descent
		int maxDescentInCollection = 0;
		G4Glyph glyph = null;
		// The rules come from the same font description that was passed in, so the per-glyph
		// switch and the row switch below always agree.
		EnumG4SesFontRulesGeneration fontRulesGeneration = collection.getFont().gimeSesFontRulesGeneration();
		int intervalX;
		int intervalY;
		int height;
		int ascent;
		int descent;
		for (int i = 0; i < vector.getNumGlyphs(); i++)
		{
			// build glyph in a function of image type
			glyph = buildGlyph(font,
							   imageType,
							   characters,
							   horizontalFactor,
							   verticalFactor,
							   isNumeric,
							   vector,
							   i);
			// ----------------------
			// calculate glyph height
			// ----------------------
			final Rectangle rectangle;
			// Reset on every pass; only visual generation gives a non-zero vertical interval.
			intervalY = 0;
			switch (fontRulesGeneration)
			{
				// Visual generation measures the inked bounds of each glyph and its own vertical
				// offset.
				case GLYPH_VISUAL_GENERATION:
				{
					intervalY = G4GlyphMgrHelper.calculateIntervalY(vector, i, verticalFactor);
					rectangle = GlyphHelper.calculateGlyphDimensionVisual(vector, i);
					height = rectangle.height;
					break;
				}
				// Generic generation keeps the visual width but gives every glyph the same
				// font-wide visual height computed earlier.
				case GLYPH_GENERIC_GENERATION:
				{
					rectangle = GlyphHelper.calculateGlyphDimensionVisual(vector, i);
					height = heightVisual;
					break;
				}
				// Logical generation uses the font's advance box, which includes empty space above
				// and below the ink.
				case GLYPH_LOGICAL_GENERATION:
				{
					rectangle = GlyphHelper.calculateGlyphDimensionLogical(vector, i);
					height = rectangle.height;
					break;
				}
				default:
					throw new G4GlyphIllegalArgumentException("font rules generation is not found: "
															+ fontRulesGeneration);
			}
			// Without an image, the glyph size comes from the measured rectangle scaled by the
			// factors. Example: 7 x 10 with factors 2 and 3 gives width 14 and height 30.
			if (imageType == EnumGeneratedImageType.MISSING_IMAGE)
			{
				glyph.setHeight(height * verticalFactor);
				glyph.setWidth(rectangle.width * horizontalFactor);
			}
			// ----------------------
			// calculate interval between this glyph and the next one
			// ----------------------
			// calculate interval between each glyph
			intervalX = G4GlyphMgrHelper.calculateIntervalX(vector, i, horizontalFactor);
			// get ascent and descent to manage line position in the final font.
			ascent = G4GlyphMgrHelper.gimeAscent(vector, i);
			descent = G4GlyphMgrHelper.gimeDescent(vector, i);
			// The maxima start at zero, so negative ascent or descent values never lower them.
			maxAscentInCollection = Math.max(maxAscentInCollection, ascent);
			maxDescentInCollection = Math.max(maxDescentInCollection, descent);
			// add interval information and the current glyph
			glyphIntervalList.add(collection.new G4GlyphInterval(glyph, intervalX, intervalY));
			// add line interval to the collection width
			glyphCollectionWidth += (intervalX + glyph.getWidth());
			// impact extra information on glyph and the collection
			if (vector.getNumGlyphs() == characters.length())
			{
				// Index i maps to character i only when there is one glyph per character;
				// otherwise the glyphs keep no extra information.
				final char[] charC = new char[]{characters.charAt(i)};
				glyph.setExtraInformation(String.copyValueOf(charC));
			}
		}
		// ------------------------------------
		// set information except Row Management
		// ------------------------------------
		collection.setWidth(glyphCollectionWidth);
		// This uses the logical bounds of the whole vector, not the per-glyph heights measured
		// above.
		collection.setHeightLogical((int)vector.getLogicalBounds().getBounds().getHeight() * verticalFactor);
		// Max ascent and descent come from the font itself, not from the glyphs actually present.
		collection.setMaxAscent(G4GlyphMgrHelper.calculateMaxAscent(displayFont, verticalFactor));
		collection.setMaxDescent(G4GlyphMgrHelper.calculateMaxDescent(displayFont, verticalFactor));
		// ------------------------------------
		// set information on Row Management
		// ------------------------------------
		switch (fontRulesGeneration)
		{
			case GLYPH_VISUAL_GENERATION:
			{
				// An empty string has no first glyph, so 0 is used to avoid an index error.
				final int ascent0 = (vector.getNumGlyphs() == 0) ? 0 : G4GlyphMgrHelper.gimeAscent(vector, 0);
				// Example: a max ascent of 12, a first-glyph ascent of 9 and a vertical factor of
				// 2 give 6.
				collection.setDeltaBetweenTopAndFirstGlyph((maxAscentInCollection - ascent0) * verticalFactor);
				// This depends on setMaxAscent above having run first.
				collection.setDeltaBetweenMaxAscentAndFirstGlyph(collection.getMaxAscent()
																	- (ascent0 * verticalFactor));
				// When ascent plus descent is 0, as with an empty string, the visual height falls
				// back to one scaled unit, so it is never 0.
				collection.setHeightVisual((maxAscentInCollection + maxDescentInCollection) == 0
										 ? verticalFactor
										 : (maxAscentInCollection + maxDescentInCollection ) * verticalFactor);
				break;
			}
			case GLYPH_GENERIC_GENERATION:
			{
				// Every glyph shares the font-wide visual height, so the collection does too.
				collection.setHeightVisual(heightVisual * verticalFactor);
				break;
			}
			// Logical generation sets no row data and leaves the visual height unset.
			case GLYPH_LOGICAL_GENERATION:
				break;
			default:
				throw new G4GlyphIllegalArgumentException("font rules generation is not found: "
														+ fontRulesGeneration);
		}
		return collection;
	}
	/**
	 * build a glyph specified by parameters.
	 * 
	 * @param font font
	 * @param imageType image type to use
	 * @param characters characters to generate
	 * @param horizontalFactor horizontal factor to use
	 * @param verticalFactor vertical factfor to use
	 * @param isNumeric is numeric is necessary to build image
	 * @param vector vector to use
	 * @param i index of character to build
	 * @return the generated glyph
	 * @throws SesFontNotFoundException exception when font not found
	 */
	private G4Glyph buildGlyph(final SesFontDescription font,
							   final EnumGeneratedImageType imageType,
							   final String characters,
							   final int horizontalFactor,
							   final int verticalFactor,
							   final boolean isNumeric,
							   final GlyphVector vector,
							   final int i)
		throws SesFontNotFoundException
	{
	    G4Glyph glyph;
		// The compressed type is the uncompressed image followed by compressImage, which picks the
		// line step and algorithm.
		if (imageType == EnumGeneratedImageType.COMPRESSED)
		{
			glyph = G4GlyphMgrHelper.generateImage(font,
											 	characters,
											 	horizontalFactor,
											 	verticalFactor,
											 	isNumeric,
											 	vector,
											 	i);
			compressImage(glyph);
		}
		else if (imageType == EnumGeneratedImageType.UNCOMPRESSED)
		{
			glyph = G4GlyphMgrHelper.generateImage(font,
											 	 characters,
											 	 horizontalFactor,
											 	 verticalFactor,
											 	 isNumeric,
											 	 vector,
											 	 i);
		}
		else if (imageType == EnumGeneratedImageType.MISSING_IMAGE)
		{
			// Without an image, initGlyph only fills in the measured data.
			glyph = G4GlyphMgrHelper.initGlyph(font,
												horizontalFactor,
												verticalFactor,
												isNumeric,
												vector,
												i);
		}
		else
			throw new IllegalArgumentException("imageType: " + imageType + " is not managed in this implementation");
		return glyph;
	}

	/**
	 * generate an image for a bar code specified by parameters.
	 * 
	 * @param imageType image type to generate
	 * @param articleCode article code
	 * @param articleCodeType article code type
	 * @param parameters symbology parameters
	 * @param horizontalFactor horizontal factor
	 * @param verticalFactor vertical factor
	 * @return generated bar code
	 * @throws SymbologyTechnicalException the exception
	 */
	@Override
	public G4Barcode generateBarcode(final EnumGeneratedImageType imageType,
									 final String articleCode,
									 final EnumTypeCodeArticle articleCodeType,
									 final SesSymbologyParameters parameters,
									 final int horizontalFactor,
									 final int verticalFactor)
		throws SymbologyTechnicalException
	{
		logger.info("Calling generateBarcode()");
		if (imageType == null)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (articleCode == null)
			throw new G4GlyphIllegalArgumentException("Article code is null");
		if (articleCode.length() == 0)
			throw new G4GlyphIllegalArgumentException("Article code is empty");
		if (articleCodeType == null)
			throw new G4GlyphIllegalArgumentException("Article code type is null");
		if (parameters == null)
			throw new G4GlyphIllegalArgumentException("Parameters are null");
		if (horizontalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
		if (verticalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
		/*------------------------*/
		// Create a new set of symbology parameters.
		// Maximum sizes are divided by factors.
		/*------------------------*/
		final SesSymbologyParameters myParameters = new SesSymbologyParameters(parameters);
		// Maximum sizes are floored after division by the factors. Example: a width maximum of 100
		// with factor 3 gives 33, which is 99 once scaled.
		myParameters.setWidthMax((int)Math.floor((double)parameters.getWidthMax() / (double)horizontalFactor));
		myParameters.setHeightMax((int)Math.floor((double)parameters.getHeightMax() / (double)verticalFactor));
		myParameters.setHorizontalFactor(horizontalFactor);
		myParameters.setVerticalFactor(verticalFactor);
		// lets us choice a black and white.
		myParameters.setBackgroundColor(Color.black);
		myParameters.setForegroundColor(Color.white);
		// ---
		final G4Barcode barcode = new G4Barcode();
		barcode.setArticleCode(articleCode);
		barcode.setArticleCodeType(articleCodeType);
		// The barcode keeps the adjusted parameters, not the ones passed in.
		barcode.setSymbologyParameter(myParameters);
		barcode.setHorizontalFactor(horizontalFactor);
		barcode.setVerticalFactor(verticalFactor);
		/*------------------------*/
		// Create a BufferedImage with the symbology manager.
		/*------------------------*/
		final BufferedImage image;
		switch (imageType)
		{
			case COMPRESSED:
				image = getSymbologyMgr().generateBarcode( articleCode, articleCodeType, myParameters);
				barcode.setImage(ImageHelper.makeBlackAndWhiteBinary(image));
				barcode.setWidth(image.getWidth());
				barcode.setHeight(image.getHeight());
				// compressImage rejects anything other than NO_COMPRESSION, so this must come
				// before the call; compressImage then sets the line step.
				barcode.setCompressionType(EnumCompressionType.NO_COMPRESSION);
				compressImage(barcode);
				break;
			case MISSING_IMAGE:
				// The barcode is still generated here, but only its dimensions are kept.
				image = getSymbologyMgr().generateBarcode(	articleCode,
														articleCodeType,
														myParameters);
				barcode.setImage(null);
				barcode.setWidth(image.getWidth());
				barcode.setHeight(image.getHeight());
				barcode.setCompressionType(EnumCompressionType.NO_COMPRESSION);
				barcode.setLineStep(1);
				break;
			case UNCOMPRESSED:
				image = getSymbologyMgr().generateBarcode(	articleCode,
															articleCodeType,
															myParameters);
				
				barcode.setImage(ImageHelper.makeBlackAndWhiteBinary(image));
				barcode.setWidth(image.getWidth());
				barcode.setHeight(image.getHeight());
				barcode.setCompressionType(EnumCompressionType.NO_COMPRESSION);
				barcode.setLineStep(1);
				break;
			default:
				// Reached only by image types other than the three handled above.
				throw new SymbologyTechnicalException("Image type not supported: " + imageType.name());
		}
		return barcode;
	}
	/**
	 * generate image.
	 * The bitmap is generated as binary.
	 * Returned image display type is the display configuration one.
	 * 
	 * @param filePath full path of the image.
	 * @param renderingType rendering type
	 * @param resizeType resize type to use
	 * @param targetDimension dimension to resize to
	 * @param displayConfiguration display configuration
	 * @param imageType image type to generate
	 * @return generated bitmap
	 * @throws G4GlyphCannotLoadImageException when an exception is thrown
	 */
	@Override
	public G4Bitmap generateBitmap(final String filePath,
	        					   final EnumGeneratedImageType imageType,
								   final EnumImageRenderingType renderingType,
								   final EnumImageResizeType resizeType,
								   final Dimension2D targetDimension,
								   final IG4DisplayConfiguration displayConfiguration)
		throws G4GlyphCannotLoadImageException
	{
		try
		{
			// A failure to create the reference is reported as a load failure, like a failure to
			// read the image.
			final IImageReference imageReference = getImageMgr().createReference(filePath);
			return generateBitmap(imageType,
								  new ImageParameters(imageReference, renderingType, resizeType),
								  targetDimension,
								  displayConfiguration);
		}
		catch (SesImageException e)
		{
			throw new G4GlyphCannotLoadImageException(e);
		}
	}
	/**
	 * generate image.
	 * The bitmap is generated as binary.
	 * Returned image display type is the display configuration one.
	 * 
	 * @param imageParameters image parameters
	 * @param targetDimension target dimension to use
	 * @param displayConfiguration display configuration
	 * @param imageType image type to generate
	 * @return generated bitmap
	 * @throws G4GlyphCannotLoadImageException when an exception is thrown
	 */
	@Override
	public G4Bitmap generateBitmap(final EnumGeneratedImageType imageType,
								   final ImageParameters imageParameters,
								   final Dimension2D targetDimension,
								   final IG4DisplayConfiguration displayConfiguration)
		throws G4GlyphCannotLoadImageException
	{
		logger.info("Calling generateBitmap()");
		// ---
		// control parameters
		// ---
		if (imageType == null)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (imageParameters == null)
			throw new G4GlyphIllegalArgumentException("Image parameters are null");
		if (targetDimension == null)
			throw new G4GlyphIllegalArgumentException("Target dimension is null");
		if (targetDimension.width <= 0 || targetDimension.height <= 0)
			throw new G4GlyphIllegalArgumentException("Target dimension is negative or zero");
		if (displayConfiguration == null)
			throw new G4GlyphIllegalArgumentException("Display configuration is null");
		// ---
		// creation of bitmap
		// ---
		final G4Bitmap bitmap = new G4Bitmap();
		bitmap.setImageParameters(imageParameters);
		// The factors are fixed at 1 because resizing to the target dimension already gives the
		// final pixel size.
		bitmap.setHorizontalFactor(1);
		bitmap.setVerticalFactor(1);
		try
		{
			if (imageType == EnumGeneratedImageType.COMPRESSED)
			{
				/*------------------------*/
				// Load, scale and convert the image to binary (use color conversion). Then compress the binary.
				/*------------------------*/
				// load bitmap image
				final BufferedImage image = loadBitmapImage(bitmap.getImageParameters().getImageReference());
				// resize image
				final BufferedImage resizedImage = imageMgr.resizeImage(image,
																		imageParameters.getResizeType(),
																		targetDimension);
				// use image converter
				final Binary binary = convertBitmapImage(resizedImage,
														 imageParameters,
														 displayConfiguration);
				// impact image information
				bitmap.setImage(binary);
				bitmap.setWidth(resizedImage.getWidth());
				bitmap.setHeight(resizedImage.getHeight());
				// This must be set before compressImage, which rejects anything else.
				bitmap.setCompressionType(EnumCompressionType.NO_COMPRESSION);
				bitmap.setG4DisplayType(displayConfiguration.getDisplayType());
				compressImage(bitmap);
			}
			else if (imageType == EnumGeneratedImageType.UNCOMPRESSED)
			{
				/*------------------------*/
				// Load, scale and convert the image to binary (use color conversion).
				/*------------------------*/
				// load bitmap image
				final BufferedImage image = loadBitmapImage(bitmap.getImageParameters().getImageReference());
				// resize image
				final BufferedImage resizedImage = imageMgr.resizeImage(image,
																		imageParameters.getResizeType(),
																		targetDimension);
				// use image converter
				final Binary binary = convertBitmapImage(resizedImage,
														 imageParameters,
														 displayConfiguration);
				// impact image information
				bitmap.setImage(binary);
				bitmap.setWidth(resizedImage.getWidth());
				bitmap.setHeight(resizedImage.getHeight());
				bitmap.setCompressionType(EnumCompressionType.NO_COMPRESSION);
				bitmap.setG4DisplayType(displayConfiguration.getDisplayType());
				// no compression for this bitmap
				bitmap.setLineStep(1);
			}
			else if (imageType == EnumGeneratedImageType.MISSING_IMAGE)
			{
				/*------------------------*/
				// Load, calculate scaled size of the image.
				/*------------------------*/
				bitmap.setImage(null);
				// load bitmap image
				final BufferedImage image = loadBitmapImage(bitmap.getImageParameters().getImageReference());
				// generate size from image
				final Dimension2D sourcedDimension = new Dimension2D(image.getWidth(), image.getHeight());
				// impact calculated size (based on parameters) to the bitmap
				final Dimension2D dimension = imageMgr.calculateResizedDimension(sourcedDimension,
																				 targetDimension,
																				 imageParameters.getResizeType());
				// Only the size given by the resize rule is stored; no pixels are resized and no
				// image is kept.
				bitmap.setWidth(dimension.width);
				bitmap.setHeight(dimension.height);
				bitmap.setCompressionType(EnumCompressionType.NO_COMPRESSION);
				bitmap.setG4DisplayType(displayConfiguration.getDisplayType());
				bitmap.setLineStep(1);
			}
		}
		catch (G4GlyphCannotLoadImageException e)
		{
			// A load failure does not reach the caller; the bitmap comes back with imageLoaded
			// false and no image or size from this call. Failures in resizing or colour conversion
			// are not caught here.
			logger.error("Cannot load image <" +	bitmap.getImageParameters().getImageReference() + ">");
			// default information
			bitmap.setImageLoaded(false);
		}
		return bitmap;
	}
	/**
	 * draw a line.
	 * 
	 * @param imageType image type
	 * @param lineStartPosition start position of the line
	 * @param lineEndPosition end position of the line
	 * @param thickness thickness
	 * @param horizontalFactor horizontal factor
	 * @param verticalFactor vertical factor
	 * @return generated line shape
	 */
	@Override
	public G4LineShape drawLine(final EnumGeneratedImageType imageType,
								final Position2D lineStartPosition,
								final Position2D lineEndPosition,
								final int thickness,
								final int horizontalFactor,
								final int verticalFactor)
	{
		logger.info("Calling drawLine()");
		// ---
		// parameter's control
		// ---
		if (imageType == null)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (lineStartPosition == null)
			throw new G4GlyphIllegalArgumentException("Start point is null");
		if(lineStartPosition.getXPosition() < 0 || lineStartPosition.getYPosition() < 0)
			throw new G4GlyphIllegalArgumentException("Coordinates of start point is negative");
		if (lineEndPosition == null)
			throw new G4GlyphIllegalArgumentException("End point is null");
		if(lineEndPosition.getXPosition() < 0 || lineEndPosition.getYPosition() < 0)
			throw new G4GlyphIllegalArgumentException("Coordinates of end point is negative");
		if(thickness <= 0)
			throw new G4GlyphIllegalArgumentException("Thickness is negative or zero");
		if(horizontalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
		if(verticalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
		// ---
		// calculate start point and end point
		// the smallest coordinates become 0
		// ---
		final int minX = Math.min( lineStartPosition.getXPosition(),
								  lineEndPosition.getXPosition());
		// Both points are shifted so that the smallest coordinates become 0. Example: (5,10) to
		// (2,14) becomes (3,0) to (0,4).
		final int minY = Math.min( lineStartPosition.getYPosition(),
								  lineEndPosition.getYPosition());
		final Position2D startPosition = new Position2D( lineStartPosition.getXPosition() - minX,
															lineStartPosition.getYPosition() - minY);
		final Position2D endPosition =  new Position2D( lineEndPosition.getXPosition() - minX,
															lineEndPosition.getYPosition() - minY);
		// ---
		// generate line information
		// without considering image.
		// ---
		final G4LineShape lineShape = new G4LineShape();
		// set start point
		lineShape.setStartPosition(startPosition);
		// set end point
		lineShape.setEndPosition(endPosition);
		// set thickness
		lineShape.setThickness(thickness);
		// set factors
		lineShape.setHorizontalFactor(horizontalFactor);
		lineShape.setVerticalFactor(verticalFactor);
		// ---
		// generate image
		// take in account image type
		// ---
		if (imageType == EnumGeneratedImageType.COMPRESSED)
		{
			/*------------------------*/
			// Create a BufferedImage of the line according to its
			// thickness and ending points coordinates.
			// Scale it according to factors.
			// Create a black and white representation.
			// Compress it.
			/*------------------------*/
			// create buffered image
			final BufferedImage image = G4GlyphMgrHelper.makeLine(startPosition, endPosition, thickness);
			// make a scaled copy of the buffered image
			final BufferedImage resizedImage = ImageHelper.makeScaledImage(image,
																			 horizontalFactor,
																			 verticalFactor);

			final Binary binary = ImageHelper.makeBlackAndWhiteBinary(resizedImage);
			// impact to the shape
			lineShape.setImage(binary);
			lineShape.setWidth(resizedImage.getWidth());
			lineShape.setHeight(resizedImage.getHeight());
			lineShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// compress
			compressImage(lineShape);
		}
		else if (imageType == EnumGeneratedImageType.UNCOMPRESSED)
		{
			/*------------------------*/
			// Create a BufferedImage of the line according to its
			// thickness and ending points coordinates.
			// Scale it according to factors.
			/*------------------------*/
			// create buffered image
			final BufferedImage image = G4GlyphMgrHelper.makeLine(startPosition, endPosition, thickness);
			// make a scaled copy of the buffered image
			final BufferedImage resizedImage = ImageHelper.makeScaledImage(image,
																			 horizontalFactor,
																			 verticalFactor);
			final Binary binary = ImageHelper.makeBlackAndWhiteBinary(resizedImage);
			// impact to the shape
			lineShape.setImage(binary);
			lineShape.setWidth(resizedImage.getWidth());
			lineShape.setHeight(resizedImage.getHeight());
			lineShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			lineShape.setLineStep( 1 );
		}
		else if (imageType == EnumGeneratedImageType.MISSING_IMAGE)
		{
			/*------------------------*/
			// Calculate and set line size from point and thickness.
			/*------------------------*/
			lineShape.setImage(null);
			// bounding size of the line
			int width = Math.abs(startPosition.getXPosition() - endPosition.getXPosition());
			// An axis-aligned line takes the thickness across its zero span, and a diagonal line
			// adds the thickness to both spans. Example: (0,0) to (4,3) with thickness 2 gives 6 x
			// 5 before the factors.
			int height = Math.abs(startPosition.getYPosition() - endPosition.getYPosition());
			// case of horizontal/vertical line
			if (width == 0)
				width = thickness;
			else if (height == 0)
				height = thickness;
			// case of a "real" line
			else
			{
				width += thickness;
				height += thickness;
			}
			// The factors are applied last, after the thickness is added.
			lineShape.setWidth(width * horizontalFactor);
			lineShape.setHeight(height * verticalFactor);
			lineShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			lineShape.setLineStep( 1 );
		}
		return lineShape;
	}

	/**
	 * draw a rectangle.
	 * 
	 * @param imageType image type to generate
	 * @param size size of the image to use
	 * @param thickness thickness to use
	 * @param filled does image have to be filled
	 * @param horizontalFactor horizontal scale factor
	 * @param verticalFactor vertical scale factor
	 * @return generated rectangle shape
	 */
	@Override
	public G4RectangleShape drawRectangle(final EnumGeneratedImageType imageType,
										  final Dimension2D size,
										  final int thickness,
										  final boolean filled,
										  final int horizontalFactor,
										  final int verticalFactor)
	{
		logger.info("Calling drawRectangle()");
		// ---
		// parameter's control
		// ---
		if (imageType == null)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (size == null)
			throw new G4GlyphIllegalArgumentException("Dimension is null");
		// A zero width or height is allowed, but the thickness and factors must be positive.
		if(size.width < 0 || size.height < 0)
			throw new G4GlyphIllegalArgumentException("Dimension is negative");
		if(thickness <= 0)
			throw new G4GlyphIllegalArgumentException("Thickness is negative or zero");
		if(horizontalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
		if(verticalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
		// ---
		// generate rectangle information
		// without considering image.
		// ---
		final G4RectangleShape rectangleShape = new G4RectangleShape();
		// Set dimension
		rectangleShape.setSize(size);
		// Set thickness
		rectangleShape.setThickness(thickness);
		// Set filled
		rectangleShape.setFilled(filled);
		// Set factors
		rectangleShape.setHorizontalFactor(horizontalFactor);
		rectangleShape.setVerticalFactor(verticalFactor);
		// ---
		// generate image
		// take in account image type
		// ---
		if (imageType == EnumGeneratedImageType.COMPRESSED)
		{
			/*------------------------*/
			// Create a BufferedImage of the rectangle according to its
			// size, thickness and filling.
			// Scale it according to factors.
			// Create a black and white representation.
			// Compress it.
			/*------------------------*/
			// create buffered image
			final BufferedImage image = G4GlyphMgrHelper.makeRectangle(size, thickness, filled);
			// make a scaled copy of the buffered image
			final BufferedImage resizedImage = ImageHelper.makeScaledImage(image,
																			 horizontalFactor,
																			 verticalFactor);

			final Binary binary = ImageHelper.makeBlackAndWhiteBinary(resizedImage);
			// impact to the shape
			rectangleShape.setImage(binary);
			rectangleShape.setWidth(resizedImage.getWidth());
			rectangleShape.setHeight(resizedImage.getHeight());
			// This must be set before compressImage, which rejects anything else.
			rectangleShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// compress
			compressImage(rectangleShape);
		}
		else if (imageType == EnumGeneratedImageType.UNCOMPRESSED)
		{
			/*------------------------*/
			// Create a BufferedImage of the rectangle according to its
			// size, thickness and filling.
			// Scale it according to factors.
			/*------------------------*/
			// create buffered image
			final BufferedImage image = G4GlyphMgrHelper.makeRectangle(size, thickness, filled);
			// make a scaled copy of the buffered image
			final BufferedImage resizedImage = ImageHelper.makeScaledImage(image,
					 														 horizontalFactor,
					 														 verticalFactor);
			final Binary binary = ImageHelper.makeBlackAndWhiteBinary(resizedImage);
			// impact to the shape
			rectangleShape.setImage(binary);
			rectangleShape.setWidth(resizedImage.getWidth());
			rectangleShape.setHeight(resizedImage.getHeight());
			rectangleShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// no compression
			rectangleShape.setLineStep( 1 );
		}
		else if (imageType == EnumGeneratedImageType.MISSING_IMAGE)
		{
			/*------------------------*/
			// Set rectangle size from dimension and factors.
			/*------------------------*/
			rectangleShape.setImage(null);
			// impact to the shape
			rectangleShape.setWidth(size.width * horizontalFactor);
			// Without an image, the size is the given size times the factors, with no thickness
			// added. Example: 10 x 4 with factors 2 and 3 gives 20 x 12.
			rectangleShape.setHeight(size.height * verticalFactor);
			rectangleShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// no compression
			rectangleShape.setLineStep( 1 );
		}
		return rectangleShape;
	}

	/**
	 * draw an ellipse.
	 * 
	 * @param imageType image type
	 * @param size size of the ellipse
	 * @param thickness thickness
	 * @param filled does ellipse must be filled
	 * @param horizontalFactor horizontal factor
	 * @param verticalFactor vertical factor
	 * @return generated ellipse shape
	 */
	@Override
	public G4EllipseShape drawEllipse(final EnumGeneratedImageType imageType,
									  final Dimension2D size,
									  final int thickness,
									  final boolean filled,
									  final int horizontalFactor,
									  final int verticalFactor)
	{
		logger.info("Calling drawEllipse()");
		// ---
		// parameter's control
		// ---
		if (imageType == null)
			throw new G4GlyphIllegalArgumentException("Image type is null");
		if (size == null)
			throw new G4GlyphIllegalArgumentException("Dimension is null");
		// A zero width or height is allowed, but the thickness and factors must be positive.
		if(size.width < 0 || size.height < 0)
			throw new G4GlyphIllegalArgumentException("Dimension is negative");
		if(thickness <= 0)
			throw new G4GlyphIllegalArgumentException("Thickness is negative or zero");
		if(horizontalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
		if(verticalFactor <= 0)
			throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
		// ---
		// generate ellipse information
		// without considering image.
		// ---
		final G4EllipseShape ellipseShape = new G4EllipseShape();
		// Set dimension
		ellipseShape.setSize(size);
		// Set thickness
		ellipseShape.setThickness(thickness);
		// Set filled
		ellipseShape.setFilled(filled);
		// Set factors
		ellipseShape.setHorizontalFactor(horizontalFactor);
		ellipseShape.setVerticalFactor(verticalFactor);
		// ---
		// generate image
		// take in account image type
		// ---
		if (imageType == EnumGeneratedImageType.COMPRESSED)
		{
			/*------------------------*/
			// Create a BufferedImage of the ellipse according to its
			// size, thickness and filling.
			// Scale it according to factors.
			// Create a black and white representation.
			// Compress it.
			/*------------------------*/
			// create buffered image
			final BufferedImage image = G4GlyphMgrHelper.makeEllipse(size, thickness, filled);
			// make a scaled copy of the buffered image
			final BufferedImage resizedImage = ImageHelper.makeScaledImage(image,
																			 horizontalFactor,
																			 verticalFactor);
			final Binary binary = ImageHelper.makeBlackAndWhiteBinary(resizedImage);
			// impact to the shape
			ellipseShape.setImage(binary);
			ellipseShape.setWidth(resizedImage.getWidth());
			ellipseShape.setHeight(resizedImage.getHeight());
			// This must be set before compressImage, which rejects anything else.
			ellipseShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// compress
			compressImage(ellipseShape);
		}
		else if (imageType == EnumGeneratedImageType.UNCOMPRESSED)
		{
			/*------------------------*/
			// Create a BufferedImage of the ellipse according to its
			// size, thickness and filling.
			// Scale it according to factors.
			/*------------------------*/
			// create buffered image
			final BufferedImage image = G4GlyphMgrHelper.makeEllipse(size, thickness, filled);
			// make a scaled copy of the buffered image
			final BufferedImage resizedImage = ImageHelper.makeScaledImage(image,
					 														 horizontalFactor,
					 														 verticalFactor);
			final Binary binary = ImageHelper.makeBlackAndWhiteBinary(resizedImage);
			// impact to the shape
			ellipseShape.setImage(binary);
			ellipseShape.setWidth(resizedImage.getWidth());
			ellipseShape.setHeight(resizedImage.getHeight());
			ellipseShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// no compression
			ellipseShape.setLineStep( 1 );
		}
		else if (imageType == EnumGeneratedImageType.MISSING_IMAGE)
		{
			/*------------------------*/
			// Set ellipse size from dimension and factors.
			/*------------------------*/
			ellipseShape.setImage(null);
			// impact to the shape
			ellipseShape.setWidth(size.width * horizontalFactor);
			// Without an image, the size is the given size times the factors, with no thickness
			// added.
			ellipseShape.setHeight(size.height * verticalFactor);
			ellipseShape.setCompressionType(EnumCompressionType.NO_COMPRESSION);
			// no compression
			ellipseShape.setLineStep( 1 );
		}
		return ellipseShape;
	}
	/**
	 * load a bitmap as buffered image.
	 * 
	 * @param imageReference the image reference
	 * @return buffered image
	 * @throws G4GlyphCannotLoadImageException exception thown when an exception is thrown
	 */
	public BufferedImage loadBitmapImage(final IImageReference imageReference)
		throws G4GlyphCannotLoadImageException
	{
		if (imageReference == null)
			throw new G4GlyphIllegalArgumentException("Image reference is null");
		//---
		try
		{
			// SesImageException is wrapped so that callers only handle
			// G4GlyphCannotLoadImageException.
			return getImageMgr().loadImage(imageReference);
		}
		catch (SesImageException ex)
		{
			// exception
			throw new G4GlyphCannotLoadImageException(ex);
		}
	}
	/**
	 * convert an image. Use object converter to convert binary in a good image format.
	 * 
	 * @param image the image to convert
	 * @param imageParameters image parameters
	 * @param displayConfiguration display configuration
	 * @return converted image
	 */
	public Binary convertBitmapImage(final BufferedImage image,
									   	  final ImageParameters imageParameters,
									   	  final IG4DisplayConfiguration displayConfiguration)
	{
		if (image == null)
			throw new G4GlyphIllegalArgumentException("Image is null");
		if (imageParameters == null)
			throw new G4GlyphIllegalArgumentException("Image parameters are null");
		if (displayConfiguration == null)
			throw new G4GlyphIllegalArgumentException("Display configuration is null");
		if (displayConfiguration.getDisplayType() == null)
			throw new G4GlyphIllegalArgumentException("Display type is null");
		//---
		final IG4ColorConversion colorConversion = getColorsConversion().get(displayConfiguration.getDisplayType());
		// The converter is chosen only by display type, and a type with no entry in the map raises
		// a runtime exception with no fallback.
		if (colorConversion == null)
			throw new G4GlyphRuntimeException("Cannot find a color conversion engine");
		return colorConversion.convertImageColors(image,
												  imageParameters.getRenderingType(),
												  displayConfiguration);
	}
	/**
	 * compress image
	 * Keeps the smallest result among the given compression algorithms and every line step up to the maximum one.
	 * 
	 * @param image image to compress
	 * @param compressionTypes optional compression algorithm to use instead of the default ones.
	 */
	public void compressImage(final G4Image image,
							  final EnumCompressionType... compressionTypes)
	{
		if (image == null)
			throw new G4GlyphIllegalArgumentException("Image is null");
		// Compression must start from raw bits, so every caller sets NO_COMPRESSION before calling
		// this method.
		if (image.getCompressionType() != EnumCompressionType.NO_COMPRESSION)
			throw new G4GlyphIllegalArgumentException("The image is already compressed");
		/* prepare compression type parameters */
		final EnumCompressionType[] compressionTypeList;
		// A null or empty varargs array falls back to comparing the raw image with MRLE, so the
		// result is never larger than the best of the two.
		if (null == compressionTypes || 0 == compressionTypes.length)
    		compressionTypeList = new EnumCompressionType[]{EnumCompressionType.NO_COMPRESSION,
    												   	    EnumCompressionType.COMPRESSION_MRLE };
		else
			compressionTypeList = compressionTypes;
		/* specify the original orientation as original create value */
		final Binary originalImage = image.getImage();
		/* default best length is max int (is always the first result) */
		int size = Integer.MAX_VALUE;
		// originalImage is captured before the loop because setImage below replaces
		// image.getImage(); every line step rescans the original bits, never a previous result.
		// With the default maximum of 1, steps 0 and 1 are tried. A negative maximum runs no pass
		// and leaves the image uncompressed with its line step unchanged.
		for (int lineStep = 0; lineStep <= this.maximumLineStep; lineStep++)
		{
			// Line step 0 keeps the original scan order. Since size starts at Integer.MAX_VALUE,
			// the first pass is always kept, and the strict comparison keeps the lowest line step
			// when bit counts tie.
			final Binary uncompressedImage;
			/* modify the scan orientation if line step <> 0  */
			if(0 == lineStep)
				uncompressedImage = originalImage;
			else
				uncompressedImage = ImageHelper.makeScanMultiLines(originalImage,
																   image.getWidth(),
																   image.getHeight(),
																   lineStep);
			/*------------------------*/
			// compress image with the best compression type
			/*------------------------*/
			// create image binary
			final ImageBinary imageBinary = new ImageBinary(uncompressedImage,
															image.getWidth(),
															image.getHeight());
			// compress
			final BestCompressionResult bestCompressionResult = getCompressionMgr().compressWithBestType(compressionTypeList,
                                                                                                             imageBinary);
			// try to keep compressed smaller one
			if (bestCompressionResult.getBinary().getBitCount() < size)
			{
				// Keep the shortest buffer
				image.setLineStep(lineStep);
				image.setImage(bestCompressionResult.getBinary());
				image.setCompressionType(bestCompressionResult.getCompressionType());
				// Only a later pass with a strictly smaller bit count can replace the kept line
				// step, binary and compression type.
				size = bestCompressionResult.getBinary().getBitCount();
			}
		}
	}
	//
	// getters / setters
	//
	public ICompressionMgr getCompressionMgr()
	{
		return compressionMgr;
	}
	public ISesSymbologyMgr getSymbologyMgr()
	{
		return symbologyMgr;
	}
	public int getMaximumLineStep()
	{
		return maximumLineStep;
	}
	public Map<EnumG4DisplayType, IG4ColorConversion> getColorsConversion()
	{
		return colorsConversion;
	}
	public ISesImageMgr getImageMgr()
	{
		return imageMgr;
	}
	//
	// setters
	//
	/**
	 * Sets the ISesFontMgr instance.
	 * @param fontMgr font manager instance to set
	 */
	public void setFontMgr(ISesFontMgr fontMgr)
	{
		this.fontMgr = fontMgr;
	}
	/**
	 * Sets the ICompressionMgr instance.
	 * @param compressionMgr to set.
	 */
	public void setCompressionMgr(ICompressionMgr compressionMgr)
	{
		this.compressionMgr = compressionMgr;
	}	
	
	public ISesFontMgr getFontMgr()
	{
		return fontMgr;
	}
	/**
	 * set symbology manager.
	 * 
	 * @param symbologyMgr ISesSymbologyMgr to set
	 */
	public void setSymbologyMgr(ISesSymbologyMgr symbologyMgr)
	{
		this.symbologyMgr = symbologyMgr;
	}
	/**
	 * set maximum line step.
	 * 
	 * @param maximumLineStep maximum line step tried during compression
	 */
	public void setMaximumLineStep(int maximumLineStep)
	{
		// This is the highest line step tried by compressImage; 0 limits it to the original scan
		// order.
		this.maximumLineStep = maximumLineStep;
	}
	/**
	 * set colors conversion.
	 * 
	 * @param colorsConversion colors converters
	 */
	public void setColorsConversion(Map<EnumG4DisplayType, IG4ColorConversion> colorsConversion)
	{
		this.colorsConversion = colorsConversion;
	}
	/**
	 * set image manager.
	 * 
	 * @param imageMgr image manager
	 */
	public void setImageMgr(ISesImageMgr imageMgr)
	{
		this.imageMgr = imageMgr;
	}
}
