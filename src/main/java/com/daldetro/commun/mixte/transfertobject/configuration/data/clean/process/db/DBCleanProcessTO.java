/*
 * Cleanup settings that add an ordered list of string pairs to the inherited thresholds. The list
 * starts empty and grows through addTableColonne.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.db;

import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.AbstractCleanProcessTO;
import com.daldetro.commun.technical.tools.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class DBCleanProcessTO extends AbstractCleanProcessTO {
	private static final long serialVersionUID = 1L;
	private List<Pair<String, String>> listeTableColonne = new ArrayList<Pair<String, String>>();

	public List<Pair<String, String>> getListeTableColonne() {
		return listeTableColonne;
	}

	/**
	 * The given list is stored as is, so later addTableColonne calls change the caller's list, and
	 * passing null makes the next add throw NullPointerException.
	 */
	public void setListeTableColonne(List<Pair<String, String>> listeTableColonne) {
		this.listeTableColonne = listeTableColonne;
	}

	public void addTableColonne(Pair<String, String> colonneTable) {
		listeTableColonne.add(colonneTable);
	}

}
