/*
 * Serves templates from an in-memory cache backed by DAOs. The first call that checks the cache
 * loads the article's fields, then all label templates as deep copies, and flags the cache only if
 * both loads succeed. After that, a label lookup that misses reloads every label template. Sticker
 * and field-list queries go straight to the DAOs on each call. Cache access locks on this
 * instance, and DAO or configuration failures are rethrown as TemplateException.
 */
package com.daldetro.core.service.template.impl;

import com.daldetro.commun.mixte.referenciel.traduction.TranslationHelper;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.dao.template.ITemplateChampDAO;
import com.daldetro.core.dao.template.ITemplateEtiquetteDAO;
import com.daldetro.core.dao.template.ITemplateStickerDAO;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSticker;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public final class TemplateMgrImpl extends AbstractEventMgr implements ITemplateMgr, InitializingBean {

    private ITemplateEtiquetteDAO templateEtiquetteDAO;

    private ITemplateStickerDAO templateStickerDAO;

    private ITemplateChampDAO templateChampDAO;

    /**
     * Goes true only after both loads succeed, so a failed first load is retried on the next call.
     */
    private transient boolean cacheInitialized = false;

    /**
     * A single instance that is handed to callers as is; its field list is cleared and refilled in
     * place on each reload.
     */
    private final transient TemplateArticle templateArticle = new TemplateArticle();

    /**
     * Both maps index the same deep copies, one by mode number and one by type identifier, and
     * they are always cleared and refilled together.
     */
    private final transient Map<Integer, TemplateEtiquette> listeTemplateEtiquetteWithModeEtiquette = new HashMap<Integer, TemplateEtiquette>();

    private final transient Map<String, TemplateEtiquette> listeTemplateEtiquetteWithIdentifiant = new HashMap<String, TemplateEtiquette>();

    private IConfigurationMgr configurationMgr;

    /**
     * Holds the type identifier of the last label template in load order; it stays null until the
     * first load with at least one template.
     */
    private transient String nameTemplateByDefault;

	/**
	 * A miss triggers a full reload, so an unknown identifier costs one reload per call and still
	 * returns null.
	 */
	public TemplateEtiquette getTemplateEtiquette(final String identifiant) throws TemplateException {
        testIfCacheInitialized();
        synchronized (this) {
            if (!this.listeTemplateEtiquetteWithIdentifiant.containsKey(identifiant)) {
                try {
                    chargeTemplateEtiquette();
                } catch (final DAOException e) {
                    throw new TemplateException(e);
                }
            }
            return this.listeTemplateEtiquetteWithIdentifiant.get(identifiant);
        }
    }

     @Override
	public TemplateEtiquette getTemplateEtiquette(final Integer identifiant) throws TemplateException {
        testIfCacheInitialized();
        synchronized (this) {
            TemplateEtiquette templateEtiquette = this.listeTemplateEtiquetteWithModeEtiquette.get(identifiant);
            if (templateEtiquette == null) {
                try {
                    chargeTemplateEtiquette();
                } catch (final DAOException e) {
                    throw new TemplateException(e);
                }
                templateEtiquette = this.listeTemplateEtiquetteWithModeEtiquette.get(identifiant);
            }
            return templateEtiquette;
        }
    }

    /**
     * The exchange-rate field configuration is fetched before the maps are cleared, so a
     * configuration failure leaves the cache as it was. A DAO failure after the clear leaves both
     * maps empty.
     */
    private void chargeTemplateEtiquette() throws DAOException, TemplateException {
        this.logger.info("chargeTemplateEtiquette");
        ListTemplateChampTauxChangeConfigurationTO champTauxChangeConfigurationTO;
        try {
            champTauxChangeConfigurationTO = this.configurationMgr.gimeChampTauxChange();
        } catch (final ConfigurationException e) {
            throw new TemplateException(e);
        }
        this.listeTemplateEtiquetteWithModeEtiquette.clear();
        this.listeTemplateEtiquetteWithIdentifiant.clear();
        final List<TemplateEtiquette> listTemplateEtiquette = this.templateEtiquetteDAO.loadAll();
        if (listTemplateEtiquette != null) {
            for (final TemplateEtiquette templateEtiquette : listTemplateEtiquette) {
                final TemplateEtiquette templateEtiquetteCopy = templateEtiquette.deepCopy();
                templateEtiquetteCopy.setChampTauxChangeConfigurationTO(champTauxChangeConfigurationTO);
                // If two templates share a mode number or an identifier, the one loaded later
                // replaces the earlier one in that map.
                this.listeTemplateEtiquetteWithModeEtiquette.put(templateEtiquetteCopy.getNumeroModeEtiquette(),
                        templateEtiquetteCopy);
                this.listeTemplateEtiquetteWithIdentifiant.put(templateEtiquetteCopy.getIdentifiantTypeEtiquette(),
                        templateEtiquetteCopy);
                this.nameTemplateByDefault = templateEtiquetteCopy.getIdentifiantTypeEtiquette();
            }
        }
    }

     @Override
	public TemplateSticker getTemplateSticker(final Integer identifiant) throws TemplateException {
        this.logger.debug("getTemplateSticker:" + identifiant);
        try {
            return this.templateStickerDAO.get(identifiant);
        } catch (final DAOException e) {
            throw new TemplateException(e);
        }
    }

    @Override
	public TemplateSticker getTemplateSticker(final String cle) throws TemplateException {
        this.logger.debug("getTemplateSticker:" + cle);
        try {
            return this.templateStickerDAO.getTemplateSticker(cle);
        } catch (final DAOException e) {
            throw new TemplateException(e);
        }
    }

     @Override
	public TemplateArticle getTemplateArticle() throws TemplateException {
        testIfCacheInitialized();
        return this.templateArticle;
    }

    /**
     * The list is cleared before loadAll runs, so a DAO failure leaves it empty.
     */
    private void chargerTemplateArticle() throws DAOException {
        this.templateArticle.getTemplateChampListe().clear();
        this.templateArticle.getTemplateChampListe().addAll(this.templateChampDAO.loadAll());
    }

     @Override
	public void synchroniserTemplateArticle() throws TemplateException {
        synchronized (this) {
            try {
                chargerTemplateArticle();
            } catch (final DAOException e) {
                throw new TemplateException(e);
            }
        }
    }


     @Override
	public List<TemplateChamp> donnerListTemplateChampImprimable() throws TemplateException {
        final List<TemplateChamp> listTemplateChamp = new ArrayList<TemplateChamp>();
        synchronized (this) {
            testIfCacheInitialized();

            for (final TemplateChamp templateChamp : this.templateArticle.getTemplateChampListe()) {
                if ((null != templateChamp.getEstImprimable()) && templateChamp.getEstImprimable()
                        && !"EAN".equals(templateChamp.getCle())) {
                    listTemplateChamp.add(templateChamp.deepCopy());
                }
            }
        }
        return listTemplateChamp;
    }

     @Override
	public List<TemplateChamp> gimeListTemplateTransmittedField() throws TemplateException {
        synchronized (this) {
            try {
                return this.templateChampDAO.gimeListTemplateTransmittedField();
            } catch (final DAOException e) {
                throw new TemplateException(e);
            }
        }
    }

     @Override
	public List<TemplateChamp> getTemplateChampListe() throws TemplateException {
        synchronized (this) {
            try {
                return this.templateChampDAO.loadAll();
            } catch (final DAOException e) {
                throw new TemplateException(e);
            }
        }
    }

     @Override
	public void mettreAJourListeChampImprimable(final List<TemplateChamp> listTemplateChamp) throws TemplateException {
        synchronized (this) {
            testIfCacheInitialized();

            for (final TemplateChamp templateChamp : listTemplateChamp) {
                for (final TemplateChamp templateChampTemplateArticle : this.templateArticle.getTemplateChampListe()) {
                    if (templateChamp.getCle().equals(templateChampTemplateArticle.getCle())) {
                        templateChampTemplateArticle.setEstImprimeSiModifie(templateChamp.getEstImprimeSiModifie());

                        try {
                            this.templateChampDAO.saveOrUpdate(templateChampTemplateArticle);
                        } catch (final DAOException e) {
                            throw new TemplateException(e);
                        }
                    }
                }
            }
        }
    }

     @Override
	public Map<Integer, TemplateEtiquette> getListTemplateEtiquette() throws TemplateException {
        synchronized (this) {
            testIfCacheInitialized();
            return this.listeTemplateEtiquetteWithModeEtiquette;
        }
    }

    /**
     * Loads the article fields first, then the label templates; the flag is set only if both
     * succeed.
     */
    private void testIfCacheInitialized() throws TemplateException {
        synchronized (this) {
            if (!this.cacheInitialized) {
                {
                    try {
                        chargerTemplateArticle();
                        chargeTemplateEtiquette();
                    } catch (final DAOException e) {
                        throw new TemplateException(e);
                    }
                }
                this.cacheInitialized = true;
            }
        }
    }
     @Override
	public Map<Integer, String> donnerListClefPageTraduction() throws TemplateException {
        final HashMap<Integer, String> mapClefPageTraduction = new HashMap<Integer, String>();
        try {
            final List<TemplateEtiquette> listTemplateEtiquette = this.templateEtiquetteDAO.loadAll();
            if (listTemplateEtiquette != null) {
                if (listTemplateEtiquette.isEmpty()) {
                    throw new IllegalStateException("at least one TemplateEtiquette must be present server side.");
                }
                final List<TemplatePage> templatePageList = listTemplateEtiquette.get(0).getListeTemplatePage();
                for (int i = 0; i < templatePageList.size(); i++) {
                    final String value = TranslationHelper.getPageTraductionKey(i);
                    mapClefPageTraduction.put(i, value);
                }
            }
        } catch (final DAOException e) {
            throw new TemplateException(e);
        }
        return mapClefPageTraduction;
    }

    @Override
	public Map<String, TemplateSticker> getListTemplateSticker() throws TemplateException {
        try {
            final Map<String, TemplateSticker> map = new HashMap<String, TemplateSticker>();
            final List<TemplateSticker> list = this.templateStickerDAO.loadAll();
            for (final TemplateSticker templateSticker : list) {
                map.put(templateSticker.getCle(), templateSticker);
            }
            return map;
        } catch (final DAOException e) {
            throw new TemplateException(e);
        }
    }

    @Override
	public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        Assert.notNull(this.configurationMgr, "configurationMgr is required");
    }

    public IConfigurationMgr getConfigurationMgr() {
        return this.configurationMgr;
    }

    public void setConfigurationMgr(final IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    public ITemplateEtiquetteDAO getTemplateEtiquetteDAO() {
        return this.templateEtiquetteDAO;
    }

    public void setTemplateEtiquetteDAO(final ITemplateEtiquetteDAO templateEtiquetteDAO) {
        this.templateEtiquetteDAO = templateEtiquetteDAO;
    }

    public ITemplateStickerDAO getTemplateStickerDAO() {
        return this.templateStickerDAO;
    }

    public void setTemplateStickerDAO(final ITemplateStickerDAO templateStickerDAO) {
        this.templateStickerDAO = templateStickerDAO;
    }

    public ITemplateChampDAO getTemplateChampDAO() {
        return this.templateChampDAO;
    }

    public void setTemplateChampDAO(final ITemplateChampDAO templateChampDAO) {
        this.templateChampDAO = templateChampDAO;
    }

	/**
	 * Neither locked nor loading: it returns null until some other call has filled the cache.
	 */
	public String getNameTemplateByDefault() {
		return nameTemplateByDefault;
	}



}
