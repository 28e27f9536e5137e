/*
 * Converts a barcode drawing order into script orders only on the first strategy call. The order
 * is a comment naming the drawing order, an absolute move to its position, then the place-glyph
 * orders built by the superclass.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BarCodeDrawingOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * This drawing order converter converts a G4 barcode drawing order to a script order list
 * using place glyph orders.
 */
public class G4DOConverterBarCodeByPlaceGlyph extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterBarCodeByPlaceGlyph() {
		super(EnumImageType.BAR_CODE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy, 
			IGenericDrawingOrder drawingOrderArg,
			G4FactorizationContext factorizationContext) throws G4FactorizationException {
		// Throws ClassCastException if given anything other than a barcode drawing order.
		G4BarCodeDrawingOrder drawingOrder = (G4BarCodeDrawingOrder) drawingOrderArg;

		List<IG4ScriptOrder> orderList = new ArrayList<>();

		// Any other strategy call returns an empty list, so the barcode is emitted once.
		if (firstStrategy) {
			orderList.add(new G4ScriptOrderComment("\n// " + drawingOrder));
			orderList.add(new G4ScriptOrderMoveAbs(drawingOrder.getPosition()));

			// Appended after the move, so the superclass orders follow the positioning to the
			// barcode's position.
			orderList.addAll(super.convertToScriptOrderList(firstStrategy, drawingOrderArg, factorizationContext));
		}

		return orderList;
	}

}
