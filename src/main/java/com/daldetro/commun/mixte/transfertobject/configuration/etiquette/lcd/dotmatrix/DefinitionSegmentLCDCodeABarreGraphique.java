/*
 * Describes a barcode zone. The constructor fixes the graphic kind to barcode, and plain mutable
 * fields hold the barcode type, a flag for showing the human-readable value, and that value's font
 * index, style and height. Both value checks accept anything, so a value can be mapped to this
 * zone in either mode. Visitors reach it through a single visit call.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.referenciel.codeabarres.EnumTypeCodeABarres;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public class DefinitionSegmentLCDCodeABarreGraphique extends AbstractDefinitionSegmentLCDZoneAffichage {

    /** attributs **/
    private EnumTypeCodeABarres typeCodeABarres;
    private boolean displayHumanReadableValue;
    /**
     * Font index and height are stored as given, with no range check, and are 0 until set.
     */
    private int fontTypeIndex;
    private FontDisplayStyle fontStyle;
    private int humanReadableValueHeight;


    /**
     * Constructeur
     */
    public DefinitionSegmentLCDCodeABarreGraphique() {
        super(EnumTypeGraphique.BARCODE);
    }


    /**
     * @return true le code à barre accepte toute valeur en mode alpha num.
     */
    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
        // The argument is never read, so null, empty or any text gives true.
        return true;
    }


    /**
     * @return true le code à barre accepte toute valeur en mode num.
     */
    @Override
    public boolean valeurAccepteMapEnModeNumerique(String valeur) {
        // Same as the alphanumeric check: true whatever the value.
        return true;
    }


    public boolean isDisplayHumanReadableValue() {
        return displayHumanReadableValue;
    }


    public void setDisplayHumanReadableValue(boolean displayHumanReadableValue) {
        this.displayHumanReadableValue = displayHumanReadableValue;
    }


    public int getFontTypeIndex() {
        return fontTypeIndex;
    }


    public void setFontTypeIndex(int fontTypeIndex) {
        this.fontTypeIndex = fontTypeIndex;
    }


    public EnumTypeCodeABarres getTypeCodeABarres() {
        return typeCodeABarres;
    }


    public void setTypeCodeABarres(EnumTypeCodeABarres typeCodeABarres) {
        this.typeCodeABarres = typeCodeABarres;
    }


    public FontDisplayStyle getFontStyle() {
        return fontStyle;
    }


    public void setFontStyle(FontDisplayStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getHumanReadableValueHeight() {
        return humanReadableValueHeight;
    }

    public void setHumanReadableValueHeight(int humanReadableValueHeight) {
        this.humanReadableValueHeight = humanReadableValueHeight;
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {
        // A leaf for visitors: one visit call and no begin/end pair, since it has no children.
        visitor.visit(this);
    }
}
