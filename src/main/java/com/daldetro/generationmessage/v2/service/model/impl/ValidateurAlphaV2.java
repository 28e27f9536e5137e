package com.daldetro.generationmessage.v2.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Le validateur pour le type ALPHA.
 *
 */
public class ValidateurAlphaV2 implements IValidateurDonnees
{
	/**
	 * Constructeur.
	 */
	public ValidateurAlphaV2()
	{
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String valideValeur(final DefElementAssociation definition, final String valeur)
	{
		// Only the decoded form is checked through the interface; checkEncodedValue is never
		// reached from here.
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
		// Null is tested first so that length() and matches() are never called on it; a null
		// definition still throws once valeur is non-null.
		if (null == valeur)
		{
			result = null;
		}
		else if (valeur.length() > definition.getLongueurMax())
		{
			result = null;
		}
		else if (valeur.matches("[0-9A-F]{0,7}+"))
		{
			// Zero to seven uppercase hex digits are accepted, so "" passes and lowercase fails.
			// With getLongueurMax() checked first, the smaller limit wins: 7 and 5 give 5.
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
		else if (valeur.matches("[[0-9][ F=tUC.]]{0,7}"))
		{
			// The class joins the digits with space, F, =, t, U, C and dot, zero to seven of them,
			// so "" and "12.5" pass and "f" fails.
			result = valeur;
		}
		else
		{
			result = null;
		}
		
		return result;
	}
}
