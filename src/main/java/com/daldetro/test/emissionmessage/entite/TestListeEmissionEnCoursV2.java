package com.daldetro.test.emissionmessage.entite;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

/**
 * 
 * Test des listes d 'emission en cours
 * 
 */

public class TestListeEmissionEnCoursV2 extends TestListeEmissionEnCours {

	/**
	 * Constructeur de TestListeEmissionEnCoursV2
	 */
	public TestListeEmissionEnCoursV2() {

		// Runs every inherited list test with the V2 firmware family.
		super(EnumFamilleFirmwareEtiquette.V2);
	}

}
