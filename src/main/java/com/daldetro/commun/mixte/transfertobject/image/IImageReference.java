package com.daldetro.commun.mixte.transfertobject.image;

/**
 * Declaring clone here makes it public, so ImageParameters can copy its image reference.
 */
public interface IImageReference {
    /**
     * Tools to clone ImageReference
     *
     * @return clone of this
     * @throws CloneNotSupportedException
     */
    IImageReference clone() throws CloneNotSupportedException;

}
