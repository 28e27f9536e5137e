/*
 * Awaiting-emission message list manager that adds no behaviour of its own and is bound to the V2
 * firmware family by its parent constructor.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class AwaitingEmissionMessageV2ListMgrImpl extends AbstractAwaitingEmissionMessageListMgrImpl {

	/**
	 * Constructor for emission manager
	 *
	 */
	public AwaitingEmissionMessageV2ListMgrImpl() {
		super(EnumFamilleFirmwareEtiquette.V2);
	}

}
