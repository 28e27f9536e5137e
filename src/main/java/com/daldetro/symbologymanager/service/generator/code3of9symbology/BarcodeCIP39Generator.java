/*
 * Code 39 generator for the CIP39 type that accepts only seven-digit codes and shows the '*'
 * start/stop characters in its human-readable text.
 */
package com.daldetro.symbologymanager.service.generator.code3of9symbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.image.BufferedImage;

public class BarcodeCIP39Generator extends Barcode3of9Generator {

    public BarcodeCIP39Generator() {
        typeArticleCode = EnumTypeCodeArticle.CIP39;
    }

    @Override
    protected void drawText3for9(BufferedImage image, String codeArticle, String codeArticleGenerated, SesSymbologyParameters symbologyParameters)
            throws SesFontNotFoundException {

        // Only the printed text changes: "1234567" is shown as "*1234567*". The bars were already
        // encoded from codeArticleGenerated.
        String textToDisplay = appendCharacterLimitInArticleCodeExtremities(codeArticle);

        super.drawText3for9(image, textToDisplay, codeArticleGenerated, symbologyParameters);

    }

    @Override
    protected void checkIfValidBarcode(String codeArticle, EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
        super.checkIfValidBarcode(codeArticle, typeArticleCode);
        // Runs after the generic checks, so a wrong type or empty code still gets the generic
        // message; matches tests the whole string, so anything but seven digits fails.
        if (!codeArticle.matches("^[0-9]{7}")) {
            throw new SymbologyTechnicalException("the barcode must contain 7 numbers: " + codeArticle);
        }
    }
}
