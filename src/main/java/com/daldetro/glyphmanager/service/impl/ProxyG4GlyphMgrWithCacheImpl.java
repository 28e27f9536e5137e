/*
 * Wraps another IG4GlyphMgr and forwards every call to it unchanged. The four regenerate methods
 * carry Spring Modules' @Cacheable, so when the bean runs through that framework's caching
 * interceptor, their results can come from named cache models instead of the delegate. Barcodes
 * use barCodeCacheModel and glyphs use glyphCacheModel. Images and shapes share
 * nonGlyphCacheModel. The draw and generate methods have no annotation, and the delegate must be
 * set through setG4GlyphMgr before the first call.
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

import org.springmodules.cache.annotations.Cacheable;

public class ProxyG4GlyphMgrWithCacheImpl implements IG4GlyphMgr {

	/**
	 * Every method forwards to this delegate. Without the caching interceptor, the annotations
	 * change nothing and the class is a plain pass-through.
	 */
	private IG4GlyphMgr g4GlyphMgr;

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
		// This method has no annotation, so each call reaches the delegate even when caching is
		// active.
		return this.g4GlyphMgr.drawEllipse(imageType, size, thickness, filled,
				horizontalFactor, verticalFactor);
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
		// Lines are not cached.
		return this.g4GlyphMgr.drawLine(imageType, startPosition,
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
		// Rectangles are not cached.
		return this.g4GlyphMgr.drawRectangle(imageType, size, thickness,
				filled, horizontalFactor, verticalFactor);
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
		// generateBarcode is not cached. Only regenerateBarCode is.
		return this.g4GlyphMgr.generateBarcode(imageType, articleCode,
				articleCodeType, parameters, horizontalFactor, verticalFactor);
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
		// Neither generateBitmap overload is cached. Each call is forwarded as is.
		return this.g4GlyphMgr.generateBitmap(imageType, imageParameters,
				targetDimension, displayConfiguration);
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
		// Loading from a file path is forwarded on every call. Nothing here stores the result.
		return this.g4GlyphMgr.generateBitmap(filePath, imageType,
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
		// Glyph collections are not cached. Single glyphs are cached through regenerateGlyph.
		return this.g4GlyphMgr.generateGlyphCollection(font, imageType,
				characters, horizontalFactor, verticalFactor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.daldetro.glyphmanager.service.IG4GlyphMgr#regenerateBarCode(com.
	 * daldetro.glyphmanager.entite.EnumGeneratedImageType,
	 * com.daldetro.glyphmanager.entite.G4Barcode)
	 */
	@Override
	@Cacheable(modelId = "barCodeCacheModel")
	public G4Barcode regenerateBarCode(
			final EnumGeneratedImageType imageType, final G4Barcode barcode)
					throws G4GlyphCannotLoadImageException,
					SymbologyTechnicalException {
		// On a cache hit, the interceptor returns the stored object before this line runs. The
		// delegate's work and exceptions therefore happen only on a miss. The framework builds the
		// key from the call's arguments, so two requests share an entry only if its key generator
		// gives them the same key.
		return this.g4GlyphMgr.regenerateBarCode(imageType, barcode);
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
	@Cacheable(modelId = "glyphCacheModel")
	public G4Glyph regenerateGlyph(
			final EnumGeneratedImageType imageType, final G4Glyph glyph)
					throws SesFontNotFoundException {
		// Glyphs have their own model, glyphCacheModel. Whatever limits that model configures
		// apply to glyphs alone.
		return this.g4GlyphMgr.regenerateGlyph(imageType, glyph);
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
	@Cacheable(modelId = "nonGlyphCacheModel")
	public G4Bitmap regenerateImage(
			final EnumGeneratedImageType imageType, final G4Bitmap bitmap,
			final IG4DisplayConfiguration displayConfiguration)
					throws G4GlyphCannotLoadImageException {
		// Images share the nonGlyphCacheModel id with shapes, so that model's limits cover both
		// kinds of entry.
		return this.g4GlyphMgr.regenerateImage(imageType, bitmap,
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
	@Cacheable(modelId = "nonGlyphCacheModel")
	public AbstractG4GeometricShape regenerateShape(
			final EnumGeneratedImageType imageType,
			final AbstractG4GeometricShape geometricShape) {
		// Shapes are stored under the same model id as images. Like the other regenerate methods,
		// a hit skips the delegate entirely.
		return this.g4GlyphMgr.regenerateShape(imageType, geometricShape);
	}

	/**
	 * Returns the delegate that receives every forwarded call.
	 */
	public IG4GlyphMgr getG4GlyphMgr() {
		return this.g4GlyphMgr;
	}

	/**
	 * Injects the delegate with no null check. If it stays null, every method fails with
	 * NullPointerException.
	 */
	public void setG4GlyphMgr(final IG4GlyphMgr g4GlyphMgr) {
		this.g4GlyphMgr = g4GlyphMgr;
	}
}
