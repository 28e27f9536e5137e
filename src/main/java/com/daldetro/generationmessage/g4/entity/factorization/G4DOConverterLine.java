/*
 * Converts a line drawing order into script orders for the first strategy. It emits a descriptive
 * comment, then the pen change and pen mode orders that the shared factorization context yields,
 * then one line order from the start to the end position with the order's thickness. With the
 * first strategy off, it returns an empty list and never casts the drawing order.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderLine;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterLine extends AbstractG4DOConverter {

	public G4DOConverterLine() {
		super(EnumG4DrawingOrderType.LINE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(boolean firstStrategy, IGenericDrawingOrder drawingOrder,
			G4FactorizationContext factorizationContext) throws G4FactorizationException {
		List<IG4ScriptOrder> orderList = new ArrayList<>();

		if (firstStrategy) {
			G4LineDrawingOrder lineDrawingOrder = (G4LineDrawingOrder)drawingOrder;
			orderList.add(new G4ScriptOrderComment("\n// " + lineDrawingOrder));
			// The pen change and pen mode orders are added before the line order, so they precede
			// it in the script.
			orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(lineDrawingOrder));
			orderList.addAll(factorizationContext.convertPenModeToScripOrderList(drawingOrder.getType().getPenMode()));
			G4ScriptOrderLine line = new G4ScriptOrderLine(lineDrawingOrder.getStartPosition(), lineDrawingOrder.getEndPosition(), lineDrawingOrder.getThickness());
			orderList.add(line);
		}

		return orderList;
	}

}
