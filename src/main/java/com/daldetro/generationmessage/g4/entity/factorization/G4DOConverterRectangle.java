/*
 * Converts a rectangle drawing order into script orders for the first strategy. It emits a
 * descriptive comment, the pen change and pen mode orders from the factorization context, and then
 * one rectangle order built from the position, size and thickness. The cast happens before the
 * strategy check, so a non-rectangle order fails even when the strategy is off. With the strategy
 * off, the result is empty.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderRectangle;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4RectangleDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterRectangle extends AbstractG4DOConverter {

	public G4DOConverterRectangle() {
		super(EnumG4DrawingOrderType.RECTANGLE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(boolean firstStrategy, IGenericDrawingOrder drawingOrder,
			G4FactorizationContext factorizationContext) throws G4FactorizationException {
		G4RectangleDrawingOrder rectangleDrawingOrder = (G4RectangleDrawingOrder) drawingOrder;
		List<IG4ScriptOrder> orderList = new ArrayList<>();

		if (firstStrategy) {
			orderList.add(new G4ScriptOrderComment("\n// " + rectangleDrawingOrder));
			orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(rectangleDrawingOrder));
			// The pen mode comes from the drawing order's type rather than from the order itself,
			// so every order of the same type gets the same mode.
			orderList.addAll(factorizationContext.convertPenModeToScripOrderList(drawingOrder.getType().getPenMode()));
			IG4ScriptOrder scriptOrder = new G4ScriptOrderRectangle(rectangleDrawingOrder.getPosition(), rectangleDrawingOrder.getSize(), rectangleDrawingOrder.getThickness());
			orderList.add(scriptOrder);
		}

		return orderList;
	}

}
