/*
 * Code 39 generator for the PZN type, accepting seven digits with an optional leading '-'. It
 * repeats the parent pipeline without whitespace normalization. Every validated code is encoded
 * with a leading '-' inside the '*' start/stop characters, and the displayed text gets the prefix
 * "PZN ".
 */
package com.daldetro.symbologymanager.service.generator.code3of9symbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class BarcodePZNGenerator extends Barcode3of9Generator {

    public BarcodePZNGenerator() {
        super();
        this.typeArticleCode = EnumTypeCodeArticle.PZN;
    }

    @Override
    public BufferedImage generateBarcode(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
            throws SymbologyTechnicalException {

        checkIfValidBarcode(codeArticle, typeArticleCode);

        // Both accepted forms converge here: "1234567" and "-1234567" each become "*-1234567*".
        String codeArticleInCode39Format = gimeArticleCodeToGenerate(codeArticle);

        String codeArticleGenerated = generateSymbologyCode(codeArticleInCode39Format);

        BufferedImage image = getBufferedImageToDraw(codeArticleGenerated, typeArticleCode, symbologyParameters);
        Graphics2D graphics2D = gimeGraphics2DAndFillBackground(symbologyParameters, image, image.getHeight());

        drawBarcode(image, codeArticleGenerated, symbologyParameters);
        drawTextIfIsHumanReadable(symbologyParameters, codeArticle, codeArticleGenerated, image);

        graphics2D.dispose();

        return image;
    }

    @Override
    protected void drawTextIfIsHumanReadable(SesSymbologyParameters symbologyParameters, String codeArticle, String codeArticleGenerated, BufferedImage image)
            throws SymbologyTechnicalException {

        // Displayed text differs from the encoded string: "1234567" is shown as "PZN -1234567",
        // without the '*' characters.
        String textToDisplay = gimeTextToDisplay(codeArticle);

        super.drawTextIfIsHumanReadable(symbologyParameters, textToDisplay, codeArticleGenerated, image);
    }

    private String gimeArticleCodeToGenerate(String articleCode) {
        String returnValue = appendMinusCharacterAtTheBeginningIfNecessary(articleCode);
        returnValue = appendCharacterLimitInArticleCodeExtremities(returnValue);

        return returnValue;
    }

    private String appendMinusCharacterAtTheBeginningIfNecessary(String articleCode) {
        String returnValue;

        // Validation admits only seven digits or '-' plus seven digits, so a length of exactly
        // seven means the '-' is missing.
        if (7 == articleCode.length()) {
            returnValue = "-" + articleCode;
        } else {
            returnValue = articleCode;
        }
        return returnValue;
    }

    private String gimeTextToDisplay(String codeArticle) {

        String returnValue = appendMinusCharacterAtTheBeginningIfNecessary(codeArticle);
        return "PZN " + returnValue;
    }

    @Override
    protected void checkIfValidBarcode(String codeArticle, EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
        super.checkIfValidBarcode(codeArticle, typeArticleCode);
        // The pattern must cover the whole string, so an eight-character code has to start with
        // '-'; any other form fails here after the generic checks pass.
        if (!codeArticle.matches("^(-)?([0-9]{7})")) {
            throw new SymbologyTechnicalException("PZN code must be 7 digits and can be preceded by the character - : " + codeArticle);
        }
    }

}
