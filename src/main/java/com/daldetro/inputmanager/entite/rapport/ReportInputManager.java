package com.daldetro.inputmanager.entite.rapport;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * @deprecated Cette classe ne sert plus
 *
 */
@Deprecated
public class ReportInputManager extends SesPersistentObject implements Serializable {
    /**
     * Fixed serialization id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = -8776247815457066451L;

	// Nom du ficher
	private String fileName;
	// Nombre de ligne lu
	private int readLineCount;
	//Nombre de ligne en erreur
	private int errorLineCount;
	// Nombre de lignes liées en erreur
	private int errorLinkedLineCount = 0;
	//Nombre de ligne warning
	private int warningLineCount;
	//Nombre de ligne differees: les integrations a executer plus tard
	private int deferredLineCount;
	// Heure de debut d'integration
	private Timestamp integrationStartDate;
	// Heure de fin d'integration
	private Timestamp integrationEndDate;
	// Chemin des traces des ligne OK
	private String pathFileOK;
	// Chemin des traces des ligne Warning
	private String pathFileWarning;
	// Chemin des traces des ligne Erreur
	private String pathFileError;
	// Nombre de ligne liées lues
	private int readLinkedLineCount = 0;

	// Nombre de création d'article
	private int countItemAdded;
	// Nombre de mise à jour d'article
	private int countItemModified;
	// Nombre de suppression d'article
	private int countItemDeleted;
	// Nombre de demande d'émission
	private int countEmission;

	/**
	 * Every text field starts empty and every counter at zero, so getters return no null until a
	 * setter passes one. The two linked-line counters are set to zero at their declaration
	 * instead. Both timestamps start at the epoch, not at the creation time, so a report whose
	 * start or end was never set shows time 0. Integration end is not checked against start
	 * anywhere in this class. Setters store what they receive without any check, so negative
	 * counts or null paths are kept as given.
	 */
	public ReportInputManager() {
		super();
		fileName = "";
		readLineCount = 0;
		errorLineCount = 0;
		warningLineCount = 0;
		deferredLineCount = 0;
		countItemAdded = 0;
		countItemModified = 0;
		countItemDeleted = 0;
		countEmission = 0;
		pathFileOK = "";
		pathFileWarning = "";
		pathFileError = "";
		integrationStartDate = new Timestamp(0L);
		integrationEndDate = new Timestamp(0L);
	}

    public String getFileName() {
		return fileName;
	}

	public int getReadLineCount() {
		return readLineCount;
	}

	public int getErrorLineCount() {
		return errorLineCount;
	}

	public int getWarningLineCount() {
		return warningLineCount;
	}

	public Timestamp getIntegrationStartDate() {
		return integrationStartDate;
	}

	public Timestamp getIntegrationEndDate() {
		return integrationEndDate;
	}

	public String getPathFileOK() {
		return pathFileOK;
	}

	public String getPathFileWarning() {
		return pathFileWarning;
	}

	public String getPathFileError() {
		return pathFileError;
	}

	public int getDeferredLineCount() {
		return deferredLineCount;
	}

	public void setFileName(String nameFile) {
		this.fileName = nameFile;
	}

	public void setReadLineCount(int nbLigneLu) {
		this.readLineCount = nbLigneLu;
	}

	public void setErrorLineCount(int nbLigneErreur) {
		this.errorLineCount = nbLigneErreur;
	}

	public void setWarningLineCount(int nbLigneWarning) {
		this.warningLineCount = nbLigneWarning;
	}

	public void setDeferredLineCount(int deferredIntegrationLineCount) {
		this.deferredLineCount = deferredIntegrationLineCount;
	}

	public void setIntegrationStartDate(Timestamp heureDebutIntegration) {
		this.integrationStartDate = heureDebutIntegration;
	}

	public void setIntegrationEndDate(Timestamp heureFinIntegration) {
		this.integrationEndDate = heureFinIntegration;
	}

	public void setPathFileOK(String pathFileOK) {
		this.pathFileOK = pathFileOK;
	}

	public void setPathFileWarning(String pathFileWarning) {
		this.pathFileWarning = pathFileWarning;
	}

	public void setPathFileError(String pathFileError) {
		this.pathFileError = pathFileError;
	}

	public int getReadLinkedLineCount() {
		return readLinkedLineCount;
	}

	public int getCountItemAdded() {
		return countItemAdded;
	}

	public int getCountItemModified() {
		return countItemModified;
	}

	public int getCountItemDeleted() {
		return countItemDeleted;
	}

	public int getCountEmission() {
		return countEmission;
	}

	public void setReadLinkedLineCount(int readLinkedLineCount) {
		this.readLinkedLineCount = readLinkedLineCount;
	}

	public int getErrorLinkedLineCount() {
		return errorLinkedLineCount;
	}

	public void setErrorLinkedLineCount(int errorLinkedLineCount) {
		this.errorLinkedLineCount = errorLinkedLineCount;
	}

	public void setCountItemAdded(int countItemAdded) {
		this.countItemAdded = countItemAdded;
	}

	public void setCountItemModified(int countItemModified) {
		this.countItemModified = countItemModified;
	}

	public void setCountItemDeleted(int countItemDeleted) {
		this.countItemDeleted = countItemDeleted;
	}

	public void setCountEmission(int countEmission) {
		this.countEmission = countEmission;
	}
}
