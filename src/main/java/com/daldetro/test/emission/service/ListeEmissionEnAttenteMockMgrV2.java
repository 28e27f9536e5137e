/*
 * Declares the pending-emission list for the V2 label firmware family, passing V2 to the shared
 * superclass constructor and adding nothing of its own.
 */
package com.daldetro.test.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class ListeEmissionEnAttenteMockMgrV2
		extends
			AbstractListeEmissionEnAttenteMockMgr {

	public ListeEmissionEnAttenteMockMgrV2() {
		super(EnumFamilleFirmwareEtiquette.V2);
	}

}
