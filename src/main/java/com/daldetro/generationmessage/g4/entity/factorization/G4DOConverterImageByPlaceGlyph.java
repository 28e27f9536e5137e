/*
 * Converts an image drawing order into script orders, but only when the first strategy is
 * requested. The orders are a comment describing the drawing order, an absolute move to its
 * position, and then whatever the place-glyph parent class produces for the same order. With the
 * first strategy off, the result is an empty list.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterImageByPlaceGlyph extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterImageByPlaceGlyph() {
		super(EnumImageType.IMAGE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext) throws G4FactorizationException {
		// The cast is unconditional, so a drawing order of any other type throws
		// ClassCastException before the strategy flag is even checked.
		G4ImageDrawingOrder imageDrawingOrder = (G4ImageDrawingOrder) drawingOrder;
		List<IG4ScriptOrder> orderList = new ArrayList<>();

		if (firstStrategy) {
			// Create command MOVE_ABS to set the top left corner of the label where to put the image
			orderList.add(new G4ScriptOrderComment("\n// " + imageDrawingOrder));
			orderList.add(new G4ScriptOrderMoveAbs(imageDrawingOrder.getPosition()));

			// The parent's orders are appended after the move, so in the script they come after
			// the position has been set.
			orderList.addAll(super.convertToScriptOrderList(firstStrategy, drawingOrder, factorizationContext));
		}

		return orderList;
	}

}
