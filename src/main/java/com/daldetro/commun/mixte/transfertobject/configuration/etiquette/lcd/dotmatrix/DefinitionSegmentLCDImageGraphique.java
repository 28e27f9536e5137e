/*
 * Describes an image zone. The constructor fixes the graphic kind to image, and mutable fields
 * hold the width, the height and, for each axis, an adjustment flag and a justification. Both
 * value checks throw UnsupportedOperationException, so this zone never reports whether a value
 * fits. It also implements ISousZoneDeZoneNumerique and is a leaf for visitors.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public class DefinitionSegmentLCDImageGraphique extends AbstractDefinitionSegmentLCDZoneAffichage implements ISousZoneDeZoneNumerique {

    /** attributs **/
    private int width;
    private int height;
    /**
     * Adjustment flags start false and justifications null until set; the two axes are set
     * independently.
     */
    private boolean horizontalAdjustment;
    private EnumJustification horizontalJustification;
    private boolean verticalAdjustement;
    private EnumJustification verticalJustification;


    /**
     * Constructeur
     */
    public DefinitionSegmentLCDImageGraphique() {
        super(EnumTypeGraphique.IMAGE);
    }


    /**
     * @throws UnsupportedOperationException la zone image n'accepte pas d'affichage en mode alpha num
     */
    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
        // Throws for every input, null included, instead of returning false, so callers that probe
        // mappability must catch the exception or skip image zones.
        throw new UnsupportedOperationException("not for image area");
    }


    /**
     * @throws UnsupportedOperationException la zone image n'accepte pas d'affichage en mode num
     */
    @Override
    public boolean valeurAccepteMapEnModeNumerique(String valeur) {
        // Same rule as the alphanumeric check: it always throws.
        throw new UnsupportedOperationException("not for image area");
    }

    public int getHeight() {
        return height;
    }

    /**
     * Dimensions are stored as given, with no check for zero or negative values.
     */
    public void setHeight(int pHeight) {
        height = pHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int pWidth) {
        width = pWidth;
    }

    public boolean isHorizontalAdjustment() {
        return horizontalAdjustment;
    }

    public void setHorizontalAdjustment(boolean pHorizontalAdjustment) {
        horizontalAdjustment = pHorizontalAdjustment;
    }

    public EnumJustification getHorizontalJustification() {
        return horizontalJustification;
    }

    public void setHorizontalJustification(EnumJustification pHorizontalJustification) {
        horizontalJustification = pHorizontalJustification;
    }

    public boolean isVerticalAdjustement() {
        return verticalAdjustement;
    }

    public void setVerticalAdjustement(boolean pVerticalAdjustement) {
        verticalAdjustement = pVerticalAdjustement;
    }

    public EnumJustification getVerticalJustification() {
        return verticalJustification;
    }

    public void setVerticalJustification(EnumJustification pVerticalJustification) {
        verticalJustification = pVerticalJustification;
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {
        // One visit call, with no children to walk.
        visitor.visit(this);
    }
}
