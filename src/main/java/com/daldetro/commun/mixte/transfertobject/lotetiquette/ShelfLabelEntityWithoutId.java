/*
 * Snapshot of a ShelfLabelEntity's long address, article code and mode, read once at construction
 * and never changed. It acts as a key that compares labels by content alone, leaving out inherited
 * persistent state, serial number and creation date. The constructor needs a non-null entity, and
 * it keeps the entity's CodeArticle reference rather than a copy.
 */
package com.daldetro.commun.mixte.transfertobject.lotetiquette;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;

public class ShelfLabelEntityWithoutId {

    private final String      longAddress;

    /**
     * Same CodeArticle object as the source entity; changing that object also changes this key's
     * hash.
     */
    private final CodeArticle articleCode;

    private final int         shelfLabelMode;

    public ShelfLabelEntityWithoutId(ShelfLabelEntity shelfLabelEntity) {
        this.longAddress = shelfLabelEntity.getLongAddress();
        this.articleCode = shelfLabelEntity.getArticleCode();
        this.shelfLabelMode = shelfLabelEntity.getShelfLabelMode();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Same mixing as ShelfLabelEntity without the serial number, starting from 1 instead of
        // the inherited hash.
        result = prime * result + ((articleCode == null) ? 0 : articleCode.hashCode());
        result = prime * result + ((longAddress == null) ? 0 : longAddress.hashCode());
        result = prime * result + shelfLabelMode;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a ShelfLabelEntity passed in is never equal to a snapshot.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShelfLabelEntityWithoutId other = (ShelfLabelEntityWithoutId) obj;
        // Null fields match only null. A snapshot and its source entity differ in type, so they
        // can only be compared through two snapshots.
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
        if (shelfLabelMode != other.shelfLabelMode) {
            return false;
        }
        return true;
    }
}
