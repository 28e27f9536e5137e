/*
 * Strategy tagged DEFAULT_G4_RESIZING_STRATEGY that adds nothing to the base class, so its font
 * calculation returns the requested size unchanged.
 */
package com.daldetro.template_screen_model.entity.resizingstrategies;

import com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy;

public class DefaultG4ResizingStrategy extends AbstractG4ResizingStrategy {

    private static final long serialVersionUID = 6912979253507485570L;

    /**
     * <p>
     * Constructeur par défaut.
     * </p>
     */
    public DefaultG4ResizingStrategy() {
        super(EnumG4ResizingStrategy.DEFAULT_G4_RESIZING_STRATEGY);
    }

}
