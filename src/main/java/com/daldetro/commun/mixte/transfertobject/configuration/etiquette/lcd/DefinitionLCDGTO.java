/*
 * Groups LCD screen definitions under one LCD identifier, keyed and sorted by screen identifier.
 * Almost every operation takes a screen identifier, fetches that screen from the map and delegates
 * to the matching DefinitionLCDEcran method. Calling rendreImmuable freezes this object and each
 * screen. Setting the identifier, filling the screens and adding or removing segments all check
 * the mutability flag here. The delegated segment operations are checked again by the screen
 * itself.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DefinitionLCDGTO implements IDefinitionLCDG, Serializable {

    private String identifiantLCD;

    /**
     * Sorted by screen identifier; the delegating methods look a screen up here and call it
     * without a null check, so an unknown screen identifier leads to NullPointerException.
     */
    private final Map<String, DefinitionLCDEcran> definitionEcranMap =
            new TreeMap<String, DefinitionLCDEcran>();

    private boolean muable = true;

    /**
     * Freezes this object and each screen present now, and through them each of their segments.
     */
    public void rendreImmuable() {
        this.muable = false;
        for (DefinitionLCDEcran definitionLCDEcran : this.definitionEcranMap.values()) {
            definitionLCDEcran.rendreImmuable();
        }
        this.muable = false;
    }

    /**
     * @return muable true si l'objet est modifiable
     */
    @Override
    public boolean isMuable() {
        return this.muable;
    }

    @Override
    public String getIdentifiantLCD() {
        return this.identifiantLCD;
    }

    @Override
    public void setIdentifiantLCD(String identifiantLCD) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        this.identifiantLCD = identifiantLCD;
    }

    /**
     * @param definitionLCDEcrans la liste des définitions des écrans
     * @throws ConfigurationConstanteException si la configuration est immuable
     */
    public void setDefinitionDesSegments(Collection<DefinitionLCDEcran> definitionLCDEcrans) throws
            ConfigurationConstanteException {
        // Adds to the screens already present and does not clear them; a screen whose identifier
        // already exists replaces the earlier one.
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        for (DefinitionLCDEcran definitionLCDEcran : definitionLCDEcrans) {
            this.definitionEcranMap.put(definitionLCDEcran.getIdentifiantEcran(),
                    definitionLCDEcran);
        }
    }

    /**
     * Ajouter une définition de segment à l'écran.
     *
     * @param identifiantEcran      identifiant de l'écran
     * @param definitionSegmentLCD  la définition du segment à ajouter
     * @throws ConfigurationConstanteException si la configuration est immuable
     */
    @Override
    public void ajouterDefinitionSegment(String identifiantEcran, IDefinitionSegmentLCD definitionSegmentLCD)
            throws ConfigurationConstanteException {
        // Checked here as well as in the screen, so a frozen LCD rejects the change even when the
        // screen itself is still mutable.
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        this.definitionEcranMap.get(identifiantEcran).
                ajouterDefinitionSegment(definitionSegmentLCD);
    }

    /**
     * Supprime une définition de segment de l'écran.
     *
     * @param identifiantEcran      identifiant de l'écran
     * @param identifiantSegmentLCD identifiantSegment du segment à supprimer
     * @throws ConfigurationConstanteException si la configuration est immuable
     */
    @Override
    public IDefinitionSegmentLCD supprimerDefinitionSegment(String identifiantEcran, String identifiantSegmentLCD) throws
            ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        return this.definitionEcranMap.get(identifiantEcran).
                supprimerDefinitionSegment(identifiantSegmentLCD);
    }

    /**
     * {@link DefinitionLCDEcran#getDefinitionSegmentParIdentifiantSegment(String)}.
     *
     * @param identifiantEcran      identifiant de l'écran sur lequel effectuer la recherche
     * @param identifiantSegmentLCD identifiant du segment à retourner
     * @return le segment trouvé, null sinon
     */

    @Override
    public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(String identifiantEcran,
                                                                           String identifiantSegmentLCD) {
        // Searches only the named screen, first among its top-level segments and then deeper.
        return this.definitionEcranMap.get(identifiantEcran).
                getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
    }

    @Override
    public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String identifiantEcran,
                                                                         String tagSegment) {
        // Only segments of the named screen are returned, in that screen's key order.
        return this.definitionEcranMap.get(identifiantEcran).
                getDefinitionSegmentParTagSegment(tagSegment);
    }

    @Override
    public Set<String> getTagSegmentFeuilles(String identifiantEcran) {

        return this.definitionEcranMap.get(identifiantEcran).getTagSegmentFeuilles();
    }

    /**
     * {@link DefinitionLCDEcran#setPictogrammePortable(Map)}.
     */
    public void setPictogrammePortable(String identifiantEcran, Map<String, Integer>
            pictogrammePortable) {
        this.definitionEcranMap.get(identifiantEcran).
                setPictogrammePortable(pictogrammePortable);
    }

    /**
     * {@link DefinitionLCDEcran#estPictogrammePilotableAuPortable(String)}.
     */
    @Override
    public boolean estPictogrammePilotableAuPortable(String identifiantEcran, String
            identifiantSegment) {
        return this.definitionEcranMap.get(identifiantEcran).
                estPictogrammePilotableAuPortable(identifiantSegment);
    }

    /**
     * {@link DefinitionLCDEcran#numeroBitPictogrammePilotableAuPortable(String)}.
     */
    @Override
    public int numeroBitPictogrammePilotableAuPortable(String identifiantEcran,
                                                       String identifiantSegment) {
        // Throws TORuntimeException from the screen when the segment has no bit number.
        return this.definitionEcranMap.get(identifiantEcran).
                numeroBitPictogrammePilotableAuPortable(identifiantSegment);
    }

    /**
     * @see DefinitionLCDEcran#segmentPictogrammePilotableAuPortable(int)
     */
    @Override
    public String segmentPictogrammePilotableAuPortable(String identifiantEcran, int poids) {
        // Throws TORuntimeException from the screen when no pictogram is mapped to that bit
        // number.
        return this.definitionEcranMap.get(identifiantEcran).
                segmentPictogrammePilotableAuPortable(poids);
    }

    /**
     * @param identifiantEcran utilisé pour retouner le map associé.
     *
     * @return pictogrammePortable {@link DefinitionLCDEcran#getPictogrammePortable()}.
     */
    @Override
    public Map<String, Integer> getPictogrammePortable(String identifiantEcran) {
        // The screen returns a copy, so changing the result leaves the definition unchanged.
        return this.definitionEcranMap.get(identifiantEcran).getPictogrammePortable();
    }

    /**
     *  Retourne la définition d'un écran.
     * @param identifiantEcran a retourner
     * @return la définition d'un écran.
     */
    public DefinitionLCDEcran getDefinitionEcran(String identifiantEcran) {
        // Returns null for an unknown screen identifier, unlike the delegating methods, which fail
        // on one.
        return this.definitionEcranMap.get(identifiantEcran);
    }

    /**
     * The screen map is hashed through each screen's own hashCode, which includes the screen's
     * mutability flag. Together with this object's own flag, this means freezing changes the hash
     * value of this object.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.definitionEcranMap == null) ? 0 :
                this.definitionEcranMap.hashCode());
        result = prime * result + ((this.identifiantLCD == null) ? 0 : this.identifiantLCD.hashCode());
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
        DefinitionLCDGTO other = (DefinitionLCDGTO)obj;
        if (this.definitionEcranMap == null) {
            if (other.definitionEcranMap != null) {
                return false;
            }
        } else if (!this.definitionEcranMap.equals(other.definitionEcranMap)) {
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
