/*
 * Describes a bitmap image that carries an ImageParameters object on top of the inherited image
 * fields. Equality and hashing cover the parameters, the two scale factors, height and width. They
 * ignore the inherited content, compression, line step, display type and loaded flag.
 * gimeExtraInformation returns the parameters' text and falls back to the full toString when no
 * parameters are set.
 */
package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;

public class G4Bitmap extends G4Image {

    private ImageParameters imageParameters;

    /**
     * imageParameters starts null, so gimeExtraInformation returns toString until
     * setImageParameters is called.
     */
    public G4Bitmap() {
    }

    public ImageParameters getImageParameters() {
        return imageParameters;
    }

    public void setImageParameters(ImageParameters imageParameters) {
        this.imageParameters = imageParameters;
    }

    /**
     * Hashes exactly the five values that equals compares, which keeps the two methods consistent.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getHorizontalFactor();
        result = prime * result + getVerticalFactor();
        result = prime * result + getHeight();
        result = prime * result + getWidth();
        result = prime * result + ((imageParameters == null) ? 0 : imageParameters.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because the classes must match exactly, a G4Bitmap never equals an instance of a
        // subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        G4Bitmap other = (G4Bitmap) obj;
        if (imageParameters == null) {
            if (other.imageParameters != null) {
                return false;
            }
        } else if (!imageParameters.equals(other.imageParameters)) {
            return false;
        }
        if (getHorizontalFactor() != other.getHorizontalFactor()) {
            return false;
        }
        if (getVerticalFactor() != other.getVerticalFactor()) {
            return false;
        }
        if (getHeight() != other.getHeight()) {
            return false;
        }
        if (getWidth() != other.getWidth()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Header
        stringBuilder.append(this.getClass().getSimpleName()).append("[");
        // Super
        stringBuilder.append(super.toString());
        // Current
        stringBuilder.append("imageParameters=").append(imageParameters).append(",");
        // horizontalFactor
        stringBuilder.append("horizontalFactor=").append(getHorizontalFactor()).append(",");
        // verticalFactor
        stringBuilder.append("verticalFactor=").append(getVerticalFactor()).append(",");
        // height
        stringBuilder.append("height=").append(getHeight()).append(",");
        // width
        stringBuilder.append("width=").append(getWidth()).append("]");
        // Return
        return stringBuilder.toString();
    }

    /**
     * Unlike the base version, neither branch removes newline characters.
     */
    @Override
    public String gimeExtraInformation() {
        if (imageParameters == null) {
            return this.toString();
        }
        return imageParameters.toString();
    }

}
