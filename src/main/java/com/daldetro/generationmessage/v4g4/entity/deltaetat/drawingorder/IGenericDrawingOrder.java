/*
 * Base contract shared by leaf drawing orders and containers: each can be visited and reports its
 * EnumG4DrawingOrderType.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;

public interface IGenericDrawingOrder extends IVisitable {
    EnumG4DrawingOrderType getType();
}
