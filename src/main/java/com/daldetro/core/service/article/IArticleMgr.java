package com.daldetro.core.service.article;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.core.dao.article.IPagedArticleList;

import java.util.List;
import java.util.Map;

/**
 * Gestion des articles.
 */
public interface IArticleMgr {
    /**
     * Method creerArticle.
     * @param article
     * @throws ArticleException
     */
    public void creerArticle(Article article) throws ArticleException;

    /**
     * Retourne un article de la base.
     * @param codeArticle
     * @return Article
     * @throws ArticleException
     */
    public Article donnerArticle(CodeArticle codeArticle) throws ArticleException;

    /**
     * Method listerArticleParProduit.
     * @param codeProduit
     * @return List
     * @throws ArticleException
     */
    public List<Article> listerArticleParProduit(String codeProduit) throws ArticleException;

    /**
     * Method modifierArticle.
     * @param articleCourant
     * @param nouvelArticle
     * @param boFileId
     * @return TypeArticleModification
     * @throws ArticleException
     */
    public TypeArticleModification modifierArticle(Article articleCourant, Article nouvelArticle, String boFileId)
            throws ArticleException;

    /**
     * Method supprimerArticle.
     * @param code
     * @return boolean
     * @throws ArticleException
     */
    public boolean supprimerArticle(CodeArticle code) throws ArticleException;

    /**
     * Method donnerArticleOuCreerInconnu.
     * @param codeArticle
     * @return Article
     */
    public Article donnerArticleOuCreerInconnu(CodeArticle codeArticle) throws ArticleException;

    /**
     * Method donnerArticleHistorise.
     * @param codeArticle
     * @return ArticleHistorise
     */
    public ArticleHistorise donnerArticleHistorise(CodeArticle codeArticle) throws ArticleException;

    /**
     * Method donnerListArticle.
     * @param listCodeArticle
     * @return List
     */
    public List<Article> donnerListArticle(List<CodeArticle> listCodeArticle) throws ArticleException;

    /**
     * Method donnerListAllArticles.
     * @return List
     */
    public List<Article> donnerListAllArticles() throws ArticleException;

    /**
     * Liste les articles dans un intervalle de table.
     * @param min
     * @param max
     * @return
     */
    public List<Article> donnerListArticlesBornes(int min, int max) throws ArticleException;

    /**
     * Liste les code articles existants dans la base d'articles
     * @return
     */
    public List<String> donnerListCodeArticlesAvecEtiquettes() throws ArticleException;

    /**
     * Method donnerListArticleParValeurArticlePartiel.
     * @param valeurPartiel
     * @return ArticleList
     */
    public ArticleList donnerListArticleParValeurArticlePartiel(String valeurPartiel) throws ArticleException;

    /**
     * Method donnerListArticleParChampLibellePartiel.
     * @param valeurPartiel
     * @return ArticleList
     */
    public ArticleList donnerListArticleParChampLibellePartiel(String valeurPartiel) throws ArticleException;

    /**
     * Recherche des articles dans le champ "nomDuChamp" avec la valeur (String) "valeur" Le "valeurEstPartielle"
     * indique si on fait une recherche sur la valeur EXACTe (false), ou en valeur partielle. Si le champ n'existe pas
     * dans le template, on renvoie une erreur
     * @param nomDuChamp
     * @param valeur
     * @param caseSensitive
     * @param valeurEstPartielle
     * @return
     * @throws ArticleException
     */
    public ArticleList donnerListArticle(String nomDuChamp, String valeur, boolean caseSensitive,
            boolean valeurEstPartielle) throws ArticleException;

    /**
     * Method getTotalNumberItems.
     * @return int
     * @throws ArticleException
     */
    public int getTotalNumberItems() throws ArticleException;

    /**
     * Donne le min des idArticle
     * @return
     * @throws ArticleException
     */
    public int donnerIdMinArticles() throws ArticleException;

    /**
     * Donne le max des idArticle
     * @return
     * @throws ArticleException
     */
    public int donnerIdMaxArticles() throws ArticleException;

    /**
     * Donne une liste articles dont la valeur des champs contient exactement la valeur en moins sensitive case >>
     * valeurs dans Liste<String> !
     * @param valeurPartielles
     * @return
     * @throws ArticleException
     */
    public List<Article> donnerListArticleParListeChampsInsensitiveCase(Map<String, List<String>> valeurPartielles)
            throws ArticleException;

    /**
     * Gives the code of the last article sharing the same internal code
     * @param codeArticle
     * @return
     * @throws <tt>ArticleException</tt>
     */
    public CodeArticle gimeLastItemCodeLinkedToSameInternalCode(CodeArticle codeArticle) throws ArticleException;

    /**
     * delegates to ArticleDAO
     * @param hibernateQueryClause
     * @return
     * @throws <tt>ArticleException</tt>
     */
    public IPagedArticleList gimeArticleListByQuery(String hibernateQueryClause) throws ArticleException;

    /**
     * delegates to ArticleDAO the same method
     * @param pagedArticleList
     * @param start
     * @param length
     * @return
     * @throws <tt>ArticleException</tt>
     */
    public List<CodeArticle> gimeArticleCodeList(IPagedArticleList pagedArticleList, int start, int length)
            throws ArticleException;

}
