/*
 * Formats one memory as an X3 raw line: 'P' for index 0 else 'S', a two-digit hex length with bit
 * 7 for memory zero, then up to four goto digits (1234 by default). It then writes the message
 * with each K replaced by a checksum digit, and '&' when chained.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

/**
 * Définie les mémoires de Bipper suivant la définition du format X3
 * 
 *
 */
public class BipperMemoryX3 extends AbstractBipperMemory {

	private static final long serialVersionUID = 1L;

	@Override
	public String toRaw() {
		final int capacity = getMessageBipper().length() + 10;
		final StringBuilder lineMemoryBipper = new StringBuilder(capacity);
		lineMemoryBipper.append(0 == getIndexMemory() ? 'P' : 'S');

		int length = (isActiveMemoryZero().booleanValue()) ? getLengthFrame() + (1 << 7) : getLengthFrame();

		lineMemoryBipper.append(String.format("%02X", length));

		// A null slot writes its 1-based position and a set slot writes its target's id; [null,
		// null, id 6, null] gives 1264.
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

		lineMemoryBipper.append(getMessageBipper().replaceAll("K", computeCheckSum(getMessageBipper())));

		if (isActionEnchainee().booleanValue()) {
			lineMemoryBipper.append('&');
		}
		return lineMemoryBipper.toString();
	}

	private String computeCheckSum(final String message) {
		if (!message.matches("[0-9A-FK]{" + message.length() + "}")) {
			return "0";
		}

		// Somme des chiffres hexadécimaux (hors K), ramenée modulo 16 et
		// corrigée par la longueur du message, puis complément à 16
		Integer sum = 0;
		for (int i = 0; i < message.length(); i++) {
			final char carMessage = message.charAt(i);
			if ('K' != carMessage) {
				sum += Integer.parseInt(Character.toString(carMessage), 16);
			}
		}
		sum = sum % 16 + (message.length() - 3);
		// Sums the digits other than K, reduces the sum mod 16 and adds length minus 3; the double
		// modulo keeps the result in 0..15 even when it is negative. For "12K", 3 plus 0 gives 13,
		// so the digit is "D".
		final Integer returnCheckSum = (16 - ((sum % 16 + 16) % 16)) % 16;
		return String.format("%X", returnCheckSum);
	}
}
