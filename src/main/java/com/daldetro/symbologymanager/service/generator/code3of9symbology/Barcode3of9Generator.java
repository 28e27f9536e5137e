/*
 * Builds a plain Code 39 barcode image for the PLU_CODE39 type. generateBarcode validates the
 * code, normalizes whitespace and wraps the code in '*'. It turns each character into its pattern
 * plus a one-module gap, then sizes an image and fills its background. It draws margins and bars
 * left to right, then the text when human-readable output is requested. The CIP39 and PZN
 * subclasses reuse this pipeline and override validation and the displayed text.
 */
package com.daldetro.symbologymanager.service.generator.code3of9symbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class Barcode3of9Generator extends AbstractBarcode3of9Symbology {

    public Barcode3of9Generator() {
        // Subclass constructors run this first and then overwrite the field.
        typeArticleCode = EnumTypeCodeArticle.PLU_CODE39;
    }

    @Override
    protected int getCountModuleToGenerate(String pCodeArticle, EnumTypeCodeArticle pTypeCodeArticle) throws SymbologyTechnicalException {
        // Only all-digit codes get a count, equal to both margins plus one per character: "1234"
        // gives 10 + 4 + 10 = 24. Any other code throws.
        if (pCodeArticle.matches("^[0-9]*")) {
            return marginBefore + pCodeArticle.length() + marginAfter;
        } else {
            throw new SymbologyTechnicalException("the description doesn't match to count the number module. Article type: " + pTypeCodeArticle + ". Article code: " + pCodeArticle);
        }

    }

    @Override
    public BufferedImage generateBarcode(String articleCode, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
            throws SymbologyTechnicalException {

        // Validation runs before any image is allocated; the typeArticleCode parameter shadows the
        // field and is the type checked.
        checkIfValidBarcode(articleCode, typeArticleCode);

        String codeArticleWithSimpleSpace = replaceAllWhiteSpaceBySimpleSpace(articleCode);
        // Bars encode the wrapped form while the text keeps the unwrapped one: "AB" is encoded as
        // "*AB*" but shown as "AB".
        String articleCodeToEncode = appendCharacterLimitInArticleCodeExtremities(codeArticleWithSimpleSpace);

        String symbologyCode = generateSymbologyCode(articleCodeToEncode);

        BufferedImage image = getBufferedImageToDraw(symbologyCode, typeArticleCode, symbologyParameters);
        Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());

        drawBarcode(image, symbologyCode, symbologyParameters);
        drawTextIfIsHumanReadable(symbologyParameters, codeArticleWithSimpleSpace, symbologyCode, image);

        graphics2D.dispose();

        return image;
    }

    protected String appendCharacterLimitInArticleCodeExtremities(String codeArticle) {
        String articleCodeToEncode = characterLimit + codeArticle + characterLimit;
        return articleCodeToEncode;
    }

    /**
     * A missing font is rethrown as SymbologyTechnicalException with the original as cause;
     * nothing is drawn when human-readable output is off.
     */
    protected void drawTextIfIsHumanReadable(SesSymbologyParameters symbologyParameters, String codeArticle, String symbologyCode, BufferedImage image) throws SymbologyTechnicalException {
        if (symbologyParameters.isHumanReadable()) {

            try {
                drawText3for9(image, codeArticle, symbologyCode, symbologyParameters);
            } catch (SesFontNotFoundException pE) {
                throw new SymbologyTechnicalException("this generator can not draw the text for " + codeArticle, pE);
            }
        }
    }

    /**
     * Each character's pattern is followed by "0", including after the closing '*': "*A*" yields
     * pattern(*)0pattern(A)0pattern(*)0.
     */
    public String generateSymbologyCode(String articleCode) {
        String bufferVariable = articleCode;
        StringBuilder returnValue = new StringBuilder();
        int length = bufferVariable.length();
        for (int index = 0; index < length; index++) {
            String buffredVariable = MAP_SYMBOLOGY.get(bufferVariable.charAt(index));
            returnValue.append(buffredVariable);
            // narrow gap after each character
            returnValue.append("0");
        }
        return returnValue.toString();
    }

    protected void drawText3for9(BufferedImage image, String codeArticle, String codeArticleGenerated, SesSymbologyParameters symbologyParameters)
            throws SesFontNotFoundException {
        // The string length is the bar module count; getPositionAfter from the origin turns it
        // into the width that computeFontSize and drawTextBlock both fit the text to.
        int numberModuleForCodeArticle = codeArticleGenerated.length();

        int widthForDrawVirtualModule = getPositionAfter(new Point(0, 0), numberModuleForCodeArticle, symbologyParameters).x;

        int fontSize = computeFontSize(image, codeArticle, widthForDrawVirtualModule, symbologyParameters);

        Dimension dimensionFonte = getFontDimension(codeArticle, symbologyParameters, fontSize);

        gimeGraphics2DAndFillBackground(symbologyParameters, image, dimensionFonte.height).dispose();

        // Text starts at y equal to the image height read after the call above, with x advanced by
        // marginBefore so it lines up with the bars.
        Point position = getPositionAfter(new Point(0, image.getHeight()), marginBefore, symbologyParameters);
        Point positionAfter = getPositionAfter(position, 0, symbologyParameters);

        drawTextBlock(image, positionAfter, codeArticle, fontSize, widthForDrawVirtualModule, symbologyParameters);
    }

    /**
     * Each step returns the position after what it drew, so margin, symbol and margin sit end to
     * end from x = 0.
     */
    protected void drawBarcode(BufferedImage image, String symbologyCode, SesSymbologyParameters symbologyParameters) {
        Point currentPosition = new Point(0, 0);

        currentPosition = drawMargin(image, currentPosition, marginBefore, symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition, symbologyCode, symbologyParameters);
        drawMargin(image, currentPosition, marginAfter, symbologyParameters);
    }

    @Override
    public Dimension gimeMinimumSize(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
            throws SymbologyTechnicalException {
        return getMinimumSizeWithExternalRatio(codeArticle, typeArticleCode, symbologyParameters,
                symbologyParameters.getVerticalFactor(), symbologyParameters.getHorizontalFactor());
    }

}
