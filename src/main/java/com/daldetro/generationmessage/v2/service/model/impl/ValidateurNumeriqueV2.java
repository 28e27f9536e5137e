package com.daldetro.generationmessage.v2.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Le validateur pour le type NUMERIQUE.
 *
 */
public class ValidateurNumeriqueV2 implements IValidateurDonnees
{
	/** List des caractères PEUT ETRE autorisés. */
	private static final String AUTHORIZED_CHAR = "0123456789ABCDEF";
	
	
	/**
	 * Constructeur.
	 */
	public ValidateurNumeriqueV2()
	{
	}

	
	// {@inheritDoc}
	@Override
	public String valideValeur(final DefElementAssociation defElementAssociation, final String valeur)
	{
		final String result;
		if (null == valeur)
		{
			result = null;
		}
		else
		{
			boolean success;
			// Dots are dropped before every check, and the result is returned without them, so
			// "1.5" gives "15".
			final String valueWithoutDot = valeur.replaceAll("\\.", "");
			success = true;
			final int length = valueWithoutDot.length();
			// An empty or all-dot input is not full-numeric. It takes the length branch and comes
			// back as "".
			boolean fullNum = length != 0;
			for (int index = 0; success && index < length; index++)
			{
				final char chr = valueWithoutDot.charAt(index);
				// Only uppercase hex digits are allowed, and the loop stops at the first other
				// character.
				success = AUTHORIZED_CHAR.indexOf(chr) != -1;
				if (chr < '0' || chr > '9')
				{
					fullNum = false;
				}
			}
			if (success)
			{
				if (fullNum)
				{
					try
					{
						// Contrôle des valeurs mini et maxi.
						final long valNum = Long.parseLong(valueWithoutDot);
						// Digits beyond the long range throw NumberFormatException and are
						// rejected below.
						success = valNum >= 0 && valNum <= defElementAssociation.getValeurMax();
					}
					catch (final NumberFormatException nfe)
					{
						// Valeur trop grande pour un long.
						success = false;
					}
				}
				else
				{
					// Valeur non entièrement numérique : seule la longueur est comparée à celle de la valeur maxi.
					final String valMaxStr = Long.toString(defElementAssociation.getValeurMax());
					// For example, a valeurMax of 255 allows at most 3 characters, so "FFF" passes
					// and "ABCD" fails.
					final int maxLength = valMaxStr.length();
					
					if (length > maxLength)
					{
						success = false;
					}
				}
			}
			
			result = success ? valueWithoutDot : null;
		}

		return result;
	}
}
