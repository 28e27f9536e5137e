package com.daldetro.test.emissionmessage.entite;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

/**
 * 
 * Test de l'historique des emissions
 * 
 */

public abstract class TestSentEmissionList extends AbstractEmetteurTestCase {

	/**
	 * Constructeur de TestSentEmissionList
	 * @param familleFirmwareEtiquette
	 */
	public TestSentEmissionList(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		// This class has no tests of its own; it only forwards the firmware family to the base
		// case.
		super(familleFirmwareEtiquette);
	}

}
