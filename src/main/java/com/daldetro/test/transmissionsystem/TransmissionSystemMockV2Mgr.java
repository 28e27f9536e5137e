/*
 * Fixes the generic transmission-system mock to the FSK_38K4 transmitter model, so its
 * transmission types and transmitter mock come from that model.
 */
package com.daldetro.test.transmissionsystem;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

public class TransmissionSystemMockV2Mgr extends TransmissionSystemMockMgr {
	public TransmissionSystemMockV2Mgr() throws TransmissionSystemException {
		super(EnumTransmitterModel.FSK_38K4);
	}
}
