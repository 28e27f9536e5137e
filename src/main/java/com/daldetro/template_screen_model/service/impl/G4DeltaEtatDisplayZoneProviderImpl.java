/*
 * Finds a display zone by id in a screen set by going through each family set and each screen,
 * then searching depth-first from the screen's main display zone. A zone once found is stored in a
 * HashMap keyed by id. Later calls for that id return the stored zone without searching, whatever
 * screen set is passed.
 */
package com.daldetro.template_screen_model.service.impl;

import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.IG4DeltaEtatDisplayZoneProvider;

import java.util.HashMap;
import java.util.Map;

public class G4DeltaEtatDisplayZoneProviderImpl implements IG4DeltaEtatDisplayZoneProvider {

    /**
     * Holds only hits, never misses, so an id that is not found is searched again on every call.
     * The map lives as long as this instance.
     */
    Map<String,AbstractTemplateDisplayZone> cache = new HashMap<String, AbstractTemplateDisplayZone>();

    @Override
    public AbstractTemplateDisplayZone gimeDisplayZoneById(final String idDisplayZone, final TemplateScreenSet templateScreenSet) {
        AbstractTemplateDisplayZone abstractTemplateDisplayZone;
        // A null or empty id returns null before templateScreenSet is read, so the set may be null
        // in that case.
        if ((null == idDisplayZone) || "".equals(idDisplayZone)) {
            return null;
        }
        abstractTemplateDisplayZone = this.cache.get(idDisplayZone);
        if (null != abstractTemplateDisplayZone) {
            return abstractTemplateDisplayZone;
        }
        // When ids repeat, traversal order decides the result: the first match by family set, then
        // screen, then child order is returned and cached.
        for (final TemplateScreenFamilySet templateScreenFamilySet : templateScreenSet.gimeScreenFamilySet()) {
            for (final TemplateScreen templateScreen : templateScreenFamilySet.gimeScreenSet()) {
                abstractTemplateDisplayZone = this.seachRecursiveDisplayZoneById(idDisplayZone, templateScreen.getMainDisplayZone());
                if (null != abstractTemplateDisplayZone) {
                    this.cache.put(idDisplayZone, abstractTemplateDisplayZone);
                    return abstractTemplateDisplayZone;
                }
            }
        }
        return null;
    }

    /**
     * Pre-order search: the current zone is tested before its children, and the first non-null
     * child result ends the loop.
     */
    private AbstractTemplateDisplayZone seachRecursiveDisplayZoneById(final String idDisplayZone, final AbstractTemplateDisplayZone currentAbstractTemplateDisplayZone) {
        // equals is called on the non-null idDisplayZone, so a zone whose id is null simply does
        // not match.
        if (idDisplayZone.equals(currentAbstractTemplateDisplayZone.getId())) {
            return currentAbstractTemplateDisplayZone;
        }
        for (final AbstractTemplateDisplayZone abstractTemplateDisplayZone : currentAbstractTemplateDisplayZone.gimeChildren()) {
            final AbstractTemplateDisplayZone result = this.seachRecursiveDisplayZoneById(idDisplayZone, abstractTemplateDisplayZone);
            if (null != result) {
                return result;
            }
        }
        return null;
    }
}
