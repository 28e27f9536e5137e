/*
 * Describes a barcode as an image that also carries an article code, the code's type and the
 * symbology parameters. Equality and hashing use only those three fields plus the inherited
 * horizontal and vertical factors. Inherited content, size, compression, line step and display
 * type play no part, so two barcodes that differ only in their rendered image compare equal.
 * toString prints the same five values.
 */
package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;

public class G4Barcode extends G4Image {
    // Le code de l'article
    private String articleCode;
    // Le type de code de l'article
    private EnumTypeCodeArticle articleCodeType;
    // Le paramètre de symbologie
    private SesSymbologyParameters symbologyParameter;

    /**
     * Leaves the three barcode fields null, while the inherited factors and line step keep their
     * default of 1.
     */
    public G4Barcode() {
    }

    /**
     * Sets only the barcode fields; image content, size and compression keep the G4Image defaults
     * until their setters are called.
     */
    public G4Barcode(String articleCode, EnumTypeCodeArticle articleCodeType, SesSymbologyParameters symbologyParameter) {
        this.articleCode = articleCode;
        this.articleCodeType = articleCodeType;
        this.symbologyParameter = symbologyParameter;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public EnumTypeCodeArticle getArticleCodeType() {
        return articleCodeType;
    }

    public SesSymbologyParameters getSymbologyParameter() {
        return symbologyParameter;
    }

    public void setArticleCodeType(EnumTypeCodeArticle articleCodeType) {
        this.articleCodeType = articleCodeType;
    }

    public void setSymbologyParameter(SesSymbologyParameters symbologyParameter) {
        this.symbologyParameter = symbologyParameter;
    }

    /**
     * Built from the same five values that equals compares, so equal barcodes always hash alike.
     * For example, two barcodes with the same code but different widths get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((articleCode == null) ? 0 : articleCode.hashCode());
        result = prime * result + ((articleCodeType == null) ? 0 : articleCodeType.hashCode());
        result = prime * result + ((symbologyParameter == null) ? 0 : symbologyParameter.hashCode());
        result = prime * result + getHorizontalFactor();
        result = prime * result + getVerticalFactor();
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
        // Uses instanceof, so an instance of a G4Barcode subclass can compare equal to a
        // G4Barcode. G4Image and G4Bitmap use getClass instead.
        if (!(obj instanceof G4Barcode)) {
            return false;
        }
        G4Barcode other = (G4Barcode) obj;
        if (articleCode == null) {
            if (other.articleCode != null) {
                return false;
            }
        } else if (!articleCode.equals(other.articleCode)) {
            return false;
        }
        if (articleCodeType == null) {
            if (other.articleCodeType != null) {
                return false;
            }
        } else if (!articleCodeType.equals(other.articleCodeType)) {
            return false;
        }
        if (symbologyParameter == null) {
            if (other.symbologyParameter != null) {
                return false;
            }
        } else if (!symbologyParameter.equals(other.symbologyParameter)) {
            return false;
        }
        // Only the two scale factors are taken from the parent. Width, height, image content,
        // compression, line step and display type are never compared.
        if (getHorizontalFactor() != other.getHorizontalFactor()) {
            return false;
        }
        if (getVerticalFactor() != other.getVerticalFactor()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getClass().getSimpleName()).append("[");
        stringBuilder.append("articleCode=").append(articleCode).append(',');
        stringBuilder.append("articleCodeType=").append(articleCodeType).append(',');
        stringBuilder.append("horizontalFactor=").append(getHorizontalFactor()).append(",");
        stringBuilder.append("verticalFactor=").append(getVerticalFactor()).append(',');
        // A null parameter is printed as "null" by StringBuilder.append.
        stringBuilder.append("symbology parameter=").append(getSymbologyParameter());
        stringBuilder.append("]");
        return stringBuilder.toString();
    }



}
