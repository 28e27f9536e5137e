package com.daldetro.symbologymanager.service.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * This manager picks a generator by article code type from an injected list.
 */
public class SesSymbologyMgrImpl implements ISesSymbologyMgr, InitializingBean {


    private List<ISymbologyGenerator> listGenerator = null;
    /**
     * One lock is shared by generation and size calls, so only one of them runs at a time on this
     * manager.
     */
    private final Object mutex = new Object();

    /**
     * {@inheritDoc}
     *
     * This method is thread safe
     */
    @Override
	public BufferedImage generateBarcode(final String articleCode, final EnumTypeCodeArticle articleCodeType,
			SesSymbologyParameters parameters) throws SymbologyTechnicalException {

        BufferedImage bufferedImage = null;
        synchronized (mutex) {
            // The generator is looked up on every call, inside the lock.
            bufferedImage = giveSymbologyGenerator(articleCodeType).generateSymbology(articleCode, articleCodeType, parameters);
        }
        return bufferedImage;
    }

    @Override
    public Dimension gimeMinimumSize(final String articleCode, final EnumTypeCodeArticle articleCodeType, SesSymbologyParameters parameters) throws SymbologyTechnicalException {

        Dimension bufferedImage = null;
        synchronized (mutex) {
            bufferedImage = giveSymbologyGenerator(articleCodeType).gimeMinimumSize(articleCode, articleCodeType, parameters);
        }
        return bufferedImage;
    }

	/**
	 * this method finds the generator able to handle the given article code type
	 *
	 * @param articleCodeType
	 *            type of article who be print
	 * @return a specific generator barcode bean
	 * @throws SymbologyTechnicalException if the list of generators is empty
	 *             or not initialized, or if no generator handles the type
	 */
	protected ISymbologyGenerator giveSymbologyGenerator(final EnumTypeCodeArticle articleCodeType)
			throws SymbologyTechnicalException {
		ISymbologyGenerator IGenerateurCodeBarre = null;

		// The list is checked again here because the setter can replace it after startup with null
		// or an empty list.
		if ((null != this.listGenerator) && !this.listGenerator.isEmpty()) {
			final List<ISymbologyGenerator> arrayList = this.listGenerator;
			// The first generator in list order that accepts the type wins, so if two handle the
			// same type, the earlier one is used.
			for (final ISymbologyGenerator iGenerateurCodeBarre : arrayList) {
					if (iGenerateurCodeBarre.isTypeCodeArticleWorkingWith(articleCodeType)) {
						IGenerateurCodeBarre = iGenerateurCodeBarre;
						break;
					}
			}
			// if generator still null, it means that no generator is able to
			// generate a code article from the given typeCodeArticle
			if (null == IGenerateurCodeBarre) {
				throw new SymbologyTechnicalException(
						"no generator can't use the " + articleCodeType.name() + " article code ");
			}
		} else {
			throw new SymbologyTechnicalException("The list of symbology generator is empty or not initialize.");
		}
		return IGenerateurCodeBarre;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Startup fails when no generator list has been injected, or when it is empty.
		Assert.notNull(this.listGenerator);
		Assert.notEmpty(this.listGenerator);
	}

	/**
	 * This returns the list held by the manager, not a copy.
	 */
	public final List<ISymbologyGenerator> getListGenerator() {
		return this.listGenerator;
	}

	public final void setListGenerator(final List<ISymbologyGenerator> listGenerator) {
		this.listGenerator = listGenerator;
	}

}
