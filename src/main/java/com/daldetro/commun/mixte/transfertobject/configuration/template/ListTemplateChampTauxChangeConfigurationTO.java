/*
 * Holds the TemplateChamp entries for the CHAMP_TAUX_CHANGE configuration type and looks up a
 * fixed value by key. deepCopy builds a fresh instance that holds copied entries. equals and
 * hashCode compare the list on top of whatever the parent compares.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.template;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.io.IDeepCopyAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListTemplateChampTauxChangeConfigurationTO  extends AbstractConfiguration implements Serializable, IDeepCopyAble {

	private static final long serialVersionUID = 2408050333331008088L;
	
	/**
	 * The list starts empty, but the setter stores the given reference, null included, so later
	 * changes made through that reference show here.
	 */
	private List<TemplateChamp> listeTemplateChampTauxChange = new ArrayList<TemplateChamp>();
	
	public ListTemplateChampTauxChangeConfigurationTO() {
		super(ConfigurationType.CHAMP_TAUX_CHANGE);
	}
	
	public String getValueChamp(String clef){
		for(TemplateChamp templ:listeTemplateChampTauxChange){
			// The first entry whose key matches wins, and later duplicates are never reached. A
			// null clef throws NullPointerException, and no match returns null.
			if(clef.equals(templ.getCle())){
				return templ.getValeurFixe();
			}
		}
		return null;
	}
	
	public List<TemplateChamp> getListeTemplateChampTauxChange() {
		return listeTemplateChampTauxChange;
	}

	public void setListeTemplateChampTauxChange(List<TemplateChamp> pListeTemplateChampTauxChange) {
		listeTemplateChampTauxChange = pListeTemplateChampTauxChange;
	}

	@Override
	public ListTemplateChampTauxChangeConfigurationTO deepCopy() {
		// The new instance gets its type from the constructor. Each entry is replaced by its own
		// deepCopy result, in the same order.
		ListTemplateChampTauxChangeConfigurationTO ret = new ListTemplateChampTauxChangeConfigurationTO();
		for(TemplateChamp templateChamp : listeTemplateChampTauxChange){
			ret.listeTemplateChampTauxChange.add(templateChamp.deepCopy());
		}
		return ret;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null list contributes 0, which fits equals, where two null lists count as equal.
		result = prime * result + ((listeTemplateChampTauxChange == null) ? 0 : listeTemplateChampTauxChange.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ListTemplateChampTauxChangeConfigurationTO other = (ListTemplateChampTauxChangeConfigurationTO) obj;
		if (listeTemplateChampTauxChange == null) {
			if (other.listeTemplateChampTauxChange != null)
				return false;
		} else if (!listeTemplateChampTauxChange.equals(other.listeTemplateChampTauxChange))
			return false;
		return true;
	}
}
