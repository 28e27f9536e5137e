package com.daldetro.commun.mixte.transfertobject.template;

import java.io.Serializable;

/**
 * Expression rationnelle d'un champ, d'un segment ou d'un label, qui peut etre inversee : avec
 * negativeMatch, une valeur est acceptee quand elle ne correspond pas a l'expression.
 */
public class ExtendedPattern implements Serializable {

    private static final long serialVersionUID = 1L;

    /** l'expression par defaut accepte toute valeur. */
    private static final String DEFAULT_PATTERN = ".*";

    private String pattern;

    private boolean negativeMatch;

    public ExtendedPattern() {
        this(DEFAULT_PATTERN);
    }

    public ExtendedPattern(final String pattern) {
        super();
        this.pattern = pattern;
    }

    /**
     * @param value valeur a tester
     * @return false pour une valeur ou une expression null, sinon si la valeur correspond a toute
     *         l'expression, inverse par negativeMatch
     */
    public boolean matches(final String value) {
        if (null == value || null == pattern) {
            return false;
        }
        return value.matches(pattern) != negativeMatch;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(final String pattern) {
        this.pattern = pattern;
    }

    public boolean isNegativeMatch() {
        return negativeMatch;
    }

    public void setNegativeMatch(final boolean negativeMatch) {
        this.negativeMatch = negativeMatch;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (negativeMatch ? 1231 : 1237);
        result = prime * result + ((pattern == null) ? 0 : pattern.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ExtendedPattern other = (ExtendedPattern) obj;
        if (negativeMatch != other.negativeMatch) {
            return false;
        }
        return pattern == null ? other.pattern == null : pattern.equals(other.pattern);
    }

    /** @return l'expression, telle que les labels et les champs la relisent */
    @Override
    public String toString() {
        return pattern;
    }
}
