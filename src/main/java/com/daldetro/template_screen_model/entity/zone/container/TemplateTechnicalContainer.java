/*
 * Container whose zone type is TECHNICAL_CONTAINER rather than CONTAINER. It adds no fields or
 * behaviour and relies on the container constructors that accept a zone type.
 */
package com.daldetro.template_screen_model.entity.zone.container;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

public class TemplateTechnicalContainer extends TemplateContainerZone {

    private static final long serialVersionUID = 1L;

    /**
     * Empty technical container with no id, name or size set here.
     */
    public TemplateTechnicalContainer() {
        super(EnumG4DisplayZoneType.TECHNICAL_CONTAINER);
    }

    /**
     * Create a container. Container also known as 'Window'.
     * @param maxSize
     *            the maximum size
     */
    public TemplateTechnicalContainer(String id, String name, Dimension2D maxSize) {
        // Uses the protected container constructor so the type stays TECHNICAL_CONTAINER.
        super(EnumG4DisplayZoneType.TECHNICAL_CONTAINER, id, name, maxSize);
    }
}
