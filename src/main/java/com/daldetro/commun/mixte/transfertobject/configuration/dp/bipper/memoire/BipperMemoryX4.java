/*
 * Formats one memory as an X4 raw line, built like the X3 line (prefix, hex length, goto digits),
 * except that the message is written as is with no checksum substitution.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

/**
 * Définie les mémoires de Bipper suivant la définition du format X4
 * 
 *
 */
public class BipperMemoryX4 extends AbstractBipperMemory {

	private static final long serialVersionUID = 1L;

	@Override
	public String toRaw() {
		final int capacity = getMessageBipper().length() + 10;
		final StringBuilder lineMemoryBipper = new StringBuilder(capacity);
		lineMemoryBipper.append(0 == getIndexMemory() ? 'P' : 'S');
		int length = 0;
		// Bit 7 (128) flags memory zero on top of the frame length; length 5 with memory zero
		// gives 133, written as "85".
		length = (isActiveMemoryZero().booleanValue()) ? getLengthFrame() + (1 << 7) : getLengthFrame();
		lineMemoryBipper.append(String.format("%02X", length));
		if (null != getListMemoryGoto()) {
			int compteur = 1;
			for (final IBipperMemory bipperMemoire : getListMemoryGoto()) {
				if (null == bipperMemoire) {
					lineMemoryBipper.append(compteur);
				} else {
					lineMemoryBipper.append(String.format("%01X", bipperMemoire.takeMemoryId()));
				}
				if (5 == ++compteur) {
					break;
				}
			}
		} else {
			lineMemoryBipper.append("1234");
		}
		lineMemoryBipper.append(getMessageBipper());
		if (isActionEnchainee().booleanValue()) {
			lineMemoryBipper.append('&');
		}
		return lineMemoryBipper.toString();
	}

}
