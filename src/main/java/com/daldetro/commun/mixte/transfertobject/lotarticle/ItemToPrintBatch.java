package com.daldetro.commun.mixte.transfertobject.lotarticle;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * Ensemble d'article a imprimer.
 *
 */
public class ItemToPrintBatch {

    /**
     * Final, so only its contents change. The mutating methods lock on this batch.
     */
    private final List<ItemToPrint> itemToPrintList;

    /**
     * Constructeur
     */
    public ItemToPrintBatch() {
        super();
        // LinkedList keeps insertion order, which equals and hashCode depend on.
        itemToPrintList = new LinkedList<ItemToPrint>();
    }

    /**
     * Ajout d'une liste d'etiquette a l'ensemble a imprimer
     *
     * @param itemToPrintListEntry liste des etiquettes a imprimer
     */
    public void addAllItemsToPrintList(List<ItemToPrint> itemToPrintListEntry) {
        // The whole list is added under one lock, so no other add or clear can interleave.
        // addItemToPrint takes the same monitor again, which Java allows for the thread already
        // holding it.
        synchronized (this) {
            for (ItemToPrint itemToPrint : itemToPrintListEntry) {
                addItemToPrint(itemToPrint);
            }
        }

    }

    /**
     * Ajoute un element a la liste d'article a imprimer
     *
     * @param itemToPrint element a imprimer
     */
    public void addItemToPrint(ItemToPrint itemToPrint) {
        synchronized (this) {
            itemToPrintList.add(itemToPrint);
        }
    }

    /**
     * Supprime tous les elements de la liste
     */
    public void clear() {
        synchronized (this) {
            itemToPrintList.clear();
        }
    }

    /**
     * Specifie si la collection est vide ou non.
     *
     * @return vrai si la collection est vide
     */
    public synchronized boolean isEmpty() {
        return itemToPrintList.isEmpty();
    }

    /**
     * Taille de la collection
     *
     * @return taille de la collection
     */
    public synchronized int size() {
        return itemToPrintList.size();
    }

    /**
     * @return itemToPrintList
     */
    public List<ItemToPrint> getItemToPrintList() {
        // Returns the live list itself, not a copy.
        return itemToPrintList;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public synchronized int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality follow the list's content and order. Two batches with the same items
        // in the same order are equal.
        result = prime * result + ((itemToPrintList == null) ? 0 : itemToPrintList.hashCode());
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
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemToPrintBatch other = (ItemToPrintBatch) obj;
        List<ItemToPrint> otherList;
        synchronized (other) {
            otherList = (other.itemToPrintList == null) ? null : new LinkedList<ItemToPrint>(other.itemToPrintList);
        }
        synchronized (this) {
            if (itemToPrintList == null) {
                if (otherList != null) {
                    return false;
                }
            }
            else if (!itemToPrintList.equals(otherList)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized String toString() {
        return "ItemToPrintBatch [itemToPrintList=" + itemToPrintList + "]";
    }

}
