package com.daldetro.commun.mixte.transfertobject.emission;

import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Decrit une emission.
 * <br><br>
 * Definition : <i>Une emission est la representation d'une demande d'affichage qui va s'effectuer sur une etiquette electronique. 
 * Lors de cette demande d'affichage, l'article affiche sur l'etiquette possedera l'ensemble des plus des promotions et 
 * donnees d'identification, dont une copie aura ete conserve lors de la creation de l'emission</i>
 */
public class EmissionTO implements Serializable
{
	
	/** Version du transfert object. */
	private static final long serialVersionUID = -866827893381090212L;
	
	/** Identite de l'etiquette. */
	private final IIdentiteEtiquetteTO identiteEtiquette;
	/** Liste des cles de transaction de l'emission. */
	private final Long[] transactionKeySet;
	/** true si la demande d'emission est fiable (correspond a ce qui est en base), false si c'est une demande d'emission generee par la base. */
	private boolean emissionFiable;
	
	/** indication de source d'emission */
	private EnumSourceEmission	sourceEmission = EnumSourceEmission.STANDARD;
	
	
	/** map des valeurs de l'article final */
	private Map<String, String> finalArticleValueMap = new HashMap<String, String>();

	/** map des valeurs de l'article initial (non affichée en cas de juillette) */
	private Map<String, String> initialArticleValueMap = new HashMap<String, String>();
	
	/**
	 * retourne vrai si la demande d'emission est fiable, db, false si c'est une emission sur regeneration de la basedb
	 * @return the emissionFiable
	 */
	public boolean isEmissionFiable()
	{
		return this.emissionFiable;
	}

	/**
	 * @param emissionFiable the emissionFiable to set
	 */
	public void setEmissionFiable(boolean emissionFiable)
	{
		this.emissionFiable = emissionFiable;
	}

	/**
	 * Constructeur.
	 * @param identiteEtiquette etiquette
	 * @param transactionKeyList liste des cles de transaction
	 */
	public EmissionTO (final IIdentiteEtiquetteTO identiteEtiquette, final Long[] transactionKeyList)
	{
		this.identiteEtiquette = identiteEtiquette;
		// The caller's array is kept without copying and is returned by getTransactionKeySet.
		// Later changes to it alter equals and hashCode results.
		this.transactionKeySet = transactionKeyList;
		// Both constructors mark the emission as reliable. Only setEmissionFiable clears the flag.
		this.emissionFiable = true;
	}

	/**
	 * Constructeur.
	 * @param identiteEtiquette etiquette
	 * @param transactionKeyList liste des cles de transaction
	 */
	public EmissionTO (final IIdentiteEtiquetteTO identiteEtiquette, final Collection<Long> transactionKeyList)
	{
		this.identiteEtiquette = identiteEtiquette;
		// The collection is copied into a new array. Null elements pass through and make
		// getMaxTransactionKeySet throw on unboxing.
		this.transactionKeySet = transactionKeyList.toArray(new Long[transactionKeyList.size()]);
		this.emissionFiable = true;
	}

	/**
	 * @return l'etiquette
	 */
	public IIdentiteEtiquetteTO getIdentiteEtiquette()
	{
		return this.identiteEtiquette;
	}

	/**
	 * @return le tableau de cles de transaction
	 */
	public Long[] getTransactionKeySet()
	{
		return this.transactionKeySet;
	}

	@Override
	public String toString()
	{
		// Only the label identity is printed. Transaction keys and flags are left out.
		return "emission\r\n" + String.valueOf(this.identiteEtiquette);
	}

	/**
	 * The source and both article value maps are not included. Emissions differing only in those
	 * are equal, with equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (emissionFiable ? 1231 : 1237);
		result = prime * result
				+ ((identiteEtiquette == null) ? 0 : identiteEtiquette.hashCode());
		result = prime * result + Arrays.hashCode(transactionKeySet);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EmissionTO other = (EmissionTO) obj;
		if (emissionFiable != other.emissionFiable) {
			return false;
		}
		if (identiteEtiquette == null) {
			if (other.identiteEtiquette != null) {
				return false;
			}
		} else if (!identiteEtiquette.equals(other.identiteEtiquette)) {
			return false;
		}
		// Arrays.equals is order-sensitive, so the same keys in another order are unequal.
		if (!Arrays.equals(transactionKeySet, other.transactionKeySet)) {
			return false;
		}
		return true;
	}

	/**
	 * Retourne le maximum des transaction key
	 * @return max des transaction key
	 */
	public Long getMaxTransactionKeySet() {
		// The maximum starts at 0, so an empty array or only negative keys give 0. For example,
		// {3, 7, 5} gives 7.
		long maxTransactionKey = 0;
		for (long transactionKey : transactionKeySet) {
			if (maxTransactionKey < transactionKey) maxTransactionKey = transactionKey;
		}
		return maxTransactionKey;
	}

	/**
	 * @return source d'emission
	 */
	public EnumSourceEmission getSourceEmission() {
		return sourceEmission;
	}

	/**
	 * @param sourceEmission set la source d'emission
	 */
	public void setSourceEmission(EnumSourceEmission sourceEmission) {
		this.sourceEmission = sourceEmission;
	}

	/**
	 * @return map des valeurs de l'article final
	 */
	public Map<String, String> getFinalArticleValueMap() {
		return finalArticleValueMap;
	}

	/**
	 * @param finalArticleValueMap map des valeurs de l'article final
	 */
	public void setFinalArticleValueMap(final Map<String, String> finalArticleValueMap) {
		// The given map replaces the default empty map and is kept as is. A null argument leaves
		// getFinalArticleValueMap returning null.
		this.finalArticleValueMap = finalArticleValueMap;
	}

	/**
	 * @return map des valeurs de l'article initial
	 */
	public Map<String, String> getInitialArticleValueMap() {
		return initialArticleValueMap;
	}

	/**
	 * @param initialArticleValueMap map des valeurs de l'article initial
	 */
	public void setInitialArticleValueMap(
			final Map<String, String> initialArticleValueMap) {
		// The given map replaces the default empty map and is kept as is. A null argument leaves
		// getInitialArticleValueMap returning null.
		this.initialArticleValueMap = initialArticleValueMap;
	}
}
