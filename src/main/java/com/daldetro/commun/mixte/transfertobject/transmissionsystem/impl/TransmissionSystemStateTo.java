package com.daldetro.commun.mixte.transfertobject.transmissionsystem.impl;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * Chaque TransmissionSystemStateTo contient les etats des emetteurs d'un systeme d'emission, indexes par numero
 * d'emetteur
 * 
 * 
 */
public class TransmissionSystemStateTo implements ITransmissionSystemStateTo, Serializable
{

    /** numero de serial */
    private static final long serialVersionUID = 7344111740434468634L;

    /**
     * Liste d'etats
     */
    private final Map<Integer, IEtatEmetteurTO> transmitterStateMap = new TreeMap<Integer, IEtatEmetteurTO>();

    /**
     * Constructeur
     */
    public TransmissionSystemStateTo()
    {
        //nothing to do
    }

    /**
     * 
     * @return les etats des emetteurs, tries par numero d'emetteur
     */
    public Collection<IEtatEmetteurTO> gimeTransmitterState()
    {
        // Returns the map's live values view in ascending transmitter number, not a copy. Later
        // additions appear in it, and removing through it removes from this object.
        return this.transmitterStateMap.values();
    }

    /**
     * Ajoute EtatEmetteurTO a la liste des EtatEmetteurTO de ce system
     * 
     * @param iNumber le numero d'emetteur
     * @param emetteurTO l'etat a ajouter
     */
    public void addTransmitterState(final int iNumber, final IEtatEmetteurTO emetteurTO)
    {
        // A second state for the same number replaces the first one.
        this.transmitterStateMap.put(new Integer(iNumber), emetteurTO);
    }
    
    public boolean isStateOk()
    {
    	// An empty system counts as ok. Every state is queried with no early exit, and a null
    	// state throws NullPointerException.
    	boolean stateOk = true;
        for (final IEtatEmetteurTO etatEmetteur : this.transmitterStateMap.values())
        {
        	if (!etatEmetteur.isStateOk())
        	{
        		stateOk = false;
        	}
        }
        return stateOk;
    }

    @Override
    public String toString()
    {
        final StringBuilder res = new StringBuilder();
        // One block per entry, in ascending key order, with a newline after the key and after the
        // state.
        for (Map.Entry<Integer, IEtatEmetteurTO> entry : this.transmitterStateMap.entrySet())
        {
            res.append("transmission system #");
            res.append(entry.getKey());
            res.append('\n');
            res.append(entry.getValue().toString());
            res.append('\n');
        }
        return res.toString();
    }

}
