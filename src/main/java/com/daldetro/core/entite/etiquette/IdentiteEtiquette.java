/*
 * Holds the identity of one shelf label (store code, short and long address, technical group and
 * serial number), filled either through setters or from an identity transfer object. The TO
 * constructor reads the firmware family from the TO's type and casts the TO to the matching
 * subtype to copy its values. donnerIdentifiant joins these fields into one key, while equals,
 * hashCode, toString and clone all cover the same five fields.
 */
package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.ShelfLabelHelper;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV4TO;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * <b>Identity of a shelf label, built from the shelf label identity TO.</b>
 * @see IIdentiteEtiquetteTO
 */
public class IdentiteEtiquette implements Serializable, Cloneable {

	/**
	 * Logger
	 */
		private final static Logger LOGGER = Logger.getLogger(IdentiteEtiquette.class.getName());
	
	/**
	 * Globally unique identifier for the class
	 */
	private static final long serialVersionUID = 8569089628992565578L;

	/**
	 * Store address
	 */
	private String codeMagasin;
	
	/**
	 * Short address
	 */
	private String adresseCourte;
	
	/**
	 * Long address
	 */
	private String adresseLongue;

	/**
	 * Technical group
	 */
	private String groupeTechnique;
	
	/**
	 * Serial Number
	 */
	private String serialNumber = "";

	/**
	 * Construct a default entity
	 */
	public IdentiteEtiquette() {
	}

	/**
	 * Construct the shelf label entity
	 */
	public IdentiteEtiquette(IIdentiteEtiquetteTO identiteEtiq) {
		// The firmware family is read through the TO's type, so a null identiteEtiq throws
		// NullPointerException here, before any field is set.
		final IFamilleTypeEtiquetteTO familleType = identiteEtiq.getType();
		EnumFamilleFirmwareEtiquette firmware;
		// A missing type and a type without a firmware family both end as INCONNU, which no case
		// below handles, so the constructor then throws IllegalArgumentException; only the
		// missing-type case is logged first.
		if (null == familleType) {
			LOGGER.warn("type of " + identiteEtiq +  " is null");
			firmware = EnumFamilleFirmwareEtiquette.INCONNU;
		} else {
			if (null == familleType.getFamilleFirmware()) {
				firmware = EnumFamilleFirmwareEtiquette.INCONNU;
			} else {
				firmware = familleType.getFamilleFirmware();
			}
		}
		// Each case casts the TO to the subtype of its family, so a TO whose declared family
		// disagrees with its class fails with ClassCastException. Every branch leaves
		// adresseCourte null and serialNumber at its initial empty string.
		switch (firmware) {
		case G4:
			final IdentiteEtiquetteG4TO idg4 = (IdentiteEtiquetteG4TO) identiteEtiq;
			this.codeMagasin = idg4.getCodeMagasin();
			this.adresseLongue = idg4.getAdresseLongue();
			this.adresseCourte = null;
			// G4 and V4 share this conversion of the TO's technical group; V2 has none and always
			// gets the fixed group "00" below.
			this.groupeTechnique = ShelfLabelHelper.fromGroupeTechniqueV4(idg4.getGroupeTechnique());
			break;
		case V4:
			final IdentiteEtiquetteV4TO idV4 = (IdentiteEtiquetteV4TO) identiteEtiq;
			this.codeMagasin = idV4.getCodeMagasin();
			this.adresseLongue = idV4.getAdresseLongue();
			this.adresseCourte = null;
			this.groupeTechnique = ShelfLabelHelper.fromGroupeTechniqueV4(idV4.getGroupeTechnique());
			break;
		case V2:
			final IdentiteEtiquetteV2TO idV2 = (IdentiteEtiquetteV2TO) identiteEtiq;
			this.codeMagasin = idV2.getCodeMagasin();
			this.adresseLongue = idV2.getAdresseLongue();
			this.adresseCourte = null;
			this.groupeTechnique = "00";
			break;
		// Reached for INCONNU and for any family other than G4, V4 and V2.
		default:
			throw new IllegalArgumentException(
					"The object IIdentiteEtiquetteTO is not of the good type: " + identiteEtiq
			);
		}
	}

	public String getAdresseCourte() {
		return this.adresseCourte;
	}

	public String getAdresseLongue() {
		return this.adresseLongue;
	}

	public String getCodeMagasin() {
		return this.codeMagasin;
	}

	public String getGroupeTechnique() {
		return this.groupeTechnique;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setAdresseCourte(String adresseCourte) {
		this.adresseCourte = adresseCourte;
	}

	public void setAdresseLongue(String adresseLongue) {
		this.adresseLongue = adresseLongue;
	}

	public void setCodeMagasin(String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}

	public void setGroupeTechnique(String groupeTechnique) {
		this.groupeTechnique = groupeTechnique;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Builds a key from the store code, then the long address (or the short address, or an empty
	 * string), then the technical group or an empty string; the serial number takes no part. Parts
	 * are joined with no separator, so codeMagasin "123", adresseLongue "A1" and groupeTechnique
	 * "00" give "123A100", and a null codeMagasin puts the text "null" at the start.
	 */
	public String donnerIdentifiant() {
		return codeMagasin
		+ (adresseLongue == null ?
			(adresseCourte == null ?
					""
					: adresseCourte)
				: adresseLongue)
		+ (groupeTechnique == null ?
			""
			: groupeTechnique);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Mixes all five fields with the usual 31 multiplier, counting null as 0; these are the
		// fields equals compares, so equal objects hash alike, and int overflow simply wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((adresseCourte == null) ? 0 : adresseCourte.hashCode());
		result = prime * result
				+ ((adresseLongue == null) ? 0 : adresseLongue.hashCode());
		result = prime * result
				+ ((codeMagasin == null) ? 0 : codeMagasin.hashCode());
		result = prime * result
				+ ((groupeTechnique == null) ? 0 : groupeTechnique.hashCode());
		result = prime * result
				+ ((serialNumber == null) ? 0 : serialNumber.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance is never equal to an IdentiteEtiquette,
		// even with the same field values.
		if (getClass() != obj.getClass())
			return false;
		final IdentiteEtiquette other = (IdentiteEtiquette) obj;
		if (adresseCourte == null) {
			if (other.adresseCourte != null)
				return false;
		} else if (!adresseCourte.equals(other.adresseCourte))
			return false;
		if (adresseLongue == null) {
			if (other.adresseLongue != null)
				return false;
		} else if (!adresseLongue.equals(other.adresseLongue))
			return false;
		if (codeMagasin == null) {
			if (other.codeMagasin != null)
				return false;
		} else if (!codeMagasin.equals(other.codeMagasin))
			return false;
		if (groupeTechnique == null) {
			if (other.groupeTechnique != null)
				return false;
		} else if (!groupeTechnique.equals(other.groupeTechnique))
			return false;
		if (serialNumber == null) {
			if (other.serialNumber != null)
				return false;
		} else if (!serialNumber.equals(other.serialNumber))
			return false;
		return true;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder(500);
		// Null fields print as "None"; 500 is only the initial capacity, and the builder grows
		// past it if needed.
		stringBuilder.append(getClass().getSimpleName()+": ");
		stringBuilder.append("store address: ");
		stringBuilder.append(this.codeMagasin == null ?
				"None"
				: this.codeMagasin);
		stringBuilder.append(" - Long address: ");
		stringBuilder.append(this.adresseLongue == null ?
				"None"
				: this.adresseLongue);
		stringBuilder.append(" - Short address: ");
		stringBuilder.append(this.adresseCourte == null ?
				"None"
				: this.adresseCourte);
		stringBuilder.append(" - Technical group: ");
		stringBuilder.append(this.groupeTechnique == null ?
				"None"
				: this.groupeTechnique);
		stringBuilder.append(" - Serial Number: ");
		stringBuilder.append(this.serialNumber == null ?
				"None"
				: this.serialNumber);

		return stringBuilder.toString();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field; the copy shares the same immutable String instances, so
		// either object can then be changed through setters without affecting the other.
		return super.clone();
	}

}
