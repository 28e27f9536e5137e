/*
 * Serializable settings for one template key. For two cases, which toString labels "si non
 * pattern" and "si zero", it holds an EnumTemplateLine outcome and an EnumGroovyCorrigerType
 * correction. The one-argument constructor fills in defaults, while the five-argument one stores
 * every value as given, nulls included. toString joins the key and all four settings into one
 * readable line.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import java.io.Serializable;

public class TemplateLine implements Serializable {
	private static final long serialVersionUID = -8087192127844701903L;
	private String cle;
	private EnumTemplateLine nonPattern;
	private EnumGroovyCorrigerType correctionPattern;
	private EnumTemplateLine estZeroInvalid;
	private EnumGroovyCorrigerType correctionZero;
	
	public TemplateLine(String cle) {
		super();
		this.cle = cle;
		// With the defaults, a line built from a key alone has ERREUR outcomes and AUCUNE
		// corrections in both cases, until setters change them.
		this.nonPattern = EnumTemplateLine.ERREUR;
		this.correctionPattern = EnumGroovyCorrigerType.AUCUNE;
		this.estZeroInvalid = EnumTemplateLine.ERREUR;
		this.correctionZero = EnumGroovyCorrigerType.AUCUNE;
	}

	public TemplateLine(String cle, EnumTemplateLine nonPattern, EnumGroovyCorrigerType correctionPattern, EnumTemplateLine zeroValid, EnumGroovyCorrigerType correctionZero) {
		this.cle = cle;
		this.nonPattern = nonPattern;
		this.correctionPattern = correctionPattern;
		// The zeroValid argument is stored in estZeroInvalid and is read back through
		// getEstZeroInvalid.
		this.estZeroInvalid = zeroValid;
		this.correctionZero = correctionZero;
	}

	public String getCle() {
		return cle;
	}

	public void setCle(String cle) {
		this.cle = cle;
	}

	public EnumTemplateLine getNonPattern() {
		return nonPattern;
	}

	public void setNonPattern(EnumTemplateLine nonPattern) {
		this.nonPattern = nonPattern;
	}

	public EnumGroovyCorrigerType getCorrectionPattern() {
		return correctionPattern;
	}

	public void setCorrectionPattern(EnumGroovyCorrigerType correctionPattern) {
		this.correctionPattern = correctionPattern;
	}

	public EnumGroovyCorrigerType getCorrectionZero() {
		return correctionZero;
	}

	public void setCorrectionZero(EnumGroovyCorrigerType correctionZero) {
		this.correctionZero = correctionZero;
	}

	public EnumTemplateLine getEstZeroInvalid() {
		return estZeroInvalid;
	}

	public void setEstZeroInvalid(EnumTemplateLine estZeroInvalid) {
		this.estZeroInvalid = estZeroInvalid;
	}
	
	@Override
	public String toString() {
		return "TemplateLine: " + cle + " si non pattern " + nonPattern + " correction " + correctionPattern + " si zero " + estZeroInvalid
				+ " correction " + correctionZero;
	}

}
