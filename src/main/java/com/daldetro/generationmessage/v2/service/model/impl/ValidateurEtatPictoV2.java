/*
 * Accepts a picto state only when it is exactly "0" or "1", and returns it unchanged; any other
 * value, null included, gives null, and the definition is never read.
 */
package com.daldetro.generationmessage.v2.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Le validateur pour le type PICTO.
 *
 */
public class ValidateurEtatPictoV2 implements IValidateurDonnees
{
	/**
	 * Constructeur.
	 */
	public ValidateurEtatPictoV2()
	{
	}
	
	
	// {@inheritDoc}
	@Override
	public String valideValeur(final DefElementAssociation definition, final String valeur)
	{
		final String result;
		// Calling equals on the literals lets a null valeur fall through without throwing.
		if ("0".equals(valeur) || "1".equals(valeur))
		{
			result = valeur;
		}
		else
		{
			result = null;
		}
		
		return result;
	}
}
