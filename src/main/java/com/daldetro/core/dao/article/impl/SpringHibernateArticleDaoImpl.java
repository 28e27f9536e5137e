/*
 * Runs HQL queries, mostly through Spring's HibernateTemplate, to read, create, update and delete
 * articles and their history. Most methods wrap any RuntimeException in DAOException; the id-range
 * and paging methods do not. The history lookup runs in a fixed order: find the history entries,
 * fall back to the current article when there are none, then attach field history to each entry.
 * The search methods share tailleMaximumElementDansRequete, which caps each result at that value
 * plus one row. Paging takes two calls: gimePagedArticleList stores an HQL string, and
 * gimeArticleCodeList later runs that string on the current session with an offset and a row
 * limit.
 */
package com.daldetro.core.dao.article.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.ArticleHistorise;
import com.daldetro.commun.mixte.transfertobject.article.ChampHistorise;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.core.assistant.HelperSpringHibernateDaoImpl;
import com.daldetro.core.dao.article.IArticleDAO;
import com.daldetro.core.dao.article.IPagedArticleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Property;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Main DAO, access to article, historize article, articles fields, historize
 * articles fields.
 */
@SuppressWarnings("checkstyle:MagicNumber")
public class SpringHibernateArticleDaoImpl extends SesHibernateDaoSupport implements IArticleDAO {

  /**
   * Constant used as the value of the SuppressWarnings annotations, which silence the raw List
   * returned by HibernateTemplate.find.
   */
  private static final String UNCHECKED = "unchecked";
  /**
   * Row cap for the search methods, set through the setter. If it is never set it stays 0, so each
   * search returns at most 1 row.
   */
  private transient int tailleMaximumElementDansRequete;

  /**
   * Get a article given his articleCode
   * @param codeArticle the code of the searched article
   * @return an article
   * @throws SesRuntimeException if there are more than one code article
   */
  @Override
  @SuppressWarnings(UNCHECKED)
  public Article donnerArticle(CodeArticle codeArticle) throws DAOException {
    // The value and the type of the code are both bound as positional parameters, so an article
    // matches only when both are equal.
    try {
      Article retArticle = null;
      StringBuilder requete = new StringBuilder(200);
      requete.append("from Article a where a.codeArticle.valeur=?");
      requete.append(" and a.codeArticle.type=?");
      List<Article> articleList = getHibernateTemplate().find(requete.toString(),
          new Object[] {codeArticle.getValeur(), codeArticle.getType()});
      // No match gives null, one match gives that article, and several matches raise
      // SesRuntimeException.
      if (null != articleList) {
        if (!articleList.isEmpty()) {
          if (articleList.size() > 1) {
            throw new SesRuntimeException("Plusieurs articles possèdent le même codeArticle.");
          } else {
            retArticle = articleList.get(0);
          }
        }
      }
      return retArticle;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  /**
   * Get the list of article related to a product
   * 
   * @param codeProduit the product code
   * @return list of articles with the searched codeProduit (empty if no article)
   * @throws DAOException for Hibernate exception
   */
  @Override
  @SuppressWarnings(UNCHECKED)
  public List<Article> listerArticleParProduit(String codeProduit) throws DAOException {
    try {
      // Sorting by id ascending keeps the articles of a product in a stable order.
      String requete = "from Article where codeProduit=? order by id ASC";
      return getHibernateTemplate().find(requete, codeProduit);
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  /**
   * Delete a instance of article
   * @param codeArticle: value of the article
   * @return an article which are no more stored in the database
   * @throws DAOException for Hibernate exception
   */
  @Override
  public Article supprimerArticle(CodeArticle codeArticle) throws DAOException {
    try {
      // A missing article gives null. That null is still logged, no delete is attempted, and null
      // is returned to the caller.
      Article article = donnerArticle(codeArticle);
      if (logger.isInfoEnabled()) {
        logger.info("delete article: " + article);
      }
      if (article != null) {
        // The entity loaded just above is deleted, so Hibernate removes the row it already holds.
        getHibernateTemplate().delete(article);
      }
      return article;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  /**
   * Get the instances of articleHistorise given their codeArticle
   * @param codeArticle the code of the searched article
   * @return a list of articleHistorise
   * @see ArticleHistorise
   * @throws DAOException for Hibernate exception
   */
  @Override
  @SuppressWarnings(UNCHECKED)
  public List<ArticleHistorise> donnerArticleHistorise(CodeArticle codeArticle) throws DAOException {
    try {
      if (logger.isDebugEnabled()) {
        logger.debug("donnerArticleHistorise with codeArticle=" + codeArticle);
      }
      // Entries come back newest first, ordered by dateCreation desc.
      List<ArticleHistorise> articleList = findArticleHistorise(codeArticle);
      // This must run before the fill step so that the fallback entry also gets its fields
      // attached.
      addOneArticleHistoriseIfListIsEmpty(codeArticle, articleList);
      fillEachArticleHistoriseWithChampHistorise(codeArticle, articleList);
      return articleList;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  private void fillEachArticleHistoriseWithChampHistorise(
      CodeArticle codeArticle, List<ArticleHistorise> articleList) throws DAOException {
    // Looked up once before the loop and used only for entries without an id. When zero or several
    // articles share the code this is -1, and the field query then matches rows whose
    // articleHistoriseId is -1.
    int articleId = getArticleId(codeArticle);
    for (ArticleHistorise artHist : articleList) {
      StringBuilder requeteChamp = new StringBuilder(100);
      // One query runs per history entry. The id is written between quotes into the HQL text
      // instead of being bound.
      requeteChamp.append("from ChampHistorise c where c.articleHistoriseId='");
      // each entry's own fields; the article standing in for an empty history has no id of its own
      requeteChamp.append(null == artHist.getId() ? articleId : artHist.getId());
      requeteChamp.append('\'');
      @SuppressWarnings("unchecked")
      List<ChampHistorise> champList = getHibernateTemplate().find(requeteChamp.toString());
      artHist.ajouterListeChamp(champList);
    }
  }

  @SuppressWarnings(UNCHECKED)
  private List<ArticleHistorise> findArticleHistorise(CodeArticle codeArticle) {
    StringBuilder requeteArticle = new StringBuilder(150);
    requeteArticle.append("from ArticleHistorise a where a.codeArticle.valeur=?");
    requeteArticle.append(" and a.codeArticle.type=?");
    requeteArticle.append(" order by a.dateCreation desc");
    return getHibernateTemplate().find(requeteArticle.toString(),
        new Object[] {codeArticle.getValeur(), codeArticle.getType()});
  }

  private void addOneArticleHistoriseIfListIsEmpty(CodeArticle codeArticle, 
      List<ArticleHistorise> articleList) throws DAOException {
    // The current article is added only when the code has no history rows at all. If that article
    // does not exist either, the list stays empty.
    if (articleList.isEmpty()) {
      // no history: the current article is used instead
      Article article = donnerArticle(codeArticle);
      if (null != article) {
        articleList.add(new ArticleHistorise(article));
      }
    }
  }

  @SuppressWarnings(UNCHECKED)
  private int getArticleId(CodeArticle codeArticle) throws DAOException {
    // Runs the same lookup as donnerArticle but returns only the id. It gives -1 instead of null
    // or an exception when zero or several rows match.
    try {
      logger.debug("getArticleId");
      StringBuilder requeteArticle = new StringBuilder(150);
      requeteArticle.append("from Article a where a.codeArticle.valeur=?");
      requeteArticle.append(" and a.codeArticle.type=?");
      List<Article> articleList = getHibernateTemplate().find(requeteArticle.toString(),
          new Object[] {codeArticle.getValeur(), codeArticle.getType()});
      // Exactly one row is needed. For example, 0 rows give -1 and 2 rows give -1.
      if (articleList.size() == 1) {
        Article article = articleList.get(0);
        return article.getId();
      } else {
        logger.info("getArticleId: Article not found or multiple records with codeArticle=" 
            + codeArticle);
        return -1;
      }
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  @Override
  public void creerArticle(Article articleACreer) throws DAOException {
    try {
      logger.debug("Add a created article in sequence list of hibernate");
      // saveOrUpdate inserts or updates depending on whether Hibernate treats the entity's
      // identifier as unsaved, so an article that already exists is updated.
      getHibernateTemplate().saveOrUpdate(articleACreer);
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }
  
  @Override
  public void modifierArticle(Article articleAMettreAJour) throws DAOException {
    try {
      logger.debug("Add a modified article in sequence list of hibernate");
      // update attaches the given instance to the session as persistent, so its state is written
      // when the session flushes.
      getHibernateTemplate().update(articleAMettreAJour);
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }
  
  @Override
  public List<Article> donnerListArticle(List<CodeArticle> listCodeArticle) throws DAOException {
    try {
      // Only the value of each code goes into the IN filter. The type is not part of this query.
      String[] list = new String[listCodeArticle.size()];
      int count = 0;
      for (CodeArticle codeArticle : listCodeArticle) {
        list[count++] = codeArticle.getValeur();
        logger.debug("--" + codeArticle.getValeur());
      }
      logger.debug("Length donnerListArticle:" + list.length);
      DetachedCriteria criteria = DetachedCriteria.forClass(Article.class)
          .add(Property.forName("codeArticle.valeur").in(list));

      @SuppressWarnings("unchecked")
      List<Article> listArticle = getHibernateTemplate().findByCriteria(criteria);

      // Rows are grouped by their full CodeArticle, using its equals and hashCode, so type still
      // counts when results are matched back to the requested codes.
      Map<CodeArticle, List<Article>> mapCodeArticleVersArticle 
          = new HashMap<CodeArticle, List<Article>>();
      for (Article article : listArticle) {
        CodeArticle key = article.getCodeArticle();
        List<Article> listArticleForKey = mapCodeArticleVersArticle.get(key);
        if (null == listArticleForKey) {
          listArticleForKey = new ArrayList<Article>();
          mapCodeArticleVersArticle.put(key, listArticleForKey);
        }
        listArticleForKey.add(article);
      }
      List<Article> listArticleTrie = new ArrayList<Article>();
      // The output follows the order of the input list. For example, a request for [B, A] returns
      // the article for B and then the article for A. Codes with no match are skipped, and a code
      // listed twice returns its articles twice.
      for (CodeArticle codeArticle : listCodeArticle) {
        List<Article> listArticleForKey = mapCodeArticleVersArticle.get(codeArticle);
        if (null != listArticleForKey) {
          listArticleTrie.addAll(listArticleForKey);
        }
      }
      return listArticleTrie;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  /**
   * @param valeurPartielle part of the field value
   * @param numeroTemplateChamp id of the field template
   * @return the matching articles
   * @throws DAOException exception of hibernate or else
   */
  @Override
  @SuppressWarnings(UNCHECKED)
  public List<Article> donnerListArticleParChampInsensitiveCase(
      final String valeurPartielle,
      int numeroTemplateChamp) throws DAOException {
    try {
      try {
        logger.debug("donnerListArticleParChampInsensitiveCase");
        StringBuilder requeteArticle = new StringBuilder(500);
        // Keeps only the articles whose field of the given template contains the value, whatever
        // its case. The result is sorted by that field value in lowercase.
        requeteArticle.append("select a from Article a left join a.champListe champ ");
        requeteArticle.append(" where champ.templateChamp.id='");
        requeteArticle.append(numeroTemplateChamp);
        requeteArticle.append("' and lower(champ.valeur) like lower(?)");
        requeteArticle.append(" order by lower(champ.valeur) asc");
        // limitation de la taille de la liste
        final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
        // The limit is the maximum plus one. With a maximum of 50, up to 51 rows come back, and
        // receiving 51 shows that more matches exist than the limit allows.
        template.setMaxResults(tailleMaximumElementDansRequete + 1);
        // The value is wrapped in % so it can match anywhere in the field. For example, "ab"
        // becomes "%ab%".
        List<Article> articleList = template.find(requeteArticle.toString(),
            "%" + valeurPartielle + "%");

        if (articleList != null) {
          logger.info("donnerListArticleParChampInsensitiveCase nombre article:"
              + articleList.size());
        }
        return articleList;
      } catch (RuntimeException e) {
        throw new DAOException(e);
      }
    } finally {
      // In HibernateTemplate a maxResults of 0 means no limit. Here the shared template is set to
      // 0.
      getHibernateTemplate().setMaxResults(0);
    }
  }

  /**
   * 
   * @param clesTemplateChampsValeursPartielles field template keys with their partial values
   * @return the list of articles from search by fields
   * @throws DAOException exception of hibernate or else
   */
  @Override
  public List<Article> donnerListArticleParListeChampsInsensitiveCase(
      final Map<String, List<String>> clesTemplateChampsValeursPartielles)
      throws DAOException {
    logger.debug("donnerListArticleParListeChampsInsensitiveCase");
    StringBuilder requeteArticle = new StringBuilder(500);
    requeteArticle.append("select a from Article a ");

    // Each map entry gets its own join alias, champ0 to champN-1, so every template key can be
    // tested against a different field row. An empty map adds no join.
    for (int i = 0; i < clesTemplateChampsValeursPartielles.size(); i++) {
      requeteArticle.append(" left join a.champListe champ" + i);
    }

    // The helper receives the map and the builder and completes the HQL after the joins.
    HelperSpringHibernateDaoImpl.
        fillRequestForSearch(clesTemplateChampsValeursPartielles, requeteArticle);

    // limitation de la taille de la liste
    final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
    // This is set before the try block. Any error while building the query is therefore neither
    // wrapped in DAOException nor followed by the reset below.
    template.setMaxResults(tailleMaximumElementDansRequete + 1);
    try {

      try {
        List<Article> articleList = template.find(requeteArticle.toString());

        if (articleList != null) {
          logger.info("donnerListArticleParChampInsensitiveCase nombre article:"
              + articleList.size());
        }
        return articleList;
      } catch (RuntimeException e) {
        throw new DAOException(e);
      }
    } finally {
      getHibernateTemplate().setMaxResults(0);
    }
  }

  /**
   * @param valeur the searched value
   * @param numeroTemplateChamp id of the field template
   * @param caseSensitive whether the comparison is case sensitive
   * @param valeurEstPartielle whether the value may be part of the field value
   * @return the matching articles
   * @throws DAOException exception of hibernate or else
   */
  @Override
  @SuppressWarnings(UNCHECKED)
  public List<Article> donnerListArticleParChamp(
      String valeur,
      int numeroTemplateChamp,
      boolean caseSensitive,
      boolean valeurEstPartielle) throws DAOException {
    try {
      logger.debug("donnerListArticleParChamp");
      StringBuilder requeteArticle = new StringBuilder(500);
      requeteArticle.append("select a from Article a left join a.champListe champ ");
      requeteArticle.append(" where champ.templateChamp.id='");
      requeteArticle.append(numeroTemplateChamp);
      requeteArticle.append('\'');
      // With valeurEstPartielle, "ab" becomes "%ab%". Otherwise the value is used as given, so any
      // % or _ it contains still acts as a wildcard under like.
      String motif = valeurEstPartielle ? "%" + valeur + "%" : valeur;
      // The comparison and the sort key follow the same case rule, so the order matches the way
      // values were compared.
      if (caseSensitive) {
        requeteArticle.append(" and champ.valeur like ?");
      } else {
        requeteArticle.append(" and lower(champ.valeur) like lower(?)");
      }
      if (caseSensitive) {
        requeteArticle.append(" order by champ.valeur asc");
      } else {
        requeteArticle.append(" order by lower(champ.valeur) asc");
      }
      // limitation de la taille de la liste
      final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
      // Returns at most the maximum plus one rows, as in the other searches. This method makes no
      // setMaxResults(0) call afterwards.
      template.setMaxResults(tailleMaximumElementDansRequete + 1);
      return template.find(requeteArticle.toString(), motif);
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }  
  
  @Override
  @SuppressWarnings("unchecked")
  public List<Article> donnerListArticleParValeurCodeArticle(String valeurCodeArticlePartiel)
      throws DAOException {
    try {
      logger.debug("donnerListArticleParValeurCodeArticle");
      StringBuilder requeteArticle = new StringBuilder(200);
      requeteArticle.append("select a from Article as a where a.codeArticle.valeur like ?");
      // Shorter codes come first, then codes of equal length sort alphabetically. A search for
      // "12" returns "12", then "112", then "120", then "1200".
      requeteArticle.append(" order by length(a.codeArticle.valeur) asc ,a.codeArticle.valeur asc");
      
      final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
      template.setMaxResults(tailleMaximumElementDansRequete + 1);
      
      return template.find(requeteArticle.toString(),
          "%" + valeurCodeArticlePartiel + "%");
    } catch (RuntimeException e) {
      throw new DAOException(e);
    } finally {
      getHibernateTemplate().setMaxResults(0);
    }
    
  }

  /**
   * Gets the number of articles in database.
   * @return articles count in db
   * @throws DAOException for Hibernate exception
   */
  @Override
  public int getTotalNumberItems() throws DAOException {
    int result = 0;
    try {
      logger.debug("compte le nombre d'article");
      String requete = "select count(*) from Article";
      // The first row holds the count. It is turned into a string and parsed to int, and a count
      // above Integer.MAX_VALUE would fail to parse and end up as DAOException.
      result = Integer.valueOf(getHibernateTemplate().find(
          "select count(*) from Article").get(0).toString());
      return result;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }


  /* (non-Javadoc)
   * @see com.daldetro.core.dao.article.IArticleDAO
   * #getTailleMaximumElementDansRequete()
   */
  @Override
  public int getTailleMaximumElementDansRequete() {
    // The same cap that the search methods use for their row limit.
    return tailleMaximumElementDansRequete;
  }

  /**
   * @param tailleMaximumElementDansRequete the tailleMaximumElementDansRequete to set
   */
  public void setTailleMaximumElementDansRequete(int tailleMaximumElementDansRequete) {
    this.tailleMaximumElementDansRequete = tailleMaximumElementDansRequete;
  }

  /**
   * Get All the articles from the DB
   * @return the list of the articles of the DB
   * @throws DAOException exception of hibernate or else
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<Article> donnerListAllArticles() throws DAOException {
    try {
      logger.debug("donnerListTousLesArticles");
      StringBuilder requeteAllArticles = new StringBuilder(200);
      requeteAllArticles.append("FROM Article");
      // Loads every article with no limit or ordering.
      List<Article> articleList = getHibernateTemplate().find(requeteAllArticles.toString());

      return articleList;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }
  /**
   * Get All the codeArticle of the articles which have a label.
   * @return a list of all the references of the articles
   * @throws DAOException exception of hibernate or else
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<String> donnerListCodeArticlesAvecEtiquettes() throws DAOException {
    try {
      logger.debug("donnerListReferencesArticlesAvecEtiquettes");
      StringBuilder requeteRefArticles = new StringBuilder(200);
      // Returns the code of each label row. An article with several labels therefore appears
      // several times.
      requeteRefArticles.append("SELECT codeArticle FROM PersistentEtiquette");
      List<CodeArticle> refArticlesListTmp = getHibernateTemplate()
          .find(requeteRefArticles.toString());
      List<String> listeCodeArticles = new ArrayList<String>(refArticlesListTmp.size());
      // Only the value of each code is kept, and its type is dropped.
      for (int i = 0;i < refArticlesListTmp.size();i++) {
        String valueCodeArticle = refArticlesListTmp.get(i).getValeur();
        listeCodeArticles.add(i, valueCodeArticle);
      }
      return listeCodeArticles;
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<Article> donnerListArticlesBornes(int borneMin, int borneMax) throws DAOException {
    try {
      logger.debug("donnerListArticlesAvecBornes");
      StringBuilder requeteArticlesBornes = new StringBuilder(200);
      requeteArticlesBornes.append("FROM Article as article ");
      String borneInferieure = String.valueOf(borneMin);
      String borneSuperieure = String.valueOf(borneMax);
      // BETWEEN includes both bounds. For example, 10 and 12 return ids 10, 11 and 12. When
      // borneMin is greater than borneMax, no row matches.
      requeteArticlesBornes.append("WHERE id BETWEEN ");
      requeteArticlesBornes.append(borneInferieure);
      requeteArticlesBornes.append(" AND ");
      requeteArticlesBornes.append(borneSuperieure);
      return getHibernateTemplate().find(requeteArticlesBornes.toString());
    } catch (RuntimeException e) {
      throw new DAOException(e);
    }
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public int donnerIdMinArticles() {
    // This method and donnerIdMaxArticles have no try/catch, so Hibernate errors reach the caller
    // unwrapped.
    logger.debug("donnerIdMinArticles");
    StringBuilder requeteIdMinArticles = new StringBuilder(200);
    requeteIdMinArticles.append("select Min(id) FROM Article as article ");
    List<Integer> resultList =  getHibernateTemplate().find(requeteIdMinArticles.toString());
    // Min over an empty table yields a null element, so intValue then throws NullPointerException.
    return (resultList.get(0)).intValue();
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public int donnerIdMaxArticles() {
    logger.debug("donnerIdMinArticles");
    StringBuilder requeteIdMinArticles = new StringBuilder(200);
    requeteIdMinArticles.append("select Max(id) FROM Article as article ");
    List<Integer> resultList = getHibernateTemplate().find(requeteIdMinArticles.toString());
    // Like the minimum, Max over an empty table gives a null element and a NullPointerException
    // here.
    return (resultList.get(0)).intValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<Article> gimeArticleListFromId(int firstId, int maxRowCount) {
    // Paging is keyed on id. For example, firstId 100 with maxRowCount 20 returns the first 20
    // articles with id of 100 or more. The next page starts at the last returned id plus one.
    Query query = getSession().createQuery("From Article Where id >= " + firstId
        + " order by id ");
    query.setMaxResults(maxRowCount);
    return query.list();
  }
  
  @Override
  public IPagedArticleList gimePagedArticleList(String hibernateQueryClause) {
    // Only stores the clause; no query runs until gimeArticleCodeList is called.
    return new PagedArticleList(hibernateQueryClause);
  }
  
  /* (non-Javadoc)
   * @see com.daldetro.core.dao.article.IArticleDAO
   * #gimeArticleCodeList
   * (com.daldetro.core.dao.article.IPagedArticleList,int,int)
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<CodeArticle> gimeArticleCodeList(
      IPagedArticleList pagedArticleList,
      int start,int nbElement) throws DAOException {
    // The handle must come from gimePagedArticleList. Any other IPagedArticleList implementation
    // raises ClassCastException.
    PagedArticleList pagedArticleListImpl = (PagedArticleList)pagedArticleList;
    
    // The stored HQL is run as given. It must select CodeArticle values, since the list is
    // returned as List of CodeArticle without a check.
    Query query = getSession().createQuery(pagedArticleListImpl.getHibernateQuery());
    // The offset counts from zero. For example, start 40 with nbElement 20 returns rows 41 to 60
    // of the stored query's result.
    query.setFirstResult(start);
    query.setMaxResults(nbElement);
    
    return query.list();
  }
}
