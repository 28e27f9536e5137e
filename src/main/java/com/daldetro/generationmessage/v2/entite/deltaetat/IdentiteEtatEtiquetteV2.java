/*
 * Identifies a label by its store code, its short or long address and a mappingUnique flag, and
 * builds one identifier string from them. It can be filled from an IdentiteEtiquette or from a
 * store code and a long address.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

public class IdentiteEtatEtiquetteV2 {
	private static final long serialVersionUID = 1L;

	private String codeMagasin ;

	private String adresseCourte ;
	private String adresseLongue ;

	private boolean mappingUnique ;

	public IdentiteEtatEtiquetteV2() {
	}

	/**
	 * identite must not be null, since its getters are called directly.
	 */
	public IdentiteEtatEtiquetteV2(IdentiteEtiquette identite, boolean mappingUnique) {
		adresseCourte = identite.getAdresseCourte() ;
		adresseLongue = identite.getAdresseLongue() ;
		codeMagasin = identite.getCodeMagasin() ;
		this.mappingUnique = mappingUnique ;
	}

	/**
	 * adresseCourte stays null here, so donnerIdentifiant relies on adresseLongue.
	 */
	public IdentiteEtatEtiquetteV2(String codeMagasin, String adresseLongue, boolean mappingUnique) {
		this.codeMagasin = codeMagasin ;
		this.adresseLongue = adresseLongue ;
		this.mappingUnique = mappingUnique ;
	}

	/**
	 * Concatenates codeMagasin with adresseLongue, falling back to adresseCourte and then to an
	 * empty string; a null codeMagasin becomes the text null. Example: code M01, long address null
	 * and short address A7 give M01A7.
	 */
	public String donnerIdentifiant() {
		return codeMagasin + (adresseLongue == null ? adresseCourte == null ? "" : adresseCourte : adresseLongue) ;
	}

	public String getAdresseCourte() {
		return adresseCourte ;
	}
	public String getAdresseLongue() {
		return adresseLongue ;
	}
	public String getCodeMagasin() {
		return codeMagasin ;
	}
	public boolean isMappingUnique() {
		return mappingUnique ;
	}
	public void setAdresseCourte(String adresseCourte) {
		this.adresseCourte = adresseCourte ;
	}
	public void setAdresseLongue(String adresseLongue) {
		this.adresseLongue = adresseLongue ;
	}
	public void setCodeMagasin(String codeMagasin) {
		this.codeMagasin = codeMagasin ;
	}
	public void setMappingUnique(boolean mappingUnique) {
		this.mappingUnique = mappingUnique ;
	}
}
