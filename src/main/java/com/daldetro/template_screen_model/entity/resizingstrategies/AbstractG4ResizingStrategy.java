/*
 * Base for the font-resizing strategies. Each instance records the EnumG4ResizingStrategy value it
 * stands for. Callers ask it for a display font size through calculateSizeFontDisplayZone, passing
 * the TransitionSessionResizing that tracks the current attempt. Equality and hashing depend only
 * on that enum value and on the exact runtime class.
 */
package com.daldetro.template_screen_model.entity.resizingstrategies;

import com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy;

import java.io.Serializable;

/**
 * @see com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy
 */
public abstract class AbstractG4ResizingStrategy implements Serializable, Cloneable {

    private static final long serialVersionUID = -7912758390657783150L;

    private EnumG4ResizingStrategy resizingStrategy;

    // Nombre maximal d'itérations de redimensionnement
    public static final int MAX_NUMBER_RESIZING = 10;

    /**
     * <p>
     * Constructeur paramétré.
     * </p>
     * 
     * @param g4ResizingStrategy
     */
    public AbstractG4ResizingStrategy(EnumG4ResizingStrategy g4ResizingStrategy) {
        this.resizingStrategy = g4ResizingStrategy;
    }

    /**
     * <p>
     * Calcule la taille de la police.
     * </p>
     * 
     * @return la taille de la police
     */
    public int calculateSizeFontDisplayZone(int sizeFont, TransitionSessionResizing transitionSession) {
        // The base behaviour returns the requested size unchanged and ignores the session;
        // subclasses override it to choose another size.
        return sizeFont;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a field-by-field copy from Object.clone, so the enum reference is shared.
        // Subclasses that hold mutable state must copy that state themselves.
        return super.clone();
    }

    public EnumG4ResizingStrategy getResizingStrategy() {
        return resizingStrategy;
    }

    public void setResizingStrategy(EnumG4ResizingStrategy resizingStrategy) {
        this.resizingStrategy = resizingStrategy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((resizingStrategy == null) ? 0 : resizingStrategy.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // Requiring the same runtime class keeps two different subclasses apart even if they hold
        // the same enum value.
        if (getClass() != obj.getClass()) { return false; }
        AbstractG4ResizingStrategy other = (AbstractG4ResizingStrategy) obj;
        if (resizingStrategy == null) {
            if (other.resizingStrategy != null) { return false; }
        } else if (!resizingStrategy.equals(other.resizingStrategy)) { return false; }
        return true;
    }

}
