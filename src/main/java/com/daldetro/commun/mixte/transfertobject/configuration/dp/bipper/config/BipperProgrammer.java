package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Un automate represente un bouton d'une balise.
 */
public class BipperProgrammer implements IBipperProgrammer {

	/**
	 * EAN.
	 */
	public static final int BOUTON_EAN = 1;

	/**
	 * Bouton Centre.
	 */
	public static final int BOUTON_CTL = 2;

	/**
	 * Bouton D1.
	 */
	public static final int BOUTON_D1 = 4;

	/**
	 * Bouton D2.
	 */
	public static final int BOUTON_D2 = 8;

	private static final long serialVersionUID = 805426315610938399L;

	/**
	 * Implementation de la List des Etape. dans la case programmerNumber, il y
	 * a le n° de l'etape concerné par l'etape.
	 */
	private final List<IBipperStep> listStep;

	/**
	 * valeur de masque binaire.
	 */
	private int buttonAssociate = 0;

	/**
	 * Steps copy this value when added, so steps added before this programmer is numbered keep the
	 * earlier value, 0 by default.
	 */
	private int programmerNumber = 0; // Propriete attaché a la balise en cours
										// de lecture

	/**
	 * Constructeur.
	 *
	 * @param buttonAssociate
	 *            type de bouton assicié a cet automate
	 */
	public BipperProgrammer(int buttonAssociate) {
		// buttonAssociate is a bit mask and the BOUTON_ values are single bits, so EAN with D1
		// combines to 1 | 4 = 5.
		this.buttonAssociate = buttonAssociate;
		listStep = new ArrayList<>();
	}

	@Override
	public void addStep(IBipperStep etapeToAdd) {
		// Steps are numbered by position from 0, overwriting any earlier number, and take the
		// programmer number current at this call.
		etapeToAdd.takeEtapeNumber(listStep.size());
		etapeToAdd.takeProgrammerNumber(programmerNumber);
		listStep.add(etapeToAdd);
	}

	@Override
	public int giveAutomateNumber() {
		return getProgrammerNumber();
	}

	@Override
	public int giveNumberOfStep() {
		return listStep.size();
	}

	@Override
	public IBipperStep giveStep(int stepNumber) {
		// Returns null when no step holds that number.
		IBipperStep stepBipper = null;
		
		for (IBipperStep etape : listStep) {
			// controle du n° de l'etape
			if (stepNumber == etape.giveEtapeNumber()) {
				stepBipper = etape;
				break;
			}
		}
		
		return stepBipper;
	}

	public int getButtonAssociate() {
		return buttonAssociate;
	}

	public void setButtonAssociate(int buttonAssociate) {
		this.buttonAssociate = buttonAssociate;
	}

	public int getProgrammerNumber() {
		return programmerNumber;
	}

	public void setProgrammerNumber(int programmerNumber) {
		this.programmerNumber = programmerNumber;
	}
	
	@Override
	public void takeAutomateNumber(int automateNumber) {
		setProgrammerNumber(automateNumber);
	}
	
	@Override
	public int giveButton() {
		return getButtonAssociate();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + buttonAssociate;
		result = prime * result + ((listStep == null) ? 0 : listStep.hashCode());
		// The position number is part of equality, so identical automates at different positions
		// are not equal.
		result = prime * result + programmerNumber;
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
		BipperProgrammer other = (BipperProgrammer) obj;
		if (buttonAssociate != other.buttonAssociate)
			return false;
		if (listStep == null) {
			if (other.listStep != null)
				return false;
		} else if (!listStep.equals(other.listStep))
			return false;
		
		if (programmerNumber != other.programmerNumber)
			return false;
		return true;
	}

}
