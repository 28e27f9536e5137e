/*
 * Strategy tagged NONE_G4_RESIZING_STRATEGY. A session holding it reports
 * isNotAutoResizingStrategy as true, and its font calculation returns the requested size
 * unchanged.
 */
package com.daldetro.template_screen_model.entity.resizingstrategies;

import com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy;

public class NoneG4ResizingStrategy extends AbstractG4ResizingStrategy {

    private static final long serialVersionUID = 7578959217190947330L;

    /**
     * <p>
     * Constructeur par défaut.
     * </p>
     */
    public NoneG4ResizingStrategy() {
        super(EnumG4ResizingStrategy.NONE_G4_RESIZING_STRATEGY);
    }

}
