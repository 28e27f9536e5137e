package com.daldetro.generationmessage.v4.entite.deltaetat;

/**
 * Bitmap shown in the main zone of an X4 label: 40 bits, all off at first, and the temporisation
 * of the display.
 */
public class AffichageBitmapZonePrincipale {

	/**
	 * Number of bits of the bitmap of the main zone
	 */
	private static final int NB_BITS_BITMAP = 40;

	private final int temporisation;

	private String binaryValue;

	/**
	 * @param temporisation temporisation of the display of the bitmap
	 */
	public AffichageBitmapZonePrincipale(int temporisation) {
		this.temporisation = temporisation;
		StringBuilder zeros = new StringBuilder(NB_BITS_BITMAP);
		for (int i = 0; i < NB_BITS_BITMAP; i++) {
			zeros.append('0');
		}
		binaryValue = zeros.toString();
	}

	public int getTemporisation() {
		return temporisation;
	}

	/**
	 * @return the bitmap, as a string of '0' and '1'
	 */
	public String getBinaryValue() {
		return binaryValue;
	}

	public void setBinaryValue(String binaryValue) {
		this.binaryValue = binaryValue;
	}

	@Override
	public int hashCode() {
		return 31 * (31 + temporisation) + ((binaryValue == null) ? 0 : binaryValue.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AffichageBitmapZonePrincipale other = (AffichageBitmapZonePrincipale) obj;
		return temporisation == other.temporisation
				&& (binaryValue == null ? other.binaryValue == null : binaryValue.equals(other.binaryValue));
	}

	@Override
	public String toString() {
		return "[temporisation=" + temporisation + ", bitmap=" + binaryValue + "]";
	}
}
