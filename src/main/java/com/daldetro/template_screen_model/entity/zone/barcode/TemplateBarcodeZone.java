/*
 * Describes a barcode zone: which article code type it encodes, whether a human-readable line is
 * shown, and the font for that line. Both constructors fix the zone type to BAR_CODE in the
 * parent. The full constructor also passes identity, foreground pen and maximum size up to the
 * parent. hashCode and equals extend the parent's versions with these three fields, so two zones
 * match only when both the parent and these fields agree.
 */
package com.daldetro.template_screen_model.entity.zone.barcode;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

public class TemplateBarcodeZone extends AbstractTemplateDisplayZone {

    /**
     * Defaults to EAN, so a zone built with the no-argument constructor still has a code type.
     */
    private EnumTypeCodeArticle typeCodeArticle = EnumTypeCodeArticle.EAN;
    private boolean humanReadable;
    private SesFontDescription humanReadableFont;

    /**
     * Leaves humanReadable false and humanReadableFont null; only the code type has a non-default
     * value.
     */
    public TemplateBarcodeZone() {
        super(EnumG4DisplayZoneType.BAR_CODE);
    }

    public TemplateBarcodeZone(String ident,
                                    String name,
                                    EnumTypeCodeArticle typeCodeArticle,
                                    boolean humanReadable,
                                    SesFontDescription humanReadableFont,
                                    G4SubpixelCombination foregroundPenDefinition,
                                    Dimension2D maxSize) {
        super(EnumG4DisplayZoneType.BAR_CODE, ident, name, foregroundPenDefinition, maxSize);
        // No check is done here: a null code type or font is stored as given, and hashCode and
        // equals treat null as a distinct value.
        this.typeCodeArticle = typeCodeArticle;
        this.humanReadable = humanReadable;
        this.humanReadableFont = humanReadableFont;
    }

    public void setTypeCodeArticle(EnumTypeCodeArticle typeCodeArticle) {
        this.typeCodeArticle = typeCodeArticle;
    }

    public void setHumanReadable(boolean humanReadable) {
        this.humanReadable = humanReadable;
    }

    public void setHumanReadableFont(SesFontDescription humanReadableFont) {
        this.humanReadableFont = humanReadableFont;
    }

    public EnumTypeCodeArticle getTypeCodeArticle() {
        return typeCodeArticle;
    }

    public boolean isHumanReadable() {
        return humanReadable;
    }

    public SesFontDescription getHumanReadableFont() {
        return humanReadableFont;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode gives, so the
        // flag changes the hash.
        result = prime * result + ( humanReadable ? 1231 : 1237 );
        result = prime * result + ( humanReadableFont == null ? 0 : humanReadableFont.hashCode() );
        result = prime * result + ( typeCodeArticle == null ? 0 : typeCodeArticle.hashCode() );
        return result;
    }

    @Override
    public boolean equals( final Object obj ) {
        if ( this == obj ) {
            return true;
        }
        // The parent's fields are compared first; only if they match are the barcode fields
        // checked.
        if ( !super.equals( obj ) ) {
            return false;
        }
        // The exact class is compared, so a subclass instance is never equal to a plain barcode
        // zone, keeping equals symmetric.
        if ( this.getClass() != obj.getClass() ) {
            return false;
        }
        final TemplateBarcodeZone other = (TemplateBarcodeZone) obj;
        // Two zones with the same font but different humanReadable flags are still different.
        if ( this.humanReadable != other.humanReadable ) {
            return false;
        }
        if ( this.humanReadableFont == null ) {
            if ( other.humanReadableFont != null ) {
                return false;
            }
        }
        else if ( !this.humanReadableFont.equals( other.humanReadableFont ) ) {
            return false;
        }
        if ( this.typeCodeArticle == null ) {
            if ( other.typeCodeArticle != null ) {
                return false;
            }
        }
        else if ( !this.typeCodeArticle.equals( other.typeCodeArticle ) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the code type is shown, so two zones with different fonts or flags print the same
        // text.
        return this.getClass().getSimpleName() + "[Type Code Article: " + this.typeCodeArticle + "]";
    }

}
