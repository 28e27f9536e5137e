package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Article provenant du systeme informatique de l'utilisateur (sous forme de champs) et qu'il veut vendre a ses clients.
 */
public class Article extends SesPersistentObject implements Serializable
{
    /**
     * logger
     */
    private final static transient Logger LOGGER = Logger.getLogger(Article.class);

    /**
     * Numero de version pour Serializable
     */
    private static final long serialVersionUID = -2954571595373553676L;

    /**
     * Les different champs de l'article
     */
    private List<AbstractChamp> champListe = new ArrayList<AbstractChamp>();

    /**
     * Code article de l'article
     */
    private CodeArticle codeArticle;

    /**
     * Code produit associe a l'article
     */
    private String codeProduit;

    /**
     * Stays null until set, and is left out of equals and hashCode.
     */
    private Timestamp dateCreation = null;

    /**
     * Template associe a cet article
     */
    private TemplateArticle templateArticle;


    /**
     * Cree un article vide.
     */
    public Article()
    {
    }


    /**
     * Cree un article simple. Sans code produit.
     * 
     * @param codeArticle
     *            code article
     */
    public Article(CodeArticle codeArticle)
    {
        this(codeArticle, null);
    }


    /**
     * Cree une article. L'article n'a pas de lien vers un template precis. Pour le faire il faut appeller la methode :
     * {@link #setTemplateArticle(TemplateArticle)}
     * 
     * @param codeArticle
     *            code article
     * @param codeProduit
     *            code produit
     */
    public Article(CodeArticle codeArticle, String codeProduit)
    {
        this.codeArticle = codeArticle;
        this.codeProduit = codeProduit;
    }


    /**
     * @param champ
     *            un nouveau champ
     */
    public void ajouterChamp(AbstractChamp champ)
    {
        // Keys are unique within champListe. A field whose key is already present is dropped
        // without notice, so the first one added wins. Both fields need a template, because the
        // key comes from it.
        for (AbstractChamp abstractChamp : this.champListe)
        {
            if (abstractChamp.donnerCle().equals(champ.donnerCle()))
            {
                return;
            }
        }
        this.champListe.add(champ);
    }


    /**
     *
     * @return tous les champs de l'article
     */
    public List<AbstractChamp> getChampListe()
    {
        return champListe;
    }


    /**
     *
     * @return le code article de l'article
     */
    public CodeArticle getCodeArticle()
    {
        return codeArticle;
    }


    /**
     * @return le code produit
     */
    public String getCodeProduit()
    {
        return codeProduit;
    }


    /**
     * @param clef
     *            la clef
     * @return la valeur d'un champ a partir de sa clef
     */
    public String getValueChamp(String clef)
    {
        // Linear scan that returns the first match. It is the only match as long as fields are
        // added through ajouterChamp or setValueChamp.
        for (AbstractChamp champCourant : this.champListe)
        {
            if (champCourant.donnerCle().equals(clef))
            {
                return champCourant.getValeur();
            }
        }

        // Null means either that no field has this key or that the field's value is null. The
        // caller cannot tell these apart.
        return null;
    }


    /**
     * @return le template ratacher a cet article
     */
    public TemplateArticle getTemplateArticle()
    {
        return templateArticle;
    }


    /**
     * @return the dateCreation
     */
    public Timestamp getDateCreation()
    {
        return dateCreation;
    }


    /**
     * @param champListe
     *            the champListe to set
     */
    public void setChampListe(List<AbstractChamp> champListe)
    {
        // A null argument empties the current list instead of storing null, so this setter never
        // leaves champListe null.
        if (null == champListe)
        {
            this.champListe.clear();
        }
        else
        {
            // The caller's list is kept itself, not copied, so later changes on either side are
            // shared. Its keys are not checked for duplicates.
            this.champListe = champListe;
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
     *            le nouveau code produit
     */
    public void setCodeProduit(String codeProduit)
    {
        this.codeProduit = codeProduit;
    }


    /**
     * @param templateArticle
     *            the templateArticle to set
     */
    public void setTemplateArticle(TemplateArticle templateArticle)
    {
        this.templateArticle = templateArticle;
    }


    /**
     * @param dateCreation
     *            the dateCreation to set
     */
    public void setDateCreation(Timestamp dateCreation)
    {
        this.dateCreation = dateCreation;
    }


    /**
     * Change la valeur d'un champ (si celui-ci existe sur l'article). Sinon un en ajoute un.
     * 
     * @param cle
     *            la clef
     * @param valeur
     *            la valeur
     */
    public void setValueChamp(String cle, String valeur) throws UnknownFieldException
    {
        // On cherche d'abord si le champ existe
        for (AbstractChamp champCourant : this.champListe)
        {
            if (champCourant.donnerCle().equals(cle))
            {
                if (LOGGER.isDebugEnabled())
                    LOGGER.debug("Article " + this.getCodeArticle() + " update field " + champCourant.donnerCle()
                        + " have old value " + champCourant.getValeur() + " modified by " + valeur);
                // Goes through AbstractChamp.setValeur, so the new value is trimmed.
                champCourant.setValeur(valeur);
                return;
            }
        }

        // S'il n'existe pas on le cree
        AbstractChamp champ = new Champ();
        // Reached only for a new key. templateArticle must already be set, because the new field
        // takes its template from it.
        champ.setTemplateChamp(templateArticle.getTemplateChamp(cle));
        champ.setValeur(valeur);
        champListe.add(champ);
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Article " + this.getCodeArticle() + " Création d'un nouveau champ " + cle + " avec la valeur "
                + valeur);
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Hash and equals cover only the fields, the two codes and the template. dateCreation and
        // superclass state are ignored, so two articles that differ only there are equal.
        int result = champListe == null ? 0 : champListe.hashCode();
        result = prime * result + (codeArticle == null ? 0 : codeArticle.hashCode());
        result = prime * result + (codeProduit == null ? 0 : codeProduit.hashCode());
        result = prime * result + (templateArticle == null ? 0 : templateArticle.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (null == obj)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Article other = (Article) obj;
        // List equality depends on order, so the same fields added in another order make two
        // articles unequal.
        if (champListe == null)
        {
            if (other.champListe != null)
            {
                return false;
            }
        }
        else if (!champListe.equals(other.champListe))
        {
            return false;
        }
        if (codeArticle == null)
        {
            if (other.codeArticle != null)
            {
                return false;
            }
        }
        else if (!codeArticle.equals(other.codeArticle))
        {
            return false;
        }
        if (codeProduit == null)
        {
            if (other.codeProduit != null)
            {
                return false;
            }
        }
        else if (!codeProduit.equals(other.codeProduit))
        {
            return false;
        }
        if (templateArticle == null)
        {
            if (other.templateArticle != null)
            {
                return false;
            }
        }
        else if (!templateArticle.equals(other.templateArticle))
        {
            return false;
        }
        return true;
    }


    @Override
    public String toString()
    {
        // Uses the platform line separator, so the text differs between systems.
        final String eol = System.getProperty("line.separator");
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(eol);
        stringBuilder.append("code article     : ");

        if (null != this.codeArticle)
        {
            stringBuilder.append(this.codeArticle.toString());
        }

        stringBuilder.append(eol);
        stringBuilder.append("code produit     : ").append(this.codeProduit).append(eol);
        stringBuilder.append("date creation    : ");

        if (null != this.dateCreation)
        {
            stringBuilder.append(this.dateCreation.toString());
        }

        stringBuilder.append(eol);
        stringBuilder
            .append("template article : (cle, mapEtiquette, coef, imprimable, desc, pattern, zeroValid, collectif)")
            .append(eol);

        if (null != this.templateArticle)
        {
            stringBuilder.append(this.templateArticle.toString());
        }

        stringBuilder.append("champs           : ");

        if (!this.champListe.isEmpty())
        {
            for (int i = 0; i < this.champListe.size(); i++)
            {
                if (i != 0)
                {
                    // Indents every field after the first so it lines up under the first one,
                    // which follows the label.
                    stringBuilder.append("                   ");
                }

                stringBuilder.append(this.champListe.get(i).toString()).append(eol);
            }
        }
        else
        {
            // An empty field list still ends the output with a line separator.
            stringBuilder.append(eol);
        }

        return stringBuilder.toString();
    }

}
