/*
 * Awaiting-emission message list manager bound to the V4 firmware family by its parent
 * constructor, adding nothing to the inherited behaviour.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class AwaitingEmissionMessageX4ListMgrImpl extends AbstractAwaitingEmissionMessageListMgrImpl {

	/**
	 * Constructor for emission manager
	 *
	 */
	public AwaitingEmissionMessageX4ListMgrImpl() {
		super(EnumFamilleFirmwareEtiquette.V4);
	}

}
