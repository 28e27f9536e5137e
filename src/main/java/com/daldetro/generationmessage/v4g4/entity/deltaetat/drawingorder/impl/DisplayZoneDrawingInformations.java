/*
 * Holds what is needed to draw one G4 display zone and, through its children list, the tree of
 * zones below it. Id, name, type and max size are fixed at construction. Position, size, rotation
 * and background pen are set afterwards, and drawing orders and children are added to lists that
 * the getters hand out live. Equality and hash cover the whole subtree, drawing orders and
 * children included, but leave the max size out. toString prints the tree, indenting each level
 * four more spaces.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * G4 drawing informations of one display zone of a screen: where it is drawn (position, relative
 * to its parent until the screen makes it absolute), its size, rotation and background pen, its
 * own drawing orders and the informations of its shown children.
 */
public class DisplayZoneDrawingInformations {

    private final String id;
    private final String name;
    private final EnumG4DisplayZoneType type;
    private final Dimension2D maxSize;
    private Position2D position;
    private Dimension2D size;
    /**
     * Stays 0 until setRotation is called.
     */
    private float rotation;
    /**
     * Null until set; hash and equals treat null as an ordinary value.
     */
    private G4SubpixelCombination backgroundPenDefinition;
    /**
     * Both lists are created once and never replaced, so callers that add through
     * getDrawingOrderList or getChildren change this zone directly.
     */
    private final List<IDrawingOrder> drawingOrderList = new ArrayList<IDrawingOrder>();
    private final List<DisplayZoneDrawingInformations> children = new ArrayList<DisplayZoneDrawingInformations>();

    /**
     * The zone starts at the origin with a zero size.
     */
    public DisplayZoneDrawingInformations(String id, String name, EnumG4DisplayZoneType type, Dimension2D maxSize) {
        this(id, name, type, maxSize, new Position2D(0, 0), new Dimension2D(0, 0));
    }

    public DisplayZoneDrawingInformations(String id, String name, EnumG4DisplayZoneType type, Dimension2D maxSize,
            Position2D position, Dimension2D size) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.maxSize = maxSize;
        this.position = position;
        this.size = size;
    }

    /**
     * Removes the child informations of the given zone id.
     *
     * @return true when a child had this id
     */
    public boolean removeChildIfIdAlreadyExist(String childId) {
        // The search stops at the first match, so if an id appears twice only the earliest entry
        // goes. A null childId matches children whose id is null. Removing through the iterator
        // avoids the ConcurrentModificationException that children.remove inside this loop would
        // raise.
        for (Iterator<DisplayZoneDrawingInformations> iterator = children.iterator(); iterator.hasNext();) {
            DisplayZoneDrawingInformations child = iterator.next();
            if (childId == null ? child.getId() == null : childId.equals(child.getId())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void addToDrawingOrderList(IDrawingOrder drawingOrder) {
        drawingOrderList.add(drawingOrder);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the type of the display zone
     */
    public EnumG4DisplayZoneType getType() {
        return type;
    }

    public Dimension2D getMaxSize() {
        return maxSize;
    }

    public Position2D getPosition() {
        return position;
    }

    public void setPosition(Position2D position) {
        this.position = position;
    }

    public Dimension2D getSize() {
        return size;
    }

    public void setSize(Dimension2D size) {
        this.size = size;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public G4SubpixelCombination getBackgroundPenDefinition() {
        return backgroundPenDefinition;
    }

    public void setBackgroundPenDefinition(G4SubpixelCombination backgroundPenDefinition) {
        this.backgroundPenDefinition = backgroundPenDefinition;
    }

    /**
     * @return the live list of the zone's own drawing orders
     */
    public List<IDrawingOrder> getDrawingOrderList() {
        return drawingOrderList;
    }

    /**
     * @return the live list of the shown children informations
     */
    public List<DisplayZoneDrawingInformations> getChildren() {
        return children;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        // floatToIntBits keeps the hash consistent with equals, which compares the same bits: 0.0f
        // and -0.0f differ, and NaN equals NaN.
        result = prime * result + Float.floatToIntBits(rotation);
        result = prime * result + ((backgroundPenDefinition == null) ? 0 : backgroundPenDefinition.hashCode());
        // A list hash visits every element, so hashing a zone recurses through all its drawing
        // orders and its whole child subtree.
        result = prime * result + drawingOrderList.hashCode();
        result = prime * result + children.hashCode();
        return result;
    }

    /**
     * Two informations are equal when the zone is drawn the same way: same zone, place, size,
     * rotation, background, drawing orders and children.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DisplayZoneDrawingInformations other = (DisplayZoneDrawingInformations) obj;
        // maxSize is not compared, so two zones that differ only in maximum size are equal;
        // hashCode also leaves it out, which keeps the two consistent.
        return equal(id, other.id) && equal(name, other.name) && type == other.type && equal(position, other.position)
                && equal(size, other.size) && Float.floatToIntBits(rotation) == Float.floatToIntBits(other.rotation)
                && equal(backgroundPenDefinition, other.backgroundPenDefinition)
                && drawingOrderList.equals(other.drawingOrderList) && children.equals(other.children);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append("\nDisplay zone ").append(id).append(" ").append(name).append(" (").append(type).append(")");
        text.append(" position: ").append(position).append(" size: ").append(size).append(" max size: ").append(maxSize);
        text.append(" rotation: ").append(rotation).append(" background: ").append(backgroundPenDefinition);
        for (IDrawingOrder drawingOrder : drawingOrderList) {
            text.append("\n    ").append(drawingOrder);
        }
        for (DisplayZoneDrawingInformations child : children) {
            // Every newline in the child's text is replaced, including the one before its header,
            // so all of the child's lines shift four spaces right. A grandchild is shifted twice,
            // to eight spaces.
            text.append(child.toString().replace("\n", "\n    "));
        }
        return text.toString();
    }
}
