/*
 * Immutable snapshot of transmitter health, reduced to a hardware problem flag and three counters
 * for faulty loops, faulty transmitters and disconnections. All four values are fixed in the
 * constructor and exposed only through getters. The counts are not checked, so any int, including
 * a negative one, is stored exactly as given. In this document it is built by
 * EtatEmetteurFSKTO.gimeStateSummary.
 */
package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur;

import java.io.Serializable;

/**
 * Classe immuable qui donne un rapport synthétique de l'état des émetteurs
 */
public class StateSummary implements Serializable {

    private static final long serialVersionUID = 6902634674996105558L;
    private final boolean problemeMateriel;
    private final int boucleKOCount;
    private final int emetteurKOCount;
    private final int disconnecteCount;

    public StateSummary(boolean problemeMateriel, int boucleKOCount, int emetteurKOCount, int disconnecteCount) {
        super();
        this.problemeMateriel = problemeMateriel;
        this.boucleKOCount = boucleKOCount;
        this.emetteurKOCount = emetteurKOCount;
        this.disconnecteCount = disconnecteCount;
    }

    /**
     * @return the problemeMateriel
     */
    public boolean isProblemeMateriel() {
        return problemeMateriel;
    }

    /**
     * @return the boucleKOCount
     */
    public int getBoucleKOCount() {
        return boucleKOCount;
    }

    /**
     * @return the emetteurKOCount
     */
    public int getEmetteurKOCount() {
        return emetteurKOCount;
    }

    /**
     * @return the disconnecteCount
     */
    public int getDisconnecteCount() {
        return disconnecteCount;
    }
}
