/*
 * Conversion for drawing order containers, which produces no script orders whatever the strategy
 * or context.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterDrawingOrderContainer
extends AbstractG4DOConverter {

	public G4DOConverterDrawingOrderContainer() {
		super(EnumG4DrawingOrderType.DRAWING_ORDER_CONTAINER);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy,
			IGenericDrawingOrder drawingOrderArg,
			G4FactorizationContext factorizationContext)
					throws G4FactorizationException {
		// A new list on each call, so callers can add to it without affecting other calls.
		return new ArrayList<>();
	}

}
