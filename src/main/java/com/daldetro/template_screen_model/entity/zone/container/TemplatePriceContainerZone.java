package com.daldetro.template_screen_model.entity.zone.container;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Un container spécifique pour un prix ces container a donc forcement une zone pour l'entier et peu afficher un seconde champ
 * pour les décimale.
 */
public class TemplatePriceContainerZone extends TemplateContainerZone {

    private static final long serialVersionUID = 1L;

    private AbstractTemplateDisplayZone integerDisplayZone;
    private AbstractTemplateDisplayZone decimalDisplayZone;
    /**
     * Kept apart from decimalDisplayZone. The setters change each one on its own, so callers must
     * keep the flag and the zone in step.
     */
    private boolean hasDecimalDisplayZone;

    /**
     * Create a prise container.
     * @param decimalDisplayZone
     *            the decimal zone
     */
    public TemplatePriceContainerZone(String ident,
                                        String name,
                                        Dimension2D maxSize,
                                        AbstractTemplateDisplayZone integerDisplayZone,
                                        AbstractTemplateDisplayZone decimalDisplayZone) {
        // Chains to the integer-only constructor, which clears the flag. The flag is set to true
        // only after that call, so this order matters.
        this(ident, name, maxSize, integerDisplayZone);

        this.decimalDisplayZone = decimalDisplayZone;
        // Set to true even when decimalDisplayZone is null; the flag is never derived from the
        // zone itself.
        this.hasDecimalDisplayZone = true;
    }

    /**
     * Create a prise container.
     * @param integerDisplayZone
     *            the integer zone
     */
    public TemplatePriceContainerZone(String ident, String name, Dimension2D maxSize, AbstractTemplateDisplayZone integerDisplayZone) {
        // The zone type is always PRICE_CONTAINER, and no minimum size is given.
        super(EnumG4DisplayZoneType.PRICE_CONTAINER, ident, name, maxSize);

        this.integerDisplayZone = integerDisplayZone;
        this.hasDecimalDisplayZone = false;
    }

    /**
     * Retourne la zone des entiers.
     * @return la zone des entiers
     */
    public AbstractTemplateDisplayZone getIntegerDisplayZone() {
        return this.integerDisplayZone;
    }

    /**
     * Retourne la zone des décimal.
     * @return la zone des décimal
     */
    public AbstractTemplateDisplayZone getDecimalDisplayZone() {
        return this.decimalDisplayZone;
    }

    /**
     * Definie si oui ou non cette zone a une zone decimal.
     * @return si oui ou non cette zone a une zone decimal
     */
    public boolean isHasDecimalDisplayZone() {
        return this.hasDecimalDisplayZone;
    }

    /**
     * @param integerDisplayZone
     *            the integerDisplayZone to set
     */
    public void setIntegerDisplayZone(AbstractTemplateDisplayZone integerDisplayZone) {
        this.integerDisplayZone = integerDisplayZone;
    }

    /**
     * @param decimalDisplayZone
     *            the decimalDisplayZone to set
     */
    public void setDecimalDisplayZone(AbstractTemplateDisplayZone decimalDisplayZone) {
        this.decimalDisplayZone = decimalDisplayZone;
    }

    /**
     * @param hasDecimalDisplayZone
     *            the hasDecimalDisplayZone to set
     */
    public void setHasDecimalDisplayZone(boolean hasDecimalDisplayZone) {
        this.hasDecimalDisplayZone = hasDecimalDisplayZone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Both sub-zones and the flag take part in the hash, matching the fields equals compares.
        result = prime * result + ( this.decimalDisplayZone == null ? 0 : this.decimalDisplayZone.hashCode() );
        result = prime * result + ( this.hasDecimalDisplayZone ? 1231 : 1237 );
        result = prime * result + ( this.integerDisplayZone == null ? 0 : this.integerDisplayZone.hashCode() );
        return result;
    }

    @Override
    public boolean equals( final Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( !super.equals( obj ) ) {
            return false;
        }
        // Exact class match, so a subclass instance never equals this one.
        if ( this.getClass() != obj.getClass() ) {
            return false;
        }
        final TemplatePriceContainerZone other = (TemplatePriceContainerZone) obj;
        if ( this.decimalDisplayZone == null ) {
            if ( other.decimalDisplayZone != null ) {
                return false;
            }
        }
        else if ( !this.decimalDisplayZone.equals( other.decimalDisplayZone ) ) {
            return false;
        }
        if ( this.hasDecimalDisplayZone != other.hasDecimalDisplayZone ) {
            return false;
        }
        if ( this.integerDisplayZone == null ) {
            if ( other.integerDisplayZone != null ) {
                return false;
            }
        }
        else if ( !this.integerDisplayZone.equals( other.integerDisplayZone ) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Same format as TemplateContainerZone; the sub-zones are not printed.
        return this.getClass().getSimpleName() + " " + this.getId() + " name: " + this.getName();
    }
}
