/*
 * Holds the definition of one LCD: an identifier, a map of top-level segment definitions keyed by
 * their own segment identifier, and a map from segment identifier to bit number for pictograms
 * driven from the hand held. Every setter except setPictogrammePortable checks the mutability flag
 * and throws ConfigurationConstanteException once rendreImmuable has frozen the object, which also
 * freezes each top-level segment. Lookups by identifier or by tag start here and recurse into each
 * segment, so the whole segment tree is searched from this object. Equality and hash code cover
 * the segment map, the identifier and the mutability flag, but not the pictogram map.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefinitionLCDTO implements IDefinitionLCD, Serializable {

    private static final long serialVersionUID = -7598751461084614107L;

    private String identifiantLCD;

    /**
     * Starts true so a new definition can be filled in; the code here only ever sets it to false,
     * in rendreImmuable.
     */
    private boolean muable = true;

    /**
     * Keyed by each segment's identifier as read when it is added, so adding a second segment with
     * the same identifier replaces the first.
     */
    private final Map<String, IDefinitionSegmentLCD> definitionDesSegmentsMap = new HashMap<String, IDefinitionSegmentLCD>();

    /**
     * Segment identifier to bit number; it stays null until setPictogrammePortable is called, and
     * the three pictogram queries read it without a null check, so that setter must come first.
     */
    private Map<String, Integer> pictogrammePortable;

    /**
     * Freezes the segments in the map at this moment; no segment can join later because
     * ajouterDefinitionSegment then throws.
     */
    public void rendreImmuable() {
        this.muable = false;
        for (IDefinitionSegmentLCD definitionSegmentLCD : this.definitionDesSegmentsMap.values()) {
            definitionSegmentLCD.rendreImmuable();
        }
    }

    @Override
    public boolean isMuable() {
        return this.muable;
    }

    @Override
    public String getIdentifiantLCD() {
        return this.identifiantLCD;
    }

    @Override
    public void setIdentifiantLCD(final String identifiantLCD) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        this.identifiantLCD = identifiantLCD;
    }

    /**
     * Adds each element through ajouterDefinitionSegment, so segments already present are kept and
     * only those with the same identifier are replaced; a null collection fails with
     * NullPointerException in the loop.
     */
    public void setDefinitionDesSegments(final Collection<IDefinitionSegmentLCD> definitionDesSegments) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }

        for (IDefinitionSegmentLCD definitionSegmentLCD : definitionDesSegments) {
            this.ajouterDefinitionSegment(definitionSegmentLCD);
        }
    }

    @Override
    public void ajouterDefinitionSegment(final IDefinitionSegmentLCD definitionSegmentLCD) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        // The key is taken now; if the segment's identifier changes later, it stays stored under
        // the old key.
        this.definitionDesSegmentsMap.put(definitionSegmentLCD.getIdentifiantSegmentLCD(), definitionSegmentLCD);
        // Top-level segments get a null parent, whereas the composite segments set their
        // children's parent to themselves.
        definitionSegmentLCD.setParent(null);
    }

    @Override
    public IDefinitionSegmentLCD supprimerDefinitionSegment(final String identifiantSegmentLCD) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        // Returns the removed segment, or null when no top-level segment has that identifier;
        // nested segments cannot be removed from here.
        return this.definitionDesSegmentsMap.remove(identifiantSegmentLCD);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD#getDefinitionSegmentParIdentifiantSegment
     * (java.lang.String)
     */
    @Override
    public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(final String identifiantSegmentLCD) {
        // A direct key hit wins; otherwise each top-level segment searches its own subtree until
        // one returns non-null. The HashMap iteration order decides which match is returned when
        // several nested segments share an identifier.
        IDefinitionSegmentLCD definitionSegmentLCD = this.definitionDesSegmentsMap.get(identifiantSegmentLCD);
        if (definitionSegmentLCD == null) {
            final Iterator<Map.Entry<String, IDefinitionSegmentLCD>> iterator = this.definitionDesSegmentsMap.entrySet().iterator();
            while (definitionSegmentLCD == null && iterator.hasNext()) {
                final Map.Entry<String, IDefinitionSegmentLCD> entry = iterator.next();
                definitionSegmentLCD = entry.getValue().getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
            }
        }
        return definitionSegmentLCD;
    }

    @Override
    public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(final String tagSegment) {
        // Gathers the matches of every top-level segment into one list, without removing
        // duplicates; the list is empty when nothing matches.
        final List<IDefinitionSegmentLCD> definitionSegmentLCDList = new ArrayList<IDefinitionSegmentLCD>();
        final Iterator<Map.Entry<String, IDefinitionSegmentLCD>> iterator = this.definitionDesSegmentsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, IDefinitionSegmentLCD> entry = iterator.next();
            definitionSegmentLCDList.addAll(entry.getValue().getDefinitionSegmentParTagSegment(tagSegment));
        }
        return definitionSegmentLCDList;
    }

    @Override
    public Set<String> getTagSegmentFeuilles() {
        // The set merges leaf tags that several segments share.
        final Set<String> tagsSegmentSet = new HashSet<String>();

        for (IDefinitionSegmentLCD definitionSegmentLCD : this.definitionDesSegmentsMap.values()) {
            tagsSegmentSet.addAll(definitionSegmentLCD.getTagSegmentFeuilles());
        }
        return tagsSegmentSet;
    }

    /**
     * The map is kept as given, not copied, so later changes by the caller show through here; this
     * setter works even after rendreImmuable.
     */
    public void setPictogrammePortable(final Map<String, Integer> pictogrammePortable) {
        this.pictogrammePortable = pictogrammePortable;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD#estPictogrammePilotableAuPortable(java
     * .lang .String)
     */
    @Override
    public boolean estPictogrammePilotableAuPortable(final String identifiantSegment) {
        return this.pictogrammePortable.containsKey(identifiantSegment);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD#numeroBitPictogrammePilotableAuPortable
     * (java.lang.String)
     */
    @Override
    public int numeroBitPictogrammePilotableAuPortable(final String identifiantSegment) {
        // Example: with {"A"=3}, "A" gives 3 and "B" throws TORuntimeException.
        final Integer numeroBit = this.pictogrammePortable.get(identifiantSegment);
        if (numeroBit == null) {
            throw new TORuntimeException(identifiantSegment + " is not a pictogram drivable by hand held");
        }
        return numeroBit.intValue();
    }

    @Override
    public String segmentPictogrammePilotableAuPortable(final int poids) {
        // Reverse lookup by linear scan; if two segments share a bit number, whichever the HashMap
        // yields first is returned, and no match throws.
        for (final String segment : this.pictogrammePortable.keySet()) {
            final int numBit = this.pictogrammePortable.get(segment);
            if (numBit == poids) {
                return segment;
            }
        }
        throw new TORuntimeException(poids + " not represent by a pictogram drivable by hand held");
    }

    @Override
    public Map<String, Integer> getPictogrammePortable() {
        // A copy, so callers cannot change the internal map through the result.
        return new HashMap<String, Integer>(this.pictogrammePortable);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The segment map's hash depends on each segment's hashCode, and the pictogram map is left
        // out, so two definitions that differ only in pictograms hash and compare equal.
        result = prime * result + ((this.definitionDesSegmentsMap == null) ? 0 : this.definitionDesSegmentsMap.hashCode());
        result = prime * result + ((this.identifiantLCD == null) ? 0 : this.identifiantLCD.hashCode());
        result = prime * result + (this.muable ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain DefinitionLCDTO.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final DefinitionLCDTO other = (DefinitionLCDTO) obj;
        if (this.definitionDesSegmentsMap == null) {
            if (other.definitionDesSegmentsMap != null) {
                return false;
            }
        } else if (!this.definitionDesSegmentsMap.equals(other.definitionDesSegmentsMap)) {
            return false;
        }
        if (this.identifiantLCD == null) {
            if (other.identifiantLCD != null) {
                return false;
            }
        } else if (!this.identifiantLCD.equals(other.identifiantLCD)) {
            return false;
        }
        if (this.muable != other.muable) {
            return false;
        }
        return true;
    }

}
