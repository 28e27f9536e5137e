/*
 * Handles a shelf label transition. It stores the transition in the shared factorization context,
 * then returns a comment naming the label identity and family id, followed by a version order. The
 * strategy flag is never read, so both strategies emit the same two orders.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderVersion;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterShelLabelTransition extends AbstractG4DOConverter {

	public G4DOConverterShelLabelTransition() {
		super(EnumG4DrawingOrderType.SHELF_LABEL_TRANSITION);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext)
			throws G4FactorizationException {

		G4ShelfLabelTransition shelfLabelTransition = (G4ShelfLabelTransition) drawingOrder;
		factorizationContext.changeShelfLabelTransition(shelfLabelTransition);

		List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();
		scriptOrderList.add(new G4ScriptOrderComment("\n// Shelf Label: " + shelfLabelTransition.getIdentiteEtiquette() + " - " + shelfLabelTransition.getShelfLabelFamillyId()));
		// The version order always follows the comment, so each shelf label's part of the script
		// opens with the comment and then the version.
		scriptOrderList.add(new G4ScriptOrderVersion());

		return scriptOrderList;
	}

}
