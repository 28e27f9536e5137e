/*
 * Mutable bean carrying the server's customization data through Java serialization. Each field has
 * a plain getter and setter with no validation, so any object field may stay null. Being final,
 * the class cannot be subclassed, and toString gives every field for logging.
 */
package com.daldetro.commun.technical.exception.globaldata;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * DTO contenant les informations du parametrage (customization) du serveur.
 * 
 */
public final class SettingsInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String backOffice;
    private String country;
    private String consumer;
    private String store;
    /**
     * Date is mutable, and the getter and setter pass the same instance, so a caller changing it
     * also changes this bean.
     */
    private Date date;
    private EnumTypeVersion labelType;
    /**
     * A primitive, so an unset version reads 0 rather than null.
     */
    private long version;

    public String getBackOffice() {
        return backOffice;
    }

    public void setBackOffice(String backOffice) {
        this.backOffice = backOffice;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public EnumTypeVersion getLabelType() {
        return labelType;
    }

    public void setLabelType(EnumTypeVersion labelType) {
        this.labelType = labelType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as "null", and the date appears in Date.toString's
        // format.
        return "SettingsInfoDto [backOffice=" + backOffice + ", country=" + country + ", consumer=" + consumer
            + ", store=" + store + ", date=" + date + ", labelType=" + labelType + ", version=" + version + "]";
    }
}
