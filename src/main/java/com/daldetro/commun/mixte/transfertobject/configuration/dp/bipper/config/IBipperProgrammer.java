package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

import java.io.Serializable;

public interface IBipperProgrammer extends Serializable {
	
	int giveAutomateNumber();
	/**
	 * Ajoute une etape dans la liste des Etapes.
	 * 
	 * @param etapeToAdd
	 *            etape a ajouter
	 */
	public void addStep(IBipperStep etapeToAdd);
	
	public IBipperStep giveStep(int stepNumber);
	
	public int giveNumberOfStep();

	/**
	 * Receives the automate's position when it is added to a configuration.
	 */
	public void takeAutomateNumber(int automateNumber);
	
	public int giveButton();
}
