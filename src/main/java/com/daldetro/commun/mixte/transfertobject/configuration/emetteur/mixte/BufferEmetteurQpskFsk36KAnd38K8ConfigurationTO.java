package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;

/**
 * Contient la config du buffer des émetteurs mixtes QPSK/FSK 36K et FSK 38K4, avec le mode de
 * transmission qui dit lesquels de ces codages sont émis.
 */
public class BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO extends AbstractBufferEmetteurConfigurationTO {

	private static final long serialVersionUID = 3318207530465410931L;

	/** mode de transmission, les deux codages par défaut */
	private EnumTransmissionMode transmissionMode = EnumTransmissionMode.QPSK_FSK_36K_AND_FSK_38K4;

	/**
	 * Fixes the transmitter model to QPSK_FSK_36K_AND_FSK_38K4. Every slot starts with default
	 * settings.
	 */
	public BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO() {
		super(EnumTransmitterModel.QPSK_FSK_36K_AND_FSK_38K4);
	}

	/**
	 * Deep copy, so every per-transmitter slot is rebuilt.
	 */
	public BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO(final BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO configuration) {
		super(configuration);
		transmissionMode = configuration.transmissionMode;
	}

	/**
	 * @return le mode de transmission
	 */
	public EnumTransmissionMode getTransmissionMode() {
		return transmissionMode;
	}

	/**
	 * @param transmissionMode
	 *            le mode de transmission
	 */
	public void setTransmissionMode(final EnumTransmissionMode transmissionMode) {
		this.transmissionMode = transmissionMode;
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + (transmissionMode == null ? 0 : transmissionMode.hashCode());
	}

	@Override
	public boolean equals(final Object obj) {
		return super.equals(obj)
				&& transmissionMode == ((BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO) obj).transmissionMode;
	}

	@Override
	public String toString() {
		return super.toString() + "\ntransmission mode=" + transmissionMode;
	}
}
