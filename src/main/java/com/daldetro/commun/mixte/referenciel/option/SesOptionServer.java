package com.daldetro.commun.mixte.referenciel.option;

/**
 * Defines print server options.
 *
 *
 */
public class SesOptionServer extends AbstractSesOption {

    // ----------------------------------
    // -----------ATTRIBUTES---------
    // ----------------------------------
    private boolean dayRepeat;

    /** indique si il faut imprimer les étiquettes modifiees volontairement par l'utilisateur. */
    private boolean printModifiedSticker;

    /**
     * This is free text. Only the value "C4Italy" has meaning in this class, through isC4Italy.
     */
    private String typeStore;

    /** indique si il faut générer un fichier d'étiquettes de rayons. */
    private boolean exportShelfLabel;

    /** indique si il faut imprimer les étiquettes G4. */
    private boolean printG4Sticker;

    /** indique si il faut envoyer des mails pour le rapport. */
    private boolean mailActivated;

    /** indique si il faut utiliser l'audit. */
    private boolean auditActivated;

    /** indique si il faut chercher des infos utiles en base (ref active). */
    private boolean commandBOActivated;

    /** indique si il faut venir modifier les valeurs ou en base ou dans le fichier. */
    private boolean fileReportActivated;

    /** indique si il y a besoin de l'impression immédiate. */
    private boolean immediatePrintingActivated;

    /** indique si il y a besoin du lancement du dpnet server. */
    private boolean dpNetServerLaunched;

    /** indique si il y a besoin d'expressions logiques. */
    private boolean logicalExpressionUsed;

    /** indique si il faut ajouter un header à l'impression de l'étiquette. */
    private boolean printerHeaderForStickerPrinting;

    // -------------------------------------------------------------
    // ---------------------------GETTER----------------------------
    // -------------------------------------------------------------

    public boolean isDayRepeat() {
        // All boolean options are false until their setter is called. dayRepeat and typeStore also
        // exist on SesOptionDriver, but the two objects are independent, so setting one does not
        // change the other.
        return dayRepeat;
    }

    public boolean isPrintModifiedSticker() {
        return printModifiedSticker;
    }

    public String getTypeStore() {
        return typeStore;
    }

    public boolean isExportShelfLabel() {
        return exportShelfLabel;
    }

    public boolean isPrintG4Sticker() {
        return printG4Sticker;
    }

    public boolean isMailActivated() {
        return mailActivated;
    }

    public boolean isAuditActivated() {
        return auditActivated;
    }

    public boolean isCommandBOActivated() {
        return commandBOActivated;
    }

    public boolean isFileReportActivated() {
        return fileReportActivated;
    }

    public boolean isImmediatePrintingActivated() {
        return immediatePrintingActivated;
    }

    public boolean isDpNetServerLaunched() {
        return dpNetServerLaunched;
    }

    public boolean isLogicalExpressionUsed() {
        return logicalExpressionUsed;
    }

    /**
     * Indique si le type de store est C4Italy.
     *
     * @return true si il s'agit d'une C4Italy
     */
    public boolean isC4Italy() {
        // The literal is on the left, so a null typeStore gives false instead of throwing. The
        // comparison is exact and case-sensitive, so "c4italy" gives false.
        if ("C4Italy".equals(typeStore)) {
            return true;
        } else {
            return false;
        }

    }

    // -------------------------------------------------------------
    // ---------------------------SETTER----------------------------
    // -------------------------------------------------------------
    public void setDayRepeat(boolean dayRepeat) {
        this.dayRepeat = dayRepeat;
    }

    public void setPrintModifiedSticker(boolean printModifiedSticker) {
        this.printModifiedSticker = printModifiedSticker;
    }

    public void setTypeStore(String typeStore) {
        this.typeStore = typeStore;
    }

    public void setExportShelfLabel(boolean exportShelfLabel) {
        this.exportShelfLabel = exportShelfLabel;
    }

    public void setPrintG4Sticker(boolean printG4Sticker) {
        this.printG4Sticker = printG4Sticker;
    }

    public void setMailActivated(boolean mailActivated) {
        this.mailActivated = mailActivated;
    }

    public void setAuditActivated(boolean auditActivated) {
        this.auditActivated = auditActivated;
    }

    public void setCommandBOActivated(boolean commandBOActivated) {
        this.commandBOActivated = commandBOActivated;
    }

    public void setFileReportActivated(boolean fileReportActivated) {
        this.fileReportActivated = fileReportActivated;
    }

    public void setImmediatePrintingActivated(boolean immediatePrintingActivated) {
        this.immediatePrintingActivated = immediatePrintingActivated;
    }

    /**
     * The parameter name differs from the field, but this stores into dpNetServerLaunched.
     */
    public void setDpNetServerLaunched(boolean serverLaunched) {
        this.dpNetServerLaunched = serverLaunched;
    }

    public void setLogicalExpressionUsed(boolean logicalExpressionUsed) {
        this.logicalExpressionUsed = logicalExpressionUsed;
    }

    /**
     * This getter and setter sit outside the getter and setter sections, yet they work like the
     * other flags: the value is false by default and stored as given.
     */
    public boolean isPrinterHeaderForStickerPrinting() {
        return printerHeaderForStickerPrinting;
    }

    public void setPrinterHeaderForStickerPrinting(boolean printerHeaderForStickerPrinting) {
        this.printerHeaderForStickerPrinting = printerHeaderForStickerPrinting;
    }

}
