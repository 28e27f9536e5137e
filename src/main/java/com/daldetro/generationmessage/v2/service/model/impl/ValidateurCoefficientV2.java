package com.daldetro.generationmessage.v2.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Le validateur pour le type COEFFICIENT.
 *
 */
public class ValidateurCoefficientV2 implements IValidateurDonnees
{
	/**
	 * Constructeur.
	 */
	public ValidateurCoefficientV2()
	{
	}
	
	
	// {@inheritDoc}
	@Override
	public String valideValeur(final DefElementAssociation definition, final String valeur)
	{
		// Both checks are static and ignore the definition, so no limit from the model applies.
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
	public static String checkEncodedValue(final DefElementAssociation definition, final String valeur)
	{
		final String result;
		if (null == valeur)
		{
			result = null;
		}

		else
		{
			final int length = valeur.length();
			// These are the same bounds as the pattern below: one leading character plus one to
			// six digits gives 2 to 7 characters.
			if (length > 7 || length < 2)
			{
				result = null;
			}
			else if (valeur.matches("[2-9A-E]{1}[0-9]{1,6}+"))
			{
				final int zeroPos = valeur.indexOf('0');
				// The first character is never '0' here, so a first zero at index 1 means the
				// second character is zero: "305" is rejected, "350" is kept.
				if (zeroPos == 1)
				{
					// Un zéro en deuxième position n'est pas correct, cela équivaut à une virgule placée en début de chaîne !
					result = null;
				}
				else
				{
					result = valeur;
				}
			}
			else
			{
				result = null;
			}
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
	public static String checkDecodedValue(final DefElementAssociation definition, final String valeur)
	{
		final String result;

		if (null == valeur)
		{
			result = null;
		}
		else
		{
			final String commaCheckedValue;
			final int commaPos = valeur.indexOf('.');
			if (commaPos >= 0)
			{
				if (commaPos == 0 || commaPos == valeur.length() - 1)
				{
					// 12. ou .5
					commaCheckedValue = null; 
				}
				else
				{
					// Searching from just after the first dot finds any later dot, so "1.2.3"
					// fails.
					final int secondCommaPos = valeur.indexOf('.', commaPos + 1);
					
					if (secondCommaPos > 0)
					{
						// 1.2.3.4
						commaCheckedValue = null;
					}
					else if ('0' == valeur.charAt(0) && commaPos != 1)
					{
						// 00.005
						commaCheckedValue = null;
					}
					else
					{
						// A leading zero is kept only directly before the dot: "0.5" passes,
						// "00.5" fails.
						commaCheckedValue = valeur;
					}
				}
			}
			else
			{
				commaCheckedValue = valeur;
			}
			
			// The empty string has no dot and reaches this point, then fails the digit pattern
			// below.
			if (commaCheckedValue == null)
			{
				result = null;
			}
			else
			{
				// The dot is escaped because replaceAll takes a regex. The returned value still
				// keeps its dot.
				final String valeurSansComma = valeur.replaceAll("\\.", "");
				if (valeurSansComma.matches("[0-9]+"))
				{
					result = valeur;
				}
				else
				{
					result = null;
				}
			}
		}
		
		return result;
	}
	
}
