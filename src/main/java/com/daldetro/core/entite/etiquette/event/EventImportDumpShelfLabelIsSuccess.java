package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * evenement déclenché lors de l'import du dump des étiquettes.
 * Cet import est déclenché via un fichier.
 */
public class EventImportDumpShelfLabelIsSuccess extends SesEventObject {

	private static final long serialVersionUID = 1L;
	private String nameOfFile;
	private int  countOfImport;

	/**
	 * The file name and count are stored as given, with no range or null check. Both can be
	 * replaced later through the setters.
	 */
	public EventImportDumpShelfLabelIsSuccess(Object source, String nameOfFile, int countOfImport) {
		super(source, 51, 4, 12);
		this.nameOfFile = nameOfFile;
		this.countOfImport = countOfImport;
	}

	/**
	 * @return the countOfImport
	 */
	public int getCountOfImport() {
		return this.countOfImport;
	}
	/**
	 * @return the nameOfFile
	 */
	public String getNameOfFile() {
		return this.nameOfFile;
	}
	/**
	 * @param countOfImport the countOfImport to set
	 */
	public void setCountOfImport(int countOfImport) {
		this.countOfImport = countOfImport;
	}
	/**
	 * @param nameOfFile the nameOfFile to set
	 */
	public void setNameOfFile(String nameOfFile) {
		this.nameOfFile = nameOfFile;
	}

	

}
