/*
 * Counts items deleted, added and modified, and lets several counts be summed into one through
 * concatenate. equals and hashCode use all three counters, so two totals match only when each
 * count is the same.
 */
package com.daldetro.inputmanager.entite.rapport;

import java.io.Serializable;

public class ResultItemMapperListe implements  Serializable {
    private static final long serialVersionUID = 1L;
    private int countItemDeleted = 0;
    private int countItemAdded = 0;
    private int countItemModified = 0;

    /**
     * Arguments come in the order deleted, added, modified, which differs from the order used by
     * toString.
     */
    public ResultItemMapperListe(int countItemDeleted, int countItemAdded, int countItemModified) {
        super();
        this.countItemDeleted = countItemDeleted;
        this.countItemAdded = countItemAdded;
        this.countItemModified = countItemModified;
    }

    public ResultItemMapperListe() {
        super();
        this.countItemDeleted = 0;
        this.countItemAdded = 0;
        this.countItemModified = 0;
    }

    public int getCountItemDeleted() {
        return countItemDeleted;
    }

    public int getCountItemAdded() {
        return countItemAdded;
    }

    public int getCountItemModified() {
        return countItemModified;
    }

    public void setCountItemDeleted(int countItemDeleted) {
        this.countItemDeleted = countItemDeleted;
    }

    public void setCountItemAdded(int countItemAdded) {
        this.countItemAdded = countItemAdded;
    }

    public void setCountItemModified(int countItemModified) {
        this.countItemModified = countItemModified;
    }

    /**
     * Ajoute les resultat d'un autre ResultItemMapperListe à sois meme
     * @param resultItemMapperListeToConcatenate
     */
    public void concatenate(ResultItemMapperListe resultItemMapperListeToConcatenate) {
        // Adds the argument's counts into this object and leaves the argument unchanged; a null
        // argument throws NullPointerException. With constructor arguments (1,2,3) plus (4,5,6),
        // the result is deleted 5, added 7, modified 9. A sum beyond the int range wraps around.
        countItemAdded += resultItemMapperListeToConcatenate.countItemAdded;
        countItemDeleted += resultItemMapperListeToConcatenate.countItemDeleted;
        countItemModified += resultItemMapperListeToConcatenate.countItemModified;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With added 1 and the other counts 0: 31*1+1 = 32, then 31*32 = 992, then 31*992 = 30752.
        result = prime * result + countItemAdded;
        result = prime * result + countItemDeleted;
        result = prime * result + countItemModified;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Exact class comparison means an instance of a subclass is never equal to an instance of
        // this class.
        if (getClass() != obj.getClass()) return false;
        ResultItemMapperListe other = (ResultItemMapperListe) obj;
        if (countItemAdded != other.countItemAdded) return false;
        if (countItemDeleted != other.countItemDeleted) return false;
        if (countItemModified != other.countItemModified) return false;
        return true;
    }


    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("countItemModified=" + countItemModified);
        stringBuilder.append(" countItemDeleted=" + countItemDeleted);
        // The text ends with "\r\n", so appended results each fall on their own line.
        stringBuilder.append(" countItemAdded=" + countItemAdded + "\r\n");
        return stringBuilder.toString();
    }


}
