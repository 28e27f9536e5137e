package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObjectHistorise;

import java.io.Serializable;

/**
 * Classe qui enregistre une inforamtion sur l'article historise qui est en cours de modification
 */
public abstract class AbstractChampHistorise extends SesPersistentObjectHistorise implements Serializable
{
    private static final long serialVersionUID = 6906885340202644005L;

    private String cle;

    private Boolean estImprimable;

    private Boolean estCoefficient;

    private Boolean estMappeSurEtiquette;

    private String valeur;

    private Integer articleHistoriseId;

    private ExtendedPattern extendedPattern;

    private Boolean zeroValid;

    /**
     * This flag is primitive, so it defaults to false. The Boolean flags above stay null until
     * set.
     */
    private boolean listeDeValeur;


    /**
     * Leaves every field unset. Fill it with setFromChamp and the setters.
     */
    public AbstractChampHistorise()
    {

    }


    /**
     * @param articleHistoriseId
     *            la cle d'article historise associe au champ historise
     */
    public void setArticleHistoriseId(Integer articleHistoriseId)
    {
        this.articleHistoriseId = articleHistoriseId;
    }


    /**
     * @param estImprimable
     *            si le champ est imprimable
     */
    public void setEstImprimable(Boolean estImprimable)
    {
        this.estImprimable = estImprimable;
    }


    /**
     * @param estCoefficient
     *            si le champ est un coefficient
     */
    public void setEstCoefficient(Boolean estCoefficient)
    {
        this.estCoefficient = estCoefficient;
    }


    /**
     * @param cle
     *            la cle du champ historise
     */
    public void setCle(String cle)
    {
        this.cle = cle;
    }


    /**
     * @param valeur
     *            la valeur du champ historise
     */
    public void setValeur(String valeur)
    {
        // Unlike AbstractChamp.setValeur, this stores the value as given, without trimming.
        this.valeur = valeur;
    }


    /**
     * @param estMappeSurEtiquette
     *            la valeur de mappage pour etiquette du champ historise
     */
    public void setEstMappeSurEtiquette(Boolean estMappeSurEtiquette)
    {
        this.estMappeSurEtiquette = estMappeSurEtiquette;
    }


    /**
     *
     * @param extendedPattern
     *            l'extended pattern stocke dans le champ
     */
    public void setExtendedPattern(ExtendedPattern extendedPattern)
    {
        this.extendedPattern = extendedPattern;
    }


    /**
     *
     * @param zeroValid
     *            la valeur de la propriete zero valid stocke dans le champ
     */
    public void setZeroValid(Boolean zeroValid)
    {
        this.zeroValid = zeroValid;
    }


    /**
     * @param abstractChamp
     *            le champ d'origine
     */
    public void setFromChamp(AbstractChamp abstractChamp)
    {
        // Copies only the key, the value and three template flags. extendedPattern, zeroValid,
        // listeDeValeur and articleHistoriseId must be set separately. abstractChamp and its
        // template must be non-null.
        this.cle = abstractChamp.donnerCle();
        this.valeur = abstractChamp.getValeur();
        // The flags are read from the template at copy time. A later reassignment on the template
        // does not reach this historised record.
        this.estImprimable = abstractChamp.getTemplateChamp().getEstImprimable();
        this.estCoefficient = abstractChamp.getTemplateChamp().getEstCoefficient();
        this.estMappeSurEtiquette = abstractChamp.getTemplateChamp().getEstMappeSurEtiquette();
    }


    public void setListeDeValeur(boolean value)
    {
        this.listeDeValeur = value;
    }


    /**
     * @return la cle d'article historise associe au champ historise
     */
    public Integer getArticleHistoriseId()
    {
        return this.articleHistoriseId;
    }


    /**
     * @return la cle du champ historise
     */
    public String getCle()
    {
        return this.cle;
    }


    /**
     * @return si le champ est imprimable
     */
    public Boolean getEstImprimable()
    {
        return this.estImprimable;
    }


    /**
     * @return si le champ est mappe sur etiquette
     */
    public Boolean getEstMappeSurEtiquette()
    {
        return this.estMappeSurEtiquette;
    }


    /**
     * @return la valeur du champ historise
     */
    public String getValeur()
    {
        return this.valeur;
    }


    /**
     * @return si le champ est un coefficient
     */
    public Boolean getEstCoefficient()
    {
        return this.estCoefficient;
    }


    /**
     *
     * @return l'extended pattern associe
     */
    public ExtendedPattern getExtendedPattern()
    {
        return extendedPattern;
    }


    /**
     *
     * @return la valeur de la propriete zero valid
     */
    public Boolean getZeroValid()
    {
        return zeroValid;
    }


    /**
     * @return si la valeur du champ historise doit être selectionné dans une list déroulante
     */
    public boolean isListeDeValeur()
    {
        return this.listeDeValeur;
    }
}
