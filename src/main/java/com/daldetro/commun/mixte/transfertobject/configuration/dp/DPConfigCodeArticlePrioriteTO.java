/*
 * Pairs two article-code types, one ranked above the other, and orders pairs by the first type and
 * then the second. equals, compareTo and compareConfiguration all rest on that ordering, and
 * hashCode mixes the same two fields.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;

public class DPConfigCodeArticlePrioriteTO implements Serializable, IConfigurationComparable, Comparable {
	private static final long serialVersionUID = 619136728657579139L;
	private EnumTypeCodeArticle typeCodeArticlePrioritaire;
	private EnumTypeCodeArticle typeCodeArticleNonPrioritaire;

	public DPConfigCodeArticlePrioriteTO() {
	}

	public DPConfigCodeArticlePrioriteTO(EnumTypeCodeArticle typeCodeArticlePrioritaire, EnumTypeCodeArticle typeCodeArticleNonPrioritaire) {
		this.typeCodeArticlePrioritaire = typeCodeArticlePrioritaire;
		this.typeCodeArticleNonPrioritaire = typeCodeArticleNonPrioritaire;
	}

	public EnumTypeCodeArticle getTypeCodeArticleNonPrioritaire() {
		return typeCodeArticleNonPrioritaire;
	}

	public EnumTypeCodeArticle getTypeCodeArticlePrioritaire() {
		return typeCodeArticlePrioritaire;
	}

	/**
	 * An argument of another type, or null, returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DPConfigCodeArticlePrioriteTO)) {
			return false;
		}
		// compareTo reads both fields of both objects, so equals throws NullPointerException when
		// either pair has a null type.
		return compareTo(obj) == 0;
	}

	@Override
	public int hashCode() {
		// Null-tolerant, unlike equals; the factor 31 makes swapped pairs hash differently in
		// general.
		int result = typeCodeArticlePrioritaire == null ? 0 : typeCodeArticlePrioritaire.hashCode();
		result = 31 * result + (typeCodeArticleNonPrioritaire == null ? 0 : typeCodeArticleNonPrioritaire.hashCode());
		return result;
	}

	/**
	 * Identity comparison is exact for enum constants. A null argument returns true only when one
	 * of the two fields is itself null.
	 */
	public boolean contient(EnumTypeCodeArticle typeCode) {
		return typeCode == this.typeCodeArticlePrioritaire || typeCode == this.typeCodeArticleNonPrioritaire;
	}

	@Override
	public int compareTo(Object object) {
		DPConfigCodeArticlePrioriteTO codeArticlePriorite = (DPConfigCodeArticlePrioriteTO) object;
		int result = typeCodeArticlePrioritaire.compareTo(codeArticlePriorite.typeCodeArticlePrioritaire);
		if (result == 0) {
			result = typeCodeArticleNonPrioritaire.compareTo(codeArticlePriorite.typeCodeArticleNonPrioritaire);
		}
		return result;
	}

	@Override
	public boolean compareConfiguration(IConfigurationComparable configuration) throws ConfigurationDifferenceCritiqueException {
		return equals(configuration);
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("high priotity code=");
		stringBuilder.append(typeCodeArticlePrioritaire);
		stringBuilder.append(" low priotity code=");
		stringBuilder.append(typeCodeArticleNonPrioritaire);
		return stringBuilder.toString();
	}

	public void setTypeCodeArticleNonPrioritaire(EnumTypeCodeArticle typeCodeArticleNonPrioritaire) {
		this.typeCodeArticleNonPrioritaire = typeCodeArticleNonPrioritaire;
	}

	public void setTypeCodeArticlePrioritaire(EnumTypeCodeArticle typeCodeArticlePrioritaire) {
		this.typeCodeArticlePrioritaire = typeCodeArticlePrioritaire;
	}
}
