/*
 * Converters turn one generic drawing order into script orders, reading and updating the shared
 * G4FactorizationContext; the context picks a converter by matching getDrawingOrderType to the
 * order's type.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

import java.util.List;

/**
 * Generic interface to converting the drawings of V4G4 to a script order list CDS
 */
public interface IG4DrawingOrderConverter {
    List<IG4ScriptOrder> convertToScriptOrderList(boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext) throws G4FactorizationException;
    EnumG4DrawingOrderType getDrawingOrderType();
    boolean isStrategyAppropiate(IGenericDrawingOrder drawingOrder);
}
