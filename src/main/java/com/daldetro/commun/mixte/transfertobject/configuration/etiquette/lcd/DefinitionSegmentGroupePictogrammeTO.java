/*
 * Models a group of pictograms keyed by integer, from which one is selected to show a value; the
 * constructor sets the segment type to GROUPE_DE_PICTOGRAMME. The map is supplied whole by
 * setListePictogrammes, and the other methods read it without a null check, so that setter must
 * come first. In both modes a value is accepted only when it parses as an int from 0 up to the
 * pictogram count minus one. Lookups and visits descend into each pictogram in the map's iteration
 * order.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Segment pictogramme pouvant regrouper une liste de pictogrammes radios, permettant de représenter une valeur de la liste affichée
 */
public class DefinitionSegmentGroupePictogrammeTO extends AbstractDefinitionSegmentLCDTO implements Serializable {

    private static final long serialVersionUID = 6123528659092341919L;

    private Map<Integer, DefinitionSegmentPhysiqueTO> listePictogrammes;

    public DefinitionSegmentGroupePictogrammeTO() {
        super();
        // typeSegmentLCD is an inherited field; setting it here fixes the type for every instance.
        this.typeSegmentLCD = EnumTypeSegmentLCD.GROUPE_DE_PICTOGRAMME;
    }

    @Override
    public void rendreImmuable() {
        this.muable = false;
        // Freezes each pictogram along with the group; needs listePictogrammes to be set first.
        for (final DefinitionSegmentPhysiqueTO definitionSegmentPictogrammeTO : this.listePictogrammes.values()) {
            definitionSegmentPictogrammeTO.rendreImmuable();
        }
    }

    public void setListePictogrammes(final Map<Integer, DefinitionSegmentPhysiqueTO> listePictogrammes) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        // The caller's map is kept, not copied, so later remove or set calls on this group also
        // change the caller's map; each pictogram's parent becomes this group.
        this.listePictogrammes = listePictogrammes;
        for (final Map.Entry<Integer, DefinitionSegmentPhysiqueTO> entry : listePictogrammes.entrySet()) {
            entry.getValue().setParent(this);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#nombreDePictogramme()
     */
    @Override
    public int nombreDePictogramme() {
        // Counts map entries; valeurAccepteMapEnModeNumerique uses it as the exclusive upper
        // bound.
        return this.listePictogrammes.size();
    }

    public DefinitionSegmentPhysiqueTO getDefinitionSegmentPictogramme(final Integer index) {
        return this.listePictogrammes.get(index);
    }

    public DefinitionSegmentPhysiqueTO removeDefinitionSegmentPictogramme(final Integer index) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }

        // Returns the removed pictogram, or null when no entry has that key.
        return this.listePictogrammes.remove(index);
    }

    public DefinitionSegmentPhysiqueTO setDefinitionSegmentPictogramme(
        final Integer index,
        final DefinitionSegmentPhysiqueTO definitionSegmentPictogrammeTO) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }
        // The parent is set before insertion; put returns the pictogram previously under that key,
        // or null.
        definitionSegmentPictogrammeTO.setParent(this);
        return this.listePictogrammes.put(index, definitionSegmentPictogrammeTO);
    }

    @Override
    public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(final String identifiantSegmentLCD) {
        // The inherited lookup comes first; the pictograms are searched only when it gives null,
        // and the search stops at the first match.
        IDefinitionSegmentLCD definitionSegmentLCD = super.getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);

        if (definitionSegmentLCD == null) {
            final Iterator<Map.Entry<Integer, DefinitionSegmentPhysiqueTO>> iterator = this.listePictogrammes.entrySet().iterator();
            while (definitionSegmentLCD == null && iterator.hasNext()) {
                final Map.Entry<Integer, DefinitionSegmentPhysiqueTO> entry = iterator.next();
                definitionSegmentLCD = entry.getValue().getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
            }
        }
        return definitionSegmentLCD;
    }

    @Override
    public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(final String tagSegment) {
        final List<IDefinitionSegmentLCD> definitionSegmentLCDList = new ArrayList<IDefinitionSegmentLCD>();
        final Iterator<Map.Entry<Integer, DefinitionSegmentPhysiqueTO>> iterator = this.listePictogrammes.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, DefinitionSegmentPhysiqueTO> entry = iterator.next();
            definitionSegmentLCDList.addAll(entry.getValue().getDefinitionSegmentParTagSegment(tagSegment));
        }
        return definitionSegmentLCDList;
    }

    @Override
    public Set<String> getTagSegmentFeuilles() {
        final Set<String> tagsSegmentSet = new HashSet<String>();
        for (final IDefinitionSegmentLCD definition : this.listePictogrammes.values()) {
            tagsSegmentSet.addAll(definition.getTagSegmentFeuilles());
        }
        return tagsSegmentSet;
    }

    @Override
    public boolean valeurAccepteMapEnModeNumerique(final String valeur) {
        boolean valeurAccepte;
        try {
            // The count, not the keys, bounds the value: with three pictograms, "2" is accepted,
            // while "3" and "-1" are rejected, and "x" or null make parseInt throw
            // NumberFormatException, which gives false. With keys {1, 2, 5}, "0" is still
            // accepted.
            final int valeurInt = Integer.parseInt(valeur);
            valeurAccepte = (valeurInt >= 0) && valeurInt < this.nombreDePictogramme();
        } catch (final NumberFormatException exception) {
            valeurAccepte = false;
        }

        return valeurAccepte;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#
     * valeurAccepteMapEnModeAlphaNumerique(java.lang.String)
     */
    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(final String valeur) {
        // Alphanumeric mode applies exactly the numeric rule.
        return this.valeurAccepteMapEnModeNumerique(valeur);
    }

    @Override
    public void accept(final IDefinitionSegmentLCDVisitor visitor) {
        // beginVisit comes before the pictograms and endVisit after them, with the pictograms in
        // map iteration order.
        visitor.beginVisit(this);
        for (final Map.Entry<Integer, DefinitionSegmentPhysiqueTO> entry : this.listePictogrammes.entrySet()) {
            entry.getValue().accept(visitor);
        }
        visitor.endVisit(this);
    }

}
