package com.daldetro.fontmanager.entite;

import java.io.Serializable;

/**
 * Class de base de stockage d'un generateur de rule
 *
 */
public abstract class AbstractSesFontRulesGeneration implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Mode de generation des regles
     */
    private final EnumG4SesFontRulesGeneration sesFontRulesGeneration;

    /**
     * Constructeur.
     * 
     * @param sesFontRulesGeneration
     *            : le mode de generation des regles
     */
    public AbstractSesFontRulesGeneration(EnumG4SesFontRulesGeneration sesFontRulesGeneration) {
        // affection des valeurs
        this.sesFontRulesGeneration = sesFontRulesGeneration;
    }

    /**
     * gets {@link #sesFontRulesGeneration}
     * 
     * @return the sesFontRulesGeneration
     */
    public EnumG4SesFontRulesGeneration getSesFontRulesGeneration() {
        return sesFontRulesGeneration;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The hash uses only the mode, matching equals. Two generator classes with the same mode
        // share a hash but stay unequal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((sesFontRulesGeneration == null) ? 0 : sesFontRulesGeneration.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison: two generators are equal only if they have the same concrete
        // class and the same mode, so a subclass never equals its parent.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AbstractSesFontRulesGeneration other = (AbstractSesFontRulesGeneration) obj;
        // A null mode equals only another null mode.
        if (sesFontRulesGeneration == null) {
            if (other.sesFontRulesGeneration != null) {
                return false;
            }
        } else if (!sesFontRulesGeneration.equals(other.sesFontRulesGeneration)) {
            return false;
        }
        return true;
    }
}
