/*
 * Loads the glyph and symbology Spring contexts once, then exercises the IG4GlyphMgr bean on a
 * glyph, a rectangle shape and an EAN barcode. The glyph and the shape checks show that
 * regenerating either as COMPRESSED returns the same instance on a second call, and that an
 * UNCOMPRESSED image holds one bit per pixel. Regeneration also keeps a glyph equal to itself and
 * a barcode at its width and height.
 */
package com.daldetro.glyphmanager.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.entite.G4RectangleShape;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;

import java.awt.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The glyph manager as the programs get it: the proxy that serves compressed images from the cache.
 */
public class ProxyG4GlyphMgrImplTest {

	private static IG4GlyphMgr glyphMgr;

	@BeforeClass
	public static void loadContext() throws Exception {
		ContextFactory.getInstance().setXMLApplicationContext("ctx/glyphmanager/application-context-glyphmanager.xml",
				"ctx/symbologymanager/application-context-symbology-manager.xml");
		// The bean is fetched by name, and the class comment takes it to be the proxy that caches
		// compressed images.
		glyphMgr = (IG4GlyphMgr) ContextFactory.getInstance().getRessource("IG4GlyphMgr");
	}

	@Test
	public void compressedGlyphComesFromTheCache() throws Exception {
		// the font is not installed: a logical font is used
		G4GlyphCollection collection = glyphMgr.generateGlyphCollection(new SesFontDescription("Arial", Font.BOLD, 40),
				EnumGeneratedImageType.MISSING_IMAGE, "12", 1, 1);
		// The two characters of "12" give two glyph intervals.
		assertEquals(2, collection.getGlyphIntervalList().size());
		G4Glyph glyph = collection.gimeGlyph(1);
		assertNull(glyph.getImage());

		// Regenerating fills in a compressed image for the same glyph.
		G4Glyph compressed = glyphMgr.regenerateGlyph(EnumGeneratedImageType.COMPRESSED, glyph);
		assertNotNull(compressed.getImage());
		// the compressed glyph is still the same glyph
		assertEquals(glyph, compressed);
		// The second COMPRESSED request returns the very instance built by the first one.
		assertSame(compressed, glyphMgr.regenerateGlyph(EnumGeneratedImageType.COMPRESSED, glyph));
		// the other image types are not cached
		G4Glyph uncompressed = glyphMgr.regenerateGlyph(EnumGeneratedImageType.UNCOMPRESSED, glyph);
		assertEquals(EnumCompressionType.NO_COMPRESSION, uncompressed.getCompressionType());
		// Without compression the image holds one bit per pixel; a 20 x 30 glyph would give 600
		// bits.
		assertEquals(uncompressed.getWidth() * uncompressed.getHeight(), uncompressed.getImage().getBitCount());
	}

	@Test
	public void shapeIsDrawnAtItsSize() {
		// A 10 x 4 rectangle with horizontal factor 2 and vertical factor 1 comes out 20 x 4.
		G4RectangleShape rectangle = glyphMgr.drawRectangle(EnumGeneratedImageType.UNCOMPRESSED, new Dimension2D(10, 4), 1, false, 2, 1);
		// the horizontal factor doubles the width
		assertEquals(new Dimension2D(20, 4), rectangle.gimeSize());
		// Two COMPRESSED regenerations of the shape return the same instance.
		assertSame(glyphMgr.regenerateShape(EnumGeneratedImageType.COMPRESSED, rectangle),
				glyphMgr.regenerateShape(EnumGeneratedImageType.COMPRESSED, rectangle));
	}

	@Test
	public void barcodeIsRegeneratedAtItsSize() throws Exception {
		SesSymbologyParameters parameters = new SesSymbologyParameters();
		// The symbology may use up to 500 x 80 for the barcode, drawn with factors 2 and 2.
		parameters.setWidthMax(500);
		parameters.setHeightMax(80);
		G4Barcode barcode = glyphMgr.generateBarcode(EnumGeneratedImageType.UNCOMPRESSED, "3017620422003", EnumTypeCodeArticle.EAN,
				parameters, 2, 2);
		// Regenerating the barcode from itself must keep the width and height it was generated
		// with.
		G4Barcode regenerated = glyphMgr.regenerateBarCode(EnumGeneratedImageType.UNCOMPRESSED, barcode);
		assertEquals(barcode.getWidth(), regenerated.getWidth());
		assertEquals(barcode.getHeight(), regenerated.getHeight());
	}
}
