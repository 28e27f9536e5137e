/*
 * Holds emissions that have not been sent yet, keyed by their id, in two structures that must stay
 * in step. A priority queue gives the next emission, and a map finds one by key. Each add,
 * replace, delete or remove touches both structures and calls setEmissionList(this) on the
 * emission involved. It then adjusts the running transmission totals through
 * addEmissionTransmissionInformation or removeTransmissionInformation, which subclasses implement.
 * Subclasses also name the label firmware family the list serves.
 */
package com.daldetro.emission.entite.list;

import com.daldetro.allemission.AbstractEmissionList;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.service.EmissionException;

import java.util.Map;

import net.sf.joafip.AssertNotNull;
import net.sf.joafip.java.util.PPriorityQueue;
import net.sf.joafip.java.util.PTreeMap;

/**
 * liste des emission pas encore emis
 *
 */
public abstract class AbstractAwaitingEmissionList extends AbstractEmissionList {

    /**
     * Message of the EmissionException raised when a key is found in the map but its emission is
     * not in the queue.
     */
    private static final String EMISSION_PRESENT_IN_MAP_BUT_MISSING_IN_QUEUE = "emission present in map but missing in queue";

    /**
     * priority queue
     */
    @AssertNotNull
    private final PPriorityQueue<AbstractEmission> emissionQueue = new PPriorityQueue<AbstractEmission>();

    /**
     * map cle/emission
     */
    @AssertNotNull
    private final Map<String, AbstractEmission> emissionMap = new PTreeMap<String, AbstractEmission>();

    /**
     * Label firmware family of the list; the subclasses here each return a fixed constant.
     */
    public abstract EnumFamilleFirmwareEtiquette gimeShelfLabelType();

    /**
     * ajout une emission, si il existe une emission avec la meme cle elle est
     * remplacer
     *
     * @param emission
     * @return
     *        true - si la il n'y avait pas d'emission enregistre avec la meme
     *        cle
     * @throws EmissionException
     */
    public boolean addOrReplace(AbstractEmission emission) throws EmissionException {
        // Example: adding id "A" with data length 100 returns true. Adding another "A" with length
        // 150 returns false and swaps it into queue and map. The length total then goes from 100
        // to 150, because the old emission is subtracted and the new one added.
        final boolean added;
        final String identifiant = emission.gimeId();
        if (identifiant == null) {
            throw new IllegalArgumentException("identifiant is null");
        }
        // put returns the emission previously stored under this id, and that decides between a
        // plain add and a replacement.
        final AbstractEmission ancienneEmission = emissionMap.put(identifiant
                                                                  , emission);
        if (ancienneEmission == null) {
            added = true;
        } else {
            added = false;
            ancienneEmission.setEmissionList(this);
            // The replaced emission must also leave the queue, otherwise one key would have two
            // queued emissions; a failed removal means map and queue were out of step.
            if (!emissionQueue.remove(ancienneEmission)) {
                throwInconsistencyError(emission);
            }
            removeTransmissionInformation(ancienneEmission);
        }
        emissionQueue.offer(emission);
        emission.setEmissionList(this);
        addEmissionTransmissionInformation(emission);
        return added;
    }

    private void throwInconsistencyError(AbstractEmission emission) throws EmissionException {
        throw new EmissionException(EMISSION_PRESENT_IN_MAP_BUT_MISSING_IN_QUEUE
                + "\n" + emission);
    }

    /**
     * supprime une emission
     *
     * @param cle
     * @return
     *        true - si l'emission a ete supprime
     * @throws EmissionException
     */
    public boolean deleteEmission(String cle) throws EmissionException {
        if (cle == null) {
            throw new IllegalArgumentException("clee is null");
        }
        final boolean deleted;
        // Only a key present in the map counts as deleted. An unknown key returns false and leaves
        // queue, map and totals untouched.
        final AbstractEmission ancienneEmission = emissionMap.remove(cle);
        if (ancienneEmission == null) {
            deleted = false;
        } else {
            deleted = true;
            ancienneEmission.setEmissionList(this);
            if (!emissionQueue.remove(ancienneEmission)) {
                throwInconsistencyError(ancienneEmission);
            }
            removeTransmissionInformation(ancienneEmission);
        }
        return deleted;
    }

    /**
     * enleve une emission
     *
     * @param cle
     * @return AbstractEmission
     */
    public AbstractEmission removeEmission(String cle) {

        if (cle == null) {
            throw new IllegalArgumentException("clee is null");
        }

        final AbstractEmission emissionToRemove;

        // Same steps as deleteEmission, but it returns the removed emission, or null for an
        // unknown key. It does not check the result of the queue removal, so it raises no
        // EmissionException.
        emissionToRemove = emissionMap.remove(cle);

        if(null != emissionToRemove) {
          emissionToRemove.setEmissionList(this);
          emissionQueue.remove(emissionToRemove);
          removeTransmissionInformation(emissionToRemove);
        }
        return emissionToRemove;
    }

    public AbstractEmission gimeEmission(String cle) {
        if (cle == null) {
            throw new IllegalArgumentException("clee is null");
        }
        return emissionMap.get(cle);
    }


    /**
     * enleve l'emission la plus prioritaire
     *
     * @return AbstractEmission
     */
    public AbstractEmission removeMostPriorityEmission() {
        // poll takes the head of the queue, or null when the list is empty, in which case nothing
        // else changes.
        final AbstractEmission emission = emissionQueue.poll();
        if (emission != null) {
            emission.setEmissionList(this);
            final String cle = emission.gimeId();
            if (cle == null) {
                throw new IllegalArgumentException("clee is null");
            }
            // The map entry is found through the polled emission's own id, so map and queue drop
            // the same emission.
            emissionMap.remove(cle);
            removeTransmissionInformation(emission);
        }
        return emission;
    }

    /**
     * The count and the emptiness test read the queue alone, relying on it holding the same
     * emissions as the map.
     */
    public int gimeNumberOfEmission() {
        return emissionQueue.size();
    }

    public boolean isEmpty() {
        return emissionQueue.isEmpty();
    }

}
