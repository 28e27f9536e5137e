package com.daldetro.commun.mixte.transfertobject.customization;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.tools.util.MathUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Element de la personnalisation.<br>
 * Description du fichier qui a ete importe
 */
public class CustomizationDescription implements Serializable
{
	/** numero de version */
	private static final long serialVersionUID = 0x01L;
	
	/**
	 * Types de personnalisation avec une etiquette par modele
	 */
	public enum EnumPersonnalisation
	{
		/**
		 * Java serialization stores enum constants by name, and getFileName writes the name into
		 * file names. Renaming or removing a constant breaks both.
		 */
		P1,
		/**
		 * Ajout du champ qte et unite
		 */
		P2,
		P3,
		P4,
		P5;
	}

	/**
	 * Valideur de la base articles
	 */
	private String validator;
	/**
	 * Date de la validation
	 */
	private Date validatorDate;
	/** Date d'export */
	private Date exportDate;
	/**
	 * Nom du poste d'export (computer name)
	 */
	private String exportComputerName;
	/** version du logiciel qui a exporté la personnalisation */
	private String exportJeegyVersion;
	/** Type de personnalisation  */
	private EnumPersonnalisation personnalisationVersion;
	/** number sequentiel de la personnalisation */
	private long exportNumber;
	
	/** nomenclature lecteur */
	private String consumer;
	/** nomenclature back office */
	private String backOffice;
	/**
	 * Nomenclature magasin
	 */
	private String store;
	
	/** nomenclature du pays au format iso (fr, uk, de, be, ...) */
	private String country;
	
	/** type de version (test, integration, prod, ...) */
	private EnumTypeVersion versionEtiquette = EnumTypeVersion.TypeX4;
	
	/**
	 * Retourne le nom du fichier de personnalisation (j6g)<br>
	 * <tt>[country]_[consumer]_[backOffice]-[store]_[personnalisationVersion]_[block1].[block2].[block3] </tt>
	 * <ul>
	 * <li>block1 : premier niveau de version</li>
	 * <li>block2 : deuxieme niveau de version</li>
	 * <li>block3 : troisieme niveau de version</li>
	 * </ul>
	 * @return le nom du fichier de personnalisation
	 */
	public String getFileName()
	{
		// A null country is appended as the text "null", not skipped. For example, with country
		// "fr", consumer "c", back office "b", store "s", P2 and a number string "000123", the
		// result is "fr_c_b-s_P2_00.01.23".
		final StringBuilder fileName = new StringBuilder().append(this.country).append('_');
		fileName.append(this.consumer);
		// The back office is optional. When it is null, its "_" segment is left out entirely.
		if (null != this.backOffice) {
			fileName.append('_').append(this.backOffice);
		}
		// The store is optional and is joined with '-'. Without a back office, it follows the
		// consumer directly, as "c-s".
		if (null != this.store) {
			fileName.append('-').append(this.store);
		}
		// The enum constant's name is written into the name, so renaming a constant changes every
		// file name built from it. A null type is written as "null".
		fileName.append('_').append(this.personnalisationVersion).append('_');
		// The three slices below read positions 0 to 6. A string shorter than six characters makes
		// subSequence throw StringIndexOutOfBoundsException.
		final String number = MathUtil.toDec(this.exportNumber, 6);
		fileName.append(number.subSequence(0, 2)).append('.');
		fileName.append(number.subSequence(2, 4)).append('.');
		fileName.append(number.subSequence(4, 6));
		return fileName.toString();
	}

	/**
	 * Retourne la nomenclature back office
	 * @return la nomenclature du back office
	 */
	public String getBackOffice()
	{
		return this.backOffice;
	}

	/**
	 * Retourne la nomenclature lecteur
	 * @return la nomenclature lecteur
	 */
	public String getConsumer()
	{
		return this.consumer;
	}

	/**
	 * Retourne la nomenclature du pays au format iso (fr, uk, de, be, ...)
	 * @return nomenclature du pays au format iso (fr, uk, de, be, ...)
	 */
	public String getCountry()
	{
		return this.country;
	}

	/**
	 * Retourne le nom du computer qui a exporté la personnalisation
	 * @return le nom du computer qui a exporté la personnalisation
	 */
	public String getExportComputerName()
	{
		return this.exportComputerName;
	}

	/**
	 * Retourne la date d'export de la personnalisation
	 * @return la date d'export de la personnalisation
	 */
	public Date getExportDate()
	{
		return this.exportDate;
	}
	
	/**
	 * Retourne la version du logiciel qui a exporté la personnalisation
	 * @return la version du logiciel qui a exporté la personnalisation
	 */
	public String getExportJeegyVersion() {
		return this.exportJeegyVersion;
	}
	
	/**
	 * Retourne le numéro sequenciel de la personnalisation
	 * @return le numéro sequenciel de la personnalisation
	 */
	public long getExportNumber() {
		return this.exportNumber;
	}

	/**
	 * Retourne le type de version de personnalisation
	 * @return le type de version de personnalisation
	 */
	public EnumPersonnalisation getPersonnalisationVersion()
	{
		return this.personnalisationVersion;
	}

	/**
	 * Retourne le valideur de la base articles
	 * @return le valideur de la base articles
	 */
	public String getValidator()
	{
		return this.validator;
	}

	/**
	 * Initialise le valideur de la base articles
	 * @param validator valideur de la base articles
	 */
	public void setValidator(final String validator)
	{
		this.validator = validator;
	}

	/**
	 * Retourne la date de validation de la base articles
	 * @return la date de validation de la base articles
	 */
	public Date getValidatorDate()
	{
		return this.validatorDate;
	}

	/**
	 * @return the nomenclature magasin
	 */
	public String getStore()
	{
		return this.store;
	}

	/**
	 * @return version d'etiquette
	 */
	public EnumTypeVersion getVersionEtiquette()
	{
		return this.versionEtiquette;
	}

	/**
	 * @param exportJeegyVersion version du logiciel qui a exporté la personnalisation
	 */
	public void setExportJeegyVersion(String exportJeegyVersion) {
		this.exportJeegyVersion = exportJeegyVersion;
	}
	
	/**
	 * @param exportNumber numéro sequenciel de la personnalisation
	 */
	public void setExportNumber(long exportNumber) {
		this.exportNumber = exportNumber;
	}

	/**
	 * @param personnalisationVersion type de version de la personnalisation
	 */
	public void setPersonnalisationVersion(final EnumPersonnalisation personnalisationVersion)
	{
		this.personnalisationVersion = personnalisationVersion;
	}

	/**
	 * @param validatorDate date de validation de la base articles
	 */
	public void setValidatorDate(final Date validatorDate)
	{
		this.validatorDate = validatorDate;
	}
	
	/**
	 * @param store nomenclature magasin
	 */
	public void setStore(String store)
	{
		this.store = store;
	}

	/**
	 * @param versionEtiquette type de version des etiquettes
	 */
	public void setVersionEtiquette(final EnumTypeVersion versionEtiquette)
	{
		this.versionEtiquette = versionEtiquette;
	}
	
	/**
	 * @param backOffice nomenclature back office
	 */
	public void setBackOffice(String backOffice)
	{
		this.backOffice = backOffice;
	}

	/**
	 * @param consumer nomenclature lecteur
	 */
	public void setConsumer(String consumer)
	{
		this.consumer = consumer;
	}

	/**
	 * @param country nomenclature du pays au format iso
	 */
	public void setCountry(String country)
	{
		this.country = country;
	}

	/**
	 * @param exportComputerName nom du poste d'export
	 */
	public void setExportComputerName(final String exportComputerName)
	{
		this.exportComputerName = exportComputerName;
	}

	/**
	 * @param exportDate date d'export de la personnalisation
	 */
	public void setExportDate(Date exportDate) {
		this.exportDate = exportDate;
	}

	/**
	 * Optional fields print as "none" when null. The other fields print as "null".
	 */
	@Override
	public String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("personnalisationVersion\t").append(this.personnalisationVersion).append('\n');
		stringBuilder.append("\tcountry\t\t\t").append(this.country).append('\n');
		stringBuilder.append("\tconsumer\t\t").append(this.consumer).append('\n');
		stringBuilder.append("\tbackOffice\t\t").append(this.backOffice == null ? "none" : this.backOffice).append('\n');
		stringBuilder.append("\tstore\t\t\t").append(this.store == null ? "none" : this.store).append('\n');
		stringBuilder.append("\tvalidator\t\t").append(this.validator == null ? "none" : this.validator).append('\n');
		// The cast gives both branches the type Object, so append(Object) prints the Date.
		stringBuilder.append("\tvalidatorDate\t\t").append(this.validatorDate == null ? "none" : (Object) this.validatorDate).append('\n');
		stringBuilder.append("\texportJeegyVersion\t").append(this.exportJeegyVersion).append('\n');
		stringBuilder.append("\texportDate\t\t").append(this.exportDate).append('\n');
		stringBuilder.append("\texportComputerName\t").append(this.exportComputerName).append('\n');
		stringBuilder.append("\texportNumber\t\t").append(this.exportNumber).append('\n');
		stringBuilder.append("\tversionEtiquette\t\t").append(this.versionEtiquette).append('\n');		
		return stringBuilder.toString();
	}

	/**
	 * Every field is included, matching equals. A field added to one method must be added to the
	 * other.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((backOffice == null) ? 0 : backOffice.hashCode());
		result = prime * result + ((consumer == null) ? 0 : consumer.hashCode());
		result = prime * result + ((country == null) ? 0 : country.hashCode());
		result = prime * result
				+ ((exportComputerName == null) ? 0 : exportComputerName.hashCode());
		result = prime * result + ((exportDate == null) ? 0 : exportDate.hashCode());
		result = prime * result + ((exportJeegyVersion == null) ? 0 : exportJeegyVersion.hashCode());
		// This folds the 64-bit number into an int by XOR of its high and low halves.
		result = prime * result + (int) (exportNumber ^ (exportNumber >>> 32));
		result = prime
				* result
				+ ((personnalisationVersion == null) ? 0 : personnalisationVersion.hashCode());
		result = prime * result + ((validator == null) ? 0 : validator.hashCode());
		result = prime * result + ((validatorDate == null) ? 0 : validatorDate.hashCode());
		result = prime * result + ((store == null) ? 0 : store.hashCode());
		result = prime * result + ((versionEtiquette == null) ? 0 : versionEtiquette.hashCode());
		return result;
	}

	/**
	 * Comparing getClass means a subclass instance is never equal to a CustomizationDescription.
	 * The export date and computer name take part, so two exports of the same customization are
	 * unequal.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final CustomizationDescription other = (CustomizationDescription) obj;
		
		if (backOffice == null) {
			if (other.backOffice != null)
				return false;
		} else if (!backOffice.equals(other.backOffice))
			return false;
		if (consumer == null) {
			if (other.consumer != null)
				return false;
		} else if (!consumer.equals(other.consumer))
			return false;
		if (country == null) {
			if (other.country != null)
				return false;
		} else if (!country.equals(other.country))
			return false;
		if (exportComputerName == null) {
			if (other.exportComputerName != null)
				return false;
		} else if (!exportComputerName.equals(other.exportComputerName))
			return false;
		if (exportDate == null) {
			if (other.exportDate != null)
				return false;
		} else if (!exportDate.equals(other.exportDate))
			return false;
		if (exportJeegyVersion == null) {
			if (other.exportJeegyVersion != null)
				return false;
		} else if (!exportJeegyVersion.equals(other.exportJeegyVersion))
			return false;
		if (exportNumber != other.exportNumber)
			return false;
		if (personnalisationVersion == null) {
			if (other.personnalisationVersion != null)
				return false;
		} else if (!personnalisationVersion.equals(other.personnalisationVersion))
			return false;
		if (validator == null) {
			if (other.validator != null)
				return false;
		} else if (!validator.equals(other.validator))
			return false;
		if (validatorDate == null) {
			if (other.validatorDate != null)
				return false;
		} else if (!validatorDate.equals(other.validatorDate))
			return false;
		if (store == null) {
			if (other.store != null)
				return false;
		} else if (!store.equals(other.store))
			return false;
		if (versionEtiquette == null) {
			if (other.versionEtiquette != null)
				return false;
		} else if (!versionEtiquette.equals(other.versionEtiquette))
			return false;
		return true;
	}
}
