/*
 * Specialises the interleaved 2 of 5 generator for ITF-14. It accepts codes of 13 or 14 digits,
 * appends a check digit to 13-digit input and draws black lines THICKNESS pixels thick around the
 * bars. generateBarcode follows the parent's sequence, but it encodes the code with its check
 * digit and draws the frame inside drawBarcode. The 14 digits are printed grouped 1, 6, 6, 1, and
 * then another horizontal line is drawn above the text band. The extra modules from
 * getCountModuleToGenerate make the image wider than the parent's layout.
 */
package com.daldetro.symbologymanager.service.generator.code2of5interleavedsymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class BarcodeITF14Generator extends Barcode2I5Generator {

    /**
     * Line thickness in pixels, used as the fillRect height and as the y offset where the vertical
     * lines start below the top line.
     */
    private static final int THICKNESS = 5;
    public BarcodeITF14Generator() {
        typeArticleCode = EnumTypeCodeArticle.ITF14;
    }

    @Override
    public BufferedImage generateBarcode(String codeArticle,EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
        checkIfValidBarcode(codeArticle, typeArticleCode);
        // 13 digits get a computed check digit and 14 digits are kept, so the encoder always
        // receives an even length and adds no padding.
        String codeArticleWithCheckSum = generateArticleCodeWithCheckSum(codeArticle);
        String symbologyCode = generateInterleavedBarcode2of5(codeArticleWithCheckSum);
        BufferedImage image = getBufferedImageToDraw(symbologyCode, typeArticleCode, symbologyParameters);
        Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());
        drawBarcode(image,symbologyCode,symbologyParameters);
        // The printed text includes the check digit.
        drawTextIfIsHumanReadable(symbologyParameters, codeArticleWithCheckSum, symbologyCode, image);
        graphics2D.dispose();
        return image;
    }

    private void drawTextIfIsHumanReadable(SesSymbologyParameters symbologyParameters, String codeArticleWithCheckSum, String symbologyCode, BufferedImage image) throws SymbologyTechnicalException {
        if (symbologyParameters.isHumanReadable()) {
            try {
                drawTextITF14AndRedrawLastHorizontalLine(image, codeArticleWithCheckSum,symbologyCode, symbologyParameters);
            } catch (SesFontNotFoundException e) {
                throw new SymbologyTechnicalException("this generator can not draw the text for "+ codeArticleWithCheckSum, e);
            }
        }
    }

    /**
     * Fills a black band THICKNESS high and one image width long from position.x, clipped at the
     * image edge, and returns a point that far to the right.
     */
    private Point drawHorizontalLine(BufferedImage image,Point position) {
        Graphics2D graphics2D = (Graphics2D)image.getGraphics();
        graphics2D.setColor(Color.BLACK);
        graphics2D.fillRect(position.x,position.y, image.getWidth(), THICKNESS);
        graphics2D.dispose();
        return new Point(position.x + image.getWidth(),position.y);
    }

    @Override
    protected void drawBarcode(BufferedImage image,String symbologyCode, SesSymbologyParameters symbologyParameters) {
        Point currentPosition = new Point(0,0);
        // The point returned here is replaced by the next line's result, so horizontal layout
        // continues from what drawVerticalLine returns.
        currentPosition = drawHorizontalLine(image,currentPosition);
        currentPosition = drawVerticalLine(image,new Point(0, THICKNESS),THICKNESS,symbologyParameters);
        currentPosition = drawMargin(image, currentPosition , marginBefore,symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition , beginSymbol, symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition , symbologyCode, symbologyParameters);
        currentPosition = drawSymbol(image, currentPosition , endSymbol,symbologyParameters);
        currentPosition = drawMargin(image, currentPosition , marginAfter,symbologyParameters);
        // The right vertical line goes where the trailing margin ends, which closes the frame.
        drawVerticalLine(image,new Point(currentPosition.x, THICKNESS),THICKNESS,symbologyParameters);
        // The bottom line fills the image's last THICKNESS rows.
        drawHorizontalLine(image,new Point(0,image.getHeight() - THICKNESS));
    }

    protected void drawTextITF14AndRedrawLastHorizontalLine(BufferedImage image, String codeArticle,String articleCodeInterleaved, SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
        int nbModuleForCodeArticle  = computeNumberModuleToDraw(articleCodeInterleaved);
        int widthForDrawVirtualModule = getPositionAfter(new Point(0,0),nbModuleForCodeArticle,symbologyParameters).x;
        int fontSize = computeFontSize(image,codeArticle, widthForDrawVirtualModule, symbologyParameters);
        Dimension dimensionFonte  = getFontDimension(codeArticle,symbologyParameters,fontSize);
        gimeGraphics2DAndFillBackground(symbologyParameters,image, dimensionFonte.height).dispose();
        Point position = getPositionAfter(new Point(0,image.getHeight()),marginBefore,symbologyParameters);
        Point positionAfter =getPositionAfter(position,0,symbologyParameters);
        String textToDisplay = gimeTextToDisplay(codeArticle);
        drawTextBlock(image,positionAfter,textToDisplay, fontSize, widthForDrawVirtualModule , symbologyParameters);
        // After the text is drawn, another line starts at x = THICKNESS, dimensionFonte.height +
        // THICKNESS above the image bottom.
        redrawTheBottomHorizontalLine(image,dimensionFonte);
    }

    private void redrawTheBottomHorizontalLine(BufferedImage image, Dimension dimensionFonte) {
        drawHorizontalLine(image, new Point(THICKNESS,image.getHeight() - dimensionFonte.height - THICKNESS));
    }

    /**
     * Needs at least 14 characters, and generateBarcode always passes 14. For example,
     * "12345678901231" is displayed as "1 234567 890123 1".
     */
    private String gimeTextToDisplay(String articleCode) {
        return articleCode.charAt(0) + " " +articleCode.substring(1,7) +" "+articleCode.substring(7,13)+" "+articleCode.charAt(13);
    }

    @Override
    protected int getCountModuleToGenerate(String codeArticle, EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
        int numberOfModuleToGenerate = super.getCountModuleToGenerate(codeArticle, typeArticleCode);
        // Adds ten modules on top of the parent's margins, start, data and stop.
        numberOfModuleToGenerate += 10;
        return numberOfModuleToGenerate;
    }

    @Override
    protected void checkIfValidBarcode(String codeArticle,EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
        super.checkIfValidBarcode(codeArticle,typeArticleCode);
        // This runs after the parent's type, empty and digit checks, so only the length is left to
        // test.
        if (13 != codeArticle.length() && 14 != codeArticle.length())
            throw new SymbologyTechnicalException(codeArticle + " must be 13 or 14 digits.");
    }
}
