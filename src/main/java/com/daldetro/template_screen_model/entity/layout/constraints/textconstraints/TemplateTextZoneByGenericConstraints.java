/*
 * Declares a text-zone constraint with no fields of its own; its only role is to pass
 * RESPECTING_GENERIC_VIEW as the positioning strategy to the shared superclass constructor.
 */
package com.daldetro.template_screen_model.entity.layout.constraints.textconstraints;

import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4StrategyPositioningTextZone;

public class TemplateTextZoneByGenericConstraints extends AbstractTemplateTextZoneConstraints {

    public TemplateTextZoneByGenericConstraints() {
        super(EnumG4StrategyPositioningTextZone.RESPECTING_GENERIC_VIEW);
    }

}
