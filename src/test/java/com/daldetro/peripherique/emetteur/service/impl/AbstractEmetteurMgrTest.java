package com.daldetro.peripherique.emetteur.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.peripherique.emetteur.bfsk.service.impl.EmetteurFSKMgr;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The transmitter operations of control use reach the transmitter once it is used for control.
 */
public class AbstractEmetteurMgrTest {

	private final List<String> transmitterCalls = new ArrayList<String>();

	/**
	 * @return an FSK transmitter manager used for control, whose transmitter takes a firmware and records a link test stop
	 */
	private AbstractEmetteurMgr transmitterUsedForControl() throws Exception {
		final AbstractEmetteurMgr emetteurMgr = new EmetteurFSKMgr() {
			@Override
			protected void debuterUtilisationPourControleImpl() {
			}

			@Override
			public void communicationLinkTestStopImpl() {
				transmitterCalls.add("link test stop");
			}

			@Override
			public boolean firmwareDownloadImpl(final byte[] firmware, final IFirmwareDownloadListener listener) {
				return true;
			}
		};
		emetteurMgr.debuterUtilisationPourControle();
		return emetteurMgr;
	}

	@Test
	public void firmwareDownloadRunsInControlUse() throws Exception {
		assertTrue(transmitterUsedForControl().firmwareDownload(new byte[] { 1 }, null));
	}

	@Test
	public void linkTestStopsInControlUse() throws Exception {
		transmitterUsedForControl().communicationLinkTestStop();
		assertEquals("[link test stop]", transmitterCalls.toString());
	}
}
