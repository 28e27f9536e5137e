package com.daldetro.commun.mixte.referenciel.image;

/**
 * Rendering types for images.
 *
 *
 */
public enum EnumImageRenderingType {
    /** default rendering. */
    DEFAULT,
    /** logo rendering. */
    LOGO,
}
