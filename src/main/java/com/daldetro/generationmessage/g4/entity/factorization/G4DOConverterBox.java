/*
 * Converts a box drawing order into a fill-box script order, only when called for the first
 * strategy; other calls return an empty list. A comment, then pen change and pen mode orders from
 * the shared context, are placed before the fill, so the box is drawn with the order's pen and
 * mode.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillBox;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterBox extends AbstractG4DOConverter {

	public G4DOConverterBox() {
		super(EnumG4DrawingOrderType.BOX);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy,
			IGenericDrawingOrder drawingOrderg,
			G4FactorizationContext factorizationContext) throws G4FactorizationException {
		// Throws ClassCastException if the drawing order is not a box.
		G4BoxDrawingOrder drawingOrder = (G4BoxDrawingOrder) drawingOrderg;

		List<IG4ScriptOrder> orderList = new ArrayList<>();
		if (firstStrategy) {
			orderList.add(new G4ScriptOrderComment("\n// " + drawingOrder));

			orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(drawingOrder));

			orderList.addAll(factorizationContext.convertPenModeToScripOrderList(
					drawingOrderg.getType().getPenMode()));

			// The fill order takes its position and size straight from the drawing order.
			IG4ScriptOrder scriptOrder = new G4ScriptOrderFillBox(drawingOrder.getPosition(), drawingOrder.getSize());

			orderList.add(scriptOrder);
		}
		return orderList;
	}

}
