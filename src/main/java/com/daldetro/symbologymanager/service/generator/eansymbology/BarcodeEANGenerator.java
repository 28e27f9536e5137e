/*
 * Draws EAN-8 and EAN-13 barcodes into a BufferedImage and can print the digits as text below the
 * bars. generateBarcode checks the article type and reformats EAN codes. It then gets a
 * background-filled image and picks the 8- or 13-digit drawing routines by code length. The bar
 * routines walk a Point from left to right through drawMargin and drawSymbol, using the inherited
 * guard, separator, margin and symbol tables. The text routines measure a half of the symbol in
 * modules to size the font. They then place digit blocks at the same module offsets the bars use.
 */
package com.daldetro.symbologymanager.service.generator.eansymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class BarcodeEANGenerator extends AbstractBarcodeEanSymbology {

	public BarcodeEANGenerator() {
		this.typeArticleCode = EnumTypeCodeArticle.EAN;
	}

	/**
	 * The type check runs first, so an unsupported type throws before any image is allocated.
	 */
	@Override
	public BufferedImage generateBarcode(final String code, final EnumTypeCodeArticle typeArticleCode, final SesSymbologyParameters symbologyParameters)
			throws SymbologyTechnicalException {
		if (!isTypeCodeArticleWorkingWith(typeArticleCode)) {
			throw new SymbologyTechnicalException("This generator doesn't support " + typeArticleCode + " barcode type");
		}
		String codeArticle = code;
		// Only EAN codes are reformatted, and the formatted string, not the raw code, sizes the
		// image and chooses the layout below.
		if (EnumTypeCodeArticle.EAN.equals(typeArticleCode)) {
			codeArticle = HelperCodeBarres.formatEanCodeArticle(codeArticle);
		}
		BufferedImage image = getBufferedImageToDraw(codeArticle, typeArticleCode, symbologyParameters);
		final Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());

		// A length of exactly 8 selects EAN-8, and every other length goes down the EAN-13 path.
		if (codeArticle.length() == 8) {
			drawEan8(image, codeArticle, symbologyParameters);
		} else {
			drawEan13(image, codeArticle, symbologyParameters);
		}
		if (symbologyParameters.isHumanReadable()) {
			try {
				if (codeArticle.length() == 8) {
					drawTextEan8(image, codeArticle, symbologyParameters);
				} else {
					drawTextEan13(image, codeArticle, symbologyParameters);
				}
			} catch (SesFontNotFoundException e) {
				throw new SymbologyTechnicalException("this generator can not draw the text for " + codeArticle, e);
			}
		}
		graphics2D.dispose();
		return image;
	}

	/**
	 * the article must be a valid ean8 this method doesn't check fending that.
	 * 
	 * @param image
	 * @param codeArticle
	 * @param symbologyParameters
	 */
	protected void drawEan8(BufferedImage image, final String codeArticle, final SesSymbologyParameters symbologyParameters) {
		// Each draw call returns the point just right of what it drew, so the call order is the
		// left-to-right module order: margin, start guard, four digits, centre separator, four
		// digits, end guard, margin.
		Point point = drawMargin(image, new Point(0, 0), marginBefore, symbologyParameters);
		point = drawSymbol(image, point, limitValue, symbologyParameters);
		String symbol = null;
		for (int i = 0; i < 4; i++) {
			// Subtracting 48 turns an ASCII digit into its table index, e.g. '7' (55) picks entry
			// 7. Left digits use table 'A' and right digits table 'C'.
			symbol = mapSymbology.get('A')[codeArticle.charAt(i) - 48];
			point = drawSymbol(image, point, symbol, symbologyParameters);
		}
		point = drawSymbol(image, point, separator, symbologyParameters);
		for (int i = 4; i < 8; i++) {
			symbol = mapSymbology.get('C')[codeArticle.charAt(i) - 48];
			point = drawSymbol(image, point, symbol, symbologyParameters);
		}
		point = drawSymbol(image, point, limitValue, symbologyParameters);
		drawMargin(image, point, marginAfter, symbologyParameters);
	}

	/**
	 * the article must be a valid ean8 this method doesn't check this then.
	 * 
	 * @param image
	 * @param codeArticle
	 * @param symbologyParameters
	 * @throws SesFontNotFoundException
	 */
	protected void drawTextEan8(final BufferedImage image, final String codeArticle, final SesSymbologyParameters symbologyParameters)
			throws SesFontNotFoundException {
		// The left four digits set the text scale; their 'C' pattern lengths are summed to get the
		// module count of one half.
		final String semiCode = codeArticle.substring(0, 4);
		int nbModuleForSemiCode = 0;
		String table;
		for (int i = 0; i < semiCode.length(); i++) {
			table = mapSymbology.get('C')[semiCode.charAt(i) - 48];
			nbModuleForSemiCode += table.length();
		}
		final Point point = new Point(0, 0);
		// Advancing from x = 0 by that module count gives the pixel width of one half, which both
		// text blocks must fit into.
		int widthForDrawVirtualModule = getPositionAfter(point, nbModuleForSemiCode, symbologyParameters).x;
		int fontSizeMax = computeFontSize(image, semiCode, widthForDrawVirtualModule, symbologyParameters);
		// Text is anchored at the bottom edge of the image, just right of the left margin.
		Point positionAfter = getPositionAfter(new Point(0, image.getHeight()), marginBefore, symbologyParameters);
		Dimension dimensionFonte = getFontDimension(semiCode, symbologyParameters, fontSizeMax);
		// The Graphics2D is only needed for the fill with half the text height, so it is disposed
		// at once.
		gimeGraphics2DAndFillBackground(symbologyParameters, image, dimensionFonte.height / 2).dispose();

		positionAfter = getPositionAfter(positionAfter, limitValue.length(), symbologyParameters);
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(0, 4), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);
		// Skipping the separator plus one half's module count moves from the start of the left
		// digits to the start of the right digits; this assumes the right half spans as many
		// modules as the left.
		positionAfter = getPositionAfter(positionAfter, separator.length() + nbModuleForSemiCode, symbologyParameters);
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(4, 8), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);
	}

	/**
	 * the article must be a valid ean13 this method doesn't check fending that.
	 * 
	 * @param image
	 * @param codeArticle
	 * @param symbologyParameters
	 */
	protected Point drawEan13(BufferedImage image, final String codeArticle, final SesSymbologyParameters symbologyParameters) {
		// The first digit is not drawn as bars. It picks a string from parityEan that names which
		// table ('A' or 'B', etc.) each of the six left digits uses.
		String tableToUse = parityEan[codeArticle.charAt(0) - 48];
		int tableSymbol = 0;
		Point point = drawMargin(image, new Point(0, 0), marginBefore, symbologyParameters);
		point = drawSymbol(image, point, limitValue, symbologyParameters);
		String symbol = null;
		for (int i = 1; i < 7; i++) {
			// tableSymbol steps through that string in step with the digit index, so digit i uses
			// letter i - 1.
			symbol = mapSymbology.get(tableToUse.charAt(tableSymbol))[codeArticle.charAt(i) - 48];
			point = drawSymbol(image, point, symbol, symbologyParameters);
			tableSymbol++;
		}
		point = drawSymbol(image, point, separator, symbologyParameters);
		for (int i = 7; i < 13; i++) {
			symbol = mapSymbology.get('C')[codeArticle.charAt(i) - 48];
			point = drawSymbol(image, point, symbol, symbologyParameters);
		}
		point = drawSymbol(image, point, limitValue, symbologyParameters);
		point = drawMargin(image, point, marginAfter, symbologyParameters);
		// Returns the point after the right margin, i.e. the total drawn width.
		return point;
	}

	/**
	 * the article must be a valid ean13 this method doesn't check this then.
	 * 
	 * @param image
	 * @param codeArticle
	 * @param symbologyParameters
	 * @throws SesFontNotFoundException
	 */
	protected void drawTextEan13(final BufferedImage image, final String codeArticle, final SesSymbologyParameters symbologyParameters)
			throws SesFontNotFoundException {
		// Digits 1 to 6 fix the font size and block width; the leading digit is printed
		// separately.
		final String semiCode = codeArticle.substring(1, 7);
		int nbModuleForSemiCode = 0;
		String table;
		for (int i = 0; i < semiCode.length(); i++) {
			table = mapSymbology.get('C')[semiCode.charAt(i) - 48];
			nbModuleForSemiCode += table.length();
		}
		final Point point = new Point(0, 0);

		int widthForDrawVirtualModule = getPositionAfter(point, nbModuleForSemiCode, symbologyParameters).x;
		int fontSizeMax = computeFontSize(image, semiCode, widthForDrawVirtualModule, symbologyParameters);

		Dimension dimensionFonte = getFontDimension(codeArticle.substring(0, 1), symbologyParameters, fontSizeMax);
		Point positionAfter = getPositionAfter(new Point(0, image.getHeight()), marginBefore, symbologyParameters);
		gimeGraphics2DAndFillBackground(symbologyParameters, image, dimensionFonte.height / 2).dispose();
		// The leading digit sits inside the left margin, right-aligned one pixel before the start
		// guard and one pixel above the anchor.
		drawText(image, codeArticle.substring(0, 1), new Point(positionAfter.x - (int) dimensionFonte.getWidth() - 1, positionAfter.y - 1), fontSizeMax,
				symbologyParameters);

		positionAfter = getPositionAfter(positionAfter, limitValue.length(), symbologyParameters);
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(1, 7), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);
		// From the start of the left block, the separator plus one half's modules reach the start
		// of the right block.
		positionAfter = getPositionAfter(positionAfter, separator.length() + nbModuleForSemiCode, symbologyParameters);
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(7, 13), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);

	}

	@Override
	public Dimension gimeMinimumSize(final String codeArticle, final EnumTypeCodeArticle typeArticleCode, final SesSymbologyParameters symbologyParameters)
			throws SymbologyTechnicalException {
		// The minimum size is delegated with the parameters' own vertical and horizontal factors.
		return getMinimumSizeWithExternalRatio(codeArticle, typeArticleCode, symbologyParameters, symbologyParameters.getVerticalFactor(),
				symbologyParameters.getHorizontalFactor());
	}

	@Override
	protected int getCountModuleToGenerate(final String codeArticle, final EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
		int counterModule = 0;
		// EAN-8: 3 start guard + 56 (8 x 7) + 5 centre + 3 end = 67 modules plus margins. EAN-13
		// uses 84 = 12 x 7, giving 95 plus margins. Anything that is not exactly 8 or 13 digits
		// throws.
		if (EnumTypeCodeArticle.EAN.equals(typeArticleCode) && codeArticle.length() == 8 && codeArticle.matches("^[0-9]{8}$")) {
			// Both branches also require the EAN type; for example, margins of 9 and 9 modules
			// give 9 + 67 + 9 = 85 modules for EAN-8.
			counterModule = marginBefore + 3 + 56 + 5 + 3 + marginAfter;
		} else if (EnumTypeCodeArticle.EAN.equals(typeArticleCode) && codeArticle.length() == 13 && codeArticle.matches("^[0-9]{13}$")) {
			counterModule = marginBefore + 3 + 84 + 5 + 3 + marginAfter;
		} else {
			// A non-EAN type, a non-digit character or any other length all end here.
			throw new SymbologyTechnicalException("the description doesn't match to count the number module. Article type: " + typeArticleCode
					+ ". Article code: " + codeArticle);
		}
		return counterModule;
	}

}
