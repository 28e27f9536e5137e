package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;

import java.io.Serializable;

/**
 * Classe représentant une code article avec son type.
 */
public class CodeArticle implements Cloneable, Serializable, Comparable<CodeArticle>
{
    private static final long serialVersionUID = -5695486293402876092L;

    /**
     * Placeholder used by the default constructor so that valeur starts non-null.
     */
    private static final String NO_VALUE = "-no value-";

    /** le type du code article. */
    private EnumTypeCodeArticle type;
    /** la valeur du code article. */
    private String valeur;

    /**
     * Constructeur par défaut.
     */
    public CodeArticle()
    {
        // Both fields must stay non-null, because equals, hashCode, toString and compareTo call
        // methods on them without checking.
        this(EnumTypeCodeArticle.INCONNU, NO_VALUE);
    }

    /**
     * Constructeur.
     * 
     * @param type le type
     * @param valeur la valeur
     */
    public CodeArticle(final EnumTypeCodeArticle type, final String valeur)
    {
        this.valeur = valeur;
        this.type = type;
    }

    /**
     * Get la valeur du code article.
     * 
     * @return la valeur
     */
    public String getValeur()
    {
        return this.valeur;
    }

    /**
     * Get le type du code article.
     * 
     * @return le type
     */
    public EnumTypeCodeArticle getType()
    {
        return this.type;
    }

    /**
     * Positionne la valeur du code article.
     * 
     * @param valeur la valeur
     */
    public void setValeur(final String valeur)
    {
        this.valeur = valeur;
    }

    /**
     * Positionne le type du code article.
     * 
     * @param type le type
     */
    public void setType(final EnumTypeCodeArticle type)
    {
        this.type = type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj)
    {
        boolean equals;
        if (obj == this)
        {
            equals = true;
        }
        else if (obj == null && this != null)
        {
            equals = false;
        }
        else if (obj instanceof CodeArticle)
        {
            final CodeArticle tCodeArticle = (CodeArticle) obj;
            // Two codes are equal when both value and type match, which is consistent with
            // compareTo returning zero.
            equals = this.valeur.equals(tCodeArticle.valeur) && this.type.equals(tCodeArticle.type);
        }
        else
        {
            equals = false;
        }
        return equals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // An enum's hashCode is its identity hash, so this result differs between JVM runs and
        // must not be stored.
        return this.valeur.hashCode() + 3 * this.type.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.type.toString());
        stringBuilder.append(' ');
        stringBuilder.append(this.valeur);
        return stringBuilder.toString();
    }

    /**
     * Clone.
     * 
     * @return Clone
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy is enough here because the String and enum fields are immutable.
        return super.clone();
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(final CodeArticle other)
    {
        // Orders by value first, and the type only breaks ties. For example, ("A", any type) sorts
        // before ("B", any type).
        int result = this.valeur.compareTo(other.getValeur());
        if (0 == result)
        {
            result = this.type.compareTo(other.getType());
        }
        return result;
    }
}
