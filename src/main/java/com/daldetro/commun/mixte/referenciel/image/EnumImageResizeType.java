package com.daldetro.commun.mixte.referenciel.image;

/**
 * Authorized behaviors for the image resizing.
 *
 *
 */
public enum EnumImageResizeType {
    /** keeping the original ratio in width and height. */
    KEEP_RATIO,
    /** image size fitting to the given target size. */
    FIT_TO_TARGET
}
