/*
 * Declares a pending-emission list that passes the V4 label firmware family to the shared
 * superclass constructor and adds no members of its own.
 */
package com.daldetro.test.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class ListeEmissionEnAttenteMockMgrX4
		extends
			AbstractListeEmissionEnAttenteMockMgr {

	public ListeEmissionEnAttenteMockMgrX4() {
		super(EnumFamilleFirmwareEtiquette.V4);
	}

}
