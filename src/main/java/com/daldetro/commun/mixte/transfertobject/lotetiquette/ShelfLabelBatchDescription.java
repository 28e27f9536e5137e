package com.daldetro.commun.mixte.transfertobject.lotetiquette;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Description d'un lot d'etiquette (sans le contenu).
 */
public class ShelfLabelBatchDescription implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 2036187460859387369L;

    /**
     * Cle primaire du lot d'etiquette.
     */
    private long id;

    /**
     * Commentaire de la lecture.
     */
    private String comment;

    /**
     * Nombre de lecture du document effectue par la portable.
     */
    private int handheldOperationCount = 0;

    /**
     * Date de creation du lot.
     */
    private Timestamp operationDate;

    /**
     * Code de la lecture.
     */
    private String handheldCode;

    /**
     * Nom du client proprietaires des documents.
     */
    private String clientName;

    /**
     * Constructeur
     */
    public ShelfLabelBatchDescription() {
    }

    /**
     * Constructeur de la classe.
     *
     * @param pId identifiant du lot d'etiquette
     * @param comment commentaire du lot d'etiquette
     */
    public ShelfLabelBatchDescription(long pId, String comment) {
        // Other fields keep their defaults: count 0, and operationDate, handheldCode and
        // clientName null. Unlike ShelfLabelBatch, the text fields here start null rather than
        // empty, so readers must allow for null.
        this.id = pId;
        this.comment = comment;
    }

    public long getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public int getHandheldOperationCount() {
        return handheldOperationCount;
    }

    public Timestamp getOperationDate() {
        return operationDate;
    }

    public void setHandheldCode(String codeLecture) {
        this.handheldCode = codeLecture;
    }

    public void setClientName(String nomClient) {
        this.clientName = nomClient;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(long pId) {
        this.id = pId;
    }

    public void setHandheldOperationCount(int nombreLecturePortable) {
        this.handheldOperationCount = nombreLecturePortable;
    }

    public void setOperationDate(Timestamp operationDate) {
        this.operationDate = operationDate;
    }

    public String getHandheldCode() {
        return handheldCode;
    }

    public String getClientName() {
        return clientName;
    }

}
