/*
 * Mock in-flight emission list whose base constructor receives the V4 firmware family.
 */
package com.daldetro.test.emissionmessage;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class ListeEmissionEnCoursMockMgrX4 extends AbstractListeEmissionEnCoursMockMgr {

	public ListeEmissionEnCoursMockMgrX4() {
		super (EnumFamilleFirmwareEtiquette.V4);
	}
}
