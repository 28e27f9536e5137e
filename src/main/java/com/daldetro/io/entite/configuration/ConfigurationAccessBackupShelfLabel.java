/*
 * Backs every configuration value with a properties store for
 * cfg/option/optionBackupShelfLabel.properties. Each getter rereads its value from that store,
 * copies it into the inherited field and returns it, so the fields only mirror the store and are
 * refreshed on every read. Each setter writes to the store first and then to the inherited field,
 * except the file-number limit, which goes to the store alone. The number and the protocol are
 * kept as strings in the store and converted on each read.
 */
package com.daldetro.io.entite.configuration;

import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionsBackupShelfLabel;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class ConfigurationAccessBackupShelfLabel extends
		AbstractConfigurationAccessIOMgr {

	private static final long serialVersionUID = -570171205150916715L;

	/**
	 * Obtained through getInstance with the properties path when the instance is created; every
	 * accessor below reads and writes through it.
	 */
	private final PropertiesOptionsBackupShelfLabel propertiesConfiguration = PropertiesOptionsBackupShelfLabel
			.getInstance("cfg/option/optionBackupShelfLabel.properties");

	@Override
	public String getCharsetName() {
		charsetName = propertiesConfiguration.getCharsetName();
		return super.getCharsetName();
	}

	@Override
	public String getDestinationDirectory() {
		destinationDirectory = propertiesConfiguration.getDestinationDirectory();
		return super.getDestinationDirectory();
	}

	@Override
	public int getDestinationFileNumberLimit() {
		// Parsed from its stored string on every call, so a non-numeric value makes
		// Integer.valueOf throw NumberFormatException here; the inherited field is neither read
		// nor written.
		return Integer.valueOf(propertiesConfiguration
				.getDestinationFileNumberLimit());
	}

	@Override
	public String getPassword() {
		password = propertiesConfiguration.getPassword();
		return super.getPassword();
	}

	@Override
	public String getSourceDirectory() {
		sourceDirectory = propertiesConfiguration.getSourceDirectory();
		return super.getSourceDirectory();
	}

	@Override
	public String getSourceFileExtension() {
		sourceFileExtension = propertiesConfiguration.getSourceFileExtension();
		return super.getSourceFileExtension();
	}

	@Override
	public String getSourceFileExtensionSynchro() {
		sourceFileExtensionSynchro = propertiesConfiguration
				.getSourceFileExtensionSynchro();
		return super.getSourceFileExtensionSynchro();
	}

	@Override
	public String getSourcePatternFile() {
		sourcePatternFile = propertiesConfiguration.getSourcePatternFile();
		return super.getSourcePatternFile();
	}

	@Override
	public EnumTypeProtocole getProtocol() {
		// The stored text must match a constant name exactly, for example LOCAL_TO_FTP; anything
		// else makes valueOf throw IllegalArgumentException.
		protocol = EnumTypeProtocole.valueOf(propertiesConfiguration
				.getProtocol());
		return super.getProtocol();
	}

	@Override
	public String getUsername() {
		username = propertiesConfiguration.getUsername();
		return super.getUsername();
	}

	@Override
	public String getAddressIp() {
		addressIp = propertiesConfiguration.getAddressIp();
		return super.getAddressIp();
	}

	@Override
	public void setCharsetName(String charsetName)
			throws UnsupportedCharsetException {
		// Rejects the name before anything is stored, so neither the store nor the field changes
		// on failure; the exception message lists the charsets the runtime offers.
		if (!Charset.isSupported(charsetName)) {
			throw new UnsupportedCharsetException("charset name " + charsetName
					+ " is not supported. Available charsets are "
					+ Charset.availableCharsets());
		}
		propertiesConfiguration.setCharsetName(charsetName);
		super.setCharsetName(charsetName);
	}

	@Override
	public void setDestinationDirectory(String destinationDirectory) {
		propertiesConfiguration.setDestinationDirectory(destinationDirectory);
		super.setDestinationDirectory(destinationDirectory);
	}

	@Override
	public void setDestinationFileNumberLimit(int destinationFileNumberLimit) {
		// Stored as its decimal text, so 5 becomes "5", which getDestinationFileNumberLimit parses
		// back.
		propertiesConfiguration.setDestinationFileNumberLimit(Integer
				.toString(destinationFileNumberLimit));
	}

	@Override
	public void setPassword(String password) {
		propertiesConfiguration.setPassword(password);
		super.setPassword(password);
	}

	@Override
	public void setSourceDirectory(String sourceDirectory) {
		propertiesConfiguration.setSourceDirectory(sourceDirectory);
		super.setSourceDirectory(sourceDirectory);
	}

	@Override
	public void setSourceFileExtension(String sourceFileExtension) {
		propertiesConfiguration.setSourceFileExtension(sourceFileExtension);
		super.setSourceFileExtension(sourceFileExtension);
	}

	@Override
	public void setSourceFileExtensionSynchro(String sourceFileExtensionSynchro) {
		propertiesConfiguration
				.setSourceFileExtensionSynchro(sourceFileExtensionSynchro);
		super.setSourceFileExtensionSynchro(sourceFileExtensionSynchro);
	}

	@Override
	public void setSourcePatternFile(String sourcePatternFile) {
		propertiesConfiguration.setSourcePatternFile(sourcePatternFile);
		super.setSourcePatternFile(sourcePatternFile);
	}

	@Override
	public void setProtocol(EnumTypeProtocole protocol) {
		// Writes the constant's name, the form getProtocol reads back with valueOf; a null
		// protocol fails here before anything is stored.
		propertiesConfiguration.setProtocol(protocol.toString());
		super.setProtocol(protocol);
	}

	@Override
	public void setUsername(String username) {
		propertiesConfiguration.setUsername(username);
		super.setUsername(username);
	}

	@Override
	public void setAddressIp(String addressIp) {
		propertiesConfiguration.setAdressIp(addressIp);
		super.setAddressIp(addressIp);
	}
}
