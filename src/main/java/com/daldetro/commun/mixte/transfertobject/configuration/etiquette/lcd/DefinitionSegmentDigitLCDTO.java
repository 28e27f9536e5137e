/*
 * Models a digit segment as an ordered list of child segment definitions, where the character at
 * index i of listeNomSegmentDigit names the child at index i of the list. Accessors that take a
 * character turn it into an index through that string and then read or replace the list entry.
 * Searches by identifier or tag and visitor traversal descend into the children in list order.
 * Value acceptance in both modes is delegated to the attached IMappingValeurOpenScreen, and
 * mutators check the inherited muable flag.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DefinitionSegmentDigitLCDTO extends AbstractDefinitionSegmentLCDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each character names one sub-segment, paired by position with definitionSegmentDigitList; it
     * must be non-null before indexSegment or nomSegment is called.
     */
    protected String listeNomSegmentDigit;

    /** C'est la liste de définition des segments besoin pour compenser chaque digit de la liste */
    private final List<IDefinitionSegmentLCD> definitionSegmentDigitList = new ArrayList<IDefinitionSegmentLCD>();

    /**
     * Must be set before either valeurAccepte method is called, since both read it without a null
     * check.
     */
    private IMappingValeurOpenScreen mappingValeurOpenScreen;

    @Override
    public void rendreImmuable() {
        // Freezes each child in the list as well, so the whole digit becomes read-only.
        this.muable = false;
        for (IDefinitionSegmentLCD definition : this.definitionSegmentDigitList) {
            definition.rendreImmuable();
        }
    }

    /**
     * L'ordre des définitions soit respecter pour avoir une cohérence logique des digits de la LCD
     *
     * @param listeDefinitionSegmentDigit
     * @throws ConfigurationConstanteException
     */
    public void setListeDefinitionSegmentDigit(final List<DefinitionSegmentPhysiqueTO> listeDefinitionSegmentDigit) throws ConfigurationConstanteException {
        if (!this.muable) {
            throw new ConfigurationConstanteException();
        }

        // Replaces the whole list rather than appending; the order of the input fixes which name
        // character each child answers to.
        this.definitionSegmentDigitList.clear();
        for (DefinitionSegmentPhysiqueTO definition : listeDefinitionSegmentDigit) {
            definition.setParent(this);
            this.definitionSegmentDigitList.add(definition);
        }
    }

    public int indexSegment(final char nomSegmentDigit) {
        // Returns -1 when the character is absent; passing that on to
        // getDefinitionSegmentDigit(int) makes ArrayList.get throw IndexOutOfBoundsException.
        // Example: with "abcdefg", 'c' gives 2.
        return this.listeNomSegmentDigit.indexOf(nomSegmentDigit);
    }

    public char nomSegment(final int index) {
        char nomSegment;
        // An index outside the string gives the character 0 instead of throwing, e.g. index 7 on a
        // seven-character string.
        if (index >= 0 && index < this.listeNomSegmentDigit.length()) {
            nomSegment = this.listeNomSegmentDigit.charAt(index);
        } else {
            nomSegment = 0;
        }
        return nomSegment;
    }

    public IDefinitionSegmentLCD getDefinitionSegmentDigit(final char nomSegmentDigit) {
        return this.getDefinitionSegmentDigit(this.indexSegment(nomSegmentDigit));
    }

    public IDefinitionSegmentLCD getDefinitionSegmentDigit(final int index) {
        // No range check here: an index outside the list throws IndexOutOfBoundsException.
        return this.definitionSegmentDigitList.get(index);
    }

    public IDefinitionSegmentLCD setDefinitionSegmentDigit(final char nomSegmentDigit, final DefinitionSegmentPhysiqueTO definition) {
        return this.setDefinitionSegmentDigit(this.indexSegment(nomSegmentDigit), definition);
    }

    public IDefinitionSegmentLCD setDefinitionSegmentDigit(final int index, final IDefinitionSegmentLCD definition) {
        // This setter wraps ConfigurationConstanteException in an IllegalStateException, so it
        // declares no checked exception, unlike setListeDefinitionSegmentDigit.
        if (!this.muable) {
            throw new IllegalStateException(new ConfigurationConstanteException());
        }
        // Reading before set lets the previous child be returned; both calls need an existing
        // index, so this can replace a child but never extend the list.
        final IDefinitionSegmentLCD ancienneDef = this.definitionSegmentDigitList.get(index);
        this.definitionSegmentDigitList.set(index, definition);
        definition.setParent(this);
        return ancienneDef;
    }

    @Override
    public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(final String identifiantSegmentLCD) {
        // The inherited lookup is tried first; only when it gives null are the children searched
        // in list order, stopping at the first match.
        IDefinitionSegmentLCD definitionSegmentLCD = super.getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
        if (definitionSegmentLCD == null) {
            final Iterator<IDefinitionSegmentLCD> iterator = this.definitionSegmentDigitList.iterator();
            while (definitionSegmentLCD == null && iterator.hasNext()) {
                final IDefinitionSegmentLCD currentDefinition = iterator.next();
                definitionSegmentLCD = currentDefinition.getDefinitionSegmentParIdentifiantSegment(identifiantSegmentLCD);
            }
        }
        return definitionSegmentLCD;
    }

    @Override
    public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(final String tagSegment) {
        // Only the children's results are collected, in list order; an empty list means no child
        // matched.
        final List<IDefinitionSegmentLCD> definitionSegmentLCDList = new ArrayList<IDefinitionSegmentLCD>();
        IDefinitionSegmentLCD definitionSegmentLCD = null;
        final Iterator<IDefinitionSegmentLCD> iterator = this.definitionSegmentDigitList.iterator();
        while (iterator.hasNext()) {
            definitionSegmentLCD = iterator.next();
            definitionSegmentLCDList.addAll(definitionSegmentLCD.getDefinitionSegmentParTagSegment(tagSegment));
        }
        return definitionSegmentLCDList;
    }

    @Override
    public final Set<String> getTagSegmentFeuilles() {
        // Final, so subclasses cannot change how leaf tags are gathered: the union of every
        // child's leaf tags.
        final Set<String> tagsSegmentSet = new HashSet<String>();
        for (final IDefinitionSegmentLCD definition : this.definitionSegmentDigitList) {
            tagsSegmentSet.addAll(definition.getTagSegmentFeuilles());
        }
        return tagsSegmentSet;
    }

    /**
     * @return mappingValeurOpenScreen
     */
    @Override
    public IMappingValeurOpenScreen getMappingValeurOpenScreen() {
        return this.mappingValeurOpenScreen;
    }

    /**
     * @param mappingValeurPicto
     *            le mappingValeurOpenScreen à définir
     */
    public void setMappingValeurOpenScreen(final IMappingValeurOpenScreen mappingValeurPicto) {
        this.mappingValeurOpenScreen = mappingValeurPicto;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD#nombreDePictogramme()
     */
    @Override
    public int nombreDePictogramme() {
        // Counts the sub-segment definitions, i.e. the length of the child list.
        return this.definitionSegmentDigitList.size();
    }

    @Override
    public boolean valeurAccepteMapEnModeNumerique(final String valeur) {
        // Numeric and alphanumeric modes give the same answer, both from the mapping.
        return this.mappingValeurOpenScreen.valeurAccepte(valeur);
    }

    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(final String valeur) {
        return this.mappingValeurOpenScreen.valeurAccepte(valeur);
    }

    @Override
    public void accept(final IDefinitionSegmentLCDVisitor visitor) {
        // beginVisit runs before the children and endVisit after them, so a visitor sees this
        // digit wrapped around its sub-segments in list order.
        visitor.beginVisit(this);
        for (final IDefinitionSegmentLCD definitionSegmentLCD : this.definitionSegmentDigitList) {
            definitionSegmentLCD.accept(visitor);
        }
        visitor.endVisit(this);
    }
}
