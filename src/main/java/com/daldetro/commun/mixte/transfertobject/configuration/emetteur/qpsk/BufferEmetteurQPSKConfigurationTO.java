package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;

/**
 * Contient la config du buffer des émetteurs avec l'ensemble des émetteurs repéré par leur idx
 */
public class BufferEmetteurQPSKConfigurationTO extends AbstractBufferEmetteurConfigurationTO {

	private static final long serialVersionUID = -4862703228725403075L;

	/**
	 * Fixes the transmitter model to QPSK_FSK_36K. Every slot starts with default settings.
	 */
	public BufferEmetteurQPSKConfigurationTO() {
		super(EnumTransmitterModel.QPSK_FSK_36K);
	}

	/**
	 * Deep copy, so every per-transmitter slot is rebuilt.
	 */
	public BufferEmetteurQPSKConfigurationTO(final BufferEmetteurQPSKConfigurationTO bufferEmetteurQPSKConfigurationTO) {
		super(bufferEmetteurQPSKConfigurationTO);
	}

}
