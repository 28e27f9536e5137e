/*
 * Stores the display settings shared by the concrete display types: the subpixel color matrix, the
 * two maps from lit-subpixel combinations to a render color and to a pen id, the size in
 * subpixels, the dpi and the barcode factor. Subclasses fill them through the six-argument
 * constructor, or a container fills them through the setters and then calls afterPropertiesSet,
 * which rejects any of the five object values left null. Getters hand out the stored references
 * themselves, so changes made through them alter this configuration and its hash. Equality and
 * hashing compare all six values.
 */
package com.daldetro.shelf_label.entite.screen;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.tools.util.Factor2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Color;
import java.util.Arrays;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Basic configuration manager to correctly initialize specific configuration
 */
public abstract class AbstractG4DisplayConfiguration implements IG4DisplayConfiguration, InitializingBean {

    /**
     * colour matrix of subpixels
     */
    private Color[][] subpixelsColor;
    /**
     * all possible subpixelcombination with their associated COLOR
     * used to renderer (image) on g2d
     */
    private Map<G4SubpixelCombination, Color> pixelRendererWithSubpixels;
    /**
     * Physical display DIMENSION in subpixels
     */
    private Dimension2D displayDimension = new Dimension2D();
    /**
     * dpi of the display
     */
    private int dpi;
    /**
     * Factor to apply to barcodes to obtain minimal element size (pixels)
     */
    private Factor2D barcodeFactor = new Factor2D();
    /**
     * all possible subpixelcombination with their associated PENID
     * (ex RGBW: black(false,false,false,false)=0)
     * used in raster to remember a pixel rendering
     */
    private Map<G4SubpixelCombination, Integer> defaultPenWithSubpixels;

    /**
     * Starts with an empty dimension and factor but a null color matrix and null maps, which
     * afterPropertiesSet reports while they stay null.
     */
    public AbstractG4DisplayConfiguration() {
    }
    
    /**
     * Takes every value as given, without copying or checking; a null here replaces the non-null
     * defaults of displayDimension and barcodeFactor and is only caught when afterPropertiesSet
     * runs.
     */
    public AbstractG4DisplayConfiguration(Color[][] subpixelsColor,
            Map<G4SubpixelCombination, Color> pixelRendererWithSubpixels, Map<G4SubpixelCombination, Integer> subpixelsToDefaultPenId,
            Dimension2D displayDimension, int dpi, Factor2D barcodeFactor) {
        this.subpixelsColor = subpixelsColor;
        this.pixelRendererWithSubpixels = pixelRendererWithSubpixels;
        this.defaultPenWithSubpixels = subpixelsToDefaultPenId;
        this.displayDimension = displayDimension;
        this.dpi = dpi;
        this.barcodeFactor = barcodeFactor;
    }

    @Override
    public Map<G4SubpixelCombination, Integer> getDefaultPenWithSubpixels() {
        return defaultPenWithSubpixels;
    }


    @Override
    public Color[][] getSubpixelsColor() {
        return subpixelsColor;
    }

    @Override
    public Map<G4SubpixelCombination, Color> getPixelRendererWithSubpixels() {
        return pixelRendererWithSubpixels;
    }

    @Override
    public Dimension2D getSubpixelsDimension() {
        return displayDimension;
    }

    @Override
    public int getDPI() {
        return dpi;
    }

    @Override
    public Factor2D getBarcodeFactor() {
        return barcodeFactor;
    }

    public void setSubpixelsColor(Color[][] subpixelsColor) {
        this.subpixelsColor = subpixelsColor;
    }

    public void setPixelRendererWithSubpixels(Map<G4SubpixelCombination, Color> pixelRendererWithSubpixels) {
        this.pixelRendererWithSubpixels = pixelRendererWithSubpixels;
    }

    public void setSubpixelsDimension(Dimension2D subpixelsDimension) {
        this.displayDimension = subpixelsDimension;
    }

    public void setDPI(int pDpi) {
        this.dpi = pDpi;
    }

    public void setBarcodeFactor(Factor2D barcodeFactor) {
        this.barcodeFactor = barcodeFactor;
    }

    /**
     * Spring calls this once all properties are set; each failed check throws
     * IllegalArgumentException with its message, so a bean missing any of the five object values
     * fails at startup. dpi is a primitive, has no null state and is not checked.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(barcodeFactor, "barcodeFactor is expected");
        Assert.notNull(displayDimension, "displayDimension is expected");
        Assert.notNull(pixelRendererWithSubpixels, "pixelRendererWithSubpixels is expected");
        Assert.notNull(subpixelsColor, "subpixelsColor is expected");
        Assert.notNull(defaultPenWithSubpixels, "defaultPenWithSubpixels is expected");
    }

    /**
     * Combines the six fields in the usual multiply-by-31 pattern, using the same fields equals
     * compares, so equal configurations hash alike; null fields count as 0 and Arrays.deepHashCode
     * hashes the color matrix by its contents.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + dpi;
        result = prime * result + ((barcodeFactor == null) ? 0 : barcodeFactor.hashCode());
        result = prime * result + ((displayDimension == null) ? 0 : displayDimension.hashCode());
        result = prime * result + ((pixelRendererWithSubpixels == null) ? 0 : pixelRendererWithSubpixels.hashCode());
        result = prime * result + Arrays.deepHashCode(subpixelsColor);
        result = prime * result + ((defaultPenWithSubpixels == null) ? 0 : defaultPenWithSubpixels.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so configurations of two different subclasses,
        // such as a BW and an RGBW one, are never equal even with identical values.
        if (getClass() != obj.getClass())
            return false;
        AbstractG4DisplayConfiguration other = (AbstractG4DisplayConfiguration) obj;
        if (dpi != other.dpi)
            return false;
        if (barcodeFactor == null) {
            if (other.barcodeFactor != null)
                return false;
        } else if (!barcodeFactor.equals(other.barcodeFactor))
            return false;
        if (displayDimension == null) {
            if (other.displayDimension != null)
                return false;
        } else if (!displayDimension.equals(other.displayDimension))
            return false;
        if (pixelRendererWithSubpixels == null) {
            if (other.pixelRendererWithSubpixels != null)
                return false;
        } else if (!pixelRendererWithSubpixels.equals(other.pixelRendererWithSubpixels))
            return false;
        // deepEquals compares the color matrices cell by cell and treats two null matrices as
        // equal.
        if (!Arrays.deepEquals(subpixelsColor, other.subpixelsColor))
            return false;
        if (defaultPenWithSubpixels == null) {
            if (other.defaultPenWithSubpixels != null)
                return false;
        } else if (!defaultPenWithSubpixels.equals(other.defaultPenWithSubpixels))
            return false;
        return true;
    }

}
