package com.daldetro.template_screen_model.entity.screen;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *
 * This class contains a set of {@link TemplateScreenFamilySet}
 *
 */
public class TemplateScreenSet implements IVisitable, Serializable
{
    /**
     * Changing this value stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 8518437532247559915L;

    // The template screen family set map, keys are constructed upon the template screen family set shelLabelFamillyId
    private final Map<String, TemplateScreenFamilySet> screenFamilyMap;

    /**
     * TemplateScreenSet constructor
     */
    public TemplateScreenSet()
    {
        // A TreeMap keyed by family id, so families iterate in ascending id order. Adding a family
        // with a null id throws.
        screenFamilyMap = new TreeMap<>();
    }

    /**
     * Add in the template screen family map a new template screen family set
     *
     * @param templateScreenFamilySet the template screen family set to add in the map
     */
    public void add(TemplateScreenFamilySet templateScreenFamilySet)
    {
        // The key is read once, at insertion. If the family id changes afterwards, the family
        // stays under its old key and remove(family) no longer finds it. A second family with the
        // same id replaces the first.
        screenFamilyMap.put(templateScreenFamilySet.getShelLabelFamillyId(), templateScreenFamilySet);
    }

    /**
     * Remove a template screen family set from the map, based on the shelf label family Id that this template screen family set has in the map
     *
     * @param templateScreenFamilySet the template screen family set to removed from the map
     */
    public void remove(TemplateScreenFamilySet templateScreenFamilySet)
    {
        remove(templateScreenFamilySet.getShelLabelFamillyId());
    }

    /**
     * Remove the template screen family set which have this Id in the map
     *
     * @param templateScreenFamilySetId the {@link TemplateScreenFamilySet} ID to remove
     */
    public void remove(String templateScreenFamilySetId)
    {
        screenFamilyMap.remove(templateScreenFamilySetId);
    }

    /**
     * Remove all the Template Screen Family set from the map
     */
    public void removeAll()
    {
        screenFamilyMap.clear();
    }

    /**
     * get a set of template screen family set
     *
     * @return a set of template screen family set which are in the map
     */
    public Set<TemplateScreenFamilySet> gimeScreenFamilySet()
    {
        // The set is a snapshot in ascending id order. Changes to it do not reach the map.
        return new LinkedHashSet<>(screenFamilyMap.values());
    }

    /**
     * put a set of template screen family in the map
     *
     * @param templateScreenFamilySet the set of template screen family to put in the map
     */
    public void putScreenFamilySet(Set<TemplateScreenFamilySet> templateScreenFamilySet)
    {
        // Clears first, so this is a full replacement. Among duplicate ids, the one iterated last
        // wins.
        screenFamilyMap.clear();
        for (TemplateScreenFamilySet screenFamily : templateScreenFamilySet)
        {
            screenFamilyMap.put(screenFamily.getShelLabelFamillyId(), screenFamily);
        }
    }

    @Override
    public void accept(IVisitor visitor) throws VisitorException
    {
        // Children are visited from a copy, so the visitor may change the family map while
        // visiting.
        boolean visitChildrenTemplateScreenFamilySet = visitor.startVisit(this);
        if (visitChildrenTemplateScreenFamilySet)
        {
            // Visit children
            for (TemplateScreenFamilySet templateScreenFamilySet : gimeScreenFamilySet())
            {
                templateScreenFamilySet.accept(visitor);
            }
        }
        visitor.endVisit(this);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((screenFamilyMap == null) ? 0 : screenFamilyMap.hashCode());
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
        TemplateScreenSet other = (TemplateScreenSet) obj;
        if (screenFamilyMap == null)
        {
            if (other.screenFamilyMap != null)
            {
                return false;
            }
        }
        else if (!screenFamilyMap.equals(other.screenFamilyMap))
        {
            return false;
        }
        return true;
    }

}
