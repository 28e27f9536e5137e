package com.daldetro.template_screen_model.entity.screen;

import com.daldetro.commun.mixte.transfertobject.image.IImageReference;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * This class represents a set of {@link TemplateScreen}, which shares all the same shelLabelFamillyId
 */
public class TemplateScreenFamilySet implements IVisitable
{

    // The shelf label family Id
    private String shelLabelFamillyId;

    // list of rom glyph, used to defined Image used in the screen
    private Map<Integer, IImageReference> romGlyphSet = new HashMap<>();

    // The map used to contains a template Screens with the same shelLabelFamillyId
    private final Map<Integer, TemplateScreen> screenMap;

    /**
     * Default constructor
     */
    public TemplateScreenFamilySet()
    {
        // A TreeMap keyed by screen id, so the set copy and the visit both follow ascending id
        // order. A null screen id throws on put.
        screenMap = new TreeMap<Integer, TemplateScreen>();
    }

    /**
     * {@link TemplateScreenFamilySet} constructor
     *
     * @param shelLabelFamillyId the shelf label family Id
     */
    public TemplateScreenFamilySet(String shelLabelFamillyId)
    {
        this();
        this.shelLabelFamillyId = shelLabelFamillyId;
    }

    /**
     * Add a template in screen in the map
     *
     * @param templateScreen The template screen to add to the map
     */
    public void add(TemplateScreen templateScreen)
    {
        // A screen whose id is already present replaces the earlier one.
        screenMap.put(templateScreen.getId(), templateScreen);
    }

    /**
     * Remove a template screen from the map, based on the id that this template screen has in the map
     *
     * @param templateScreen The template screen to removed
     */
    public void remove(TemplateScreen templateScreen)
    {
        remove(templateScreen.getId());
    }

    /**
     * Remove the template screen which have this Id in the map
     *
     * @param templateScreenId The template Id to removed
     */
    public void remove(Integer templateScreenId)
    {
        screenMap.remove(templateScreenId);
    }

    /**
     * Retrieve the template screen set.
     * The getter return a copy of the template screen set in the map, to preserve the proper operation of this object
     *
     * @return the template screen set
     */
    public Set<TemplateScreen> gimeScreenSet()
    {
        // The set is a snapshot in ascending id order. Adding to it or removing from it does not
        // change this object.
        return new LinkedHashSet<>(screenMap.values());
    }

    /**
     * put template screen set in screen map
     *
     * @param screenSet the template screen to put in the map
     */
    public void putScreenSet(Set<TemplateScreen> screenSet)
    {
        // Replaces all the content. If two input screens share an id, the one iterated last is
        // kept.
        screenMap.clear();
        for (TemplateScreen templateScreen : screenSet)
        {
            screenMap.put(templateScreen.getId(), templateScreen);
        }
    }

    @Override
    public void accept(IVisitor visitor) throws VisitorException
    {
        // startVisit decides whether the screens are visited, and endVisit runs in both cases. The
        // children loop iterates a copy, so the visitor may add or remove screens without a
        // ConcurrentModificationException.
        boolean visitChildrenTemplateScreen = visitor.startVisit(this);
        if (visitChildrenTemplateScreen)
        {
            // Visit children
            for (TemplateScreen templateScreen : gimeScreenSet())
            {
                templateScreen.accept(visitor);
            }
        }
        visitor.endVisit(this);
    }

    public String getShelLabelFamillyId()
    {
        return shelLabelFamillyId;
    }

    public Map<Integer, IImageReference> getRomGlyphSet()
    {
        // Returns the live map, unlike gimeScreenSet, so callers change this object's state
        // directly.
        return romGlyphSet;
    }

    public void setShelLabelFamillyId(String shelLabelFamillyId)
    {
        this.shelLabelFamillyId = shelLabelFamillyId;
    }

    public void setRomGlyphSet(Map<Integer, IImageReference> romGlyphSet)
    {
        this.romGlyphSet = romGlyphSet;
    }

    /**
     * The hash depends on the mutable glyph map and screen map. Changing either while this object
     * sits in a hash-based collection leaves it under a stale hash.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((romGlyphSet == null) ? 0 : romGlyphSet.hashCode());
        result = prime * result + ((screenMap == null) ? 0 : screenMap.hashCode());
        result = prime * result + ((shelLabelFamillyId == null) ? 0 : shelLabelFamillyId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        TemplateScreenFamilySet other = (TemplateScreenFamilySet) obj;
        if (romGlyphSet == null)
        {
            if (other.romGlyphSet != null)
            {
                return false;
            }
        }
        else if (!romGlyphSet.equals(other.romGlyphSet))
        {
            return false;
        }
        if (screenMap == null)
        {
            if (other.screenMap != null)
            {
                return false;
            }
        }
        else if (!screenMap.equals(other.screenMap))
        {
            return false;
        }
        if (shelLabelFamillyId == null)
        {
            if (other.shelLabelFamillyId != null)
            {
                return false;
            }
        }
        else if (!shelLabelFamillyId.equals(other.shelLabelFamillyId))
        {
            return false;
        }
        return true;
    }

}
