package com.daldetro.template_screen_model.entity.zone;

import com.daldetro.template_screen_model.assistant.ChildrenComponentZOrderPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 *
 *
 * This class represent a component in the Template Screen {@link AbstractTemplateComponent} branch
 *
 * @param <C>
 *            the children class
 */
public abstract class AbstractTemplateComponent<C extends AbstractTemplateComponent>
{
    /**
     * getClass() names the logger after the concrete subclass, not this abstract class.
     */
    protected final transient Logger logger = Logger.getLogger(getClass());
    /*
     * The Id of the displayZone/Element
     */
    private String id;

    /*
     * The name of the displayZone/Element
     */
    private String name;

    /*
     * Children map
     */
    private final Map<String, C> children;

    /*
     * Parents map
     */
    private final Map<String, C> parents;

    /**
     * The class which allows us to manage the Z-Order position info between this entity and his children
     */
    private final ChildrenComponentZOrderPosition<String> childrenZOrderPosition;

    /**
     * Default constructor
     */
    public AbstractTemplateComponent()
    {
        // Both maps are keyed by component id, and a null id throws on insertion. Callers get
        // children in z-order through gimeChildren, never in this map's key order.
        children = new TreeMap<>();
        parents = new TreeMap<>();
        this.childrenZOrderPosition = new ChildrenComponentZOrderPosition<>();
    }

    /**
     * Add a child to this display element
     *
     * @param abstractTemplateComponent
     *            the {@link AbstractTemplateComponent} to add to children
     */
    public void add(C abstractTemplateComponent)
    {
        // The children map and the z-order list must hold the same ids. Every add path updates
        // both, and remove clears both.
        addChildrenAndSetParent(abstractTemplateComponent);
        childrenZOrderPosition.addElementInLastPosition(abstractTemplateComponent.getId());
    }

    /**
     * Add a child to this display element in the first z-order position
     *
     * @param abstractTemplateComponent
     *            the {@link AbstractTemplateComponent} to add to children
     */
    public void addFirst(C abstractTemplateComponent)
    {
        addChildrenAndSetParent(abstractTemplateComponent);

        childrenZOrderPosition.addElementInFirstPosition(abstractTemplateComponent.getId());
    }

    /**
     * Add a child to this display element at the specified Z-Order position
     *
     * @param abstractTemplateComponent
     *            the {@link AbstractTemplateComponent} to add to children
     * @param displayPosition
     *            the order position to add the component
     */
    public void addAtZOrderPosition(C abstractTemplateComponent, int displayPosition)
    {
        addChildrenAndSetParent(abstractTemplateComponent);
        childrenZOrderPosition.addElementInExactPosition(displayPosition, abstractTemplateComponent.getId());
    }

    /**
     * Only direct self-insertion is rejected, by comparing ids. This component needs a non-null
     * id, otherwise the equals call throws NullPointerException.
     */
    private void addChildrenAndSetParent(C abstractTemplateComponent)
    {
        if (getId().equals(abstractTemplateComponent.getId()))
        {
            throw new IllegalArgumentException("We can't add one component as children as itself "
                    + abstractTemplateComponent.getName());
        }
        // add to the children map
        children.put(abstractTemplateComponent.getId(), abstractTemplateComponent);
        // Records the back link on the child, so the child's parents map points to this component.
        abstractTemplateComponent.addParent(this);
    }

    /**
     * Records only the child-to-parent link. It does not add the child to the parent's children
     * map.
     */
    public void addParent(C parentAbstractTemplateComponent)
    {
        parents.put(parentAbstractTemplateComponent.getId(), parentAbstractTemplateComponent);
    }

    /**
     * moves a child to the specified Z-Order Position.
     *
     * @param abstractTemplateComponent
     *            the display zone to move
     * @param zOrderPosition
     *            the new Z-Order position
     */
    public void moveChildToZOrderPosition(C abstractTemplateComponent, int zOrderPosition)
    {
        moveChildToZOrderPosition(abstractTemplateComponent.getId(), zOrderPosition);
    }

    /**
     * moves a child to the specified Z-Order Position.
     *
     * @param componentId
     *            the display zone ID to move
     * @param zOrderPosition
     *            the new Z-Order position
     */
    public void moveChildToZOrderPosition(String componentId, int zOrderPosition)
    {
        // Only the z-order list changes. The children map is left as it is.
        childrenZOrderPosition.moveElementToPosition(zOrderPosition, componentId);
    }

    /**
     * Retrieves the Z order position of a template component
     *
     * @param abstractTemplateComponent
     *            the component to get the Z Order position info
     * @return the Z order position of the component
     */
    public int gimeChildComponentZOzderPosition(AbstractTemplateComponent<C> abstractTemplateComponent)
    {
        return gimeChildComponentZOzderPosition(abstractTemplateComponent.getId());
    }

    /**
     * Retrieves the Z order position of a template component
     *
     * @param componentId
     *            the ID of the component to get the Z Order position info
     * @return the Z order position of the component
     */
    public int gimeChildComponentZOzderPosition(String componentId)
    {
        return childrenZOrderPosition.gimeElementPosition(componentId);
    }

    /**
     * remove one child of this abstractComposite from the children, and from the z-order position list
     *
     * @param abstractTemplateComponent
     *            the Child component to remove
     */
    public void remove(C abstractTemplateComponent)
    {
        logger.info("remove the component with Id : " + abstractTemplateComponent.getId()
                + " from the child map,  the child component's parents and the z-order position list");
        children.remove(abstractTemplateComponent.getId());
        // TreeMap.remove throws on a null key, so the parent link is only cleared when this id is
        // set.
        if (getId() != null)
        {
            abstractTemplateComponent.removeParent(getId());
        }
        // The z-order entry is removed even if the child was not found in the children map.
        childrenZOrderPosition.removeElement(abstractTemplateComponent.getId());
    }

    /**
     * remove one child of this abstractComposite from the children, and from the z-order position list
     *
     * @param childComponentId
     *            the child component ID to remove
     */
    public void remove(String childComponentId)
    {
        // An unknown id is ignored without logging.
        C childComponent = children.get(childComponentId);
        if (null != childComponent)
        {
            remove(childComponent);
        }

    }

    /**
     * remove all the component of this abstraComposite from the children, the parents and from the z-order position list
     */
    public void removeAll()
    {
        if (logger.isInfoEnabled())
        {
            logger.info("remove all the components of the children Map : " + children.toString());
        }
        // iterate over a copy, remove() modifies the children map
        for (C component : new ArrayList<>(children.values()))
        {
            remove(component);
        }

    }

    /**
     * remove a parent of this abstract display zone from the parents map
     *
     * @param parentAbstractTemplateComponent
     *            the parent display zone to remove
     */
    public void removeParent(C parentAbstractTemplateComponent)
    {
        removeParent(parentAbstractTemplateComponent.getId());
    }

    /**
     * remove a parent of this abstract display zone from the parents map
     *
     * @param parentComponentId
     *            the parent display zone ID to remove
     */
    public void removeParent(String parentComponentId)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("remove the component whith Id " + parentComponentId + " from the parents map");
        }
        // Clears only this side of the link. The parent's children map and z-order list still hold
        // this component.
        parents.remove(parentComponentId);
    }

    /**
     * remove all the parents of this component from the parents map
     */
    public void removeAllParents()
    {
        logger.info("remove all the component's parents from the map");
        // The former parents still list this component as a child.
        parents.clear();
    }

    /**
     * Check whether the current Composite contains an AbstractComposite
     *
     * @param abstractTemplateComponent
     *            the abstract Composite to check
     * @return true if it is a children of this {@link AbstractTemplateComponent}
     */
    public boolean contains(AbstractTemplateComponent<?> abstractTemplateComponent)
    {
        return contains(abstractTemplateComponent.getId());
    }

    /**
     * Check whether the current Composite contains an AbstractComposite, using its ID
     *
     * @param abstractTemplateComponentId
     *            the abstract Composite ID to check
     * @return true if it is a children of this {@link AbstractTemplateComponent}
     */
    public boolean contains(String abstractTemplateComponentId)
    {
        // Searches direct children only, not grandchildren.
        return children.containsKey(abstractTemplateComponentId);
    }

    /**
     * Move up the component in the children Z-order
     *
     * @param abstractTemplateComponent
     *            a child component to use to move it up
     */
    public void moveUp(AbstractTemplateComponent<?> abstractTemplateComponent)
    {
        moveUp(abstractTemplateComponent.getId());
    }

    /**
     * Move up the component given a component ID
     *
     * @param componentId
     *            the component ID to move up
     */
    private void moveUp(String componentId)
    {
        childrenZOrderPosition.moveUpElement(componentId);
    }

    /**
     * Move down the component in the children Z-order
     *
     * @param abstractTemplateComponent
     *            the component to move down
     */
    public void moveDown(AbstractTemplateComponent<?> abstractTemplateComponent)
    {
        moveDown(abstractTemplateComponent.getId());
    }

    /**
     * Move down the component given a component ID
     *
     * @param componentId
     *            the component ID to move down
     *
     */
    private void moveDown(String componentId)
    {
        childrenZOrderPosition.moveDownElement(componentId);
    }

    /**
     *
     * @return the children component, in Z order
     */
    public List<C> gimeChildren()
    {
        List<C> orderedChildrenList = new ArrayList<>(children.size());
        // Assumes the z-order list holds exactly the children ids. An id in the list with no
        // matching child adds null.
        for (String childComponentId : gimeChildrenZOrderPositionList())
        {
            orderedChildrenList.add(children.get(childComponentId));
        }
        return orderedChildrenList;
    }

    /**
     * Get the parent of this component
     *
     * @return a list of parent abstract template component of this component
     */
    public List<C> gimeParents()
    {
        return new ArrayList<>(parents.values());
    }

    /**
     *
     * @return the id of the {@link AbstractTemplateComponent}
     */
    public String getId()
    {
        return id;
    }

    /**
     *
     * @return the name of the {@link AbstractTemplateComponent},
     */
    public String getName()
    {
        return name;
    }

    /**
     *
     * @return the Z order position of the children component
     */
    public List<String> gimeChildrenZOrderPositionList()
    {
        return childrenZOrderPosition.getElementPositionList();
    }

    /**
     * Set the Id of the {@link AbstractTemplateComponent}
     *
     * @param pIdent
     *            the ident of the component
     */
    public void setId(String pIdent)
    {
        // The id is the key in the parents' children maps and z-order lists. Changing it after the
        // component was added leaves those entries under the old id.
        id = pIdent;
    }

    /**
     * Set the name of the {@link AbstractTemplateComponent}
     *
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * put a list of children components ID to be their Z order position
     *
     * @param childrenZOrderPositionList
     *            the {@link List} of children components set in the Z order position
     */
    public void putChildrenZOrderPositionList(List<String> childrenZOrderPositionList)
    {
        // Replaces only the order. The ids must match the children map keys, see gimeChildren.
        childrenZOrderPosition.setElementPositionList(childrenZOrderPositionList);
    }

    /**
     * The parents map is left out of hashCode and equals. A child and its parent reference each
     * other, so including both would recurse without end. The children map is included, so hashing
     * covers the whole subtree.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((children == null) ? 0 : children.hashCode());
        result = prime * result + ((childrenZOrderPosition == null) ? 0 : childrenZOrderPosition.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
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
        // Instances of different subclasses are never equal, even with the same id and children.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        AbstractTemplateComponent<?> other = (AbstractTemplateComponent<?>) obj;
        if (children == null)
        {
            if (other.children != null)
            {
                return false;
            }
        }
        else if (!children.equals(other.children))
        {
            return false;
        }
        if (childrenZOrderPosition == null)
        {
            if (other.childrenZOrderPosition != null)
            {
                return false;
            }
        }
        else if (!childrenZOrderPosition.equals(other.childrenZOrderPosition))
        {
            return false;
        }
        if (id == null)
        {
            if (other.id != null)
            {
                return false;
            }
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        if (name == null)
        {
            if (other.name != null)
            {
                return false;
            }
        }
        else if (!name.equals(other.name))
        {
            return false;
        }
        return true;
    }

}
