/*
 * Draws UPC-E and UPC-A barcodes, reusing the EAN-13 drawing inherited from the EAN generator. An
 * 8-character code is drawn as UPC-E, using a parity table chosen by its first and last digits.
 * Any other code is drawn as an EAN-13 with a leading zero added. The human-readable text is laid
 * out separately for each form, with the first and last digits printed in the margins. The module
 * counts that size the image are fixed values that include the margins.
 */
package com.daldetro.symbologymanager.service.generator.eansymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class BarcodeUPCGenerator extends BarcodeEANGenerator {

	/**
	 * Keyed by the number-system digit ('0' or '1') and indexed by the check digit. Each string
	 * gives the table letter for the six encoded digits. It is static but filled in the
	 * constructor, so each new instance puts the same arrays again.
	 */
	private static final Map<Character, String[]> UPCE_PARITY = new HashMap<Character, String[]>();

	public BarcodeUPCGenerator() {
		this.typeArticleCode = EnumTypeCodeArticle.UPC;
		// For example, number system 0 with check digit 3 gives "BBAAAB": digits 1 and 2 from
		// table B, 3 to 5 from A, and 6 from B.
		String[] symbol0 = { "BBBAAA", "BBABAA", "BBAABA", "BBAAAB", "BABBAA", "BAABBA", "BAAABB", "BABABA", "BABAAB", "BAABAB" };
		UPCE_PARITY.put('0', symbol0);
		String[] symbol1 = { "AAABBB", "AABABB", "AABBAB", "AABBBA", "ABAABB", "ABBAAB", "ABBBAA", "ABABAB", "ABABBA", "ABBABA" };
		UPCE_PARITY.put('1', symbol1);
	}

	@Override
	public BufferedImage generateBarcode(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
			throws SymbologyTechnicalException {
		if (!isTypeCodeArticleWorkingWith(typeArticleCode)) {
			throw new SymbologyTechnicalException("This generator doesn't support " + typeArticleCode + " barcode type");
		}
		// Unlike the EAN generator, the code is used as given, with no reformatting.
		BufferedImage image = getBufferedImageToDraw(codeArticle, typeArticleCode, symbologyParameters);
		final Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());
		if (codeArticle.length() == 8) {
			drawUPCe(image, codeArticle, symbologyParameters);
		} else {
			// Prefixing "0" turns the 12 UPC-A digits into an EAN-13 whose first digit selects
			// parityEan entry 0 for the left half.
			drawEan13(image, "0" + codeArticle, symbologyParameters);
		}
		if (symbologyParameters.isHumanReadable()) {
			try {
				if (codeArticle.length() == 8) {
					drawTextUpce(image, codeArticle, symbologyParameters);
				} else {
					drawTextUPCA(image, codeArticle, symbologyParameters);
				}
			} catch (SesFontNotFoundException e) {
				throw new SymbologyTechnicalException("this generator can not draw the text for " + codeArticle, e);
			}
		}
		graphics2D.dispose();
		return image;
	}

	protected void drawUPCe(BufferedImage image, String codeArticle, final SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
		// Only number systems 0 and 1 have a parity table, so other leading digits are rejected
		// before the map lookup.
		if (codeArticle.charAt(0) != '0' && codeArticle.charAt(0) != '1') {
			throw new SymbologyTechnicalException("This code artcile " + codeArticle + " isn't an upce.");
		}

		// The check digit (character 7) is not drawn as bars; it only chooses the parity string.
		String tableToUse = UPCE_PARITY.get(codeArticle.charAt(0))[codeArticle.charAt(7) - 48];
		int tableSymbol = 0;
		Point point = drawMargin(image, new Point(0, 0), marginBefore, symbologyParameters);
		point = drawSymbol(image, point, limitValue, symbologyParameters);
		String symbol = null;
		for (int i = 1; i < 7; i++) {
			symbol = mapSymbology.get(tableToUse.charAt(tableSymbol))[codeArticle.charAt(i) - 48];
			point = drawSymbol(image, point, symbol, symbologyParameters);
			tableSymbol++;
		}
		// UPC-E has no right half: the separator and one extra "1" module close the symbol in
		// place of limitValue.
		point = drawSymbol(image, point, separator, symbologyParameters);
		point = drawSymbol(image, point, "1", symbologyParameters);
		point = drawMargin(image, point, marginAfter, symbologyParameters);
	}

	private void drawTextUpce(BufferedImage image, String codeArticle, final SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
		// Sizing uses the six encoded digits 1 to 6, the same span the bars cover.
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
		// The number-system digit is printed in the left margin, one pixel left of and above the
		// start of the start guard.
		drawText(image, codeArticle.substring(0, 1), new Point(positionAfter.x - (int) dimensionFonte.getWidth() - 1, positionAfter.y - 1), fontSizeMax,
				symbologyParameters);

		positionAfter = getPositionAfter(positionAfter, limitValue.length(), symbologyParameters);
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(1, 7), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);
		// From the start of the six digits, this skips them, the separator and the single closing
		// module, which lands at the right margin where the check digit is printed.
		positionAfter = getPositionAfter(positionAfter, separator.length() + 1 + nbModuleForSemiCode, symbologyParameters);
		drawText(image, codeArticle.substring(7, 8), new Point(positionAfter.x, positionAfter.y), fontSizeMax, symbologyParameters);
	}

	protected void drawTextUPCA(final BufferedImage image, final String codeArticle, final SesSymbologyParameters symbologyParameters)
			throws SesFontNotFoundException {
		// Only five digits are printed under each half, so five digits (1 to 5) set the font size
		// and block width.
		String semiCode = codeArticle.substring(1, 6);
		int nbModuleForSemiCode = 0;
		String table;
		for (int i = 0; i < semiCode.length(); i++) {
			table = mapSymbology.get('C')[semiCode.charAt(i) - 48];
			nbModuleForSemiCode += table.length();
		}
		final Point point = new Point(0, 0);
		int widthForDrawVirtualModule = getPositionAfter(point, nbModuleForSemiCode, symbologyParameters).x;
		int fontSizeMax = computeFontSize(image, semiCode, widthForDrawVirtualModule, symbologyParameters);
		// draw line text
		Dimension dimensionFonte = getFontDimension(codeArticle.substring(0, 1), symbologyParameters, fontSizeMax);
		Point positionAfter = getPositionAfter(new Point(0, image.getHeight()), marginBefore, symbologyParameters);
		gimeGraphics2DAndFillBackground(symbologyParameters, image, dimensionFonte.height / 2).dispose();
		drawText(image, codeArticle.substring(0, 1), new Point(positionAfter.x - (int) dimensionFonte.getWidth() - 1, positionAfter.y - 1), fontSizeMax,
				symbologyParameters);
		// The module count is recomputed over digits 0 to 5, which is the full six-symbol left
		// half of the EAN-13 bars.
		semiCode = codeArticle.substring(0, 6);
		nbModuleForSemiCode = 0;
		for (int i = 0; i < semiCode.length(); i++) {
			table = mapSymbology.get('C')[semiCode.charAt(i) - 48];
			nbModuleForSemiCode += table.length();
		}
		positionAfter = getPositionAfter(positionAfter, limitValue.length() + nbModuleForSemiCode, symbologyParameters);
		// Stepping back one five-digit width from the end of the left half right-aligns digits 1
		// to 5 under the last five left symbols. This leaves digit 0's bars without text under
		// them.
		positionAfter.x -= widthForDrawVirtualModule;
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(1, 6), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);
		positionAfter = getPositionAfter(positionAfter, separator.length(), symbologyParameters);
		// Adding back the five-digit width reaches the start of the right half, so digits 6 to 10
		// sit under its first five symbols.
		positionAfter.x += widthForDrawVirtualModule;
		positionAfter = drawTextBlock(image, positionAfter, codeArticle.substring(6, 11), fontSizeMax, widthForDrawVirtualModule, symbologyParameters);
		// Skipping six symbols and the end guard reaches the right margin, where the check digit
		// (character 11) is printed.
		positionAfter = getPositionAfter(positionAfter, limitValue.length() + nbModuleForSemiCode, symbologyParameters);
		drawText(image, codeArticle.substring(11, 12), new Point(positionAfter.x, positionAfter.y), fontSizeMax, symbologyParameters);
	}

	@Override
	public Dimension gimeMinimumSize(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
			throws SymbologyTechnicalException {
		return getMinimumSizeWithExternalRatio(codeArticle, typeArticleCode, symbologyParameters, symbologyParameters.getVerticalFactor(),
				symbologyParameters.getHorizontalFactor());
	}

	@Override
	protected int getCountModuleToGenerate(String codeArticle, EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
		int counterModule = 0;
		if (EnumTypeCodeArticle.UPC.equals(typeArticleCode) && codeArticle.length() == 8 && codeArticle.matches("^[0|1][0-9]{7}$")) {
			// The count is fixed: 3 + 6 × 7 + 5 + 1 = 51 bar modules, plus 18, gives 69. It is not
			// read from marginBefore and marginAfter.
			counterModule = 69;
		} else if (EnumTypeCodeArticle.UPC.equals(typeArticleCode) && codeArticle.length() == 12 && codeArticle.matches("^[0-9]{12}$")) {
			// 95 EAN-13 bar modules plus the same 18 gives 113.
			counterModule = 113;
		} else {
			throw new SymbologyTechnicalException("the description doesn't match to count the number module");
		}
		return counterModule;
	}

}
