/*
 * Describes a sizer container that wraps one child definition and carries a maximum height and
 * width, a proportional-mode flag, a placement and a reduction pixel step. The placement setter
 * refuses two values. accept reports the container to the visitor around the child's own walk.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public class DefinitionSegmentLCDConteneurSizer extends AbstractDefinitionSegmentLCDConteneur {

    /** attributs **/
    private IDefinitionSegmentLCD soon;
    /**
     * Size limits and the pixel step are stored unchecked and are 0 until set.
     */
    private int maximumHeight;
    private int maximumWidth;
    private boolean proportinnalMode;
    private EnumTypePlacement placement;
    private int reductionPixelStep;


    /**
     * Constructeur
     */
    public DefinitionSegmentLCDConteneurSizer() {
        super(EnumTypeConteneur.SIZER);
    }

    public IDefinitionSegmentLCD getSoon() {
        return soon;
    }

    public void setSoon(IDefinitionSegmentLCD pSoon) {
        soon = pSoon;
    }

    public int getMaximumHeight() {
        return maximumHeight;
    }

    public void setMaximumHeight(int pMaximumHeight) {
        maximumHeight = pMaximumHeight;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    public void setMaximumWidth(int pMaximumWidth) {
        maximumWidth = pMaximumWidth;
    }

    public boolean isProportinnalMode() {
        return proportinnalMode;
    }

    public void setProportinnalMode(boolean pProportinnalMode) {
        proportinnalMode = pProportinnalMode;
    }

    public EnumTypePlacement getPlacement() {
        return placement;
    }

    /**
     * Throws IllegalArgumentException for ADJUSTED_TO_CONTAIN or OFFSET and keeps the previous
     * placement; any other value, null included, is stored. Example: setPlacement(OFFSET) throws,
     * and getPlacement still returns the old value.
     */
    public void setPlacement(EnumTypePlacement pPlacement) {
        // pour le sizer, ces placements sont interdits
        if (EnumTypePlacement.ADJUSTED_TO_CONTAIN.equals(pPlacement) || EnumTypePlacement.OFFSET.equals(pPlacement)) {
            throw new IllegalArgumentException("forbiden placement " + pPlacement);
        }
        placement = pPlacement;
    }

    public int getReductionPixelStep() {
        return reductionPixelStep;
    }

    public void setReductionPixelStep(int pReductionPixelStep) {
        reductionPixelStep = pReductionPixelStep;
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {

        visitor.beginVisit(this);
        // The child must be set first. With none, this call throws NullPointerException after
        // beginVisit was sent, so endVisit is not reached.
        soon.accept(visitor);
        visitor.endVisit(this);
    }
}
