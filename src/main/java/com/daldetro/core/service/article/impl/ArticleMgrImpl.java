/*
 * Implements the article manager as one eagerly built instance whose templateMgr is injected
 * through its setter and checked in afterPropertiesSet. Each operation calls the inherited dao and
 * wraps any DAOException in an ArticleException. Articles read back from storage get the current
 * article template from templateMgr attached. Create, modify and delete fire EventArticleCree,
 * EventArticleModifie or EventArticleSupprime only after the DAO call has returned without error.
 * Lookups by code can fall back on the historised article and then on the product code. Searches
 * by field name first resolve the field's id from the template.
 */
package com.daldetro.core.service.article.impl;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.assistant.HelperArticle;
import com.daldetro.core.dao.article.IPagedArticleList;
import com.daldetro.core.entite.article.event.EventArticleCree;
import com.daldetro.core.entite.article.event.EventArticleModifie;
import com.daldetro.core.entite.article.event.EventArticleSupprime;
import com.daldetro.core.service.article.TypeArticleModification;
import com.daldetro.core.service.template.ITemplateMgr;

import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Implémentation de la gestion des articles (avec notes).
 */
public final class ArticleMgrImpl extends AbstractArticleMgr {

    /**
     * Instance unique (ou quasi singleton)
     */
    private static final ArticleMgrImpl INSTANCE = new ArticleMgrImpl();

    /**
     * Member field ITemplateMgr
     */
    private ITemplateMgr templateMgr;

    /**
     * Private constructor to force to use getInstance.
     */
    private ArticleMgrImpl() {
    }

    /**
     * Retourne l'instance du manager (ou quasi singleton)
     * @return ArticleMgrImpl
     */
    public final static ArticleMgrImpl getInstance() {
        // Always the same instance, created when the class loads; its templateMgr stays null until
        // setTemplateMgr is called, so every template-dependent method needs that setter to have
        // run first.
        return INSTANCE;
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#creerArticle(com.daldetro.commun.mixte.transfertobject.article.Article)
     */
    @Override
    public void creerArticle(final Article article) throws ArticleException {
        // The guard avoids building the concatenated message, and calling the article's toString,
        // when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Creation of article: " + article);
        }

        try {
            // If the DAO throws, the ArticleException below leaves the method before fireEvent, so
            // no creation event is emitted for an article that was not stored.
            dao.creerArticle(article);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }

        // On émet l'évènement EventArticleCree
        fireEvent(new EventArticleCree(this, article));
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerArticle(com.daldetro.commun.mixte.transfertobject.article.CodeArticle)
     */
    @Override
    public Article donnerArticle(final CodeArticle codeArticle) throws ArticleException {
        if (logger.isDebugEnabled()) {
            logger.debug("Get in database article: " + codeArticle);
        }

        final Article article;
        try {
            article = dao.donnerArticle(codeArticle);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }

        // A missing article is returned as null without touching templateMgr, so a lookup miss
        // never fails on the template.
        if (null == article) {
            return null;
        } else {
            try {
                // The template is fetched on every call and attached to the article read from the
                // DAO; a TemplateException here turns the whole read into an ArticleException.
                article.setTemplateArticle(templateMgr.getTemplateArticle());
            } catch (TemplateException e) {
                // Si on a pas de template l'applica n'est pas en état de démarer
                throw new ArticleException(e);
            }
            return article;
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#listerArticleParProduit(java.lang.String)
     */
    @Override
    public List<Article> listerArticleParProduit(final String codeProduit) throws ArticleException {
        if (logger.isDebugEnabled()) {
            logger.debug("Get list of article by product code: " + codeProduit);
        }
        try {
            final List<Article> result = dao.listerArticleParProduit(codeProduit);
            // The DAO's list order is kept as is, and gimeLastCodeArticle relies on that order to
            // pick the last article.
            putTemplateArticle(result);
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }

    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#gimeLastItemCodeLinkedToSameInternalCode(com.daldetro.commun.mixte.transfertobject.article.CodeArticle)
     */
    @Override
    public CodeArticle gimeLastItemCodeLinkedToSameInternalCode(final CodeArticle codeArticle) throws ArticleException {
        // Goes through donnerArticle, so a found article also gets its template attached, although
        // only its product code is used afterwards.
        final Article article = donnerArticle(codeArticle);
        if (null == article) {
            // When the code no longer names a current article, the historised record supplies the
            // product code; if neither exists, the result is null.
            final ArticleHistorise articleHist = donnerArticleHistorise(codeArticle);
            if (null != articleHist) {
                return gimeLastCodeArticle(articleHist.getCodeProduit());
            } else {
                return null;
            }
        } else {
            // The result can differ from the code passed in: for example, if this article's
            // product code has three current articles, the code of the third one in DAO order
            // comes back.
            return gimeLastCodeArticle(article.getCodeProduit());
        }
    }

    /**
     * Retourne le code du dernier article lié au code produit.
     * @param internalCode
     * @return
     */
    private CodeArticle gimeLastCodeArticle(final String internalCode) throws ArticleException {
        // Last means last in the order the DAO returns: with articles A, B and C, index 3 - 1 = 2
        // gives C's code, while an empty list gives null.
        final List<Article> articles = listerArticleParProduit(internalCode);
        if (articles.isEmpty()) {
            return null;
        } else {
            final Article article = articles.get(articles.size() - 1);
            return article.getCodeArticle();
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#modifierArticle(com.daldetro.commun.mixte.transfertobject.article.Article,
     *      com.daldetro.commun.mixte.transfertobject.article.Article, java.lang.String)
     */
    @Override
    public TypeArticleModification modifierArticle(final Article articleCourant, final Article nouvelArticle,
            final String boFileId) throws ArticleException {
        if (logger.isDebugEnabled()) {
            logger.debug("Modification of article: " + articleCourant + " by the new: " + nouvelArticle);
        }

        // On persiste les modifications
        try {
            // The new article is stored before the change type is computed, so a DAO failure
            // throws with no comparison and no event; articleCourant itself is never written and
            // serves only for comparison and the event.
            dao.modifierArticle(nouvelArticle);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }

        // On détermine le type de modification
        final TypeArticleModification typeModification = HelperArticle
                .recupererTypeDeModification(HelperArticle.recupererListeChampsModifie(articleCourant, nouvelArticle));

        // On émet l'évènement EventArticleModifie
        fireEvent(new EventArticleModifie(this, articleCourant, nouvelArticle, typeModification, boFileId));

        return typeModification;
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#supprimerArticle(com.daldetro.commun.mixte.transfertobject.article.CodeArticle)
     */
    @Override
    public boolean supprimerArticle(final CodeArticle codeArticle) throws ArticleException {
        if (logger.isDebugEnabled()) {
            logger.debug("Delete article: " + codeArticle);
        }

        final Article ancienArticle;
        try {
            // The DAO returns the removed article, or null when nothing matched the code.
            ancienArticle = dao.supprimerArticle(codeArticle);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }

        // Only an actual removal fires EventArticleSupprime, carrying the removed article; a code
        // with no article gives false and no event.
        if (ancienArticle != null) {
            // On émet l'évènement EventArticleSupprime
            fireEvent(new EventArticleSupprime(this, ancienArticle));

            return true;
        } else {
            return false;
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerArticleOuCreerInconnu(com.daldetro.commun.mixte.transfertobject.article.CodeArticle)
     */
    @Override
    public Article donnerArticleOuCreerInconnu(final CodeArticle codeArticle) throws ArticleException {
        // Returns the stored article when found; otherwise builds, fills and persists a
        // placeholder article for the code.
        Article article = donnerArticle(codeArticle);
        if (article == null) {
            try {
                // The placeholder is a new instance produced by the current article template.
                article = templateMgr.getTemplateArticle().newInstance();
            } catch (TemplateException e) {
                throw new ArticleException(e);
            }
            article.setCodeArticle(codeArticle);
            try {
                // Each field is set in its own try, so a template lacking ETAT_ARTICLE or EAN only
                // logs a warning, and the other field and the save still go ahead.
                article.setValueChamp("ETAT_ARTICLE", "UNKNOWN");
            } catch (UnknownFieldException e) {
                logger.warn("Unknow field: ETAT_ARTICLE", e);
            }
            try {
                // EAN receives the raw value of the requested code.
                article.setValueChamp("EAN", codeArticle.getValeur());
            } catch (UnknownFieldException e) {
                logger.warn("Unknow field: EAN", e);
            }
            try {
                // Stored through the DAO directly rather than through creerArticle, so no
                // EventArticleCree is fired for the placeholder.
                dao.creerArticle(article);
            } catch (DAOException e) {
                throw new ArticleException(e);
            }

        }
        return article;
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerArticleHistorise(com.daldetro.commun.mixte.transfertobject.article.CodeArticle)
     */
    @Override
    public ArticleHistorise donnerArticleHistorise(final CodeArticle codeArticle) throws ArticleException {
        try {
            final List<ArticleHistorise> articleHistoriseList = dao
                    .donnerArticleHistorise(codeArticle);
            // Only the first historised entry in DAO order is returned, and no template is
            // attached. An empty list gives null, which gimeLastItemCodeLinkedToSameInternalCode
            // treats as no match.
            if (articleHistoriseList.isEmpty()) {
                return null;
            } else {
                return articleHistoriseList.get(0);
            }
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListArticle(java.util.List)
     */
    @Override
    public List<Article> donnerListArticle(final List<CodeArticle> listCodeArticle) throws ArticleException {
        try {
            final List<Article> result = dao.donnerListArticle(listCodeArticle);
            putTemplateArticle(result);
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListAllArticles()
     */
    @Override
    public List<Article> donnerListAllArticles() throws ArticleException {
        try {
            final List<Article> result = dao.donnerListAllArticles();
            putTemplateArticle(result);
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListArticlesBornes(int, int)
     */
    @Override
    public List<Article> donnerListArticlesBornes(final int borneMin, final int borneMax) throws ArticleException {
        try {
            // borneMin and borneMax are passed to the DAO unchanged, with no check that the
            // minimum is not above the maximum.
            final List<Article> result = dao.donnerListArticlesBornes(borneMin, borneMax);
            putTemplateArticle(result);
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#gimeArticleListByQuery(java.lang.String)
     */
    @Override
    public IPagedArticleList gimeArticleListByQuery(final String hibernateQueryClause) throws ArticleException {
        try {
            // The clause string goes to the DAO as is; the returned paged list is the object
            // gimeArticleCodeList takes to read a window of codes.
            return dao.gimePagedArticleList(hibernateQueryClause);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#gimeArticleCodeList(com.daldetro.core.dao.article.IPagedArticleList,
     *      int, int)
     */
    @Override
    public List<CodeArticle> gimeArticleCodeList(final IPagedArticleList pagedArticleList, final int start,
            final int length) throws ArticleException {
        try {
            // start and length select the window and are passed unchanged; no template is attached
            // because only codes come back.
            return dao.gimeArticleCodeList(pagedArticleList, start, length);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListArticle(String, String, boolean, boolean)
     */
    @Override
    public ArticleList donnerListArticle(final String nomDuChamp, final String valeur, final boolean caseSensitive,
            final boolean valeurEstPartielle) throws ArticleException {
        final ArticleList listArticle = new ArticleList();
        final Integer idTemplateChamp;
        // on récupère l'id du champ demandé (si présent dans le template)
        try {
            // The field name is resolved to its template id before any query, so an unknown name
            // fails at once, with a message naming both the searched value and the field.
            idTemplateChamp = templateMgr.getTemplateArticle().getTemplateChamp(nomDuChamp).getId();
        } catch (TemplateException e) {
            throw new ArticleException(e);
        } catch (UnknownFieldException e) {
            throw new ArticleException("search " + valeur + " is not possible because field " + nomDuChamp
                    + " is not present", e);
        }
        final List<Article> listElementArticle;
        try {
            // The DAO searches by field id, with caseSensitive and valeurEstPartielle passed
            // straight through.
            listElementArticle = dao.donnerListArticleParChamp(valeur, idTemplateChamp, caseSensitive,
                    valeurEstPartielle);
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
        putTemplateArticle(listElementArticle);
        // On charge les listes
        listArticle.setList(listElementArticle);
        return listArticle;
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListArticleParChampLibellePartiel(java.lang.String)
     */
    @Override
    public ArticleList donnerListArticleParChampLibellePartiel(final String valeurPartiel) throws ArticleException {
        // Label search is always case-insensitive and partial: for example, "vis" is looked up in
        // the LIBELLE field with caseSensitive false and valeurEstPartielle true. A template
        // without LIBELLE makes this throw ArticleException.
        return donnerListArticle("LIBELLE", valeurPartiel, false, true);

    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListArticleParValeurArticlePartiel(java.lang.String)
     */
    @Override
    public ArticleList donnerListArticleParValeurArticlePartiel(final String eanPartiel) throws ArticleException {

        final ArticleList listArticle = new ArticleList();
        final List<Article> listElementArticle;

        try {
            // Searches on the article code value itself, so unlike donnerListArticle no template
            // field id is resolved first.
            listElementArticle = dao.donnerListArticleParValeurCodeArticle(eanPartiel);
            // On initialise la limite de taille une fois qu'on a effectué un
            // appel
            listArticle.setMaxListSize(dao.getTailleMaximumElementDansRequete());
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
        // The template is attached outside the try, after the size limit is read, so a missing
        // template still surfaces as ArticleException, here through putTemplateArticle.
        putTemplateArticle(listElementArticle);
        listArticle.setList(listElementArticle);
        return listArticle;
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#getTotalNumberItems()
     */
    @Override
    public int getTotalNumberItems() throws ArticleException {
        int result = 0;
        try {
            result = dao.getTotalNumberItems();
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();

        // Spring's Assert throws IllegalArgumentException with this message when no templateMgr
        // was injected; this check runs after the superclass checks.
        Assert.notNull(templateMgr, "templateMgr is required");

    }

    public ITemplateMgr getTemplateMgr() {
        return templateMgr;
    }

    /**
     * The instance is shared, so replacing the template manager affects every later call on it.
     */
    public void setTemplateMgr(final ITemplateMgr templateMgr) {
        this.templateMgr = templateMgr;
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerIdMaxArticles()
     */
    @Override
    public int donnerIdMaxArticles() throws ArticleException {
        int result = 0;
        try {
            result = dao.donnerIdMaxArticles();
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerIdMinArticles()
     */
    @Override
    public int donnerIdMinArticles() throws ArticleException {
        int result = 500;
        try {
            result = dao.donnerIdMinArticles();
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListCodeArticlesAvecEtiquettes()
     */
    @Override
    public List<String> donnerListCodeArticlesAvecEtiquettes() throws ArticleException {
        try {
            // The DAO's code strings are returned unchanged, with no template handling.
            return dao.donnerListCodeArticlesAvecEtiquettes();
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * @see com.daldetro.core.service.article.IArticleMgr#donnerListArticleParListeChampsInsensitiveCase(java.util.Map)
     */
    @Override
    public List<Article> donnerListArticleParListeChampsInsensitiveCase(
            final Map<String, List<String>> clesTemplateChampsValeursPartielles) throws ArticleException {
        try {
            // The map is passed to the DAO unchanged, and each matching article then gets the
            // template attached.
            final List<Article> result = dao
                    .donnerListArticleParListeChampsInsensitiveCase(clesTemplateChampsValeursPartielles);
            putTemplateArticle(result);
            return result;
        } catch (DAOException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * Sets the article template on each article read from the database.
     * @param result
     * @throws ArticleException
     */
    private void putTemplateArticle(final List<Article> result) throws ArticleException {
        try {
            // A null list is returned untouched instead of failing; an empty list still fetches
            // the template but changes nothing.
            if (null != result) {
                // The template is fetched once per list, so every article in it shares the same
                // TemplateArticle object.
                final TemplateArticle templateArticle = gimeTemplateArticle();
                for (Article article : result) {
                    article.setTemplateArticle(templateArticle);
                }
            }
        } catch (TemplateException e) {
            // Si on a pas de template l'applica n'est pas en état de démarer
            throw new ArticleException(e);
        }
    }

    private TemplateArticle gimeTemplateArticle() throws TemplateException {
        return templateMgr.getTemplateArticle();
    }
}
