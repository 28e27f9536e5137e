/*
 * Names three ways a G4 zone may be resized.
 */
package com.daldetro.template_screen_model.entity.zone;

public enum EnumG4ResizingStrategy {
    NONE_G4_RESIZING_STRATEGY,
    DEFAULT_G4_RESIZING_STRATEGY,
    AUTHORIZED_FONTS_G4_RESIZING_STRATEGY;
}
