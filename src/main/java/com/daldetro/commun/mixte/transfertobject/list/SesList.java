/*
 * Holds a serializable list capped at maxListSize (50 by default), plus a flag saying whether the
 * list ends with its true last element. Only setList enforces the cap. It adopts the given list
 * itself and trims elements off its tail, so the caller's list is shortened too. lastElement is
 * cleared when anything was trimmed, so set the cap before calling setList.
 */
package com.daldetro.commun.mixte.transfertobject.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SesList<E> implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -4675338614609064945L;

    /**
     * add and setEntityList ignore this cap; only setList trims to it.
     */
    protected int maxListSize = 50;

    /**
     * True means nothing was cut off. setList keeps the previous value when it receives a list
     * already within the cap.
     */
    protected boolean lastElement = true;

    protected List<E> entityList = new ArrayList<E>();

    /**
     * Suppression du dernier element de la liste.
     */
    public void removeLastOne() {
        // Guards against a null list, which setEntityList(null) can leave, and against an empty
        // one.
        if (entityList != null && entityList.size() >= 1) {
            entityList.remove(entityList.size() - 1);
        }
    }

    /**
     * Ajout de l'element dans la liste en fin
     */
    public void add(E element) {
        entityList.add(element);
    }

    public void setList(List<E> pEntityList) {
        if (pEntityList != null) {
            this.entityList = pEntityList;
            // Example: with a 53-element list and a cap of 50, the last 3 elements are removed and
            // lastElement becomes false.
            while (this.entityList.size() > maxListSize) {
                this.removeLastOne();
                lastElement = false;
            }
        }
        else {
            // A null argument keeps the current entityList and only resets the flag.
            lastElement = true;
        }
    }

    public boolean isLastElement() {
        return lastElement;
    }

    public List<E> getEntityList() {
        return entityList;
    }

    public int getMaxListSize() {
        return maxListSize;
    }

    public void setMaxListSize(int maxListSize) {
        this.maxListSize = maxListSize;
    }

    public void setLastElement(boolean lastElement) {
        this.lastElement = lastElement;
    }

    public void setEntityList(List<E> entityList) {
        this.entityList = entityList;
    }

}
