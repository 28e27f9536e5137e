package com.daldetro.template_screen_model.entity.zone.container;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Une zone qui contient d'autre zone. Les conteneurs met a part la tecnical zone qui est un raffinera de ce concept.
 */
public class TemplateContainerZone extends AbstractTemplateDisplayZone {

    private static final long serialVersionUID = 1L;

    public TemplateContainerZone() {
        super( EnumG4DisplayZoneType.CONTAINER );

    }

    /**
     * Create an empty container of the given zone type.
     * @param displayZoneType
     */
    protected TemplateContainerZone(EnumG4DisplayZoneType displayZoneType) {
        // Lets subclasses such as the technical and price containers set their own zone type.
        super( displayZoneType );
    }

    /**
     *
     * Create a container whith a 0*0 minimum size.
     * @param ident
     * @param name
     * @param maxSize
     */
    public TemplateContainerZone(String ident, String name, Dimension2D maxSize) {
        // Delegates with a 0 by 0 minimum size, so only the maximum size is given by the caller.
        this(ident, name, new Dimension2D( 0, 0 ), maxSize);
    }

    /**
     * Create a container. Container also known as 'Window'.
     * @param displayZoneType
     */
    protected TemplateContainerZone(EnumG4DisplayZoneType displayZoneType, String ident, String name, Dimension2D maxSize) {
        // No minimum size is passed here, unlike the public four-argument constructor.
        super(displayZoneType, ident, name, maxSize);
    }

    /**
     * Create a container with a minimum and a maximum size.
     * @param minSize
     * @param maxSize
     */
    public TemplateContainerZone(String id, String name, Dimension2D minSize, Dimension2D maxSize) {
        super(EnumG4DisplayZoneType.CONTAINER, id, name, minSize, maxSize);
    }

    @Override
    public String toString() {
        // Prints the class name, id and name; subclasses keep this format.
        return this.getClass().getSimpleName() + " " + this.getId() + " name: " + this.getName();
    }
}
