/*
 * Pairs one label identity with a list of raw command byte arrays, and hashes and compares
 * instances by both values. The constructors chain, so the fullest one runs the narrower ones
 * first and then replaces the default empty list. The getter and setter hand over the list object
 * itself rather than a copy, so changes made through either one change this object's hash code and
 * equality.
 */
package com.daldetro.generationmessage.entite.protocole;

import com.daldetro.generationmessage.v4.entite.deltaetat.IdentiteEtatEtiquette;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsule les commandes destinées à une étiquette.
 * 
 */
public class ShelfLabelCommande
{
    /**
     * Liste des messages commandes
     */
    private List<byte[]> commandeList = new ArrayList<byte[]>();

    /**
     * L'identité de l'étiquette concernée
     */
    private IdentiteEtatEtiquette identiteEtiquette;

    public ShelfLabelCommande(final IdentiteEtatEtiquette identiteEtiquette, final List<byte[]> commandeList)
    {
        // Runs the identity constructor first, which leaves an empty list that the next line
        // overwrites; a null list argument leaves commandeList null, which hashCode and equals
        // accept.
        this(identiteEtiquette);
        this.commandeList = commandeList;
    }

    public ShelfLabelCommande(final IdentiteEtatEtiquette identiteEtiquette)
    {
        this();
        this.identiteEtiquette = identiteEtiquette;
    }

    /**
     * Leaves the identity null and the command list empty.
     */
    public ShelfLabelCommande()
    {
        super();
    }

    public List<byte[]> getCommandeList()
    {
        return commandeList;
    }

    public IdentiteEtatEtiquette getIdentiteEtiquette()
    {
        return identiteEtiquette;
    }

    public void setCommandeList(final List<byte[]> messageList)
    {
        commandeList = messageList;
    }

    public void setIdentiteEtiquette(final IdentiteEtatEtiquette identiteEtiquette)
    {
        this.identiteEtiquette = identiteEtiquette;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Mixes the identity and then the list with factor 31; the list's hash uses each byte
        // array's own hash, which is based on identity, not on content.
        result = prime * result + ((identiteEtiquette == null) ? 0 : identiteEtiquette.hashCode());
        result = prime * result + ((commandeList == null) ? 0 : commandeList.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Comparing exact classes means an instance of a subclass never equals a plain
        // ShelfLabelCommande.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final ShelfLabelCommande other = (ShelfLabelCommande) obj;
        if (identiteEtiquette == null)
        {
            if (other.identiteEtiquette != null)
            {
                return false;
            }
        }
        else if (!identiteEtiquette.equals(other.identiteEtiquette))
        {
            return false;
        }
        // A null list equals only another null list. A non-null list compares its byte arrays by
        // reference, so two commands with the same bytes in distinct arrays are not equal.
        if (commandeList == null)
        {
            if (other.commandeList != null)
            {
                return false;
            }
        }
        else if (!commandeList.equals(other.commandeList))
        {
            return false;
        }
        return true;
    }

}
