/*
 * Answers every glyph manager request by delegating to one of two other IG4GlyphMgr instances,
 * both injected through the setters. The draw and generate calls go straight to the uncached
 * delegate. The four regenerate calls ask the cached delegate first and keep its answer only if
 * that answer equals the object passed in. Otherwise they log a warning and return what the
 * uncached delegate computes from the same arguments. Both delegates must be set before the first
 * request, because the methods dereference them without checking.
 */
package com.daldetro.glyphmanager.service.impl;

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
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import org.apache.log4j.Logger;

public class ProxyG4GlyphMgrImpl implements IG4GlyphMgr {

	/** Classe de log */
	protected final transient Logger logger = Logger
			.getLogger(this.getClass());

	/**
	 * This delegate receives every draw and generate call. It also serves as the fallback for each
	 * regenerate call whose cached answer does not match the request.
	 */
	private IG4GlyphMgr g4GlyphMgrWithoutCache;

	/**
	 * Only the regenerate methods consult this delegate. Its answer is kept only when it equals
	 * the request object.
	 */
	private IG4GlyphMgr g4GlyphMgrWithCache;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#drawEllipse(com.daldetro.glyphmanager
	 * .entite.EnumGeneratedImageType,
	 * com.daldetro.commun.technical.graphics2d.Dimension2D, int, boolean, int,
	 * int)
	 */
	@Override
	public G4EllipseShape drawEllipse(
			final EnumGeneratedImageType imageType, final Dimension2D size,
			final int thickness, final boolean filled,
			final int horizontalFactor, final int verticalFactor) {
		// The call is passed straight to the uncached delegate, with no lookup or equality check.
		// Exceptions and results reach the caller unchanged.
		return this.g4GlyphMgrWithoutCache.drawEllipse(imageType, size,
				thickness, filled, horizontalFactor, verticalFactor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#drawLine(com.daldetro.glyphmanager
	 * .entite.EnumGeneratedImageType,
	 * com.daldetro.commun.technical.graphics2d.Position2D,
	 * com.daldetro.commun.technical.graphics2d.Position2D, int, int, int)
	 */
	@Override
	public G4LineShape drawLine(
			final EnumGeneratedImageType imageType,
			final Position2D startPosition, final Position2D endPosition,
			final int thickness, final int horizontalFactor,
			final int verticalFactor) {
		// Lines go straight to the uncached delegate, just as ellipses do.
		return this.g4GlyphMgrWithoutCache.drawLine(imageType, startPosition,
				endPosition, thickness, horizontalFactor, verticalFactor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#drawRectangle(com.daldetro.glyphmanager
	 * .entite.EnumGeneratedImageType,
	 * com.daldetro.commun.technical.graphics2d.Dimension2D, int, boolean, int,
	 * int)
	 */
	@Override
	public G4RectangleShape drawRectangle(
			final EnumGeneratedImageType imageType, final Dimension2D size,
			final int thickness, final boolean filled,
			final int horizontalFactor, final int verticalFactor) {
		// Rectangles are never routed through the cached delegate.
		return this.g4GlyphMgrWithoutCache.drawRectangle(imageType, size,
				thickness, filled, horizontalFactor, verticalFactor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#generateBarcode(com.daldetro
	 * .glyphmanager.entite.EnumGeneratedImageType, java.lang.String,
	 * com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle,
	 * com.daldetro.symbologymanager.entite.SesSymbologyParameters, int, int)
	 */
	@Override
	public G4Barcode generateBarcode(
			final EnumGeneratedImageType imageType, final String articleCode,
			final EnumTypeCodeArticle articleCodeType,
			final SesSymbologyParameters parameters,
			final int horizontalFactor, final int verticalFactor)
					throws SymbologyTechnicalException {
		// Barcode generation skips the cached delegate. Only regenerateBarCode consults it.
		return this.g4GlyphMgrWithoutCache.generateBarcode(imageType,
				articleCode, articleCodeType, parameters, horizontalFactor,
				verticalFactor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#generateBitmap(com.daldetro
	 * .glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.commun.mixte.transfertobject.image.ImageParameters,
	 * com.daldetro.commun.technical.graphics2d.Dimension2D,
	 * com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration)
	 */
	@Override
	public G4Bitmap generateBitmap(
			final EnumGeneratedImageType imageType,
			final ImageParameters imageParameters,
			final Dimension2D targetDimension,
			final IG4DisplayConfiguration displayConfiguration)
					throws G4GlyphCannotLoadImageException {
		// Both generateBitmap overloads go only to the uncached delegate.
		return this.g4GlyphMgrWithoutCache.generateBitmap(imageType,
				imageParameters, targetDimension, displayConfiguration);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#generateBitmap(java.lang
	 * .String, com.daldetro.glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType,
	 * com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType,
	 * com.daldetro.commun.technical.graphics2d.Dimension2D,
	 * com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration)
	 */
	@Override
	public G4Bitmap generateBitmap(
			final String filePath, final EnumGeneratedImageType imageType,
			final EnumImageRenderingType renderingType,
			final EnumImageResizeType resizeType,
			final Dimension2D targetDimension,
			final IG4DisplayConfiguration displayConfiguration)
					throws G4GlyphCannotLoadImageException {
		return this.g4GlyphMgrWithoutCache.generateBitmap(filePath, imageType,
				renderingType, resizeType, targetDimension, displayConfiguration);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.daldetro.glyphmanager.service.IG4GlyphMgr#generateGlyphCollection
	 * (com.daldetro.fontmanager.entite.SesFontDescription,
	 * com.daldetro.glyphmanager.entite.EnumGeneratedImageType,
	 * java.lang.String, int, int)
	 */
	@Override
	public G4GlyphCollection generateGlyphCollection(
			final SesFontDescription font,
			final EnumGeneratedImageType imageType, final String characters,
			final int horizontalFactor, final int verticalFactor)
					throws SesFontNotFoundException {
		// Glyph collections are built by the uncached delegate alone.
		return this.g4GlyphMgrWithoutCache.generateGlyphCollection(font,
				imageType, characters, horizontalFactor, verticalFactor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.daldetro.glyphmanager.service.IG4GlyphMgr#regenerateBarCode(com.
	 * daldetro.glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.glyphmanager.entite.G4Barcode)
	 */
	@Override
	public G4Barcode regenerateBarCode(
			final EnumGeneratedImageType imageType, final G4Barcode barcode)
					throws G4GlyphCannotLoadImageException,
					SymbologyTechnicalException {
		// An exception from the cached delegate propagates at once without a fallback. The answer
		// must not be null, because equals is called on it.
		final G4Barcode g4BarCode = this.g4GlyphMgrWithCache.regenerateBarCode(
				imageType, barcode);
		// Whether the cached answer is accepted depends entirely on G4Barcode.equals between the
		// answer and the requested barcode.
		if (g4BarCode.equals(barcode)) {
			return g4BarCode;
		}

		// The message includes the toString output of both objects. Nothing here replaces the
		// cached entry, so a later call with the same arguments can hit the same mismatch and fall
		// back again.
		this.logger.warn("The " + barcode
				+ " is not good in the cache. It takes " + g4BarCode
				+ ". So, it is regenerated");
		// Exceptions from this second call reach the caller unchanged.
		return this.g4GlyphMgrWithoutCache.regenerateBarCode(imageType, barcode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#regenerateGlyph(com.daldetro
	 * .glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.glyphmanager.entite.G4Glyph)
	 */
	@Override
	public G4Glyph regenerateGlyph(
			final EnumGeneratedImageType imageType, final G4Glyph glyph)
					throws SesFontNotFoundException {
		// Follows the same check-then-fallback sequence as regenerateBarCode, with G4Glyph.equals
		// as the test. A null cached answer raises NullPointerException.
		final G4Glyph g4Glyph = this.g4GlyphMgrWithCache.regenerateGlyph(
				imageType, glyph);
		if (g4Glyph.equals(glyph)) {
			return g4Glyph;
		}

		this.logger.warn("The " + glyph + " is not good in the cache. It takes "
				+ g4Glyph + ". So, it is regenerated");
		return this.g4GlyphMgrWithoutCache.regenerateGlyph(imageType, glyph);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#regenerateImage(com.daldetro
	 * .glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.glyphmanager.entite.G4Bitmap,
	 * com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration)
	 */
	@Override
	public G4Bitmap regenerateImage(
			final EnumGeneratedImageType imageType, final G4Bitmap bitmap,
			final IG4DisplayConfiguration displayConfiguration)
					throws G4GlyphCannotLoadImageException {
		// The display configuration is passed to both delegates, but it plays no part in the
		// equality test, which compares only the two bitmaps.
		final G4Bitmap g4Bitmap = this.g4GlyphMgrWithCache.regenerateImage(
				imageType, bitmap, displayConfiguration);
		if (g4Bitmap.equals(bitmap)) {
			return g4Bitmap;
		}

		this.logger.warn("The " + bitmap + " is not good in the cache. It takes "
				+ g4Bitmap + ". So, it is regenerated");
		return this.g4GlyphMgrWithoutCache.regenerateImage(imageType, bitmap,
				displayConfiguration);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4GlyphMgr#regenerateShape(com.daldetro
	 * .glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.glyphmanager.entite.AbstractG4GeometricShape)
	 */
	@Override
	public AbstractG4GeometricShape regenerateShape(
			final EnumGeneratedImageType imageType,
			final AbstractG4GeometricShape geometricShape) {
		// Shapes follow the same sequence. This is the only regenerate method that declares no
		// checked exception, so only runtime exceptions can leave it.
		final AbstractG4GeometricShape g4GeometricShape = this.g4GlyphMgrWithCache
				.regenerateShape(imageType, geometricShape);
		if (g4GeometricShape.equals(geometricShape)) {
			return g4GeometricShape;
		}

		this.logger.warn("The " + geometricShape
				+ " is not good in the cache. It takes " + g4GeometricShape
				+ ". So, it is regenerated");
		return this.g4GlyphMgrWithoutCache.regenerateShape(imageType,
				geometricShape);
	}

	/**
	 * The getters and setters let the two delegates be injected. They do no null check, and a
	 * delegate can be swapped between calls.
	 */
	public IG4GlyphMgr getG4GlyphMgrWithoutCache() {
		return this.g4GlyphMgrWithoutCache;
	}

	public IG4GlyphMgr getG4GlyphMgrWithCache() {
		return this.g4GlyphMgrWithCache;
	}

	public void setG4GlyphMgrWithoutCache(
			final IG4GlyphMgr g4GlyphMgrWithoutCache) {
		this.g4GlyphMgrWithoutCache = g4GlyphMgrWithoutCache;
	}

	public void setG4GlyphMgrWithCache(final IG4GlyphMgr glyphMgrWithCache) {
		this.g4GlyphMgrWithCache = glyphMgrWithCache;
	}

}
