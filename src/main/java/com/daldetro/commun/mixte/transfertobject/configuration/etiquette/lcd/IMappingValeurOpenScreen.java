package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

/**
 * Interface pour le mapping valeur.
 */
public interface IMappingValeurOpenScreen
{
	/**
	 * Retourne l'indice des pictogrammes
	 * 
	 * @param pValeur : valeur du pictogramme
	 * @return L'indice du pictogramme
	 */
	public int[] getIndexPicto(String pValeur);

	/**
	 * Accesseur sur l'indice maximum
	 * 
	 * @return L'indice maximum
	 */
	public int getMaxIndex();

	/**
	 * Retourne true si la valeur peut être mappé par le digit.
	 * @param valeur : valeur à tester
	 * @return true si la valeur peut être mappée
	 */
	public boolean valeurAccepte(String valeur);
}
