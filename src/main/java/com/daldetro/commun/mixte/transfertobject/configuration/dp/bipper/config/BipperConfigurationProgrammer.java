/*
 * Holds a bipper configuration as an optional step 0 plus an ordered list of programmers, each
 * numbered by its position when added. addBipperProgrammer stamps that number through
 * takeAutomateNumber before storing, and giveAutomate later finds a programmer by the same number.
 * Text output, hash and equality are all built from step 0 and the list in order.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Cette classe represente les donnes d'automate stocké en memoire de la
 * balise.
 */
public class BipperConfigurationProgrammer implements IBipperProgrammerConfiguration {

	private static final long serialVersionUID = 0L;

	/**
	 * Optional memory-0 step; stays null unless setBipperStep0 is called.
	 */
	private BipperStep bipperStep0;

	private final List<IBipperProgrammer> listProgrammer = new ArrayList<>();

	@Override
	public void addBipperProgrammer(IBipperProgrammer bipperProgrammer) {
		// The number is the list size before adding, so the first programmer gets 0 and the second
		// gets 1; it has to be set before the add for this count to hold.
		bipperProgrammer.takeAutomateNumber(listProgrammer.size());
		listProgrammer.add(bipperProgrammer);
	}

	@Override
	public IBipperProgrammer giveAutomate(int numberAutomate) {
		IBipperProgrammer returnAutomate = null;
		
		// Linear scan that returns the first programmer whose number matches, or null when none
		// does, including on an empty list.
		for (int i = 0; i < listProgrammer.size(); i++) {
			if (listProgrammer.get(i).giveAutomateNumber() == numberAutomate) {
				returnAutomate = listProgrammer.get(i);
				break;
			}
		}
		return returnAutomate;
	}
	
	@Override
	public IBipperStep giveStep(IBipperProgrammer bipperAutomate, int pEtape) {
		return null;
	}

	@Override
	public int giveNumberOfProgrammer() {
		return listProgrammer.size();
	}

	@Override
	public List<IBipperProgrammer> takeListAutomate() {
		// Hands back the list instance held here, not a copy.
		return listProgrammer;
	}

	public BipperStep getBipperStep0() {
		return bipperStep0;
	}

	public void setBipperStep0(BipperStep bipperStep0) {
		this.bipperStep0 = bipperStep0;
	}
	
	@Override
	public String toString() {
		StringBuilder stringBipper = new StringBuilder();
		
		// A null step 0 is appended as the text null.
		stringBipper.append(bipperStep0);
		for (IBipperProgrammer stepBipper : listProgrammer) {
			stringBipper.append(stepBipper.toString());
		}
		
		return stringBipper.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bipperStep0 == null) ? 0 : bipperStep0.hashCode());
		result = prime * result + ((listProgrammer == null) ? 0 : listProgrammer.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BipperConfigurationProgrammer other = (BipperConfigurationProgrammer) obj;
		if (bipperStep0 == null) {
			if (other.bipperStep0 != null)
				return false;
		} else if (!bipperStep0.equals(other.bipperStep0))
			return false;
		// List.equals compares element by element in order, so the same programmers in a different
		// order are unequal.
		if (listProgrammer == null) {
			if (other.listProgrammer != null)
				return false;
		} else if (!listProgrammer.equals(other.listProgrammer))
			return false;
		return true;
	}
	
}
