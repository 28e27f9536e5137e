package com.daldetro.peripherique.dp.protocol.v2.command.data;

/**
 * définit les caractéristiques de l'ecran d'um portable, par défaut.
 */
public class DP2CaracteristiqueEcran 
{
	/**
	 * nombreColonne.
	 */
	private Integer nombreColonne;
	/**
	 * nombreLigne.
	 */
	private Integer nombreLigne;
	/**
	 * largeurPixel.
	 */
	private Integer largeurPixel; 
	/**
	 * hauteurPixel.
	 */
	private Integer hauteurPixel;
	/**
	 * engendré resolutionLargeur.
	 */
	private transient Integer resolutionLargeur;
	/**
	 * engendré resolutionHauteur.
	 */
	private transient Integer resolutionHauteur;
	/**
	 * constructeur.
	 * @param pNombreColone le nombre de colone (caractère)
	 * @param pNombreLigne le nombre de lignes (caractère)
	 * @param pLargeurPixel la largeur d'un pixel en x
	 * @param pHauteurPixel la largeur d'un pixel en y
	 */
	public DP2CaracteristiqueEcran (final Integer pNombreColone, 
								final Integer pNombreLigne,
								final Integer pLargeurPixel, 
								final Integer pHauteurPixel) 
	{
		super();
		this.hauteurPixel = pHauteurPixel;
		this.largeurPixel = pLargeurPixel;
		this.nombreColonne = pNombreColone;
		this.nombreLigne = pNombreLigne;
		// Each character cell counts its pixel size plus one. For example, 4 lines of 7-pixel
		// height give 4 × 8 = 32 and 20 columns of 5 pixels give 20 × 6 = 120. Unboxing throws
		// NullPointerException if any of the four arguments is null.
		this.resolutionHauteur = this.nombreLigne * (this.hauteurPixel + 1);
		this.resolutionLargeur = this.nombreColonne * (this.largeurPixel + 1);
	}
	/**
	 * getter hauteurPixel.
	 * @return hauteurPixel
	 */
	public Integer getHauteurPixel() 
	{
		return this.hauteurPixel;
	}
	/**
	 * setter hauteurPixel.
	 * @param hauteurPixel hauteurPixel ŕ  modifier
	 */
	public void setHauteurPixel(final Integer hauteurPixel) 
	{
		this.hauteurPixel = hauteurPixel;
	}
	/**
	 * getter largeurPixel.
	 * @return largeurPixel
	 */
	public Integer getLargeurPixel() 
	{
		return this.largeurPixel;
	}
	/**
	 * setter largeurPixel.
	 * @param largeurPixel largeurPixel ŕ  modifier
	 */
	public void setLargeurPixel(final Integer largeurPixel) 
	{
		this.largeurPixel = largeurPixel;
	}
	/**
	 * getter nombreColonne.
	 * @return nombreColonne
	 */
	public Integer getNombreColonne() 
	{
		return this.nombreColonne;
	}
	/**
	 * setter NombreColonne.
	 * @param nombreColonne nombreColonne ŕ  modifier
	 */
	public void setNombreColonne(final Integer nombreColonne) 
	{
		this.nombreColonne = nombreColonne;
	}
	/**
	 * getter nombreLigne.
	 * @return nombreLigne
	 */
	public Integer getNombreLigne() 
	{
		return this.nombreLigne;
	}
	/**
	 * setter NombreLigne.
	 * @param nombreLigne nombreLigne ŕ  modifier
	 */
	public void setNombreLigne(final Integer nombreLigne) 
	{
		this.nombreLigne = nombreLigne;
	}
	/**
	 * getter resolutionHauteur.
	 * @return resolutionHauteur ŕ  modifier
	 * @throws NullPointerException
	 *         si une composante n'est pas définie
	 */
	public Integer getResolutionHauteur() 
	{
		// The value is recomputed on each call so that setter changes show. The stored field is
		// only overwritten, never read back, and a null set through a setter throws here.
		this.resolutionHauteur = this.nombreLigne * (this.hauteurPixel + 1);
		return this.resolutionHauteur;
	}
	/**
	 * getter resolutionLargeur.
	 * @return resolutionLargeur ŕ  modifier
	 * @throws NullPointerException
	 *         si une composante n'est pas définie
	 */
	public Integer getResolutionLargeur() 
	{
		// The width follows the same rule as the height: columns times pixel width plus one.
		this.resolutionLargeur = this.nombreColonne * (this.largeurPixel + 1);
		return this.resolutionLargeur;
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString ()
	{
		// Pixel sizes and resolutions are not printed.
		return "Colonne=" + this.nombreColonne + " Ligne=" + this.nombreLigne;
	}
}
