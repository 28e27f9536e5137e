/*
 * Holds how one image should be shown: a reference to the image plus a rendering type and a resize
 * type, all optional and settable after construction. Equality and hash code cover all three
 * fields. Clone copies the reference through the reference's own clone, so the copy does not share
 * it. toString shows only the reference.
 */
package com.daldetro.commun.mixte.transfertobject.image;

import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;

import java.io.Serializable;

public class ImageParameters implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; equals, hashCode and clone all accept a null here.
     */
    private IImageReference imageReference;
    private EnumImageRenderingType renderingType;
    private EnumImageResizeType resizeType;

    public ImageParameters() {
    }

    public ImageParameters(IImageReference imageReference, EnumImageRenderingType renderingType, EnumImageResizeType resizeType) {
        super();
        this.imageReference = imageReference;
        this.renderingType = renderingType;
        this.resizeType = resizeType;
    }

    /**
     * @return the imageReference
     */
    public IImageReference getImageReference() {
        return imageReference;
    }

    /**
     * @param imageReference the imageReference to set
     */
    public void setImageReference(IImageReference imageReference) {
        this.imageReference = imageReference;
    }

    /**
     * @return the renderingType
     */
    public EnumImageRenderingType getRenderingType() {
        return renderingType;
    }

    /**
     * @param renderingType the renderingType to set
     */
    public void setRenderingType(EnumImageRenderingType renderingType) {
        this.renderingType = renderingType;
    }

    /**
     * @return the resizeType
     */
    public EnumImageResizeType getResizeType() {
        return resizeType;
    }

    /**
     * @param resizeType the resizeType to set
     */
    public void setResizeType(EnumImageResizeType resizeType) {
        this.resizeType = resizeType;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Folds the three field hashes in declaration order with multiplier 31, a null field
        // adding 0; with all three null the result is 31*(31*(31*1)) = 29791. It uses the same
        // fields as equals, so equal objects hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( imageReference == null ) ? 0 : imageReference.hashCode() );
        result = prime * result + ( ( renderingType == null ) ? 0 : renderingType.hashCode() );
        result = prime * result + ( ( resizeType == null ) ? 0 : resizeType.hashCode() );
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        // Requires an exact class match, so a subclass instance is never equal to a plain
        // ImageParameters, even with the same field values.
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        ImageParameters other = (ImageParameters) obj;
        if ( imageReference == null ) {
            if ( other.imageReference != null ) {
                return false;
            }
        } else if ( !imageReference.equals( other.imageReference ) ) {
            return false;
        }
        if ( renderingType == null ) {
            if ( other.renderingType != null ) {
                return false;
            }
        } else if ( !renderingType.equals( other.renderingType ) ) {
            return false;
        }
        if ( resizeType == null ) {
            if ( other.resizeType != null ) {
                return false;
            }
        } else if ( !resizeType.equals( other.resizeType ) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns "null" when no image reference is set, for example after the
        // no-argument constructor.
        return String.valueOf( imageReference );
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy, so the two type fields stay shared while the
        // reference is replaced below by its own clone.
        ImageParameters copy = (ImageParameters) super.clone();

        // A null reference stays null in the copy; a CloneNotSupportedException thrown by the
        // reference's clone reaches the caller.
        if ( null != imageReference ) {
            copy.setImageReference( imageReference.clone() );
        }

        return copy;
    }

}
