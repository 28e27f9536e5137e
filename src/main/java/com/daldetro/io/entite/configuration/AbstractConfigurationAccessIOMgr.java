/*
 * Holds the settings for one file transfer job: server address and login, a protocol that says
 * which side is local and which is remote, source and destination directories with file filters, a
 * cap on destination files and a charset name. The fields are plain and reached through getters
 * and setters. Subclasses may override those accessors to keep the values in another store.
 */
package com.daldetro.io.entite.configuration;

import java.io.Serializable;
import java.nio.charset.UnsupportedCharsetException;

public abstract class AbstractConfigurationAccessIOMgr implements Serializable {
	private static final long serialVersionUID = -4403847097333442813L;

	protected String username;
	protected String password;
	protected String addressIp;

	/**
	 * Decides which of the source and destination directories FTPFileImpl treats as local and
	 * which as remote.
	 */
	protected EnumTypeProtocole protocol;
	protected String sourceDirectory;
	protected String sourcePatternFile;
	protected String sourceFileExtension;
	protected String sourceFileExtensionSynchro;
	protected String destinationDirectory;
	/**
	 * FTPFileImpl reads this before each copy: zero turns pruning off, and any other value keeps
	 * the destination at no more than this many files once the copy lands.
	 */
	protected int destinationFileNumberLimit;
	protected String charsetName;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public EnumTypeProtocole getProtocol() {
		return protocol;
	}

	public String getSourceDirectory() {
		return sourceDirectory;
	}

	public String getSourcePatternFile() {
		return sourcePatternFile;
	}

	public String getSourceFileExtension() {
		return sourceFileExtension;
	}

	public String getSourceFileExtensionSynchro() {
		return sourceFileExtensionSynchro;
	}

	public String getDestinationDirectory() {
		return destinationDirectory;
	}

	public int getDestinationFileNumberLimit() {
		return destinationFileNumberLimit;
	}

	public String getCharsetName() {
		return charsetName;
	}

	public String getAddressIp() {
		return addressIp;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProtocol(EnumTypeProtocole protocol) {
		this.protocol = protocol;
	}

	public void setSourceDirectory(String sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}

	public void setSourcePatternFile(String sourcePatternFile) {
		this.sourcePatternFile = sourcePatternFile;
	}

	public void setSourceFileExtension(String sourceFileExtension) {
		this.sourceFileExtension = sourceFileExtension;
	}

	public void setSourceFileExtensionSynchro(String sourceFileExtensionSynchro) {
		this.sourceFileExtensionSynchro = sourceFileExtensionSynchro;
	}

	public void setDestinationDirectory(String destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
	}

	public void setDestinationFileNumberLimit(int destinationFileNumberLimit) {
		this.destinationFileNumberLimit = destinationFileNumberLimit;
	}

	/**
	 * Stores the name as given; the declared UnsupportedCharsetException lets an overriding setter
	 * reject names, as ConfigurationAccessBackupShelfLabel does.
	 */
	public void setCharsetName(String charsetName)
			throws UnsupportedCharsetException {
		this.charsetName = charsetName;
	}

	public void setAddressIp(String addressIp) {
		this.addressIp = addressIp;
	}
}
