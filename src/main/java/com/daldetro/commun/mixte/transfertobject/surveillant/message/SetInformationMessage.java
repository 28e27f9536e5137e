package com.daldetro.commun.mixte.transfertobject.surveillant.message;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Un ensemble d'information à affiché
 */
public class SetInformationMessage<T extends InformationMessageTO> implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * A hash set: the messages are not Comparable, they have equals and hashCode.
     */
    private Set<T>            internalSet      = new HashSet<T>();

    /**
     * Contruit un ensemble vide
     */
    public SetInformationMessage()
    {
        super();
    }

    /**
     * Construit un ensemble à parrtir d'une autre
     */
    public SetInformationMessage(final Set<T> set)
    {
        // Keeps the given set itself, not a copy, and stores null as is.
        this.internalSet = set;
    }

    /**
     * @return the set
     */
    public Set<T> getSet()
    {
        return this.internalSet;
    }

    /**
     * @param set the set to set
     */
    public void setSet(final Set<T> set)
    {
        this.internalSet = set;
    }

}
