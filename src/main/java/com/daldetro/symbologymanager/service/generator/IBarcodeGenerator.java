package com.daldetro.symbologymanager.service.generator;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * Interface to generate any types of code.
 *
 */
public interface IBarcodeGenerator {

    /**
     * Test if enumTypeCodeArticle is compatible with current instance of IBarcodeGenerator
     * 
     * @param enumTypeCodeArticle code type
     * @return true: symbology is compatible else false
     */
    boolean isTypeCodeArticleWorkingWith(final EnumTypeCodeArticle enumTypeCodeArticle);

    /**
     * Generate a barcode
     * 
     * @param codeArticle to generate
     * @param typeCodeArticle type of Code
     * @param symbologyParameters painting parameters
     * @return one BufferedImage that contains a barcode.
     * @throws SymbologyTechnicalException if error occur
     */
    BufferedImage generateBarcode(final String codeArticle,
            final EnumTypeCodeArticle typeCodeArticle,
            final SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException;

    /**
     * Get the minimum size of the image to generate a barcode
     * 
     * @param codeArticle to use
     * @param typeCodeArticle type of Code
     * @param symbologyParameters painting parameters
     * @return size of minimum image.
     * @throws SymbologyTechnicalException if a error occur
     */
    Dimension gimeMinimumSize(final String codeArticle,
            final EnumTypeCodeArticle typeCodeArticle,
            final SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException;
}
