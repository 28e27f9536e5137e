package com.daldetro.generationmessage.v2.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Le validateur pour le type BITMAP.
 *
 */
public class ValidateurBitmapV2 implements IValidateurDonnees
{
	/**
	 * Constructeur.
	 */
	public ValidateurBitmapV2()
	{
	}
	
	
	// {@inheritDoc}
	@Override
	public String valideValeur(final DefElementAssociation definition, final String valeur)
	{
		// As in the other validators, only the decoded form is checked through the interface.
		return checkDecodedValue(definition, valeur);
	}
	
	
	/**
	 * Effectue les contrôles sur la valeur passée en entrées.
	 *
	 * @param definition
	 *            les spécificités associées à l'élément du modèle.
	 * @param valeur
	 *            la valeur à contrôler.
	 * @return la valeur si elle est valide, null sinon.
	 */
	public String checkEncodedValue(final DefElementAssociation definition, final String valeur)
	{
		final String result;
		
		if (null == valeur)
		{
			// There is no getLongueurMax() check here. The length comes only from the pattern, one
			// to six pairs of uppercase hex digits, so "0A1B" passes and "0A1" or "" fails.
			result = null;
		}
		else if (valeur.matches("([0-9A-F][0-9A-F]){1,6}+"))
		{
			result = valeur;
		}
		else
		{
			result = null;
		}
		
		return result;
	}
	
	
	/**
	 * Effectue les contrôles sur la valeur passée en entrées.
	 *
	 * @param definition
	 *            les spécificités associées à l'élément du modèle.
	 * @param valeur
	 *            la valeur à contrôler.
	 * @return la valeur si elle est valide, null sinon.
	 */
	public String checkDecodedValue(final DefElementAssociation definition, final String valeur)
	{
		final String result;
		
		if (null == valeur)
		{
			result = null;
		}
		else if (valeur.length() > definition.getLongueurMax())
		{
			result = null;
		}
		else if (valeur.matches("[0-9a-zA-Z[-°]]{1,6}+"))
		{
			// Letters, digits, '-' and '°' are allowed, one to six of them and no more than
			// getLongueurMax(). Unlike the alpha check, the empty string is rejected.
			result = valeur;
		}
		else
		{
			result = null;
		}
		
		return result;
	}
	
}
