/*
 * Routes each symbology request to the first generator in an injected barcode generator list that
 * reports it handles the given article code type. generateSymbology and gimeMinimumSize both find
 * their generator through giveBarcodeGenerator and pass their arguments on unchanged.
 * isTypeCodeArticleWorkingWith reports the same lookup as a boolean. The list must be set through
 * setListBarcodeGenerator before Spring calls afterPropertiesSet, which rejects a null or empty
 * list. List order sets priority, because the scan stops at the first match.
 */
package com.daldetro.symbologymanager.service.symbology.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.symbologymanager.service.generator.IBarcodeGenerator;
import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public abstract class AbstractSymbologyGenerator implements ISymbologyGenerator, InitializingBean {

	// ======================================================================
	// INSTANCE ATTRIBUTE DEFINITIONS
	// ======================================================================
	/** this attribute contains : list of barcodeGenerator. <<Injected>> */
	private List<IBarcodeGenerator> listBarcodeGenerator = null;

	// ======================================================================
	// METHOD DEFINITIONS
	// ======================================================================

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 */
	public BufferedImage generateSymbology(final String codeArticle, final EnumTypeCodeArticle typeArticleCode, final SesSymbologyParameters symbologyParameters)
		throws SymbologyTechnicalException {
		BufferedImage bufferedImage = null;
		// The lookup throws SymbologyTechnicalException when no generator accepts the type, and
		// that exception reaches the caller without any image being produced.
		bufferedImage = this.giveBarcodeGenerator(typeArticleCode).generateBarcode(codeArticle, typeArticleCode, symbologyParameters);
		return bufferedImage;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 */
	public Dimension gimeMinimumSize(final String codeArticle, final EnumTypeCodeArticle typeArticleCode, final SesSymbologyParameters symbologyParameters)
		throws SymbologyTechnicalException {

		Dimension dimension = null;
		// Uses the same lookup as generateSymbology, so the size comes from the same generator
		// that would draw the image for these arguments.
		dimension = this.giveBarcodeGenerator(typeArticleCode).gimeMinimumSize(codeArticle, typeArticleCode, symbologyParameters);
		return dimension;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 */
	public boolean isTypeCodeArticleWorkingWith(final EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
		boolean returnValue = false;
		try {
			// The lookup either returns a matching generator or throws, so returnValue becomes
			// true only when some generator accepts the type.
			final IBarcodeGenerator barcodeGenerator = this.giveBarcodeGenerator(typeArticleCode);
			if (null != barcodeGenerator) {
				returnValue = true;
			}
		} catch (final SymbologyTechnicalException e) {
			// no barcode generator of this symbology for the type: the manager tries the next symbology
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 
	 */
	public void afterPropertiesSet() throws Exception {
		// A failed assertion throws IllegalArgumentException, which stops Spring from creating the
		// bean instead of failing on the first request.
		Assert.notNull(listBarcodeGenerator);
		Assert.notEmpty(listBarcodeGenerator);

	}

	/**
	 * Choice the best symbologyGenerator for the given articleCode.
	 * @param typeArticleCode givent article typeCode
	 * @return IBarcodeGenerator instance
	 * @throws SymbologyTechnicalException if the list of generator is null or no generator handles the given type.
	 */
	protected IBarcodeGenerator giveBarcodeGenerator(final EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException {
		IBarcodeGenerator returnBarcodeGenerator = null;
		// A null list throws at once. An empty list skips the loop, leaves the result null and
		// throws the "no generator" exception below.
		if (null != this.listBarcodeGenerator) {

			// When two generators, A and B in that order, both accept the same type, A is always
			// chosen and B is never consulted for it.
			for (final IBarcodeGenerator barcodeGenerator : this.listBarcodeGenerator) {
				if (barcodeGenerator.isTypeCodeArticleWorkingWith(typeArticleCode)) {
					returnBarcodeGenerator = barcodeGenerator;
					break;
				}
			}

		} else {
			throw new SymbologyTechnicalException("The list of Ean symbology's barcode generator is empty or not initialize.");
		}
		if (null == returnBarcodeGenerator) {
			throw new SymbologyTechnicalException("no generator can't use the " + typeArticleCode.name() + " article code ");
		}
		return returnBarcodeGenerator;
	}

	/**
	 * @return Returns the listBarcodeGenerator.
	 */
	public final List<IBarcodeGenerator> getListBarcodeGenerator() {
		return this.listBarcodeGenerator;
	}

	/**
	 * @param listBarcodeGenerator The listBarcodeGenerator to set.
	 */
	public final void setListBarcodeGenerator(final List<IBarcodeGenerator> listBarcodeGenerator) {
		// Keeps the caller's list reference, so later changes to that list change which generators
		// the lookup sees.
		this.listBarcodeGenerator = listBarcodeGenerator;
	}

}
