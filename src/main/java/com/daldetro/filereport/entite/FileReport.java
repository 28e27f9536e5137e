package com.daldetro.filereport.entite;

import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;

/**
 * Fiche contenant les informations d'un report.
 *
 */
public class FileReport {
    /**
     * Stays null until set; FileReportGenerate fills it with the name returned by the Groovy
     * script.
     */
    private String nameFile;
    /**
     * Starts as an empty transfer object, so the getter returns null only after
     * setReportInputManagerTO(null).
     */
    private ReportInputManagerTO reportInputManagerTO = new ReportInputManagerTO();

    /**
     * @return the nameFile
     */
    public String getNameFile() {
        return nameFile;
    }

    /**
     * @return the reportInputManagerTO
     */
    public ReportInputManagerTO getReportInputManagerTO() {
        return reportInputManagerTO;
    }

    /**
     * @param nameFile
     *            the nameFile to set
     */
    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    /**
     * @param reportInputManagerTO
     *            the reportInputManagerTO to set
     */
    public void setReportInputManagerTO(ReportInputManagerTO reportInputManagerTO) {
        this.reportInputManagerTO = reportInputManagerTO;
    }
}
