/*
 * Text zone that holds a font, a maximum character count and a layout constraint object. Through
 * ITemplateTextZone it exposes the name, maximum size and constraints via the "gime" methods,
 * which only forward to existing getters and fields. Identity and size come from the scalable-zone
 * parent, and the zone type is always TEXT. hashCode and equals build on the parent's versions and
 * add font, maxChar and constraints.
 */
package com.daldetro.template_screen_model.entity.zone.text;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.scalable.AbstractScalableZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.ITemplateTextZone;

/**
 * Affiche du texte.
 */
public class TemplateTextZone extends AbstractScalableZone implements ITemplateTextZone {

    /**
     * May stay null when the no-argument constructor is used.
     */
    private SesFontDescription font;
    /**
     * Stays 0 unless set; no range check is done.
     */
    private int maxChar;

    /**
     * Default constraint for zones made with the no-argument constructor. The full constructor
     * replaces it with its argument, even when that argument is null.
     */
    private AbstractTemplateTextZoneConstraints textZoneConstraints = new TemplateTextZoneByLogicalBoundsConstraints();

    /**
     * Create an empty constructor.
     */
    public TemplateTextZone() {
        // Leaves font null and maxChar 0, keeping the default logical-bounds constraint.
        super(EnumG4DisplayZoneType.TEXT);

    }

    /**
     * Create a DisplayZone view.
     * @param font
     *            font who will be used.
     */
    public TemplateTextZone(String ident,
                                String name,
                                SesFontDescription font,
                                int maxChar,
                                G4SubpixelCombination foregroundPenDefinition,
                                Dimension2D maxSize,
                                AbstractTemplateTextZoneConstraints textZoneConstraints) {
        // The parent receives identity, pen and maximum size; this class keeps the text-specific
        // values.
        super(EnumG4DisplayZoneType.TEXT, ident, name, foregroundPenDefinition, maxSize);
        this.font = font;
        this.maxChar = maxChar;
        // This overwrites the default constraint, so passing null leaves the zone with no
        // constraint.
        this.textZoneConstraints = textZoneConstraints;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractTemplateTextZoneConstraints gimeTextZoneConstraints() {
        // Returns the same field as getTextZoneConstraints, so both always give the same object.
        return this.textZoneConstraints;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension2D gimeMaxSize() {
        // Reads the maximum size kept by the parent; there is no separate copy.
        return this.getMaxSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String gimeTextZoneName() {
        // Same value as getName.
        return this.getName();
    }

    /**
     * @return the font
     */
    public SesFontDescription getFont() {
        return this.font;
    }

    /**
     * @return the maxChar
     */
    public int getMaxChar() {
        return this.maxChar;
    }

    /**
     * @return the textZoneConstraints
     */
    public AbstractTemplateTextZoneConstraints getTextZoneConstraints() {
        return this.textZoneConstraints;
    }

    /**
     * @param font
     *            the font to set
     */
    public void setFont(SesFontDescription font) {
        this.font = font;
    }

    /**
     * @param maxChar
     *            the maxChar to set
     */
    public void setMaxChar(int maxChar) {
        this.maxChar = maxChar;
    }

    /**
     * @param textZoneConstraints
     *            the textZoneConstraints to set
     */
    public void setTextZoneConstraints(AbstractTemplateTextZoneConstraints textZoneConstraints) {
        // Accepts null; hashCode and equals treat a null constraint as its own value.
        this.textZoneConstraints = textZoneConstraints;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ( this.font == null ? 0 : this.font.hashCode() );
        // maxChar is added as it is, so zones that differ only by maxChar get different hashes.
        result = prime * result + this.maxChar;
        result = prime * result + ( this.textZoneConstraints == null ? 0 : this.textZoneConstraints.hashCode() );
        return result;
    }

    @Override
    public boolean equals( final Object obj ) {
        if ( this == obj ) {
            return true;
        }
        // The parent's state is compared first; the text fields are checked only when it matches.
        if ( !super.equals( obj ) ) {
            return false;
        }
        // The exact class must match, so a subclass never equals a plain text zone.
        if ( this.getClass() != obj.getClass() ) {
            return false;
        }
        final TemplateTextZone other = (TemplateTextZone) obj;
        if ( this.font == null ) {
            if ( other.font != null ) {
                return false;
            }
        }
        else if ( !this.font.equals( other.font ) ) {
            return false;
        }
        // Same font but a different character limit still makes two zones unequal.
        if ( this.maxChar != other.maxChar ) {
            return false;
        }
        // A null constraint equals only another null constraint.
        if ( this.textZoneConstraints == null ) {
            if ( other.textZoneConstraints != null ) {
                return false;
            }
        }
        else if ( !this.textZoneConstraints.equals( other.textZoneConstraints ) ) {
            return false;
        }
        return true;
    }

}
