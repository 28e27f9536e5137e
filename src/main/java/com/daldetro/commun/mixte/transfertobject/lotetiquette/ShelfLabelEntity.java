/*
 * Persistent record linking a long shelf address to an article code, with a usage mode, a creation
 * date and a serial number. equals first delegates to the inherited persistent-object equality,
 * then compares article code, long address, serial number and mode; a null field matches only
 * null. creationDate is used by neither equals nor hashCode, so two labels that differ only in
 * creation date compare equal. hashCode folds the same four fields into the inherited hash, so it
 * stays consistent with equals as far as the inherited pair is consistent.
 */
package com.daldetro.commun.mixte.transfertobject.lotetiquette;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Association entre l'adresse et le contenu de l'etagere.
 */

public class ShelfLabelEntity extends SesPersistentObject implements Serializable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -4501495591205999251L;

    /**
     * Adresse longue (a utiliser comme identifiant).
     */
    private String            longAddress;

    /**
     * Code de l'article associe a cet etiquette.
     */
    private CodeArticle       articleCode;

    /**
     * Mode d'utilisation de l'etiquette.
     */
    private int               shelfLabelMode;

    /**
     * Date de creation de l'etiquette.
     */
    private Date              creationDate;

    /**
     * Numero de serie
     */
    private String            serialNumber = "";

    /**
     *
     * @return longAddress
     */
    public String getLongAddress() {
        return longAddress;
    }

    /**
     *
     * @return articleCode articleCode
     */
    public CodeArticle getArticleCode() {
        return articleCode;
    }

    /**
     *
     * @return shelfLabelMode shelfLabelMode
     */
    public int getShelfLabelMode() {
        return shelfLabelMode;
    }

    /**
     *
     * @return creationDate creationDate
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     *
     * @return serialNumber serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     *
     * @param modeEtiquette shelfLabelMode
     */
    public void setShelfLabelMode(int modeEtiquette) {
        // Stored as a raw int with no range check; it takes part in equality.
        this.shelfLabelMode = modeEtiquette;
    }

    /**
     *
     * @param adresseLongue longAddress
     */
    public void setLongAddress(String adresseLongue) {
        this.longAddress = adresseLongue;
    }

    /**
     *
     * @param codeArticle articleCode
     */
    public void setArticleCode(CodeArticle codeArticle) {
        this.articleCode = codeArticle;
    }

    /**
     *
     * @param dateDeCreation creationDate
     */
    public void setCreationDate(Date dateDeCreation) {
        this.creationDate = dateDeCreation;
    }

    /**
     *
     * @param serialNumber serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the inherited hash instead of 1, so the superclass state affects the result.
        int result = super.hashCode();
        result = prime * result + ((articleCode == null) ? 0 : articleCode.hashCode());
        result = prime * result + ((longAddress == null) ? 0 : longAddress.hashCode());
        result = prime * result + ((serialNumber == null) ? 0 : serialNumber.hashCode());
        // The mode is added directly. Example: with three null fields and an inherited hash h, the
        // result is 923521 * h + mode in wrapping int arithmetic.
        result = prime * result + shelfLabelMode;
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // obj is never null-checked here, so the getClass call below is reached only when
        // super.equals has accepted obj.
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class match; subclasses are never equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShelfLabelEntity other = (ShelfLabelEntity) obj;
        // Each field comparison treats null as equal only to null.
        if (articleCode == null) {
            if (other.articleCode != null) {
                return false;
            }
        }
        else if (!articleCode.equals(other.articleCode)) {
            return false;
        }
        if (longAddress == null) {
            if (other.longAddress != null) {
                return false;
            }
        }
        else if (!longAddress.equals(other.longAddress)) {
            return false;
        }
        if (serialNumber == null) {
            if (other.serialNumber != null) {
                return false;
            }
        }
        else if (!serialNumber.equals(other.serialNumber)) {
            return false;
        }
        // Mode is compared last; creationDate is never compared.
        if (shelfLabelMode != other.shelfLabelMode) {
            return false;
        }
        return true;
    }

}
