/*
 * Holds what every decoded response shares: the sender and destination addresses, a private copy
 * of the raw packet, and a flag. toString shows the packet twice, first as hex and then as escaped
 * text.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

import java.util.Arrays;

public abstract class AbstractReponseDataBQPSK1 implements IReponseDataBQPSK1 {

	/**
	 * Starts equal to the sender address and can be redirected later through
	 * setAdresseDestinataire.
	 */
	protected int adresseDestinataire;
	private final int adresseExpediteur;
	private final byte[] pacquet;
	private boolean autoSentByTransmiter;

	public AbstractReponseDataBQPSK1(int adresseExpediteur, byte[] pacquet) {
		super();
		this.adresseDestinataire = adresseExpediteur;
		this.adresseExpediteur = adresseExpediteur;
		// Copied so that later writes to the caller's array do not change this response; a null
		// packet fails here with NullPointerException.
		this.pacquet = Arrays.copyOf(pacquet, pacquet.length);
	}

	@Override
	public void setAdresseDestinataire(int adresseDestinataire) {
		this.adresseDestinataire = adresseDestinataire;
	}

	@Override
	public int getAdresseDestinataire() {
		return adresseDestinataire;
	}

	@Override
	public int getAdresseExpediteur() {
		return adresseExpediteur;
	}

	@Override
	public void setIsAutoSentByTransmitter() {
		// One-way flag: nothing in this class clears it once it is set.
		autoSentByTransmiter = true;
	}

	@Override
	public boolean isAutoSentByTransmiter() {
		return autoSentByTransmiter;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("send to address=");
		builder.append(adresseDestinataire);
		builder.append("\nresponse sender address=");
		builder.append(adresseExpediteur);
		builder.append("\ndata:\n");
		for (byte octet : pacquet) {
			builder.append(String.format("0X%02X ", octet & 0xFF));
		}
		builder.append('\n');
		for (byte octet : pacquet) {
			// Bytes 0x80 to 0xFF are negative as Java bytes, so they fail this test and take the
			// \XNN form, as do control bytes and 127; for example 0x41 prints A and 0x0A prints
			// \X0A.
			if (octet >= ' ' && octet < 127) {
				char c = (char) octet;
				// Doubling the backslash keeps a literal backslash distinct from the start of an
				// escape.
				if (c == '\\') {
					builder.append("\\\\");
				} else {
					builder.append(c);
				}
			} else {
				builder.append(String.format("\\X%02X", octet & 0xFF));
			}
		}
		return builder.toString();
	}
}
