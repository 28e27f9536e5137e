/*
 * Gives IImageReference implementations a shallow clone through Object.clone, narrowed to the
 * interface type; Cloneable keeps that call from throwing.
 */
package com.daldetro.commun.mixte.transfertobject.image;

public abstract class ImageReferenceAdapter implements IImageReference, Cloneable {

    /*
     * (non-Javadoc)
     *
     * @see com.daldetro.commun.mixte.transfertobject.image.IImageReference#clone()
     */
    @Override
    public IImageReference clone() throws CloneNotSupportedException {
        return (IImageReference) super.clone();
    }

}
