package com.daldetro.symbologymanager.service.generator.msisymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/***********************************************************************************
 * generator for the MSI barcode symbology
 ***********************************************************************************/
public class BarcodeMSIGenerator extends AbstractBarcodeMSISymbology {


    public BarcodeMSIGenerator(){
        // By default this generator accepts only PLU_MSI codes. Subclasses replace the type in
        // their own constructor.
        this.typeArticleCode = EnumTypeCodeArticle.PLU_MSI;
    }

	@Override
	protected int getCountModuleToGenerate(final String codeArticle, final EnumTypeCodeArticle typeArticleCode)
			throws SymbologyTechnicalException {

		if(codeArticle.matches("^[0-9]*")){
			// With the default margins and start symbol, a 7-digit code counts 10 + 3 + 7 + 10 =
			// 30.
			return this.marginBefore + this.startSymbol.length() + codeArticle.length() + this.marginAfter;
		} else {
			throw new SymbologyTechnicalException("the description doesn't match to count the number module. Article type: "
					+ typeArticleCode + ". Article code: " + codeArticle);
		}
	}


	/**
	 * this method checks if an exception should be returned or not before generating the MSI barcode
	 * the string in parameter must be filled with only number
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public BufferedImage generateBarcode(final String codeArticle, final EnumTypeCodeArticle typeArticleCode,
			final SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
		
		// Validation has to come before encoding, because a non-digit character has no entry in
		// MAP_SYMBOLOGY.
		checkIfValidBarcode(codeArticle, typeArticleCode);
		final String symbologyCode = generateSymbologyCode(codeArticle);

		// The image is sized from the encoded module string, not from the raw article code.
		BufferedImage image = getBufferedImageToDraw(symbologyCode, typeArticleCode, symbologyParameters);
		final Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());
		try {
			// The bars are drawn before the text, and the text step places itself from the image
			// height.
			drawBarcode(image, symbologyCode, symbologyParameters);

			drawTextIfIsHumanReadable(codeArticle, symbologyParameters, symbologyCode, image);
		} finally {
			// The graphics obtained above are released after the bars and the text are drawn,
			// or when drawing fails.
			graphics2D.dispose();
		}
		return image;
	}

	/**
	 * Checks to see if a text needs to be generated at the bottom of the barcode and generates it on demand
	 */
	private void drawTextIfIsHumanReadable(final String codeArticle, final SesSymbologyParameters symbologyParameters, final String symbologyCode, final BufferedImage image) throws SymbologyTechnicalException {
		if (symbologyParameters.isHumanReadable()) {
            try {
				// The module string is passed along so the text width can match the width of the
				// bars.
				drawTextMSI(image, codeArticle, symbologyCode, symbologyParameters);
			} catch (SesFontNotFoundException e) {
				// A missing font becomes a SymbologyTechnicalException, so callers only handle
				// that one checked type.
				throw new SymbologyTechnicalException("this generator can not draw the text for " + codeArticle, e);
			}
		}
	}

	/**
	 * gets the string representation for the specific barcode symbology. It
	 * doesn't contain start or end symbol
	 * 
	 * @param articleCode
	 *            the article code which generate the barcode
	 * @return barcode string contains the 0 and 1
	 */
	public String generateSymbologyCode(final String articleCode) {
		StringBuilder returnValue = new StringBuilder();

		final int length = articleCode.length();

		// break the code down into its ordinal characters, and get their
		// sequential representation
		for (int index = 0; index < length; index++) {
			// Each digit adds its 12-module pattern, so 7 digits give 84 modules. The start and
			// end symbols are not included here.
			String bufferedVariable = MAP_SYMBOLOGY.get(articleCode.charAt(index));
			returnValue.append(bufferedVariable);
		}
		return returnValue.toString();
	}

	
	/**
	 * This method must be called to write the text from the code line
	 * will use the drawTextBlock method
	 * @param image the image to write on
	 * 
	 * @param codeArticle Article Code which will be write on the human readable block
	 * @param symbologyCode the code generated for the article, made of 0 and 1
	 * @param symbologyParameters the symbology parameters
	 * @throws SesFontNotFoundException when the font can not be found
	 */
	protected void drawTextMSI(BufferedImage image, String codeArticle, String symbologyCode, SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
		// width covered by the start symbol, the encoded value and the end symbol
		int numberModuleForCodeArticle = (this.startSymbol + symbologyCode + this.endSymbol).length();
		// This is the pixel width of the start symbol, the code and the end symbol together. For 7
		// digits that is 3 + 84 + 4 = 91 modules, and the text is fitted to this width.
		int widthForDrawVirtualModule = getPositionAfter(new Point(0,0),numberModuleForCodeArticle,symbologyParameters).x;
		
		
		// get the best font size for the article code given
		int fontSize = computeFontSize(image, codeArticle, widthForDrawVirtualModule, symbologyParameters);
		
		// The font height decides how much room is prepared below the bars.
		Dimension dimensionFonte = getFontDimension(codeArticle, symbologyParameters, fontSize);
		
		//extend the image to allow drawing text
		gimeGraphics2DAndFillBackground(symbologyParameters, image, dimensionFonte.height).dispose();
		
		// the text starts after the margin before, at the bottom of the barcode
		Point currentPosition = getPositionAfter(new Point(0,image.getHeight()),this.marginBefore,symbologyParameters);
		Point positionAfter = getPositionAfter(currentPosition,0,symbologyParameters);
		
		drawTextBlock(image,positionAfter,codeArticle,fontSize,widthForDrawVirtualModule,symbologyParameters);
	}
	
	
	/**
	 * draw the barcode on the image
	 * 
	 * @param image
	 *            the image to drawn
	 * @param articleCode
	 *            the article code which generate the barcode
	 * @param symbologyParameters the symbology parameters
	 */
	protected void drawBarcode(final BufferedImage image, final String articleCode, SesSymbologyParameters symbologyParameters) {

		// Each step starts where the previous one ended, so the drawing order fixes the
		// left-to-right layout.
		Point currentPosition = new Point(0, 0);
		// ---- margin before ----
		currentPosition = drawMargin(image, currentPosition, this.marginBefore,symbologyParameters);

		// ---- barcode start symbol ----
		currentPosition = drawSymbol(image, currentPosition, this.startSymbol,symbologyParameters);
		
		// ---- encoded value ----
		currentPosition = drawSymbol(image, currentPosition, articleCode,symbologyParameters);
		
		// ---- barcode end symbol ----
		currentPosition = drawSymbol(image, currentPosition, this.endSymbol,symbologyParameters);

		// ---- margin after ----
		drawMargin(image, currentPosition, this.marginAfter,symbologyParameters);
	}


    @Override
    public Dimension gimeMinimumSize(final String codeArticle, final EnumTypeCodeArticle typeArticleCode,
                                     SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {

        // The vertical and horizontal factors from the parameters are passed on as the size
        // ratios.
        return getMinimumSizeWithExternalRatio(codeArticle, typeArticleCode, symbologyParameters, symbologyParameters.getVerticalFactor(), symbologyParameters.getHorizontalFactor());
    }
}
