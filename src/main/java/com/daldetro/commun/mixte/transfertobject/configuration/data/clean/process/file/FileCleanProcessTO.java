/*
 * Cleanup settings that add an ordered list of path strings to the inherited thresholds. The list
 * starts empty and grows through addChemin.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.file;

import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.AbstractCleanProcessTO;

import java.util.ArrayList;
import java.util.List;

public class FileCleanProcessTO extends AbstractCleanProcessTO {
	private static final long serialVersionUID = 1L;
	private List<String> listeChemin = new ArrayList<String>();

	public List<String> getListeChemin() {
		return listeChemin;
	}

	/**
	 * The list is kept by reference, so addChemin writes into the caller's list, and a null list
	 * makes addChemin throw.
	 */
	public void setListeChemin(List<String> listeChemin) {
		this.listeChemin = listeChemin;
	}

	public void addChemin(String chemin) {
		listeChemin.add(chemin);
	}
}
