/*
 * Declares a lookup that returns the display zone with a given id from inside a template screen
 * set.
 */
package com.daldetro.template_screen_model.service;

import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;

public interface IG4DeltaEtatDisplayZoneProvider {

    public AbstractTemplateDisplayZone gimeDisplayZoneById(String idDisplayZone, TemplateScreenSet templateScreenSet);

}
