/*
 * A mock transmitter manager that behaves exactly like EmetteurMockMgr but is fixed to the
 * QPSK_FSK_36K model.
 */
package com.daldetro.peripherique.emetteur.mock.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;

public class EmetteurX4MockMgr extends EmetteurMockMgr {

	public EmetteurX4MockMgr() {
		super(EnumTransmitterModel.QPSK_FSK_36K);
	}
}
