package com.daldetro.commun.mixte.transfertobject.surveillant.message;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * Une liste d'information à affiché
 */
public class ListInformationMessage<T extends InformationMessageTO> implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * A TreeSet without a comparator needs Comparable elements. T must be a Comparable subtype, or
     * adding fails with ClassCastException.
     */
    private Set<T>            internalList     = new TreeSet<T>();

    /**
     * Contruit une liste vide
     */
    public ListInformationMessage()
    {
        super();
    }

    /**
     * Construit une liste à parrtir d'une autre
     */
    public ListInformationMessage(final Set<T> list)
    {
        // Keeps the given set itself, not a copy, and stores null as is.
        this.internalList = list;
    }

    /**
     * @return the list
     */
    public Set<T> getList()
    {
        return this.internalList;
    }

    /**
     * @param list the list to set
     */
    public void setList(final Set<T> list)
    {
        this.internalList = list;
    }

}
