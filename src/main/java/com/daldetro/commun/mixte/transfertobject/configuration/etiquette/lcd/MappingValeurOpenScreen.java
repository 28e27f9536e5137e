package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapping des valeurs d'un code pariativement numérique sur un digit à 7 baton ou à 12 baton.
 * Le mapping associe à une valeur une liste d'indice d'activation des baton du digit (tableau vide si aucun).
 */
public class MappingValeurOpenScreen implements IMappingValeurOpenScreen
{

	private Map<String, int[]>	mapping;
	private int					maxIndex;

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IMappingValeurOpenScreen#getIndexPicto(java.lang.String)
	 */
	@Override
	public int[] getIndexPicto(String pValeur)
	{
		// Unknown values give an empty array, just like values that light no segment. Use
		// valeurAccepte to tell the two apart.
		if (mapping.containsKey(pValeur))
		{
			return mapping.get(pValeur);
		}
		else
		{
			return new int[0];
		}
	}
	
	
	
	
	/**
	 * @return mapping
	 */
	public Map<String, int[]> getMapping()
	{
		// This returns the internal map itself, so changes to it alter this mapping.
		return mapping;
	}



	@Override
	public boolean valeurAccepte(String valeur)
	{
		// A value with an empty index array still counts as accepted.
		return mapping.containsKey(valeur);
	}


	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IMappingValeurOpenScreen#getMaxIndex()
	 */
	@Override
	public int getMaxIndex()
	{
		return maxIndex;
	}

	public void setMapping(Map<String, int[]> mappingDigitValeur)
	{
		this.mapping = mappingDigitValeur;
	}

	public void setMaxIndex(int maxIndex)
	{
		this.maxIndex = maxIndex;
	}

	/**
	 * Cette méthode permet de définir le mapping valeur du digit en passant les valeurs des pictogramme sous forme de liste "valeur,valeur,...".
	 * @param mappingDigitValeur : mapping de chaque barre de chaque digit.
	 */
	public void setMappingSplitValuesWithComma(Map<String, String> mappingDigitValeur)
	{
		// This replaces any previous mapping outright. Until one of the setters runs, mapping is
		// null and every lookup fails.
		this.mapping = new HashMap<String, int[]>();
		for (String key : mappingDigitValeur.keySet())
		{
			String value = mappingDigitValeur.get(key);
			if (null != value && !"".equals(value))
			{
				// For example, "0,2,5" becomes {0, 2, 5}. An entry such as " 2" or "a" makes
				// parseInt throw NumberFormatException.
				String[] digitsString = value.split(",");
				int[] digits = new int[digitsString.length];
				for (int i = digitsString.length - 1; i >= 0; i--)
				{
					digits[i] = Integer.parseInt(digitsString[i]);
				}
				mapping.put(key, digits);
			}
			else
			{
				// A null or empty string maps to an empty array, meaning no segment is lit.
				mapping.put(key, new int[0]);
			}
		}
	}

	

}
