/*
 * Describes one variable-weight prefix rule: a prefix string, the position and length of the
 * weight inside an article code, and the code family it applies to. The no-argument and
 * three-argument constructors, and the type setter, default the family to EAN. A rule whose
 * position and length are both zero counts as an exclusion. compareConfiguration checks the same
 * four fields as equals and hashCode, but compareTo orders by prefix only.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;

/**
 * Description du prefixe permettant de savoir comment recuperer le poids dans un code article
 */
public class PoidsVariableTO implements Serializable, Comparable<PoidsVariableTO>, IConfigurationComparable
{
	private static final long serialVersionUID = 1L;

	/** Position du poids dans le code */
	private int position;

	/** Longueur du poids */
	private int longueur;

    /** Prefixe permettant d'identifier un poids */
	private String prefixe;

    /** Indique le type de code article que l'on peut trouver avec les prefixes */
	private EnumTypeCodeArticlePoidVariable typeCodeArticle;

	public PoidsVariableTO()
	{
		typeCodeArticle = EnumTypeCodeArticlePoidVariable.EAN;
	}

	public PoidsVariableTO(final String prefixe)
	{
        // Delegates with position and length 0, so the result is an exclusion (isExclusion returns
        // true) of type EAN.
        this(prefixe, 0, 0);
	}

	public PoidsVariableTO(final String prefixe, final int position, final int longueur)
	{
		this.prefixe = prefixe;
		this.longueur = longueur;
		this.position = position;
		typeCodeArticle = EnumTypeCodeArticlePoidVariable.EAN;
	}

	public PoidsVariableTO(final String prefixe, final EnumTypeCodeArticlePoidVariable typeCodeArticle)
	{
        this(prefixe, 0, 0, typeCodeArticle);
	}

	public PoidsVariableTO(final String prefixe, final int position, final int longueur,
			final EnumTypeCodeArticlePoidVariable typeCodeArticle)
	{
		this.prefixe = prefixe;
		this.longueur = longueur;
		this.position = position;
		this.typeCodeArticle = typeCodeArticle;
	}

	public PoidsVariableTO(final PoidsVariableTO poidsVariableTO)
	{
        // Copies the four field values one by one; ConfigCodeArticleTO.deepCopy builds each copied
        // rule through this constructor.
        this(poidsVariableTO.getPrefixe(),poidsVariableTO.getPosition(), poidsVariableTO.getLongueur(), poidsVariableTO.getTypeCodeArticle() );
	}

	/**
     * Retourne vrai dans le cas d'une exclusion
     * Il n'y a que le prefixe en paramètre
     */
    public boolean isExclusion()
    {
        // Only the pair (0, 0) marks an exclusion; for example position 0 with length 4 is a
        // weight read from the start of the code, not an exclusion.
        if(longueur == 0 && position == 0)
            return true;
        return false;
    }

    @Override
    public boolean compareConfiguration(final IConfigurationComparable configuration) throws ConfigurationDifferenceCritiqueException
    {
        final PoidsVariableTO poidsVariables = (PoidsVariableTO) configuration;
        // prefixe and typeCodeArticle of this object are dereferenced, so a null there raises
        // NullPointerException instead of the difference exception. Any mismatch throws
        // ConfigurationDifferenceCritiqueException, so the method never returns false.
        if (position == poidsVariables.position
            && longueur == poidsVariables.longueur
            && prefixe.equals(poidsVariables.prefixe)
            && typeCodeArticle.equals(poidsVariables.typeCodeArticle))
            return true;
        else
            throw new ConfigurationDifferenceCritiqueException();
    }

	public int getLongueur()
	{
		return longueur;
	}

	public void setLongueur(final int longueur)
	{
		this.longueur = longueur;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(final int position)
	{
		this.position = position;
	}

	public String getPrefixe()
	{
		return prefixe;
	}

	public void setPrefixe(final String prefixe)
	{
		this.prefixe = prefixe;
	}

	public EnumTypeCodeArticlePoidVariable getTypeCodeArticle()
	{
		return typeCodeArticle;
	}

	public void setTypeCodeArticle(final EnumTypeCodeArticlePoidVariable typeCodeArticle)
	{
		// Null falls back to EAN, so this setter never leaves the type null, unlike the
		// four-argument constructor, which stores whatever it is given.
		this.typeCodeArticle = null == typeCodeArticle ? EnumTypeCodeArticlePoidVariable.EAN : typeCodeArticle;
	}

	@Override
	public String toString()
	{
		// Prints prefix, length, position, type, in that order; length comes before position, the
		// reverse of the constructor arguments.
		return prefixe + " " + longueur + " " + position + " " + typeCodeArticle;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + longueur;
		result = prime * result + position;
		result = prime * result + ((prefixe == null) ? 0 : prefixe.hashCode());
		result = prime * result + ((typeCodeArticle == null) ? 0 : typeCodeArticle.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    final PoidsVariableTO other = (PoidsVariableTO) obj;

	    if (longueur != other.longueur)
	        return false;
	    if (position != other.position)
	        return false;

	    if (prefixe == null)
	    {
	        if (other.prefixe != null)
	            return false;
	    }
	    else if (!prefixe.equals(other.prefixe))
	        return false;

        if (typeCodeArticle == null)
        {
            if (other.typeCodeArticle != null)
                return false;
        }
        else if (typeCodeArticle != other.typeCodeArticle)
            return false;

	    return true;
	}

	@Override
	public int compareTo(final PoidsVariableTO other)
	{
		// Orders by prefix alone: two rules with the same prefix but different positions compare
		// as 0 while equals returns false. A null prefix on either side throws
		// NullPointerException.
		return prefixe.compareTo(other.prefixe);
	}
}
