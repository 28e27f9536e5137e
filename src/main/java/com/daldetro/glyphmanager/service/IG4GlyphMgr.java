package com.daldetro.glyphmanager.service;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.entite.AbstractG4GeometricShape;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4EllipseShape;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.entite.G4LineShape;
import com.daldetro.glyphmanager.entite.G4RectangleShape;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

/**
 * Glyph manager interface.
 * 
 * A glyph is the representation of a block of graphical data : text, barcodes,
 * bitmaps or simple shapes.
 */
public interface IG4GlyphMgr {

	/**
	 * Generate a Glyph Collection for a text from an SesFontDescription object.
	 *
	 * @param pSesFontDescription The font description used to generate the glyph
	 *                             from
	 * @param pEnumGeneratedImageType context: where the glyph is expected to be
	 *                             displayed to.
	 * @param pText Text to generate as a glyph
	 * @param pHorizontalFactor The horizontal scale factor of the text glyph
	 * @param pVerticalFactor The vertical scale factor of the text glyph
	 * @return A glyph collection for the text
	 * @throws SesFontNotFoundException
	 *             if the font wasn't found
	 */
	G4GlyphCollection generateGlyphCollection(SesFontDescription pSesFontDescription,
			EnumGeneratedImageType pEnumGeneratedImageType, String pText, int pHorizontalFactor, int pVerticalFactor) throws SesFontNotFoundException;

	/**
	 * Generate a G4Barcode from a string.
	 * 
	 * @param pEnumGeneratedImageType context: where the barcode is expected to be displayed
	 *                             to.
	 * @param pCode code string used to generate the barcode
	 * @param pEnumCodeType type of article code (see enumeration EnumTypeCodeArticle)
	 * @param pSesSymbologyParameters The symbology parameters object which specify
	 *                                the symbology to generate
	 * @param horizontalFactor barcode horizontal scale factor
	 * @param verticalFactor barcode vertical scale factor
	 * @return the generated barcode
	 * @throws SymbologyTechnicalException
	 * 			  if bar code generation fails
	 */
	G4Barcode generateBarcode(EnumGeneratedImageType pEnumGeneratedImageType, String pCode,
			EnumTypeCodeArticle pEnumCodeType, SesSymbologyParameters pSesSymbologyParameters,
			int horizontalFactor, int verticalFactor) throws SymbologyTechnicalException;

	/**
	 * Generate a G4Bitmap object from image parameters.
	 * 
	 * @param pEnumGeneratedImageType context: where the glyph is expected to be
	 *                             displayed to.
	 * @param pImageParameters the image parameter input to convert
	 * @param pDimension2D The dimension to scale the final bitmap
	 * @param pDisplayConfiguration the display configuration context which specify the converted image capabilities
	 * @return A G4Bitmap object
	 * @throws G4GlyphCannotLoadImageException
	 *             if the input image cannot be loaded
	 */
	G4Bitmap generateBitmap(EnumGeneratedImageType pEnumGeneratedImageType, ImageParameters pImageParameters,
							Dimension2D pDimension2D, IG4DisplayConfiguration pDisplayConfiguration)
			throws G4GlyphCannotLoadImageException;

	/**
	 * Generate a G4Bitmap object from an image path.
	 * 
	 * @param pImagePath the image path input to convert
	 * @param pEnumGeneratedImageType context: where the glyph is expected to be
	 *                             displayed to.
	 * @param pEnumRenderingType     The rendering type of the image
	 * @param pEnumResizeType Parameter that defines the type of preservation
	 *                               when resizing the image
	 * @param pDimension2D The dimension to scale the final bitmap
	 * @param pDisplayConfiguration the display configuration context which specify the converted image capabilities
	 * @return A G4Bitmap
	 * @throws G4GlyphCannotLoadImageException
	 *             if the image cannot be loaded
	 */
	G4Bitmap generateBitmap(String pImagePath, EnumGeneratedImageType pEnumGeneratedImageType,
							EnumImageRenderingType pEnumRenderingType, EnumImageResizeType pEnumResizeType,
							Dimension2D pDimension2D,
							IG4DisplayConfiguration pDisplayConfiguration)
			throws G4GlyphCannotLoadImageException;

	/**
	 * Draw a line from the provided end points with the provided thickness in
	 * pixels.
	 * 
	 * @param pEnumGeneratedImageType context: where the shape is expected to be
	 *                             displayed to.
	 * @param pStartPosition       The line start's position
	 * @param pEndPosition         The line end's position
	 * @param pThickness           Line thickness
	 * @param pHorizontalFactor 	glyph 	horizontal 	widen factor
	 * @param pVerticalFactor 		glyph 	vertical 	widen factor
	 *
	 * @return A G4LineShape object
	 */
	G4LineShape drawLine(EnumGeneratedImageType pEnumGeneratedImageType, Position2D pStartPosition, Position2D pEndPosition,
			int pThickness, int pHorizontalFactor, int pVerticalFactor);

	/**
	 * Create a rectangle of the given size. The parameter fill indicates if the
	 * rectangle must be filled or not.
	 * 
	 * @param pEnumGeneratedImageType context: where the shape is expected to be
	 *                             displayed to.
	 * @param pSize 			   dimension2D specifying the rectangle's size
	 * @param pThickness           The thickness of the border
	 * @param fill                 Whether the rectangle is filled or not
	 * @param pHorizontalFactor 	glyph 	horizontal 	widen factor
	 * @param pVerticalFactor 		glyph 	vertical 	widen factor
	 * 
	 * @return A G4RectangleShape object
	 */
	G4RectangleShape drawRectangle(EnumGeneratedImageType pEnumGeneratedImageType, Dimension2D pSize, int pThickness,
			boolean fill, int pHorizontalFactor, int pVerticalFactor);

	/**
	 * Create an ellipse inscribed in a rectangle.
	 * 
	 * @param pEnumGeneratedImageType context: where the shape is expected to be
	 *                             displayed to.
	 * @param pSize 			   dimension2D specifying the rectangle's size
	 * @param pThickness           The thickness of the border
	 * @param fill                 Whether the ellipse is filled or not
	 * @param pHorizontalFactor 	glyph 	horizontal 	widen factor
	 * @param pVerticalFactor 		glyph 	vertical 	widen factor
	 * @return A G4EllipseShape object
	 */
	G4EllipseShape drawEllipse(EnumGeneratedImageType pEnumGeneratedImageType, Dimension2D pSize, int pThickness, boolean fill,
			int pHorizontalFactor, int pVerticalFactor);

	/**
	 * Regenerate a glyph for the given target.
	 * @param pEnumGeneratedImageType context: where the glyph is expected to be
	 *                             displayed to.
	 * @param pG4Glyph                The glyph to regenerate
	 * @return the regenerated G4Glyph for the target
	 * @throws SesFontNotFoundException
	 *             if the font wasn't found
	 */
	G4Glyph regenerateGlyph(EnumGeneratedImageType pEnumGeneratedImageType, G4Glyph pG4Glyph) throws SesFontNotFoundException;

	/**
	 * Regenerate a barcode for the given target.
	 * @param pEnumGeneratedImageType context: where the glyph is expected to be
	 *                             displayed to.
	 * @param pG4Barcode              The G4Barcode object to regenerate
	 * @return the regenerated G4Barcode for the target
	 * @throws G4GlyphCannotLoadImageException
	 *             if the generated image could not be loaded
	 * @throws SymbologyTechnicalException
	 *             if the barcode could not be generated
	 */
	G4Barcode regenerateBarCode(EnumGeneratedImageType pEnumGeneratedImageType, G4Barcode pG4Barcode)
			throws G4GlyphCannotLoadImageException, SymbologyTechnicalException;

	/**
	 * Regenerate a bitmap for the given target and display configuration.
	 * @param pEnumGeneratedImageType context: where the glyph is expected to be
	 *                             displayed to.
	 * @param pG4Bitmap               original G4Bitmap object to re-create
	 * @param pDisplayConfiguration 	the display configuration context which specify the converted image capabilities
	 * @return a re-generated G4Bitmap
	 * @throws G4GlyphCannotLoadImageException
	 *             if the image could not be loaded
	 */
	G4Bitmap regenerateImage(EnumGeneratedImageType pEnumGeneratedImageType, G4Bitmap pG4Bitmap,
			IG4DisplayConfiguration pDisplayConfiguration) throws G4GlyphCannotLoadImageException;

	/**
	 * Regenerate a shape for the given target.
	 * @param pEnumGeneratedImageType context: where the shape is expected to be
	 *                             displayed to.
	 * @param pShape                  The shape to regenerate
	 * @return The re-generated shape for the target
	 */
	AbstractG4GeometricShape regenerateShape(EnumGeneratedImageType pEnumGeneratedImageType, AbstractG4GeometricShape pShape);
}
