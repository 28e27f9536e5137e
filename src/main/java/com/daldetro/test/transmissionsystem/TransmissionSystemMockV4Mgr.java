/*
 * Fixes the generic transmission-system mock to the QPSK_FSK_36K transmitter model, so its
 * transmission types and transmitter mock come from that model.
 */
package com.daldetro.test.transmissionsystem;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

public class TransmissionSystemMockV4Mgr extends TransmissionSystemMockMgr {
	public TransmissionSystemMockV4Mgr() throws TransmissionSystemException {
		super(EnumTransmitterModel.QPSK_FSK_36K);
	}
}
