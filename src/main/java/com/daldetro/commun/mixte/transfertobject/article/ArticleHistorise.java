package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObjectHistorise;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Article a place dans une collection d'article d'affichage qui va garder une trace de chaque changements de valeur historise
 * dans le collection d'affichage decoupe en liste de champs historises
 * 
 * @see ChampHistorise
 */
public class ArticleHistorise extends SesPersistentObjectHistorise implements Serializable
{
    private static final long serialVersionUID = -8311417799717720565L;

    private CodeArticle codeArticle;

    private String codeProduit;

    private Integer idArticleRef;

    private List<ChampHistorise> listChampHistorise;


    public ArticleHistorise()
    {
        this.listChampHistorise = new ArrayList<ChampHistorise>();
    }


    /**
     * Copies only the codes and the source id. The article's fields are not carried over and must
     * be added with ajouterChamp or ajouterListeChamp.
     */
    public ArticleHistorise(Article article)
    {
        this.codeArticle = article.getCodeArticle();
        this.codeProduit = article.getCodeProduit();
        this.listChampHistorise = new ArrayList<ChampHistorise>();

        // Stamps creation with the current time and clears suppression, which marks the record as
        // live.
        this.setDateCreation(new Timestamp(System.currentTimeMillis()));
        this.setDateSuppression(null);

        this.idArticleRef = article.getId();
    }


    /**
     * @param champ
     *            the ChampHistorise to add to the list
     */
    public void ajouterChamp(ChampHistorise champ)
    {
        this.listChampHistorise.add(champ);
    }


    /**
     * Appends in order without checking keys, so duplicates are kept. A null list throws
     * NullPointerException.
     */
    public void ajouterListeChamp(List<ChampHistorise> champList)
    {
        for (ChampHistorise champ : champList)
        {
            this.ajouterChamp(champ);
        }
    }


    /**
     * @param codeArticle
     *            the codeArticle to set
     */
    public void setCodeArticle(CodeArticle codeArticle)
    {
        this.codeArticle = codeArticle;
    }


    /**
     * @param codeProduit
     *            the codeProduit to set
     */
    public void setCodeProduit(String codeProduit)
    {
        this.codeProduit = codeProduit;
    }


    /**
     * @param idArticleRef
     *            the idArticleRef to set
     */
    public void setIdArticleRef(Integer idArticleRef)
    {
        this.idArticleRef = idArticleRef;
    }


    /**
     * @param listChampHistorise
     *            the listChampHistorise to set
     */
    public void setListChampHistorise(List<ChampHistorise> listChampHistorise)
    {
        // Stores the given list itself. A null here makes both add methods throw.
        this.listChampHistorise = listChampHistorise;
    }


    /**
     * @return the codeArticle
     */
    public CodeArticle getCodeArticle()
    {
        return codeArticle;
    }


    /**
     * @return the codeProduit
     */
    public String getCodeProduit()
    {
        return codeProduit;
    }


    /**
     * @return the idArticleRef
     */
    public Integer getIdArticleRef()
    {
        return idArticleRef;
    }


    /**
     * @return the listChampHistorise
     */
    public List<ChampHistorise> getListChampHistorise()
    {
        return listChampHistorise;
    }

}
