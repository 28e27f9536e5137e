package com.daldetro.commun.mixte.transfertobject.lotarticle;

import com.daldetro.commun.mixte.referenciel.lotarticle.EnumArticleBatchType;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.io.IDeepCopyAble;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Entite metier d'un lot d'article.
 * Ces elements sont lies par une date de creation.
 */
public class ArticleBatch implements IDeepCopyAble, Serializable {

    /**  serialVersionUID */
    private static final long serialVersionUID = -290378487600744569L;

    /**
     * Transient, so it is left out of the serialized form.
     */
    protected final transient Logger logger = Logger.getLogger(getClass());

    private long                id;

    private String              name;

    private List<ArticleEntity> articleList;

    /**
     *  Date de creation du lot.
     */
    private Timestamp           creationDate;

    /**
     * Type de lot d'article.
     */
    private EnumArticleBatchType      articleBatchType;

    /**
     * A batch made this way has type UNKNOWN and an empty, modifiable list.
     */
    public ArticleBatch() {
        this.articleBatchType = EnumArticleBatchType.UNKNOWN;
        this.articleList = new ArrayList<ArticleEntity>();
    }

    /**
     * The given type is stored as is, null included.
     */
    public ArticleBatch(EnumArticleBatchType typeLotArticle) {
        this.articleBatchType = typeLotArticle;
        this.articleList = new ArrayList<ArticleEntity>();
    }

    /**
     * Ajout d'une entite article au lot d'articles.
     *
     * @param entiteArticle entite a ajouter
     */
    public void addEntiteArticle(ArticleEntity entiteArticle) {
        log().debug("add entity article  to batch:" + entiteArticle);
        articleList.add(entiteArticle);
    }

    /**
     * Suppression d'un champs article dans le lot d'article
     * Cette suppression se fait a partir du code article
     * Retourne vrai si l'entite a ete supprime ou non
     *
     * @param entiteArticle article a supprimer
     * @return vrai si l'operation de suppression a reussi
     */
    public boolean remove(ArticleEntity entiteArticle) {
        // Matching is by article code, not by entity identity, and only the first matching entry
        // is removed.
        boolean ret = false;
        for (ArticleEntity valeurEntiteArticle : articleList) {
            if (entiteArticle.getArticleCode().equals(valeurEntiteArticle.getArticleCode())) {
                log().debug("remove entity article from batch:" + entiteArticle);
                articleList.remove(valeurEntiteArticle);
                ret = true;
                // Removing from the list being iterated works only because the loop stops right
                // here. Going on with the iterator could throw ConcurrentModificationException.
                break;
            }
        }
        return ret;
    }

    /**
     * Recherche de l'existence d'un code article dans la liste d'articles
     *
     * @param codeArticle code article a rechercher
     * @return true si le code article est present dans la liste
     */
    public boolean contains(CodeArticle codeArticle) {
        // A null code is never found, and the loop below is skipped.
        if (null == codeArticle) {
            return false;
        }
        for (ArticleEntity entity : this.articleList) {
            if (codeArticle.equals(entity.getArticleCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so changes made through it change the batch.
     */
    public List<ArticleEntity> getArticleList() {
        return articleList;
    }

    public String getName() {
        return name;
    }

    public Timestamp getCreationDate() {
        return creationDate;
    }

    public EnumArticleBatchType getArticleBatchType() {
        return articleBatchType;
    }

    public long getId() {
        return id;
    }

    /**
     * The given list is kept by reference, not copied.
     */
    public void setArticleList(List<ArticleEntity> articleListe) {
        this.articleList = articleListe;
    }

    public void setName(String nomDetaille) {
        this.name = nomDetaille;
    }

    public void setCreationDate(Timestamp dateTraitement) {
        this.creationDate = dateTraitement;
    }

    public void setArticleBatchType(EnumArticleBatchType typeLotArticle) {
        this.articleBatchType = typeLotArticle;
    }

    public void setId(long pId) {
        this.id = pId;
    }

    private Logger log() {
        return logger != null ? logger : Logger.getLogger(getClass());
    }

    /**
     * Realisation d'une copie profonde de l'objet en cours.
     *
     * @return copie profonde de l'objet
     */
    @Override
    public ArticleBatch deepCopy() {
        ArticleBatch ret = new ArticleBatch();
        ret.id = id;
        ret.articleBatchType = articleBatchType;
        ret.name = name;
        // Type, name and creation date are shared by reference. Only the article entities are
        // deep-copied.
        ret.creationDate = creationDate;
        // Each entity is copied through its own deepCopy, so changing the copy's list or entities
        // leaves this batch untouched.
        for (ArticleEntity valeurEntiteArticle : articleList) {
            ArticleEntity deepCopy = valeurEntiteArticle.deepCopy();
            ret.articleList.add(deepCopy);
        }
        return ret;
    }

}
