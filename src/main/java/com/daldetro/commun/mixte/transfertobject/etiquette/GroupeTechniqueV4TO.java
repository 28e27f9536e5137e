/*
 * Holds the technical group of a V4 label as two chars, variante and comportement. The int
 * constructor converts each number with MathUtil.toHex and stores the result as a char. The
 * getters ending in Int reverse this through MathUtil.fromHex. Equality and hashing use only the
 * two chars, so two groups built from the same numbers or the same chars compare equal.
 */
package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.technical.tools.util.MathUtil;

import java.io.Serializable;

/**
 * Classe permettant de definir le groupe technique d'une etiquette de type V4.
 */
public class GroupeTechniqueV4TO implements Serializable
{
    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    private char variante;

    private char comportement;

    public GroupeTechniqueV4TO()
    {
    }

    /**
     * @param hexaVariante
     * @param hexaComportement
     */
    public GroupeTechniqueV4TO(final char hexaVariante, final char hexaComportement)
    {
        // Runs the empty constructor first, which sets nothing, so both fields come only from the
        // arguments.
        this();
        this.variante = hexaVariante;
        this.comportement = hexaComportement;
    }

    /**
     * @param numericVariante
     * @param numericComportement
     */
    public GroupeTechniqueV4TO(final int numericVariante, final int numericComportement)
    {
        // Each number goes through MathUtil.toHex and is narrowed to char before reaching the char
        // constructor, so only the char form is ever stored.
        this((char) MathUtil.toHex(numericVariante), (char) MathUtil.toHex(numericComportement));
    }

    public int getComportementInt()
    {
        // The char is narrowed to byte before fromHex, so only its low 8 bits are passed and any
        // higher bits are dropped.
        return MathUtil.fromHex((byte) this.comportement);
    }

    public int getVarianteInt()
    {
        return MathUtil.fromHex((byte) this.variante);
    }

    /**
     * @return the comportement
     */
    public char getComportement()
    {
        return this.comportement;
    }

    /**
     * @return the variante
     */
    public char getVariante()
    {
        return this.variante;
    }

    /**
     * @param comportement the comportement to set
     */
    public void setComportement(char comportement)
    {
        this.comportement = comportement;
    }

    /**
     * @param variante the variante to set
     */
    public void setVariante(char variante)
    {
        this.variante = variante;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "variante '" + this.variante + "' comportement '" + this.comportement + "'";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Chars widen to their int code. For comportement 'A' (65) and variante '3' (51):
        // 31*1+65=96, then 31*96+51=3027.
        result = prime * result + this.comportement;
        result = prime * result + this.variante;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // An exact class match is required, so an instance of a subclass never equals a plain
        // GroupeTechniqueV4TO.
        if (getClass() != obj.getClass()) return false;
        GroupeTechniqueV4TO other = (GroupeTechniqueV4TO) obj;
        if (this.comportement != other.comportement) return false;
        if (this.variante != other.variante) return false;
        return true;
    }
}
