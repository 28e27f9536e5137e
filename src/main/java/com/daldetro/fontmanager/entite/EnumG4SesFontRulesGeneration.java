package com.daldetro.fontmanager.entite;

/**
 * Enumeration definissant le type de calcul de regle a utiliser.
 *
 */
public enum EnumG4SesFontRulesGeneration {
    /** Generation using logical bounds. */
    GLYPH_LOGICAL_GENERATION,

    /** Generation using visual bounds to determine metrics */
    GLYPH_VISUAL_GENERATION,

    /** Generic generation using basic Java bounds. */
    GLYPH_GENERIC_GENERATION
}
