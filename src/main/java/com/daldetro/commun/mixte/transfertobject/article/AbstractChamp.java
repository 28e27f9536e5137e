/*
 * Holds one value of an article together with its last-update timestamp and the TemplateChamp that
 * describes it; the key and the client or price category are read from that template rather than
 * stored here. setValeur trims its input, so stored values carry no surrounding blanks. equals and
 * hashCode combine the persistent-object base with all three fields, so two champs match only when
 * value, timestamp and template all match. toString gives a one-line bracketed summary.
 */
package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.mixte.transfertobject.template.EnumTemplateChampUpdateCategory;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Modelise une information sur un article.
 */
public class AbstractChamp extends SesPersistentObject implements Serializable
{
    /**
     * Numero de version pour Serializable
     */
    private static final long serialVersionUID = 6222573738006548584L;

    /**
     * Part of equals and hashCode, so two champs with the same value but different update times
     * are unequal.
     */
    protected Timestamp dateDerniereMAJ;

    protected String valeur;

    protected TemplateChamp templateChamp;


    /**
     * Retourne la clef du champ
     */
    public String donnerCle()
    {
        // Requires templateChamp to be set; the key lives only on the template, and Article's
        // lookups by key go through here.
        return templateChamp.getCle();
    }


    /**
     * Verifie que le champ est un champ client
     */
    public boolean isCustomer()
    {
        // Requires templateChamp and its update origin to be non-null, since equals is called on
        // the origin; isPrice below follows the same rule with PRICE.
        return templateChamp.getUpdateOrigin().equals(EnumTemplateChampUpdateCategory.CLIENT);
    }


    /**
     * Verifie que le champ est un champ de tarification
     */
    public boolean isPrice()
    {
        return templateChamp.getUpdateOrigin().equals(EnumTemplateChampUpdateCategory.PRICE);
    }


    /**
     * @return the dateDerniereMAJ
     */
    public Timestamp getDateDerniereMAJ()
    {
        return dateDerniereMAJ;
    }


    /**
     * @return the valeur
     */
    public String getValeur()
    {
        return valeur;
    }


    /**
     * @return the templateChamp
     */
    public TemplateChamp getTemplateChamp()
    {
        return templateChamp;
    }


    /**
     * @param dateDerniereMAJ
     *            the dateDerniereMAJ to set
     */
    public void setDateDerniereMAJ(Timestamp dateDerniereMAJ)
    {
        this.dateDerniereMAJ = dateDerniereMAJ;
    }


    /**
     * @param valeur
     *            the valeur to set
     */
    public void setValeur(String valeur)
    {
        // Null stays null; any other value is trimmed, so "  12.5 " is stored as "12.5". Champ's
        // two-argument constructor writes the field directly and skips this trimming.
        String tmpValue = valeur;
        if (valeur != null)
        {
            tmpValue = valeur.trim();
        }
        this.valeur = tmpValue;
    }


    /**
     * @param templateChamp
     *            the templateChamp to set
     */
    public void setTemplateChamp(TemplateChamp templateChamp)
    {
        this.templateChamp = templateChamp;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts from the base object's hash to stay consistent with equals, which also defers to
        // super.equals first; each null field adds 0.
        int result = super.hashCode();
        result = prime * result + ((dateDerniereMAJ == null) ? 0 : dateDerniereMAJ.hashCode());
        result = prime * result + ((templateChamp == null) ? 0 : templateChamp.hashCode());
        result = prime * result + ((valeur == null) ? 0 : valeur.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        // Exact class comparison, so a Champ never equals an instance of another AbstractChamp
        // subclass, even with identical fields.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        AbstractChamp other = (AbstractChamp) obj;
        if (dateDerniereMAJ == null)
        {
            if (other.dateDerniereMAJ != null)
            {
                return false;
            }
        }
        else if (!dateDerniereMAJ.equals(other.dateDerniereMAJ))
        {
            return false;
        }
        if (templateChamp == null)
        {
            if (other.templateChamp != null)
            {
                return false;
            }
        }
        else if (!templateChamp.equals(other.templateChamp))
        {
            return false;
        }
        if (valeur == null)
        {
            if (other.valeur != null)
            {
                return false;
            }
        }
        else if (!valeur.equals(other.valeur))
        {
            return false;
        }
        return true;
    }


    @Override
    public String toString()
    {
        final String separator = " | ";
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[");

        // A null value prints as the text null, while a null timestamp or template leaves its
        // label empty.
        stringBuilder.append("valeur:").append(this.valeur).append(separator);
        stringBuilder.append("last update:");

        if (null != this.dateDerniereMAJ)
        {
            stringBuilder.append(this.dateDerniereMAJ.toString());
        }

        stringBuilder.append(separator);
        stringBuilder.append("template champ:");

        if (null != this.templateChamp)
        {
            stringBuilder.append(this.templateChamp.toString());
        }

        stringBuilder.append("]");

        return stringBuilder.toString();
    }

}
