/*
 * Holds one ESL as reported by SCO: its address string with the day-repeat and known flags.
 * Ordering, equality and hashing use the address alone, so sets of these records keep one entry
 * per address. A record is valid only when its address is exactly 13 digits. The two UPC helpers
 * decode or convert the address through HelperCodeAndAddress.
 */
package com.daldetro.migration.entite;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.migration.assistant.HelperCodeAndAddress;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class EslFromSco implements Comparable<EslFromSco>, Serializable, Validable{
	private static final long serialVersionUID = 1L;

	private String address = "";
	private boolean dayRepeat = false;
	private boolean known = false;
	
	public EslFromSco(String address, boolean dayRepeat, boolean known) {
		this.address = address;
		this.dayRepeat=dayRepeat;
		this.known=known;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress( String address ) {
		this.address = address;
	} 
	public boolean isDayRepeat() {
		return dayRepeat;
	}
	public void setKnown( boolean known ) {
		this.known = known;
	}
	public boolean isKnown() {
		return known;
	}
	public void setDayRepeat( boolean dayRepeat ) {
		this.dayRepeat = dayRepeat;
	}
	
	@Override
	public int compareTo(EslFromSco other) {
		// Consistent with equals, which also compares the address only; the TreeSets in
		// HelperMigration rely on this when removing records.
		return address.compareTo(other.getAddress());
	}

	@Override
	public String toString() {
		return "EEG : " + address + " |`" + ((known)?"known":"unknown") +  " day repeat : " + dayRepeat;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The flags are left out, so records that are equal, and therefore share an address, hash
		// alike.
		result = prime * result + ( ( address == null ) ? 0 : address.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		EslFromSco other = (EslFromSco) obj;
		if( address == null ) {
			if( other.address != null )
				return false;
		}
		else if( !address.equals(other.address) )
			return false;
		return true;
	}

	@Override
	public boolean isValid() {
		// Thirteen digits and nothing else, so a 12-digit or alphanumeric address is invalid.
		return Pattern.matches("^([0-9]{13})$", address);
		
	}
	
	public boolean isEAN8orUPCE(ConfigCodeArticleTO configCodeArticleTO) throws MigrationException{
		boolean result = false;
		// Decodes with UPC conversion off, so the raw address is typed before any conversion. The
		// result is true as soon as one candidate is UPC, whatever its length.
		ConfigCodeArticleTO configCodeArticleTOWithoutUpcConversion = HelperCodeAndAddress.makeCopyWithConversionUpcFalse(configCodeArticleTO);
		List<CodeArticle> listCodeArticle = HelperCodeAndAddress.codesFromAddress(this.getAddress(), configCodeArticleTOWithoutUpcConversion);
		for(CodeArticle codeArticle : listCodeArticle){
			if(EnumTypeCodeArticle.UPC.equals(codeArticle.getType())){
				result= true;
				break;
			}
		}
		return result;
	}
	public String gimeAddressConvertedToUPCA(ConfigCodeArticleTO configCodeArticleTO) throws MigrationException {
		// May throw MigrationException; HelperMigration catches it and keeps the unconverted
		// address.
		return HelperCodeAndAddress.convertUpcEToUpcA(this.getAddress(),configCodeArticleTO);
	}
	
	
}
