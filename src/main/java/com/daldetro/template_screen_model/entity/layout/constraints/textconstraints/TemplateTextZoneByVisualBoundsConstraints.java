/*
 * Declares a text-zone constraint with no fields of its own; its only role is to pass
 * RESPECTING_VISUAL_VIEW as the positioning strategy to the shared superclass constructor.
 */
package com.daldetro.template_screen_model.entity.layout.constraints.textconstraints;

import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4StrategyPositioningTextZone;

public class TemplateTextZoneByVisualBoundsConstraints extends AbstractTemplateTextZoneConstraints {

    public TemplateTextZoneByVisualBoundsConstraints() {
        super(EnumG4StrategyPositioningTextZone.RESPECTING_VISUAL_VIEW);
    }

}
