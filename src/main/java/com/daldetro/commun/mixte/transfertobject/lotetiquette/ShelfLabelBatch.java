package com.daldetro.commun.mixte.transfertobject.lotetiquette;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Lot d'etiquette
 */
public class ShelfLabelBatch implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 3459390522132386570L;

    /**
     * Cle primaire du lot d'etiquette.
     */
    private long id;

    /**
     * Commentaire de la lecture.
     */
    private String comment = "";

    /**
     * Liste des etiquettes (documents) peuples a partir du serveur.
     */
    private List<ShelfLabelEntity> shelfLabelList;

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
    private String handheldCode = "";

    /**
     * Nom du client proprietaires des documents.
     */
    private String clientName = "";

    /**
     * Constructeur
     */
    public ShelfLabelBatch() {
        // The list starts empty. Comment, handheldCode and clientName start as empty strings and
        // the count as 0, while operationDate stays null until set.
        shelfLabelList = new ArrayList<ShelfLabelEntity>();
    }

    /**
     * Ajout d'une etiquette a la liste
     *
     * @param entiteEtiquette etiquette a ajouter
     */
    public void addEntiteEtiquette(ShelfLabelEntity entiteEtiquette) {
        // Appends at the end. Duplicates are not checked.
        shelfLabelList.add(entiteEtiquette);
    }

    public String getComment() {
        return comment;
    }

    public List<ShelfLabelEntity> getShelfLabelList() {
        // Returns the live list, so changes made through it alter the batch.
        return shelfLabelList;
    }

    public int getHandheldOperationCount() {
        return handheldOperationCount;
    }

    public Timestamp getOperationDate() {
        return operationDate;
    }

    public long getId() {
        return id;
    }

    public String getClientName() {
        return clientName;
    }

    public String getHandheldCode() {
        return handheldCode;
    }

    public void setComment(String commentaire) {
        this.comment = commentaire;
    }

    public void setShelfLabelList(List<ShelfLabelEntity> etiquetteListe) {
        // Kept by reference. A null list here makes a later addEntiteEtiquette throw
        // NullPointerException.
        this.shelfLabelList = etiquetteListe;
    }

    public void setHandheldOperationCount(int nombreLecturePortable) {
        this.handheldOperationCount = nombreLecturePortable;
    }

    public void setOperationDate(Timestamp dateLecture) {
        this.operationDate = dateLecture;
    }

    public void setId(long pId) {
        this.id = pId;
    }

    public void setHandheldCode(String codeLecture) {
        this.handheldCode = codeLecture;
    }

    public void setClientName(String nomClient) {
        this.clientName = nomClient;
    }

}
