package com.daldetro.symbologymanager.service.symbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * This interface gives a public approach to use a barcode generator. The
 * specific implementation can contains its own parameters. You must use the
 * Generator Manager to use the good specific generator.
 */
public interface ISymbologyGenerator {

	
	/**
	 * Generates a barcode given the information passed in parameter to the service 
	 * @param codeArticle must respect the internal norm against the generator 
	 * @param typeArticleCode which is used to be work only with the well specific the code article
	 * @param renderingParameters the image parameters to be applied 
	 * @return an image of the symbology
	 * @throws com.daldetro.symbologymanager.service.SymbologyTechnicalException in case of error or code article too big
	 */
	BufferedImage generateSymbology(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters renderingParameters) throws SymbologyTechnicalException;

	/**
	 * 
	 * @return {@code true}  if the generator can manage the {@link EnumTypeCodeArticle article code type} requested 
	 * @throws com.daldetro.symbologymanager.service.SymbologyTechnicalException
	 */
	boolean isTypeCodeArticleWorkingWith(EnumTypeCodeArticle articleCodeType) throws SymbologyTechnicalException;

	/**
	 * Computes the minimum size needed to draw a symbology given one code article and a specific symbology.
	 * @param codeArticle must respect the internal norm against the generator
	 * @param typeArticleCode which is used to be work only with the well specific the code article
	 * @param symbologyParameters the image parameters to be applied before generation
	 * @return the minimum size required to generate the given article code
	 * @throws SymbologyTechnicalException if any error occurs
	 */
	Dimension gimeMinimumSize(String codeArticle, EnumTypeCodeArticle typeArticleCode, SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException;

}
