/*
 * Checks a picto number: the value must parse as a decimal int from 0 to the definition's maximum
 * value inclusive, and it is then returned unchanged; otherwise null is returned.
 */
package com.daldetro.generationmessage.v2.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Le validateur pour le type NUMERO-PICTO.
 *
 */
public class ValidateurNumeroPictoV2 implements IValidateurDonnees
{
	/**
	 * Constructeur.
	 */
	public ValidateurNumeroPictoV2()
	{
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String valideValeur(final DefElementAssociation definition, final String valeur)
	{
		String valeurOut;
		
		if (null == valeur)
		{
			valeurOut = null;
		}
		else
		{
			valeurOut = valeur;
				
			try
			{
				final int numero = Integer.parseInt(valeur);
				if (numero < 0 || numero > definition.getValeurMax())
				{
					valeurOut = null;
				}
			}
			catch (final NumberFormatException exception)
			{
				// Empty, non-numeric or out-of-int-range text, such as "3000000000", is rejected
				// here.
				valeurOut = null;
			}
		}
		
		return valeurOut;
	}
}
