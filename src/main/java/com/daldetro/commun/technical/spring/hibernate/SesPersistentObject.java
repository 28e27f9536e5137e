/*
 * Base for persistent entities identified by a nullable Integer id. Equality and hash depend only
 * on the id and the exact runtime class. clone is the shallow copy from Object.
 */
package com.daldetro.commun.technical.spring.hibernate;

import java.io.Serializable;

public class SesPersistentObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private Integer id = null;

    public SesPersistentObject() {
    }

    public SesPersistentObject(final Integer pId) {
        this.id = pId;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(final Integer pId) {
        this.id = pId;
    }

    @Override
    public String toString() {
        return "id : " + this.id;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Seed 5, times 31, plus the id's hash. A null id gives 155, so every object without an id
        // has the same hash.
        hash = 31 * hash + (null == this.id ? 0 : this.id.hashCode());
        return hash;
    }

    @Override
    public boolean equals(final Object object1) {

        if (object1 == null) {
            return false;
        }
        if (this == object1) {
            return true;
        }
        // Compares exact classes, so a subclass instance never equals a base instance with the
        // same id.
        if (!this.getClass().equals(object1.getClass())) {
            return false;
        }
        final SesPersistentObject object2 = (SesPersistentObject) object1;

        // Two instances of one class that both have a null id compare equal.
        if (this.id == null) {
            return (object2.getId() == null);
        }
        return this.getId().equals(object2.getId());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
