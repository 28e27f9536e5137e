/*
 * Base for the LCD segment definitions that form a tree (each node knows its parent). It keeps the
 * common data: segment type, logical identifier, display memory identifier, mutability flag and
 * parent link. Operations that only some kinds of segment support throw
 * UnsupportedOperationException here, each with a message naming the missing capability. The kinds
 * are: physical segment (tag and physical identifier), pictogram group (indexed pictogram
 * segments) and display area (digits). Subclasses override the group that applies to them. The
 * identifier lookup handles only the node itself; any descent into children is left to the
 * overriding classes.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;

import java.io.Serializable;

public abstract class AbstractDefinitionSegmentLCDTO implements
        IDefinitionSegmentLCD, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Message for the tag and physical-identifier accessors on a segment that is not tied to a
     * physical LCD segment.
     */
    private static final String NOT_ASSOCIATED_TO_PHYSICAL_LCD_SEGMENT =
            "not associated to physical LCD segment";

    private static final String NOT_A_GROUP_OF_PICTOGRAM = "not a group of pictogram";

    private static final String NOT_A_DISPLAY_AREA = "not a display area";

    /**
     * Left for subclasses to set; nothing in this class assigns it.
     */
    protected EnumTypeSegmentLCD typeSegmentLCD;

    protected String identifiantSegmentLCD;

    private String identifiantMemoireAffichageEtiquette;

    /**
     * Starts true; this class never reads or changes it, so subclasses decide how it blocks
     * changes.
     */
    protected boolean muable = true;

    /**
     * Back reference toward the enclosing segment; a screen definition sets it to null when it
     * takes a segment as a top-level entry.
     */
    private IDefinitionSegmentLCD parent;

    @Override
    public EnumTypeSegmentLCD getTypeSegmentLCD() {
        return this.typeSegmentLCD;
    }

    @Override
    public void setIdentifiantSegmentLCD(String identifiantSegmentLCD) {
        this.identifiantSegmentLCD = identifiantSegmentLCD;
    }

    @Override
    public void setIdentifiantMemoireAffichageEtiquette(String identifiantMemoireAffichageEtiquette) {
        this.identifiantMemoireAffichageEtiquette = identifiantMemoireAffichageEtiquette;
    }

    @Override
    public String getIdentifiantSegmentLCD() {
        return this.identifiantSegmentLCD;
    }

    @Override
    public String getIdentifiantMemoireAffichageEtiquette() {
        return this.identifiantMemoireAffichageEtiquette;
    }

    /**
     * Default for segments that have no physical tag; physical segments must override it, or any
     * tag-based lookup that reaches them will fail.
     */
    @Override
    public String getTagSegment() {
        throw new UnsupportedOperationException(NOT_ASSOCIATED_TO_PHYSICAL_LCD_SEGMENT);
    }

    @Override
    public void setTagSegment(String tagSegment) throws ConfigurationConstanteException {
        throw new UnsupportedOperationException(NOT_ASSOCIATED_TO_PHYSICAL_LCD_SEGMENT);
    }

    @Override
    public String getIdentifiantSegmentPhysique() {
        throw new UnsupportedOperationException(NOT_ASSOCIATED_TO_PHYSICAL_LCD_SEGMENT);
    }

    @Override
    public void setIdentifiantSegmentPhysique(String identifiantSegmentPhysique) throws
            ConfigurationConstanteException {
        throw new UnsupportedOperationException(NOT_ASSOCIATED_TO_PHYSICAL_LCD_SEGMENT);
    }

    /**
     * Digit count applies only to display areas; every other kind fails here.
     */
    @Override
    public int nombreDeDigit() {
        throw new UnsupportedOperationException(NOT_A_DISPLAY_AREA);
    }

    @Override
    public DefinitionSegmentPhysiqueTO getDefinitionSegmentPictogramme(int index) {
        throw new UnsupportedOperationException(NOT_A_GROUP_OF_PICTOGRAM);
    }

    @Override
    public IDefinitionSegmentLCD setDefinitionSegmentPictogramme(int index,
                                                                 IDefinitionSegmentLCD definition) throws
            ConfigurationConstanteException {
        throw new UnsupportedOperationException(NOT_A_GROUP_OF_PICTOGRAM);
    }

    @Override
    public DefinitionSegmentPhysiqueTO removeDefinitionSegmentPictogramme(int index) throws
            ConfigurationConstanteException {
        throw new UnsupportedOperationException(NOT_A_GROUP_OF_PICTOGRAM);
    }

    @Override
    public IDefinitionSegmentLCD getDefinitionDigit(int index) {
        throw new UnsupportedOperationException(NOT_A_DISPLAY_AREA);
    }

    @Override
    public IDefinitionSegmentLCD setDefinitionDigit(int index, IDefinitionSegmentLCD definition) throws
            ConfigurationConstanteException {
        throw new UnsupportedOperationException(NOT_A_DISPLAY_AREA);
    }

    @Override
    public IDefinitionSegmentLCD removeDefinitionDigit(int index) throws ConfigurationConstanteException {
        throw new UnsupportedOperationException(NOT_A_DISPLAY_AREA);
    }

    /**
     * Leaf-level match: returns this node when its own identifier equals the requested one, and
     * null otherwise. The node's identifier must be set, or the equals call throws
     * NullPointerException.
     */
    @Override
    public IDefinitionSegmentLCD getDefinitionSegmentParIdentifiantSegment(
            String pIdentifiantSegmentLCD) {

        IDefinitionSegmentLCD definitionSegmentLCD = null;

        if (identifiantSegmentLCD.equals(pIdentifiantSegmentLCD)) {
            definitionSegmentLCD = this;
        }

        return definitionSegmentLCD;
    }

    @Override
    public void setParent(IDefinitionSegmentLCD parent) {
        this.parent = parent;
    }

    @Override
    public IDefinitionSegmentLCD getParent() {
        return parent;
    }

    /**
     * No value mapping by default; callers must allow for null.
     */
    @Override
    public IMappingValeurOpenScreen getMappingValeurOpenScreen() {
        return null;
    }

}
