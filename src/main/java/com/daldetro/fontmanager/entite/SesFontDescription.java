package com.daldetro.fontmanager.entite;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class qui identifie l'ensemble des parametres necessaire a une police ecrite.
 * 
 *
 */
public class SesFontDescription implements Serializable, Cloneable {

    /** le nom de la police */
    private String name;

    /** le style = Plain / Italic / Bold / BoldItalic */
    private int style;

    /** La taille */
    private int size;

    /** L'unité de la taille */
    private EnumSesFontUnit sizeUnit;

    /**
     * les attributs suplémentaire d'une font
     */
    private Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

    /**
     * Le mode de construction de regle.
     */
    private AbstractSesFontRulesGeneration sesFontRulesGeneration = new SesFontRulesGenerationByLogicalBounds();

    /**
     * Constructeur.
     * 
     * @param name
     *            : le nom de la fonte
     * @param style
     *            : le style demander
     * @param size
     *            : la taille de la police est en pixel
     */
    public SesFontDescription(String name, int style, int size) {
        // The size unit defaults to PIXEL. The four-argument constructor also sets kerning to 0.
        this(name, style, size, EnumSesFontUnit.PIXEL);
    }

    /**
     * Constructeur.
     * 
     * @param name
     *            : the name of the font
     * @param style
     *            : the style of the font
     * @param size
     *            : the size of the font in pixel
     * @param attributes
     *            : should set {@link TextAttribute}
     */
    public SesFontDescription(String name, int style, int size, Map<TextAttribute, Object> attributes) {
        this(name, style, size);
        // Drops the kerning 0 put by the chained constructor, so only the caller's attributes
        // remain. A null map fails at putAll with a NullPointerException.
        this.attributes.clear();
        this.attributes.putAll(attributes);
    }

    /**
     * Constructeur.
     * 
     * @param name
     *            : le nom de la fonte
     * @param style
     *            : le style demander
     * @param fontSize
     *            : la taille de la fonte
     * @param fontUnit
     *            : la unit de la taille
     */
    public SesFontDescription(String name, int style, int fontSize, EnumSesFontUnit fontUnit) {
        // base attributes
        this.name = name;
        this.style = style;
        this.size = fontSize;
        // Kerning starts at 0 (off). activateKerning switches between 0 and KERNING_ON, and both
        // values take part in equals.
        this.sizeUnit = fontUnit;
        // set specific attributes
        attributes.put(TextAttribute.KERNING, 0);

    }

    /**
     * Constructeur.
     * 
     * @param name
     *            : the name of the font
     * @param style
     *            : the style of the font
     * @param size
     *            : the size of the font in pixel
     * @param sesFontRulesGeneration
     *            : le type de generation
     */
    public SesFontDescription(String name, int style, int size, AbstractSesFontRulesGeneration sesFontRulesGeneration) {
        // Replaces the logical-bounds default set by the field initializer. Null is accepted here
        // and only fails later in gimeSesFontRulesGeneration.
        this(name, style, size);
        // mise a jour du mode de creation des rules
        this.sesFontRulesGeneration = sesFontRulesGeneration;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field; the one real copy is the attributes map.
        // Changing the clone's attributes therefore leaves the original unchanged, while the rules
        // generation object and the map values stay shared.
        SesFontDescription sesFontDescription = (SesFontDescription) super.clone();
        // complete clonage
        sesFontDescription.name = name;
        sesFontDescription.size = size;
        sesFontDescription.sizeUnit = sizeUnit;
        sesFontDescription.style = style;
        sesFontDescription.sesFontRulesGeneration = sesFontRulesGeneration;
        sesFontDescription.attributes = new HashMap<TextAttribute, Object>(this.attributes);
        return sesFontDescription;
    }

    /**
     * Permet de donner le type de generation
     * 
     * @return le type de generation
     */
    public EnumG4SesFontRulesGeneration gimeSesFontRulesGeneration() {
        // Throws a NullPointerException if the rules generation was set to null.
        return sesFontRulesGeneration.getSesFontRulesGeneration();
    }

    /**
     * gets {@link #name}
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * gets {@link #style}
     * 
     * @return the style
     */
    public int getStyle() {
        return style;
    }

    /**
     * gets {@link #size}.
     * 
     * @return the size
     */
    public int getSize() {
        return size;
    }

    /**
     * gets {@link #sizeUnit}.
     * 
     * @return the sizeUnit
     */
    public EnumSesFontUnit getSizeUnit() {
        return sizeUnit;
    }

    /**
     * gets {@link #attributes}
     * 
     * @return the attributes
     */
    public Map<TextAttribute, Object> getAttributes() {
        // A live map, not a copy: changes alter this description, its equals and its hashCode.
        return attributes;
    }

    /**
     * gets {@link #sesFontRulesGeneration}.
     * 
     * @return the sesFontRulesGeneration
     */
    public AbstractSesFontRulesGeneration getSesFontRulesGeneration() {
        return sesFontRulesGeneration;
    }

    /**
     * sets {@link #sesFontRulesGeneration}.
     * 
     * @param sesFontRulesGeneration
     *            the sesFontRulesGeneration to set
     */
    public void setSesFontRulesGeneration(AbstractSesFontRulesGeneration sesFontRulesGeneration) {
        this.sesFontRulesGeneration = sesFontRulesGeneration;
    }

    /**
     * mise a jour de l'exploitation du KERNING.
     * 
     * @param activateKerning
     *            : true pour activer le kerning
     */
    public void activateKerning(boolean activateKerning) {
        if (activateKerning) {
            // KERNING_ON differs from the Integer 0 used for off, so activateKerning(false) makes
            // a description equal to a freshly built one again.
            attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        } else {
            attributes.put(TextAttribute.KERNING, 0);
        }
    }

    /**
     * sets {@link #size}.
     * 
     * @param size
     *            the size to set
     */
    public void setSize(int size) {
        this.size = size;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("font[");
        // name
        builder.append("name=").append(name).append(", ");
        // style
        builder.append("style=");
        // Style is read as bit flags; Font.BOLD | Font.ITALIC gives bolditalic, and any other bits
        // are ignored.
        if ((style & Font.BOLD) == Font.BOLD) {
            if ((style & Font.ITALIC) == Font.ITALIC) {
                builder.append("bolditalic");
            } else {
                builder.append("bold");
            }
        } else {
            if ((style & Font.ITALIC) == Font.ITALIC) {
                builder.append("italic");
            } else {
                builder.append("plain");
            }
        }
        builder.append(", ");
        // size
        builder.append("size=").append(size).append(sizeUnit.getAbbreviation());
        builder.append(", ");
        // attributes
        builder.append("attributes=").append(attributes);
        builder.append(", ");
        // sesFontRulesGeneration
        builder.append("sesFontRulesGeneration=").append(sesFontRulesGeneration);
        // end
        builder.append("]");
        return builder.toString();
    }

    /**
     * To String but without the attributes
     * 
     * @return a String.
     */
    public String toStringNoAttribute() {
        // Omits the attributes and the rules generation, so two unequal descriptions can print the
        // same.
        StringBuilder builder = new StringBuilder();
        builder.append("font[");
        // name
        builder.append("name=").append(name).append(", ");
        // style
        builder.append("style=");
        if ((style & Font.BOLD) == Font.BOLD) {
            if ((style & Font.ITALIC) == Font.ITALIC) {
                builder.append("bolditalic");
            } else {
                builder.append("bold");
            }
        } else {
            if ((style & Font.ITALIC) == Font.ITALIC) {
                builder.append("italic");
            } else {
                builder.append("plain");
            }
        }
        builder.append(", ");
        // size
        builder.append("size=").append(size).append(sizeUnit.getAbbreviation());
        // end
        builder.append("]");
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Covers all six fields, including the mutable size and attributes. Changing either while
        // the description is a hash key or set member leaves it under its old hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((sesFontRulesGeneration == null) ? 0 : sesFontRulesGeneration.hashCode());
        result = prime * result + size;
        result = prime * result + ((sizeUnit == null) ? 0 : sizeUnit.hashCode());
        result = prime * result + style;
        return result;
    }

    /*
     * (non-Javadoc)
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        SesFontDescription other = (SesFontDescription) obj;
        if (attributes == null) {
            if (other.attributes != null) {
                return false;
            }
        } else if (!attributes.equals(other.attributes)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        // Compared through the generator's equals, which requires the same concrete class and the
        // same mode.
        if (sesFontRulesGeneration == null) {
            if (other.sesFontRulesGeneration != null) {
                return false;
            }
        } else if (!sesFontRulesGeneration.equals(other.sesFontRulesGeneration)) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        if (sizeUnit == null) {
            if (other.sizeUnit != null) {
                return false;
            }
        } else if (!sizeUnit.equals(other.sizeUnit)) {
            return false;
        }
        if (style != other.style) {
            return false;
        }
        return true;
    }
}
