/*
 * Identifies an ESL by its address and article code, with flags for day repeat and whether SCO
 * knew it. Sorting follows the numeric value of the address alone. Equals and hashCode use
 * address, article code and day repeat but not the SCO flag. The article code object is kept by
 * reference and can be rewritten in place by the UPC-E to UPC-A conversion.
 */
package com.daldetro.migration.entite;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.migration.assistant.HelperCodeAndAddress;

/**
 * A flat representation of an ESL when it's its address and its label code that matters (not its module).
 *
 */
public class ShortESLIdentity implements Comparable<ShortESLIdentity> {

    private final CodeArticle codeArticle;
    private String address;
    /**
	 * day repeat flag, default is "not repeat" (false)
	 */
    private boolean dayRepeat = false;
    private boolean knownBySco = false;

    public ShortESLIdentity( String address, CodeArticle codeArticle, boolean knownBySco ) {
		super();
		this.codeArticle = codeArticle ;
		this.address = address ;
		this.knownBySco = knownBySco;
	}


	public ShortESLIdentity( String address, CodeArticle codeArticle, boolean dayRepeat, boolean knownBySco) {
		super();
		this.codeArticle = codeArticle ;
		this.address = address ;
		this.dayRepeat = dayRepeat ;
		this.knownBySco = knownBySco;
	}

	public CodeArticle getCodeArticle() {
		return codeArticle;
	}

	public String getAddress() {
		return address;
	}

	public String toString(){
		// Prints "unknown by sco." when the flag is false; needs a non-null code with a non-null
		// type.
		return "adresse"+ address+ " code article"+ codeArticle.getValeur()+" "+codeArticle.getType().name()+"; "+(knownBySco?"":"un")+"known by sco.";
	}

	/**
	 * Parses both addresses with Long.valueOf on every call, so a non-numeric or null address
	 * throws NumberFormatException. "0012" and "12" compare equal, and in a sorted set two
	 * identities at the same address collapse into one whatever their codes.
	 */
	@Override
	public int compareTo(ShortESLIdentity other) {
		int result = 0;
		if (Long.valueOf( this.address ) < Long.valueOf( other.address )){
		 result = -1; 
		} else if (Long.valueOf( this.address ) > Long.valueOf( other.address )){
			 result = 1; 
		}
		return result;
	}

	
	public boolean isDayRepeat() {
		return dayRepeat;
	}


	public void setDayRepeat(boolean dayRepeat) {
		this.dayRepeat = dayRepeat;
	}


	public boolean isKnownBySco() {
		return knownBySco;
	}


	public void setKnownBySco(boolean knownBySco) {
		this.knownBySco = knownBySco;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((codeArticle == null) ? 0 : codeArticle.hashCode());
		result = prime * result + (dayRepeat ? 1231 : 1237);
		return result;
	}


	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ShortESLIdentity other = (ShortESLIdentity) obj;
		if (address == null) {
			if (other.address != null) {
				return false;
			}
		} else if (!address.equals(other.address)) {
			return false;
		}
		if (codeArticle == null) {
			if (other.codeArticle != null) {
				return false;
			}
		} else if (!codeArticle.equals(other.codeArticle)) {
			return false;
		}
		if (dayRepeat != other.dayRepeat) {
			return false;
		}
		return true;
	}


	public void setAddress(String address) {
		this.address = address;
		
	}

	public boolean isUpcE() {
		final boolean isUpc = EnumTypeCodeArticle.UPC.equals(codeArticle.getType());
		final String valeur = codeArticle.getValeur();
		// Eight digits, or thirteen starting with five zeros such as "0000012345678", count as
		// UPC-E; the type must also be UPC.
		final boolean isUpcE = valeur.length() == 8 || (valeur.length() == 13 && valeur.startsWith("00000"));
		return isUpc && isUpcE;
	}


	/**
	 * Replaces the value inside the existing CodeArticle rather than building a new one, so every
	 * holder of that code object sees the converted value.
	 */
	public void convertToUpcA( final ConfigCodeArticleTO configCodeQrticleWithConversionUpcTrue )
			throws MigrationException {

		codeArticle.setValeur( HelperCodeAndAddress.convertUpcEToUpcA( codeArticle.getValeur(), configCodeQrticleWithConversionUpcTrue ) );
	}

}
