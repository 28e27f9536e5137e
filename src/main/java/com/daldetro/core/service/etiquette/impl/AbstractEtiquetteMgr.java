/*
 * Partial label manager that turns a ShelfLabelForJoafip record into an initialised Etiquette and
 * completes any Etiquette with its template and store code. Conversion copies the record's article
 * fields into a fresh template article, then hands the label to initEtiquette. initEtiquette
 * resolves the template by mode number, attaches the article template and sets the store code,
 * which is adjusted for X3 labels. Both managers must be set through the setters before any
 * conversion.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;

/**
 * @see IEtiquetteMgr
 */
public abstract class AbstractEtiquetteMgr extends AbstractEventMgr implements
		IEtiquetteMgr {

	/**
	 * Supplies label templates by mode number and the shared article template; subclasses read it
	 * as well.
	 */
	protected ITemplateMgr templateMgr;
	private ICodeMagasinMgr codeMagasinMgr;
	

	/**
	 * Returns null for null input. Any other failure, including the IllegalArgumentException and
	 * TemplateException from initEtiquette, is rethrown wrapped in EtiquetteException.
	 */
	@Override
	public Etiquette 
		transformShelfLabelJoafipToEtiquette(ShelfLabelForJoafip shelfLabelForJoafip)
			throws EtiquetteException {
		if (shelfLabelForJoafip == null) {
			return null;
		}
		Etiquette etiquette = new Etiquette(shelfLabelForJoafip.getIdentiteEtiquette(),
				shelfLabelForJoafip.getFonctionnementEtiquette());
		try {
			// Each article starts as a new instance of the template article and then receives
			// every key/value pair carried by the record.
			Article article = templateMgr.getTemplateArticle().newInstance();
			for (String key : shelfLabelForJoafip.gimeArticleKeySet()) {
				article.setValueChamp(key,
						shelfLabelForJoafip.gimeArticleValue(key));
			}
			etiquette.setArticle(article);
			etiquette.setDateDeCreation(shelfLabelForJoafip.getCreationDate());
			etiquette.setIdentiteEtiquette(shelfLabelForJoafip
					.getIdentiteEtiquette());
			etiquette.setFonctionnementEtiquette(shelfLabelForJoafip
					.getFonctionnementEtiquette());
			etiquette.setCodeArticle(shelfLabelForJoafip.getArticleCode());
			etiquette.setState(shelfLabelForJoafip.getState());
			initEtiquette(etiquette);
			return etiquette;
		} catch (Exception e) {
			throw new EtiquetteException(e);
		}
	}
	
	/**
	 * Preconditions are a non-null label, a non-null FonctionnementEtiquette and a template for
	 * its mode number. The first two raise IllegalArgumentException, a missing template raises
	 * EtiquetteException.
	 */
	protected void initEtiquette(Etiquette etiquette)
		throws TemplateException, EtiquetteException {
		if (null == etiquette) {
			throw new IllegalArgumentException("etiquette parameter is null");
		}
		FonctionnementEtiquette fonctionnementEtiquette = etiquette.getFonctionnementEtiquette();
		if (null == fonctionnementEtiquette) {
			throw new IllegalArgumentException("not fonctionnementEtiquette with etiquette: " + etiquette);
		}
		Integer modeEtiquette = fonctionnementEtiquette.getNumeroModeEtiquette();
		TemplateEtiquette templateEtiquette = templateMgr.getTemplateEtiquette(modeEtiquette);
		if (null == templateEtiquette) {
			throw new EtiquetteException("not template with modeEtiquette: " 
						+ modeEtiquette);
		}
		etiquette.setTemplateEtiquette(templateEtiquette);
		if (null != etiquette.getArticle()) {
			etiquette.getArticle().setTemplateArticle(templateMgr.getTemplateArticle());
		}
		// le code magasin est initialise avec la configuration courante du mode d'initialisation
		String storeCode = codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper
											.gimeInitMode(
												templateEtiquette.getNumeroModeEtiquette().intValue()));
		// pour une etiquette X3, le code magasin depend du type de code article
		if (null != etiquette.getCodeArticle() && isX3TypeVersion(etiquette)) {
			// Reached only for X3 firmware labels that carry a code article; every other label
			// keeps the configured store code.
			storeCode = modifyCodeMagasin(storeCode, etiquette.getCodeArticle().getType());
		}
		etiquette.getIdentiteEtiquette().setCodeMagasin(storeCode);
		// Called only after the template and store code are set, so the label handed to the
		// template already carries both.
		templateEtiquette.instancierEtiquette(etiquette);
	}
	
	/**
	 * A family that resolves to null counts as not X3.
	 */
	private boolean isX3TypeVersion(Etiquette etiquette)
		throws EtiquetteException {
		EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = gimeFirmware(etiquette);
		return familleFirmwareEtiquette != null
				&& EnumTypeVersion.TypeX3.equals(familleFirmwareEtiquette.getTypeVersion());
	}

	/**
	 * A ConfigurationException from the family lookup is rewrapped as EtiquetteException.
	 */
	private EnumFamilleFirmwareEtiquette gimeFirmware(Etiquette etiquette) throws EtiquetteException {
		try {
			return ShelfLabelConfigurationHelper
					.gimeFamilleFirmwareEtiquette(etiquette.getFonctionnementEtiquette().getIdentifiantTypeEtiquette());
		} catch (ConfigurationException e) {
			throw new EtiquetteException(e);
		}
	}

	/**
	 * For ITF14 codes the store code becomes 999 minus its numeric value, right-aligned to width 3
	 * with spaces: "12" gives "987" and "995" gives "  4". Other types return the input unchanged.
	 * An input that does not parse as an int throws NumberFormatException.
	 */
	protected String modifyCodeMagasin(String storeCode, EnumTypeCodeArticle codeArticleType) {
		String returnValue = storeCode;
		if (EnumTypeCodeArticle.ITF14.equals(codeArticleType)) {
			returnValue = String.format("%3d", 999 - Integer.parseInt(storeCode));
		}
		return returnValue;
	}

	public ITemplateMgr getTemplateMgr() {
		return templateMgr;
	}
	
	public ICodeMagasinMgr getCodeMagasinMgr() {
		return codeMagasinMgr;
	}
	
	public void setTemplateMgr(ITemplateMgr mgr) {
		templateMgr = mgr;
	}
	
	public void setCodeMagasinMgr(ICodeMagasinMgr mgr) {
		codeMagasinMgr = mgr;
	}
	
}
