/*
 * Mock in-flight emission list bound to the V2 firmware family through the shared base
 * constructor.
 */
package com.daldetro.test.emissionmessage;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class ListeEmissionEnCoursMockMgrV2 extends AbstractListeEmissionEnCoursMockMgr {

	public ListeEmissionEnCoursMockMgrV2() {
		super (EnumFamilleFirmwareEtiquette.V2);
	}
}
