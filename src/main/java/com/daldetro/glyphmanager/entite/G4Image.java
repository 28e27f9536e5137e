/*
 * Describes one image: binary content, compression type, width and height, horizontal and vertical
 * factors, line step, display type and a loaded flag. The factors and line step default to 1, and
 * the loaded flag defaults to true. equals and hashCode cover every field except the loaded flag.
 * G4Barcode and G4Bitmap extend this class and replace equality with their own narrower field
 * sets. gimeExtraInformation is based on toString, which this class does not override.
 */
package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.compression.entite.EnumCompressionType;

import java.io.Serializable;

public class G4Image implements Serializable {
    // L'image compressée
    private Binary image;
    // Type de compression
    private EnumCompressionType compressionType;
    // Largeur
    private int width;
    // Hauteur
    private int height;
    // Facteur horizontal
    private int horizontalFactor = 1;
    // Facteur vertical
    private int verticalFactor = 1;
    // Step de la ligne
    private int lineStep = 1;
    // Type d'affichage
    private EnumG4DisplayType g4DisplayType;
    // Etat de chargement de l'image
    private boolean isImageLoaded = true;

    public G4Image() {
    }

    /**
     * Sets every field except the loaded flag, which keeps its default of true.
     */
    public G4Image(Binary image, EnumCompressionType compressionType, int width, int height, int horizontalFactor,
                   int verticalFactor, int lineStep, EnumG4DisplayType g4DisplayType) {
        this.image = image;
        this.compressionType = compressionType;
        this.width = width;
        this.height = height;
        this.horizontalFactor = horizontalFactor;
        this.verticalFactor = verticalFactor;
        this.lineStep = lineStep;
        this.g4DisplayType = g4DisplayType;
    }

    /**
     * Builds a new Dimension2D from the current width and height on every call.
     */
    public Dimension2D gimeSize() {
        return new Dimension2D(width, height);
    }

    public Binary getImage() {
        return image;
    }

    public void setImage(Binary image) {
        this.image = image;
    }

    public EnumCompressionType getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(EnumCompressionType compressionType) {
        this.compressionType = compressionType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHorizontalFactor() {
        return horizontalFactor;
    }

    public void setHorizontalFactor(int horizontalFactor) {
        this.horizontalFactor = horizontalFactor;
    }

    public int getVerticalFactor() {
        return verticalFactor;
    }

    public void setVerticalFactor(int verticalFactor) {
        this.verticalFactor = verticalFactor;
    }

    public int getLineStep() {
        return lineStep;
    }

    public void setLineStep(int lineStep) {
        this.lineStep = lineStep;
    }

    public EnumG4DisplayType getG4DisplayType() {
        return g4DisplayType;
    }

    public void setG4DisplayType(EnumG4DisplayType displayType) {
        this.g4DisplayType = displayType;
    }

    /**
     * Uses the same eight fields that equals compares, so equal images always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((compressionType == null) ? 0 : compressionType.hashCode());
        result = prime * result + ((g4DisplayType == null) ? 0 : g4DisplayType.hashCode());
        result = prime * result + height;
        result = prime * result + horizontalFactor;
        result = prime * result + ((image == null) ? 0 : image.hashCode());
        result = prime * result + lineStep;
        result = prime * result + verticalFactor;
        result = prime * result + width;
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
        // Requires the exact same class, so a plain G4Image never equals a G4Barcode or G4Bitmap
        // even when all shared fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        G4Image other = (G4Image) obj;
        if (compressionType == null) {
            if (other.compressionType != null) {
                return false;
            }
        } else if (!compressionType.equals(other.compressionType)) {
            return false;
        }
        if (g4DisplayType == null) {
            if (other.g4DisplayType != null) {
                return false;
            }
        } else if (!g4DisplayType.equals(other.g4DisplayType)) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (horizontalFactor != other.horizontalFactor) {
            return false;
        }
        if (image == null) {
            if (other.image != null) {
                return false;
            }
        } else if (!image.equals(other.image)) {
            return false;
        }
        if (lineStep != other.lineStep) {
            return false;
        }
        if (verticalFactor != other.verticalFactor) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        return true;
    }

    /**
     * Permet d'obtenir toutes les informations relatives à la classe. Cette
     * méthode s'appuie sur la méthode de trace toString en supprimant
     * les caractères "retour à la ligne".
     *
     * @return Une chaine de caractères
     */
    public String gimeExtraInformation() {
        // Only "\n" is removed, so any "\r" characters remain. For a plain G4Image, toString is
        // Object's default and contains no newline.
        return toString().replace("\n", "");
    }

    /**
     * Indicateur de chargement de l'image,
     * True : l'image est chargée
     * False : l'image n'est pas chargée
     */
    public boolean isImageLoaded() {
        return isImageLoaded;
    }

    /**
     * Indicateur de chargement de l'image,
     * True : l'image est chargée
     * False : l'image n'est pas chargée
     */
    public void setImageLoaded(boolean isImageLoaded) {
        this.isImageLoaded = isImageLoaded;
    }

}
