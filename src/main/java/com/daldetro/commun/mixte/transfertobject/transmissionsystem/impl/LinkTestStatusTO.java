package com.daldetro.commun.mixte.transfertobject.transmissionsystem.impl;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * objet qui permet de monitorer le nombre d'etats et de messages recus par l'ARC, par TS
 */
public class LinkTestStatusTO implements Serializable
{

	/** numero de serial */
    private static final long serialVersionUID = -1081887555002666390L;

	/**
	 * classe qui enregistre les etats et les messages techniques d'un TS
	 */
	private static class StateHolder implements Serializable
	{

		/** numero de serial */
        private static final long serialVersionUID = -5015503725079621386L;
		/**
		 * Both counts start at 0 and only grow; past Integer.MAX_VALUE they wrap to negative
		 * values.
		 */
		int dataCount;
		int radioCount;
	}

	/** enregistrement pour chaque TS */
	private final Map<Integer, StateHolder> allStateMap = new TreeMap<Integer, StateHolder>();
	
	/** nombre de test executes */
	private int testCount;

    /**
     * constructeur
     */
    public LinkTestStatusTO()
    {
        // Pre-fills a holder for every TS number from 0 to 77, so later lookups find one. Any
        // other number makes get return null, and the counter access throws NullPointerException.
        for (int ts = 0; 78 > ts; ++ts) 
        {
            this.allStateMap.put(ts, new StateHolder());
        }
        this.testCount = 0;
    }

    /**
     * incremente le nombre de test executes
     */
	public void incrementTestCount()
	{
		++this.testCount;
	}

	/**
	 * incremente le nombre d'etats recus pour un TS
	 * 
	 * @param iTsNumber
	 *            numero du TS cible
	 */
	public void incrementeDataCount(int iTsNumber)
	{
		// iTsNumber must be in 0..77, as filled by the constructor.
		this.allStateMap.get(iTsNumber).dataCount++;
	}

	/**
	 * incremente le nombre de messages techniques recus pour un TS
	 * 
	 * @param iTsNumber
	 *            numero du TS cible
	 */
	public void incrementeRadioCount(int iTsNumber)
	{
		this.allStateMap.get(iTsNumber).radioCount++;
	}

	/**
	 * retourne le nombre de test executes
	 * 
	 * @return le nombre de test executes
	 */
	public int getTestCount()
	{
		return this.testCount;
	}

	/**
	 * retourn le nombre d'etats recus pour un TS
	 * 
	 * @param iTsNumber
	 *            le numero du TS cible
	 * @return le nombre d'etats recus pour le TS cible
	 */
	public int getDataCount(final int iTsNumber)
	{
		// Same range rule as the increments; a TS with nothing received reads 0, not an error.
		return this.allStateMap.get(iTsNumber).dataCount;
	}

	/**
	 * retourne le nombre de messages techniques recus pour un TS
	 * 
	 * @param iTsNumber
	 *            le numero du TS cible
	 * @return le nombre de messages recus pour le TS cible
	 */
	public int getRadioCount(final int iTsNumber)
	{
		return this.allStateMap.get(iTsNumber).radioCount;
	}
}
