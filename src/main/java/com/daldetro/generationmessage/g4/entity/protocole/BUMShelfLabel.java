/*
 * Holds a shelf label's address bytes and a string form, which is cached on first use or supplied
 * directly by the String constructor.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

public class BUMShelfLabel {
	private String addressAsString;
	private final byte[] address;

	public byte[] getAddress() {
		return address;
	}

	public String getAddressAsString() {
		// Decoded with the default charset only once.
		if (addressAsString == null) {
			addressAsString = new String(address);
		}
		return addressAsString;
	}

	public BUMShelfLabel(byte[] address) {
		this.address = address;
		this.addressAsString = null;
	}
	
	public BUMShelfLabel(String address) {
		this(address.getBytes());
		this.addressAsString = address;
	}
}
