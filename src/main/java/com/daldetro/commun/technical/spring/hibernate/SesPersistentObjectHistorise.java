/*
 * Persistent entity that adds creation and deletion timestamps, both null until set. The
 * two-argument constructor sets only the dates and leaves the id null. Equality and hashing still
 * come from the inherited id alone, so the dates do not affect them.
 */
package com.daldetro.commun.technical.spring.hibernate;

import java.sql.Timestamp;

public class SesPersistentObjectHistorise extends SesPersistentObject {

    private static final long serialVersionUID = -6878157405385435646L;
    private Timestamp dateCreation = null;
    private Timestamp dateSuppression = null;

    public SesPersistentObjectHistorise() {
    }

    public SesPersistentObjectHistorise(final Timestamp dateCreation, final Timestamp dateSuppression) {
        this.dateCreation = dateCreation;
        this.dateSuppression = dateSuppression;
    }

    public Timestamp getDateCreation() {
        return dateCreation;
    }

    public Timestamp getDateSuppression() {
        return dateSuppression;
    }

    public void setDateCreation(final Timestamp dateCreation) {
        this.dateCreation = dateCreation;
    }

    public void setDateSuppression(final Timestamp date) {
        this.dateSuppression = date;
    }

}
