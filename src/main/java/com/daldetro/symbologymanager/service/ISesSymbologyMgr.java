package com.daldetro.symbologymanager.service;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * Handle of symbology
 *
 */
public interface ISesSymbologyMgr {
    /**
     * Get minimum dimension to generate a barcode
     * 
     * @param codeArticle to generate
     * @param typeArticleCode code to generate
     * @param symbologyParameters config
     * @return minimum dimension
     * @throws SymbologyTechnicalException if error occur
     */
    Dimension gimeMinimumSize(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
            throws SymbologyTechnicalException;

    /**
     * Generate a barcode
     * 
     * @param codeArticle to generate
     * @param typeArticleCode code to generate
     * @param symbologyParameters config
     * @return image generated
     * @throws SymbologyTechnicalException if error occur
     */
    BufferedImage generateBarcode(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters)
            throws SymbologyTechnicalException;
}
