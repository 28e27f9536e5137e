/*
 * Adds to the graphic zone base the display options shared by drawable zones: a graphic kind fixed
 * once by the constructor, plus changeable positive and transparent display flags and a rotation.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public abstract class AbstractDefinitionSegmentLCDZoneAffichage extends AbstractDefinitionSegmentLCDZone {

    /** attributs **/
    private final EnumTypeGraphique typeGraphique;
    /**
     * This flag and displayTransparent start false, the Java default, until their setters run.
     */
    private boolean displayPositif;
    private boolean displayTransparent;
    /**
     * Null until setRotation is called; no default rotation is assigned.
     */
    private EnumRotation rotation;


    /**
     * Constructeur
     *
     * @param pTypeGraphique pTypeGraphique
     */
    public AbstractDefinitionSegmentLCDZoneAffichage(EnumTypeGraphique pTypeGraphique) {
        super();
        typeGraphique = pTypeGraphique;
    }


    public EnumTypeGraphique getTypeGraphique() {
        return typeGraphique;
    }


    public boolean isDisplayPositif() {
        return displayPositif;
    }


    public void setDisplayPositif(boolean displayPositif) {
        this.displayPositif = displayPositif;
    }


    public boolean isDisplayTransparent() {
        return displayTransparent;
    }


    public void setDisplayTransparent(boolean displayTransparent) {
        this.displayTransparent = displayTransparent;
    }


    public EnumRotation getRotation() {
        return rotation;
    }


    public void setRotation(EnumRotation rotation) {
        this.rotation = rotation;
    }
}
