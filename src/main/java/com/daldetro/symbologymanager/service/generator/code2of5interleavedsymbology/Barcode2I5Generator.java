/*
 * Produces interleaved 2 of 5 images for the PLU_2I5 type. generateBarcode validates the digits
 * and expands them into a string with one '1' or '0' per module. It then sizes and fills the image
 * and draws margin, start, data, stop and margin from left to right. If the parameters ask for it,
 * it writes the digits underneath. Module counts from computeNumberModuleToDraw link the image
 * width, the bar layout and the text width, and BarcodeITF14Generator reuses the encoder while
 * overriding the drawing.
 */
package com.daldetro.symbologymanager.service.generator.code2of5interleavedsymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class Barcode2I5Generator extends AbstractBarcode2I5Symbology {

    public Barcode2I5Generator() {
        typeArticleCode = EnumTypeCodeArticle.PLU_2I5;
    }
    @Override
    protected int getCountModuleToGenerate(String codeArticle, EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
        // Total modules are the margins plus the start, code and stop lengths. With marginBefore
        // 10, a 4-character start, a 5-character stop and marginAfter 10, that adds 29 to the code
        // length.
        if (codeArticle.matches("^[0-9]*"))
            return marginBefore + computeNumberModuleToDraw(codeArticle)
                    + marginAfter;
        throw new SymbologyTechnicalException("the description doesn't match to count the number module. Article type: " + typeArticleCode + ". Article code: " + codeArticle);
    }
    @Override
    public BufferedImage generateBarcode(String codeArticle,EnumTypeCodeArticle typeArticleCode,SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
        // Validation runs first so the encoder only sees digits, since MAP_SYMBOLOGY has no entry
        // for any other character.
        checkIfValidBarcode(codeArticle, typeArticleCode);
        String symbologyCode = generateInterleavedBarcode2of5(codeArticle);
        BufferedImage image = getBufferedImageToDraw(symbologyCode, typeArticleCode, symbologyParameters);
        // The graphics object is disposed in finally, so it is released even if bar drawing or
        // text rendering throws.
        Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());
        try {
            drawBarcode(image,symbologyCode,symbologyParameters);
            // The text shows the raw code, but its width comes from the encoded string, so it
            // spans the start, data and stop patterns.
            drawTextIfIsHumanReadable(codeArticle, symbologyParameters, symbologyCode, image);
        } finally {
            graphics2D.dispose();
        }
        return image;
    }

    private void drawTextIfIsHumanReadable(String codeArticle, SesSymbologyParameters symbologyParameters, String articleCodeInterleaved, BufferedImage image) throws SymbologyTechnicalException {
        if (symbologyParameters.isHumanReadable()) {
            try {
                drawText2for5Interleaved(image, codeArticle,articleCodeInterleaved, symbologyParameters);
            } catch (SesFontNotFoundException e) {
                throw new SymbologyTechnicalException(e);
            }
        }
    }

    protected void drawBarcode(BufferedImage image,String symbologyCode, SesSymbologyParameters symbologyParameters) {
        Point currentPosition = new Point(0,0);
        // Each call returns the position just past what it drew. The chain therefore lays out
        // modules left to right, in the same order that getCountModuleToGenerate counts them.
        currentPosition = drawMargin(image, currentPosition, marginBefore, symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition, beginSymbol, symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition, symbologyCode, symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition, endSymbol, symbologyParameters);
        drawMargin(image, currentPosition, marginAfter, symbologyParameters);
    }

    protected void drawText2for5Interleaved(BufferedImage image,String codeArticle,String articleCodeInterleaved, SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
        // Counts only the start, encoded data and stop modules, leaving out the margins, and
        // converts them to pixels from x = 0 to get the text width.
        int numberModuleForCodeArticle = computeNumberModuleToDraw(articleCodeInterleaved);
        int widthForDrawVirtualModule = getPositionAfter(new Point (0,0), numberModuleForCodeArticle, symbologyParameters).x;
        int fontSize = computeFontSize(image,codeArticle, widthForDrawVirtualModule,symbologyParameters);
        Dimension dimensionFonte = getFontDimension(codeArticle,symbologyParameters,fontSize);
        gimeGraphics2DAndFillBackground(symbologyParameters,image, dimensionFonte.height).dispose();
        // Starting marginBefore modules in lines the text up under the start pattern rather than
        // under the leading margin.
        Point position = getPositionAfter(new Point(0,image.getHeight()),marginBefore,symbologyParameters);
        Point positionAfter =getPositionAfter(position,0,symbologyParameters);
        drawTextBlock(image,positionAfter,codeArticle, fontSize, widthForDrawVirtualModule, symbologyParameters);
    }

    /**
     * Counts one module per character, so it fits the encoded '1'/'0' string: a 36-module data
     * string gives 45.
     */
    protected int computeNumberModuleToDraw(String articleCode){
        return beginSymbol.length()
                + articleCode.length()
                + endSymbol.length();
    }
    // Digits are encoded in pairs: the first digit gives the bar widths, the second the space widths.
    public String generateInterleavedBarcode2of5(String articleCode) {
        // An odd-length code gets a leading '0' so the digits pair up: "123" becomes "0123" and is
        // encoded as the pairs "01" and "23".
        String bufferVariable = appendZeroAtTheBeginningIfOddLengthArticleCode(articleCode);
        StringBuilder returnValue = new StringBuilder();
        for(int index = 0;index < bufferVariable.length(); index+=2 ) {
            String digitInEvenPosition = MAP_SYMBOLOGY.get(bufferVariable.charAt(index));
            String digitInOddPosition = MAP_SYMBOLOGY.get(bufferVariable.charAt(index + 1));
            int length = digitInOddPosition.length();
            // For each of the five width positions, the first digit's width is written as '1' bar
            // modules and the second digit's width as '0' space modules, so bars and spaces
            // alternate.
            for(int i = 0; i < length; i++) {
                String firstMotif = generateThinBars(convertCharToInteger(digitInEvenPosition.charAt(i)), "1");
                String secondMotif = generateThinBars(convertCharToInteger(digitInOddPosition.charAt(i)), "0");
                returnValue.append(firstMotif + secondMotif);
            }
        }
        return returnValue.toString();
    }

    /**
     * Repeats color the given number of times, and a count of zero or less yields an empty string.
     */
    private String generateThinBars(int numberOfBarsToGenerate,String color) {
        StringBuilder returnValue = new StringBuilder();
        for(int barIndex = 0;barIndex < numberOfBarsToGenerate; barIndex++)
            returnValue.append(color);
        return returnValue.toString();
    }

    private String appendZeroAtTheBeginningIfOddLengthArticleCode(String articleCode) {
        String returnValue;
        if ( 1 == articleCode.length() % 2)
            returnValue = '0' + articleCode;
        else
            returnValue = articleCode;
        return returnValue;
    }
    @Override
    public Dimension gimeMinimumSize(String codeArticle, EnumTypeCodeArticle typeArticleCode,SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
        // Passes the parameters' own vertical and horizontal factors as the ratio for the minimum
        // size.
        return getMinimumSizeWithExternalRatio(codeArticle, typeArticleCode, symbologyParameters,symbologyParameters.getVerticalFactor(),symbologyParameters.getHorizontalFactor());
    }
}
