package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;

import java.io.Serializable;

/**
 * Base of every drawing order, container and transition: it only holds the type. Two orders are
 * equal at this level when their types are equal; subclasses add their fields to super.equals.
 */
public abstract class AbstractGenericDrawingOrder implements IGenericDrawingOrder, Serializable {

    private static final long serialVersionUID = 1L;

    private EnumG4DrawingOrderType type;

    public AbstractGenericDrawingOrder(EnumG4DrawingOrderType type) {
        this.type = type;
    }

    @Override
    public EnumG4DrawingOrderType getType() {
        return type;
    }

    public void setType(EnumG4DrawingOrderType type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        return 31 + ((type == null) ? 0 : type.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractGenericDrawingOrder)) {
            return false;
        }
        return type == ((AbstractGenericDrawingOrder) obj).type;
    }
}
