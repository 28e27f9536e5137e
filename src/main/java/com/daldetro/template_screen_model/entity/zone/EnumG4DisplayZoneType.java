package com.daldetro.template_screen_model.entity.zone;

/**
 * Définie les différent type de zone que l'on peu utiliser avec le G4.
 */
public enum EnumG4DisplayZoneType {
    /**
     * Repère les containers technique.
     */
    TECHNICAL_CONTAINER,
    /**
     * Repère les containers fond d'écran.
     */
    CONTAINER,
    /**
     * Repère les containers qui affiche un prix.
     */
    PRICE_CONTAINER,
    /**
     * Repère les zones de texte.
     */
    TEXT,
    /**
     * Repère les zones de code barre.
     */
    BAR_CODE,
    /**
     * Repère les zones qui affichent une image statique.
     */
    STATIC_IMAGE,
    /**
     * Repère les zones qui affichent une image dynamique.
     */
    DYNAMIC_IMAGE,
    /**
     * Repère les zones qui dessine une ligne.
     */
    LINE,

    /**
     * Repère les zones qui dessine un rectangle.
     */
    RECTANGLE,
    /**
     * Repère les zones qui dessine une cercle.
     */
    CIRCLE,
    /**
     * Repère les zones qui dessine une ellipse.
     */
    ELLIPSE;
}
