package com.daldetro.commun.mixte.transfertobject.inputmanager;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Classe permettant de stocker les informations associées à un fichier <code>rapport</code>. Cette classe stocke les informations
 * quoiqu'il arrive (aussi bien les informations correctes, que les informations en erreur ou warning).
 */
public class ReportInputManagerTO extends SesPersistentObject implements Serializable {

    /**
     * Keep this value fixed; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8776247815457066451L;

    /**
     * Le nom du fichier, vide par défaut
     */
    private String fileName = "";

    /**
     * Le nombre de lignes lues dans le fichier.
     */
    private int readLineCount = 0;

    /**
     * Le nombre d'erreur du fichier (lignes non traitées)
     */
    private int errorLineCount = 0;

    /**
     * Nbre de lignes liées lues
     */
    private int readLinkedLineCount = 0;

    /**
     * Nbre de lignes liées en erreur
     */
    private int errorLinkedLineCount = 0;

    /**
     * le nombre de lignes en warning du fichier
     */
    private int warningLineCount = 0;

    /**
     * le nombre de lignes reportées
     */
    private int deferredLineCount = 0;

    /**
     * Nombre ignoré lors de l'integration.
     */
    private int ignoredLineCount = 0;

    /**
     * La date de début d'integration
     */
    private Timestamp integrationStartDate;

    /**
     * La date de fin d'integration
     */
    private Timestamp integrationEndDate;

    /**
     * Chemin du fichier d'origine avec conf "OK"
     */
    private String pathFileOK = "";

    /**
     * Chemin du fichier d'origine avec conf "Warning"
     */
    private String pathFileWarning = "";

    /**
     * Chemin du fichier d'origine avec conf "Error"
     */
    private String pathFileError = "";

    /**
     * Nombre d'ajout d'article pour un fichier article
     */
    private int countItemAdded = 0;

    /**
     * Nombre de modification d'article pour un fichier article
     */
    private int countItemModified = 0;

    /**
     * Nombre de suppression d'article pour un fichier article
     */
    private int countItemDeleted = 0;

    /**
     * La raison de l'échec
     */
    private String reasonForFailure = "";

    /**
     * L'état du rapport au sein du workflow de la BO. Elle est remplie lors de l'instanciation de la classe.
     */
    private EnumReportType stateReport;

    /**
     * Nombre d'ajout de mouvements d'impression pour un fichier mouvements.
     */
    private int countEmission = 0;

    /**
     * Sets the defaults explicitly. The state starts as UNKNOWN, so the first call to a read,
     * error or warning setter recalculates it.
     */
    public ReportInputManagerTO() {
        this.fileName = "";
        this.readLineCount = 0;
        this.errorLineCount = 0;
        this.warningLineCount = 0;
        this.deferredLineCount = 0;
        this.ignoredLineCount = 0;
        this.countItemAdded = 0;
        this.countItemModified = 0;
        this.countItemDeleted = 0;
        /* Mouvements */
        this.countEmission = 0;
        /* chaines */
        this.pathFileOK = "";
        this.pathFileWarning = "";
        this.pathFileError = "";
        this.reasonForFailure = "";
        /* report state */
        this.stateReport = EnumReportType.UNKNOWN;
        /* les dates */
        this.integrationStartDate = new Timestamp(0);
        this.integrationEndDate = new Timestamp(0);
    }

    /**
     * 
     * Recalcul l'état du rapport au sein du workflow de la BO. <br>
     * <ul>
     * <li><code>si {@link ReportInputManagerTO#errorLineCount} &gt; 0, alors l'état vaut {@link EnumReportType#ERROR}</code></li>
     * <li><code>si {@link ReportInputManagerTO#warningLineCount} &gt; 0, alors l'état vaut {@link EnumReportType#WARNING}</code>
     * <li><code>si {@link ReportInputManagerTO#readLineCount} = 0, alors l'état vaut {@link EnumReportType#ERROR}</code>
     * <li><code>sinon l'état vaut {@link EnumReportType#OK}</code>
     * </ul>
     * Note : l'état n'est recalculé que s'il vaut UNKNOWN, OK, WARNING ou ERROR.<br>
     */
    private void reCalculateState() {
        // Uniquement si l'état du rapport est l'un des états calculables.
        if (EnumReportType.UNKNOWN.equals(this.getStateReport()) // UNKNOWN
                || EnumReportType.OK.equals(this.getStateReport()) // OK
                || EnumReportType.WARNING.equals(this.getStateReport()) // WARNING
                || EnumReportType.ERROR.equals(this.getStateReport()) // ERROR
        ) {
            // The test order sets the priority: errors beat warnings, and warnings beat an empty
            // read. Example: read 0, error 0, warning 2 gives WARNING. Read 10, error 1, warning 3
            // gives ERROR. Read 0 with no errors or warnings gives ERROR.
            if (this.getErrorLineCount() > 0) {
                this.setStateReport(EnumReportType.ERROR);
            } else if (this.getWarningLineCount() > 0) {
                this.setStateReport(EnumReportType.WARNING);
            } else if (this.getReadLineCount() == 0) {
                this.setStateReport(EnumReportType.ERROR);
            } else {
                this.setStateReport(EnumReportType.OK);
            }
        }
    }

    /**
     * Retourne le nom du fichier associé au report.
     * @return le nom du fichier associé au report.
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Retourne le nombre de lignes lues, pour le fichier associé au report.
     * @return le nombre de lignes lues, pour le fichier associé au report.
     */
    public int getReadLineCount() {
        return this.readLineCount;
    }

    /**
     * Retourne le nombre de lignes en erreur lues, pour le fichier associé au report.
     * @return le nombre de lignes en erreur lues, pour le fichier associé au report.
     */
    public int getErrorLineCount() {
        return this.errorLineCount;
    }

    /**
     * Retourne la liste des informations du rapport associées au fichier.
     * @return la liste des informations du rapport associées au fichier.
     */
    public Object[] getListObject() {
        // Positions are fixed: 0 start, 1 end, 2 file name, 3 read, 4 warning, 5 error, 6
        // deferred. Reordering or inserting changes what each index holds for every caller. Counts
        // are boxed to Integer. Linked, ignored, item and emission counts are not included.
        Object[] listObject = new Object[7];
        listObject[0] = this.getIntegrationStartDate();
        listObject[1] = this.getIntegrationEndDate();
        listObject[2] = this.getFileName();
        listObject[3] = this.getReadLineCount();
        listObject[4] = this.getWarningLineCount();
        listObject[5] = this.getErrorLineCount();
        listObject[6] = this.getDeferredLineCount();

        return listObject;
    }

    /**
     * @return the integrationStartDate
     */
    public Timestamp getIntegrationStartDate() {
        return this.integrationStartDate;
    }

    /**
     * @return the integrationEndDate
     */
    public Timestamp getIntegrationEndDate() {
        return this.integrationEndDate;
    }

    /**
     * @return the pathFileOK
     */
    public String getPathFileOK() {
        return this.pathFileOK;
    }

    /**
     * @return the pathFileWarning
     */
    public String getPathFileWarning() {
        return this.pathFileWarning;
    }

    /**
     * @return the pathFileError
     */
    public String getPathFileError() {
        return this.pathFileError;
    }

    /**
     * @return the deferredLineCount
     */
    public int getDeferredLineCount() {
        return this.deferredLineCount;
    }

    /**
     * @param pNomFichier - le nom du fichier
     */
    public void setFileName(String pNomFichier) {
        // Stored as given with no check. Null replaces the empty-string default, and toString then
        // prints "null".
        this.fileName = pNomFichier;
    }

    /**
     * @param pNbreLigneLu - le nombre de lignes lues
     * 
     * Note : la procédure <code>reCalculateState</code> est rejouée.
     */
    public void setReadLineCount(int pNbreLigneLu) {
        this.readLineCount = pNbreLigneLu;

        // Recalculation rereads all three counters, so after the last of the three setters the
        // state depends only on final values, not on call order. It has no effect once
        // setStateReport has placed a state other than UNKNOWN, OK, WARNING or ERROR.
        this.reCalculateState();
    }

    /**
     * @param pNbreLigneErreur - le nombre de lignes en erreur
     * 
     * Note : la procédure <code>reCalculateState</code> est rejouée.
     */
    public void setErrorLineCount(int pNbreLigneErreur) {
        this.errorLineCount = pNbreLigneErreur;

        this.reCalculateState();
    }

    /**
     * @param pNbreLigneWarning - le nombre de lignes en warning
     * 
     * Note : la procédure <code>reCalculateState</code> est rejouée.
     */
    public void setWarningLineCount(int pNbreLigneWarning) {
        this.warningLineCount = pNbreLigneWarning;

        this.reCalculateState();
    }

    /**
     * @param pDeferredLineCount - le nombre de lignes reportées
     */
    public void setDeferredLineCount(int pDeferredLineCount) {
        // Like the linked, ignored, item and emission counters, deferred lines never affect
        // stateReport, so there is no recalculation here.
        this.deferredLineCount = pDeferredLineCount;
    }

    /**
     * @param pHeureDebutIntegration - heure de début d'intégration
     */
    public void setIntegrationStartDate(Timestamp pHeureDebutIntegration) {
        // Stored as given. Null replaces the epoch default and is then returned by the getter and
        // by getListObject at index 0.
        this.integrationStartDate = pHeureDebutIntegration;
    }

    /**
     * @param pHeureFinIntegration - heure de fin d'intégration
     */
    public void setIntegrationEndDate(Timestamp pHeureFinIntegration) {
        this.integrationEndDate = pHeureFinIntegration;
    }

    /**
     * @param pPathFileOK the pathFileOK to set
     */
    public void setPathFileOK(String pPathFileOK) {
        this.pathFileOK = pPathFileOK;
    }

    /**
     * @param pPathFileWarning the pathFileWarning to set
     */
    public void setPathFileWarning(String pPathFileWarning) {
        this.pathFileWarning = pPathFileWarning;
    }

    /**
     * @param pPathFileError the pathFileError to set
     */
    public void setPathFileError(String pPathFileError) {
        this.pathFileError = pPathFileError;
    }

    /**
     * @return the readLinkedLineCount
     */
    public int getReadLinkedLineCount() {
        return this.readLinkedLineCount;
    }

    /**
     * @return the countItemAdded
     */
    public int getCountItemAdded() {
        return this.countItemAdded;
    }

    /**
     * @return the countItemModified
     */
    public int getCountItemModified() {
        return this.countItemModified;
    }

    /**
     * @return the countItemDeleted
     */
    public int getCountItemDeleted() {
        return this.countItemDeleted;
    }

    /**
     * @return the countEmission
     */
    public int getCountEmission() {
        return this.countEmission;
    }

    /**
     * @param pReadLinkedLineCount the readLinkedLineCount to set
     */
    public void setReadLinkedLineCount(int pReadLinkedLineCount) {
        this.readLinkedLineCount = pReadLinkedLineCount;
    }

    /**
     * @return the errorLinkedLineCount
     */
    public int getErrorLinkedLineCount() {
        return this.errorLinkedLineCount;
    }

    /**
     * @return the warningLineCount
     */
    public int getWarningLineCount() {
        return this.warningLineCount;
    }

    /**
     * @return the ignoredLineCount
     */
    public int getIgnoredLineCount() {
        return this.ignoredLineCount;
    }

    /**
     * @return the reasonForFailure
     */
    public String getReasonForFailure() {
        return this.reasonForFailure;
    }

    /**
     * @return the stateReport
     */
    public EnumReportType getStateReport() {
        return this.stateReport;
    }

    /**
     * @param pErrorLinkedLineCount the errorLinkedLineCount to set
     */
    public void setErrorLinkedLineCount(int pErrorLinkedLineCount) {
        this.errorLinkedLineCount = pErrorLinkedLineCount;
    }

    /**
     * @param pCountItemAdded the countItemAdded to set
     */
    public void setCountItemAdded(int pCountItemAdded) {
        this.countItemAdded = pCountItemAdded;
    }

    /**
     * @param pCountItemModified the countItemModified to set
     */
    public void setCountItemModified(int pCountItemModified) {
        this.countItemModified = pCountItemModified;
    }

    /**
     * @param pCountItemDeleted the countItemDeleted to set
     */
    public void setCountItemDeleted(int pCountItemDeleted) {
        this.countItemDeleted = pCountItemDeleted;
    }

    /**
     * @param pCountEmission the countEmission to set
     */
    public void setCountEmission(int pCountEmission) {
        this.countEmission = pCountEmission;
    }

    /**
     * @param pIgnoredLineCount the ignoredLineCount to set
     */
    public void setIgnoredLineCount(int pIgnoredLineCount) {
        this.ignoredLineCount = pIgnoredLineCount;
    }

    /**
     * @param pReasonForFailure the reasonForFailure to set
     */
    public void setReasonForFailure(String pReasonForFailure) {
        this.reasonForFailure = pReasonForFailure;
    }

    /**
     * @param pStateReport the stateReport to set
     */
    public void setStateReport(EnumReportType pStateReport) {
        // Stored as given with no recalculation. A state outside UNKNOWN, OK, WARNING and ERROR
        // stays put despite later counter changes. Null does too, since equals on a constant is
        // false for null.
        this.stateReport = pStateReport;
    }

    /**
     * Affichage de l'objet.
     */
    @Override
    public String toString() {
        // Produces name=value pairs each followed by ";", for example
        // "fileName=a.csv;readLineCount=3;", and ends with a newline and "}". reasonForFailure and
        // countEmission are not printed.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("fileName=").append(this.fileName).append(";");
        stringBuilder.append("readLineCount=").append(this.readLineCount).append(";");
        stringBuilder.append("errorLineCount=").append(this.errorLineCount).append(";");
        stringBuilder.append("readLinkedLineCount=").append(this.readLinkedLineCount).append(";");
        stringBuilder.append("errorLinkedLineCount=").append(this.errorLinkedLineCount).append(";");
        stringBuilder.append("warningLineCount=").append(this.warningLineCount).append(";");
        stringBuilder.append("deferredLineCount=").append(this.deferredLineCount).append(";");
        stringBuilder.append("ignoredLineCount=").append(this.ignoredLineCount).append(";");

        stringBuilder.append("integrationStartDate=").append(this.integrationStartDate).append(";");
        stringBuilder.append("integrationEndDate=").append(this.integrationEndDate).append(";");

        stringBuilder.append("pathFileOK=").append(this.pathFileOK).append(";");
        stringBuilder.append("pathFileWarning=").append(this.pathFileWarning).append(";");
        stringBuilder.append("pathFileError=").append(this.pathFileError).append(";");

        stringBuilder.append("countItemAdded=").append(this.countItemAdded).append(";");
        stringBuilder.append("countItemModified=").append(this.countItemModified).append(";");
        stringBuilder.append("countItemDeleted=").append(this.countItemDeleted).append(";");

        stringBuilder.append("stateReport=").append(this.stateReport).append(";");

        stringBuilder.append("\n}");

        return stringBuilder.toString();
    }
}
