/*
 * Key that pairs a programmer with one of its steps; TransformationBipper uses it to index the
 * memories it builds.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.transform;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperStep;

public class KeyTranformationBipper {

	private IBipperProgrammer programmer;
	private IBipperStep step;
	
	public IBipperProgrammer getProgrammer() {
		return programmer;
	}
	public IBipperStep getStep() {
		return step;
	}
	public void setProgrammer(final IBipperProgrammer programmer) {
		this.programmer = programmer;
	}
	public void setStep(final IBipperStep etape) {
		this.step = etape;
	}
	
	@Override
	public boolean equals(final Object obj) {

		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		boolean retour = false;

		if (obj.getClass() == getClass()) {

			final KeyTranformationBipper objet = (KeyTranformationBipper) obj;

			if ((objet.programmer.giveAutomateNumber() == programmer.giveAutomateNumber())
					&& (objet.step.giveEtapeNumber() == step.giveEtapeNumber())) {
				retour = true;
			}
		}
		return retour;
	}
	
	/**
	 * Uses Object's identity hash, so in a HashMap each key object created is its own entry and
	 * the iteration order is unspecified.
	 */
	@Override
	public int hashCode() {
		
		return super.hashCode();
	}
	
	
	
	
}
