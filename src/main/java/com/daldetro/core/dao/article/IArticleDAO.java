package com.daldetro.core.dao.article;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;
import java.util.Map;

/**
 * Data Access Object layer for articles.
 */
public interface IArticleDAO {
  
  /**
   * Get an article given its codeArticle.
   * @param codeArticle the code of the searched article
   * @return an article
   * @throws DAOException for Hibernate exception
   */
  Article donnerArticle(CodeArticle codeArticle) throws DAOException;

  
  /**
   * Persist articleACreer in the database.
   * @param articleACreer the bean to create
   * @throws DAOException for Hibernate exception
   */
  void creerArticle(final Article articleACreer) throws DAOException;
  
  /**
   * Persist the modifications of articleAMettreAJour in the database.
   * @param articleAMettreAJour the bean to update
   * @throws DAOException for Hibernate exception
   */
  void modifierArticle(final Article articleAMettreAJour) throws DAOException;

  /**
   * Get the list of article related to a product
   * @param codeProduit the product code
   * @return list of articles with the searched codeProduit (empty if no article)
   * @throws DAOException for Hibernate exception
   */
  List<Article> listerArticleParProduit(String codeProduit) throws DAOException;
  
  /**
   * Delete a instance of article
   * @param codeArticle the code of the article to delete
   * @return an article which are no more stored in the database
   * @throws DAOException for Hibernate exception
   */
  Article supprimerArticle(CodeArticle codeArticle)throws DAOException;
  
  /**
   * Get the instances of articleHistorise given their codeArticle
   * @param codeArticle the code of the searched article
   * @return a list of articleHistorise
   * @see ArticleHistorise
   * @throws DAOException for Hibernate exception
   */
  List<ArticleHistorise> donnerArticleHistorise(CodeArticle codeArticle) throws DAOException;

  /**
   * Get a article list from a CodeArticle list.
   * @param listCodeArticle the list of CodeArticle fon which we search the Article
   * @return the list of Article a code article list
   * @throws DAOException if the database fail
   */
  List<Article> donnerListArticle(final List<CodeArticle> listCodeArticle) throws DAOException;
  
  /**
   * Get the articles whose code value contains the given text.
   * @param valeurCodeArticlePartiel part of the code value
   * @return the matching articles
   * @throws DAOException exception of hibernate or else
   */
  List<Article> donnerListArticleParValeurCodeArticle(String valeurCodeArticlePartiel) throws DAOException;
  
  
  
  /**
   * Get the articles having a field of the given template matching a value.
   * @param valeur the searched value
   * @param numeroTemplateChamp id of the field template
   * @param caseSensitive whether the comparison is case sensitive
   * @param valeurEstPartielle whether the value may be part of the field value
   * @return the matching articles
   * @throws DAOException exception of hibernate or else
   */
  List<Article> donnerListArticleParChamp(
      String valeur, int numeroTemplateChamp,boolean caseSensitive,boolean valeurEstPartielle)
  throws DAOException;  
  
  /**
   * Get the articles having a field of the given template containing a value,
   * ignoring case.
   * @param valeurPartielle part of the field value
   * @param numeroTemplateChamp id of the field template
   * @return the matching articles
   * @throws DAOException exception of hibernate or else
   */
  List<Article> donnerListArticleParChampInsensitiveCase(final String valeurPartielle, int numeroTemplateChamp) throws DAOException;
  
  /**
   * 
   * @param clesTemplateChampsValeursPartielles field template keys with their partial values
   * @return the list of articles from search by fields
   * @throws DAOException exception of hibernate or else
   */
  List<Article> donnerListArticleParListeChampsInsensitiveCase( 
      final Map<String, List<String>> clesTemplateChampsValeursPartielles)
  throws DAOException;
  
  /**
   * Get all the articles in DataBase
   * @return a list of all the articles
   * @throws DAOException exception of hibernate or else
   */
  public List<Article> donnerListAllArticles() throws DAOException;
  
  /**
   * Get All the references of the articles which have a label
   * @return a list of references of articles
   * @throws DAOException exception of hibernate or else
   */
  public List<String> donnerListCodeArticlesAvecEtiquettes() throws DAOException;
  
  /**
   * Get the articles whose id lies between two bounds
   * @param borneMin the lowest article id
   * @param borneMax the highest article id
   * @return a list of articles with an id between borneMin and borneMax
   * @throws DAOException exception of hibernate or else
   */
  public List<Article> donnerListArticlesBornes(int borneMin,int borneMax) throws DAOException;
  
  /**
   * @return First useable id of articles in the database.
   * @throws DAOException exception of hibernate or else
   */  
  public int donnerIdMinArticles() throws DAOException;
  
  /**
   * @return Last useable id of articles in the database.
   * @throws DAOException exception of hibernate or else
   */  
  public int donnerIdMaxArticles() throws DAOException;
  /**
   * Get at most maxRowCount articles whose id is at least firstId, ordered by id.
   * @param firstId the lowest article id
   * @param maxRowCount the maximum number of articles
   * @return the articles
   */
  public List<Article> gimeArticleListFromId(int firstId, int maxRowCount);
  
 /**
  * Gets the number of articles in database.
  * @return articles count in db
  * @throws DAOException for Hibernate exception
  */
 public int getTotalNumberItems() throws DAOException ;

  IPagedArticleList gimePagedArticleList(String hibernateQueryClause) throws DAOException;
  
  
  List<CodeArticle> gimeArticleCodeList(IPagedArticleList pagedArticleList,
      int start,int nbElement) throws DAOException;

  int getTailleMaximumElementDansRequete() throws DAOException;
}
