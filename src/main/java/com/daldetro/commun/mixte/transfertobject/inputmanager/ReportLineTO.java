package com.daldetro.commun.mixte.transfertobject.inputmanager;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.referenciel.inputmanager.InputManagerFailureHelper;

import java.io.Serializable;

/**
 * Classe stockant les informations d'une ligne qui a posé problème lors de la lecture d'un fichier.<br/>
 * Une ligne est caractérisée par :
 * <ul>
 * <li>Une ligne.</li>
 * <li>Le type de rapport associé à la ligne.</li>
 * <li>Le numéro de ligne dans le fichier de lecture.</li>
 * <li>Le numéro de ligne dans le fichier de rapport.</li>
 * <li>Le cas où une erreur s'est produite.</li>
 * <li>La clé de l'information en erreur.</li>
 * <li>La valeur de l'information qui a posé problème lors de la lecture.</li>
 * <li>De quelle manière cette information peut être corrigée.</li>
 * </ul>
 * 
 */
public class ReportLineTO implements Serializable {

    /**
     * Keep this value fixed; changing it breaks deserialization of previously serialized forms.
     */
    private static final long serialVersionUID = -2759539882481361576L;

    /**
     * la ligne contenant l'erreur de saisie
     */
    private String line;

    /**
     * Le type de rapport de la ligne
     */
    private EnumReportType reportType;

    /**
     * Le numéro de la ligne dans le fichier BO d'origine
     */
    private int lineNumberInBOFile;

    /**
     * Le numéro de ligne dans le fichier rapport
     */
    private int lineNumberInReportFile;

    /**
     * La clé du champs contenant l'erreur de saisie
     */
    private String keyInError = "";

    /**
     * Le cas d'erreur
     */
    private InputManagerFailureHelper.EnumFailureCase failureCase = InputManagerFailureHelper.EnumFailureCase.UNKNOWN_CASE;

    /**
     * L'explication de la correction à faire
     */
    private String failureCorrection = "";

    /**
     * L'item en erreur
     */
    private String valueInFailure = "";

    /**
     * @return the line
     */
    public String getLine() {
        // The field has no initializer, so this is null until setLine is called, unlike the text
        // fields that start empty.
        return this.line;
    }

    /**
     * @return the lineNumberInBOFile
     */
    public int getLineNumberInBOFile() {
        // Both line numbers default to 0 when not set, and the setters accept any int, including
        // negative ones.
        return this.lineNumberInBOFile;
    }

    /**
     * @return the lineNumberInReportFile
     */
    public int getLineNumberInReportFile() {
        return this.lineNumberInReportFile;
    }

    /**
     * @return the failureCase
     */
    public InputManagerFailureHelper.EnumFailureCase getFailureCase() {
        return this.failureCase;
    }

    /**
     * @return the failureCorrection
     */
    public String getFailureCorrection() {
        return this.failureCorrection;
    }

    /**
     * @return the reportType
     */
    public EnumReportType getReportType() {
        // Null until setReportType is called; no default type is set.
        return this.reportType;
    }

    /**
     * @return the keyInError
     */
    public String getKeyInError() {
        return this.keyInError;
    }

    /**
     * @return the valueInFailure
     */
    public String getValueInFailure() {
        return this.valueInFailure;
    }

    /**
     * @param pLine the line to set
     */
    public void setLine(String pLine) {
        // Every setter here stores its argument as given with no validation, and null is accepted
        // for every reference field.
        this.line = pLine;
    }

    /**
     * @param pNumeroLigneDansLeFichier the lineNumberInBOFile to set
     */
    public void setLineNumberInBOFile(int pNumeroLigneDansLeFichier) {
        this.lineNumberInBOFile = pNumeroLigneDansLeFichier;
    }

    /**
     * @param pLineNumberInReportFile the lineNumberInReportFile to set
     */
    public void setLineNumberInReportFile(int pLineNumberInReportFile) {
        this.lineNumberInReportFile = pLineNumberInReportFile;
    }

    /**
     * @param pFailureCase the failureCase to set
     */
    public void setFailureCase(InputManagerFailureHelper.EnumFailureCase pFailureCase) {
        // Passing null replaces the UNKNOWN_CASE default, and toString then prints "null" for it.
        this.failureCase = pFailureCase;
    }

    /**
     * @param pFailureCorrection the failureCorrection to set
     */
    public void setFailureCorrection(String pFailureCorrection) {
        this.failureCorrection = pFailureCorrection;
    }

    /**
     * @param pReportType the reportType to set
     */
    public void setReportType(EnumReportType pReportType) {
        this.reportType = pReportType;
    }

    /**
     * @param pKeyInError the keyInError to set
     */
    public void setKeyInError(String pKeyInError) {
        this.keyInError = pKeyInError;
    }

    /**
     * @param pValueInFailure the valueInFailure to set
     */
    public void setValueInFailure(String pValueInFailure) {
        this.valueInFailure = pValueInFailure;
    }

    /**
     * Retourne une représentation textuelle de l'objet.
     * @return une représentation textuelle de l'objet.
     */
    @Override
    public String toString() {
        // Prints all eight fields in brackets. A new object gives
        // "[line=null,reportType=null,lineNumberInBOFile=0,...]", and null fields appear as
        // "null".
        StringBuilder text = new StringBuilder();
        text.append("[line=").append(this.line);
        text.append(",reportType=").append(this.reportType);
        text.append(",lineNumberInBOFile=").append(this.lineNumberInBOFile);
        text.append(",lineNumberInReportFile=").append(this.lineNumberInReportFile);
        text.append(",failureCase=").append(this.failureCase);
        text.append(",keyInError=").append(this.keyInError);
        text.append(",valueInFailure=").append(this.valueInFailure);
        text.append(",failureCorrection=").append(this.failureCorrection).append("]");

        return text.toString();
    }
}
