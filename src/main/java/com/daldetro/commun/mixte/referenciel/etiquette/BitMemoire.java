/*
 * Identifies one bit of memory by its nibble address and its bit position within that nibble.
 * Equality, ordering and hashing all go through a single flat bit number.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

/**
 * definition d'un BIT de la memoire.
 * 
 *
 */
public class BitMemoire implements Comparable<BitMemoire>{

	private int adresseQuartet;
	private int numeroBitDansQuartet;

	public BitMemoire(){
	}
	
	public BitMemoire(int adresseQuartet, int numeroBitDansQuartet){
		this.adresseQuartet=adresseQuartet;
		this.numeroBitDansQuartet=numeroBitDansQuartet;
	}

	public void setAdresseQuartet(int adresseQuartet) {
		this.adresseQuartet = adresseQuartet;
	}

	public void setNumeroBitDansQuartet(int numeroBitDansQuartet) {
		this.numeroBitDansQuartet = numeroBitDansQuartet;
	}

	public int getAdresseQuartet() {
		return adresseQuartet;
	}

	public int getNumeroBitDansQuartet() {
		return numeroBitDansQuartet;
	}

	/**
	 * Flattens the pair to one bit index at four bits per nibble, so nibble 0x10, bit 2 gives
	 * 16*4+2 = 66.
	 */
	public int getNumeroBitMemoire() {
		return adresseQuartet*4+numeroBitDansQuartet;
	}

	@Override
	public boolean equals(Object object){
		boolean equal = false;
		
		if(object==null)
			equal = false;
		else if(object==this)
			equal = true;
		else if(BitMemoire.class==object.getClass())
		{
			BitMemoire bitMemoire = (BitMemoire)object;
			// Equality goes through compareTo, so any two pairs with the same flat number are
			// equal; nibble 1 bit 4 and nibble 2 bit 0 both give 8.
			equal = compareTo(bitMemoire)==0;
		}
		
		return equal;
	}
	
	@Override
	public int hashCode() {
		return getNumeroBitMemoire();
	}

	@Override
	public int compareTo(BitMemoire bitMemoire) {
		return getNumeroBitMemoire()-bitMemoire.getNumeroBitMemoire();
	}
	
	@Override
	public String toString(){
		StringBuilder stringBuilder=new StringBuilder();
		// Prints the nibble as at least two uppercase hex digits after X, then the bit, so nibble
		// 10 bit 3 gives X0A:3.
		stringBuilder.append(String.format("X%02X", adresseQuartet));
		stringBuilder.append(':');
		stringBuilder.append(numeroBitDansQuartet);
		return stringBuilder.toString();
	}
}
