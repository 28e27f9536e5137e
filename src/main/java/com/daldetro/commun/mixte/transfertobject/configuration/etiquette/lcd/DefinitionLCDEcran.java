/*
 * Models one LCD screen: top-level segment definitions sorted by identifier, plus an optional map
 * from pictogram segment identifiers to bit numbers that a hand-held device can drive. Searches by
 * identifier, by tag and for leaf tags first look at the top-level segments, then ask each segment
 * to search beneath itself. Calling rendreImmuable freezes the screen and each of its segments;
 * after that, adding or removing segments throws ConfigurationConstanteException. The pictogram
 * accessors need setPictogrammePortable to have been called first.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

public class DefinitionLCDEcran implements Serializable {

    private String identifiantEcran;

    /**
     * Sorted by segment identifier, so iteration and firstEntry follow the key order.
     */
    private final NavigableMap<String, IDefinitionSegmentLCD> definitionDesSegmentsMap =
            new TreeMap<String, IDefinitionSegmentLCD>();

    /**
     * Null until set; the three pictogram queries and the copy getter throw NullPointerException
     * before that.
     */
    private Map<String, Integer> pictogrammePortable;

    private boolean muable = true;

    /**
     * Freezes the segments that are present now; a segment already frozen is simply frozen again.
     */
    public void rendreImmuable() {
        this.muable = false;
        for (IDefinitionSegmentLCD definitionSegmentLCD : this.definitionDesSegmentsMap.values()) {
            definitionSegmentLCD.rendreImmuable();
        }
    }

    /**
     * @return muable true si l'objet est modifiable
     */
    public boolean isMuable() {
        return this.muable;
    }

    /**
     * @return identifiantEcran
     */
    public String getIdentifiantEcran() {
        return this.identifiantEcran;
    }

    /**
     * @param identifiantEcran positionne
     */
    public void setIdentifiantEcran(String identifiantEcran) {
        this.identifiantEcran = identifiantEcran;
    }

    /**
     * Ajout une définition de segment.
     *
     * @param definitionSegmentLCD la définition du segment à ajouter
     * @throws ConfigurationConstanteException si la configuration est immuable
     */
    public void ajouterDefinitionSegment(IDefinitionSegmentLCD definitionSegmentLCD) throws
            ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        // The key is the segment's own identifier, so a segment with an existing identifier
        // replaces the earlier one.
        this.definitionDesSegmentsMap.put(definitionSegmentLCD.getIdentifiantSegmentLCD(),
                definitionSegmentLCD);
        // Marks the segment as a root of this screen by clearing any parent it had.
        definitionSegmentLCD.setParent(null);
    }

    /**
     * Supprime une définiton de segment.
     *
     * @param identifiantSegmentLCD identifiantSegment du segment à supprimer
     * @return le segment supprimé
     * @throws ConfigurationConstanteException si la configuration est immuable
     */
    public IDefinitionSegmentLCD supprimerDefinitionSegment(String identifiantSegmentLCD) throws
            ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        return this.definitionDesSegmentsMap.remove(identifiantSegmentLCD);
    }

    /**
     * Retourne la définition de segment s'il n'y a qu'un élément.
     *
     * @return la définition du segment
     */
    public IDefinitionSegmentLCD getDefinitionSegmentLCD() {
        // Only valid when the screen holds exactly one top-level segment: with zero or two
        // segments it throws IllegalStateException, and the message gives the actual count.
        if (this.definitionDesSegmentsMap.size() != 1) {
            throw new IllegalStateException("only 1 entry expected for " + this
                    .definitionDesSegmentsMap.size());
        }
        return this.definitionDesSegmentsMap.firstEntry().getValue();
    }

    /**
     * Recherche un segment par son identifiant, y compris dans les segments enfants.
     *
     * @param identifiantSegmentLCD l'identifiant du segment à rechercher
     * @return le segment trouvé, null sinon
     */
    public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(String
                                                                                   identifiantSegmentLCD) {

        // A direct hit on a top-level key is the fast path; only when it misses are the segments
        // searched deeper.
        IDefinitionSegmentLCD definitionSegmentLCD =
                this.definitionDesSegmentsMap.get(identifiantSegmentLCD);

        if (definitionSegmentLCD == null) {

            Iterator<Map.Entry<String, IDefinitionSegmentLCD>> iterator = this.definitionDesSegmentsMap
                    .entrySet().iterator();

            // Tant que l'on n'a pas trouve un segment qui a gere le segment demande
            // ou que i'on a parcouru tout le map de definition de segment
            while (definitionSegmentLCD == null && iterator.hasNext()) {
                Map.Entry<String, IDefinitionSegmentLCD> entry = iterator.next();
                // Each top-level segment searches its own subtree, in key order; the first
                // non-null result stops the loop, so when identifiers repeat at depth, the segment
                // with the smaller top-level key wins.
                definitionSegmentLCD = entry.getValue().
                        getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
            }
        }

        return definitionSegmentLCD;
    }

    /**
     * Gathers matches from every top-level segment in key order; the result is an empty list when
     * nothing matches.
     */
    public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String tagSegment) {
        List<IDefinitionSegmentLCD> definitionSegmentLCDList = new ArrayList<IDefinitionSegmentLCD>();
        Iterator<Map.Entry<String, IDefinitionSegmentLCD>> iterator = this.definitionDesSegmentsMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IDefinitionSegmentLCD> entry = iterator.next();
            definitionSegmentLCDList.addAll(entry.getValue().getDefinitionSegmentParTagSegment
                    (tagSegment));
        }
        return definitionSegmentLCDList;
    }

    /**
     * Union of the leaf tags reported by every top-level segment; duplicates collapse because the
     * result is a set.
     */
    public Set<String> getTagSegmentFeuilles() {

        Set<String> tagsSegmentSet = new HashSet<String>();

        for (IDefinitionSegmentLCD definitionSegmentLCD : this.definitionDesSegmentsMap.values()) {
            tagsSegmentSet.addAll(definitionSegmentLCD.getTagSegmentFeuilles());
        }

        return tagsSegmentSet;

    }

    /**
     * @param pictogrammePortable positionne
     */
    public void setPictogrammePortable(Map<String, Integer> pictogrammePortable) {
        // The map is stored as given, not copied, so later changes made by the caller show
        // through.
        this.pictogrammePortable = pictogrammePortable;
    }

    /**
     * True when the segment identifier is a key of the hand-held pictogram map, whatever its bit
     * number.
     */
    public boolean estPictogrammePilotableAuPortable(String identifiantSegment) {
        return this.pictogrammePortable.containsKey(identifiantSegment);
    }

    /**
     * Returns the bit number stored for the segment, or throws TORuntimeException when the segment
     * is not in the map.
     */
    public int numeroBitPictogrammePilotableAuPortable(String identifiantSegment) {

        Integer numeroBit = this.pictogrammePortable.get(identifiantSegment);

        if (numeroBit == null) {
            throw new TORuntimeException(identifiantSegment + " is not a pictogram drivable by "
                    + "" +
                    "" +
                    "hand held");
        }

        return numeroBit;
    }

    /**
     * Reverse lookup done by a linear scan over the keys. Each stored Integer is unboxed and
     * compared with poids, so a null value in the map would throw. When two segments share a bit
     * number, the one returned depends on the map's iteration order.
     */
    public String segmentPictogrammePilotableAuPortable(int poids) {
        for (String segment : this.pictogrammePortable.keySet()) {
            if (this.pictogrammePortable.get(segment) == poids) {
                return segment;
            }
        }
        throw new TORuntimeException(poids + " not represent by a pictogram drivable by hand held");
    }

    /**
     * @return pictogrammePortable
     */
    public Map<String, Integer> getPictogrammePortable() {
        // Returns a copy, so callers cannot change the screen's map through it.
        return new HashMap<String, Integer>(this.pictogrammePortable);
    }

    /**
     * The pictogram map is left out of both hashCode and equals, while the mutability flag is
     * included. A screen's hash therefore changes once rendreImmuable runs, and a screen frozen
     * while it sits in a hash-based collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.definitionDesSegmentsMap == null) ? 0 :
                this.definitionDesSegmentsMap.hashCode());
        result = prime * result + ((this.identifiantEcran == null) ? 0 : this.identifiantEcran.hashCode());
        result = prime * result + (this.muable ? 1231 : 1237);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        DefinitionLCDEcran other = (DefinitionLCDEcran)obj;
        if (this.definitionDesSegmentsMap == null) {
            if (other.definitionDesSegmentsMap != null) {
                return false;
            }
        } else if (!this.definitionDesSegmentsMap.equals(other.definitionDesSegmentsMap)) {
            return false;
        }
        if (this.identifiantEcran == null) {
            if (other.identifiantEcran != null) {
                return false;
            }
        } else if (!this.identifiantEcran.equals(other.identifiantEcran)) {
            return false;
        }
        if (this.muable != other.muable) {
            return false;
        }
        return true;
    }

}
