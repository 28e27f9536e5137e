/*
 * Turns a frame screen transition into frame script orders and records both the transition and the
 * current frame in the shared factorization context. On create and modify, it fills the frame with
 * the background pen when the first strategy is on and a refresh is requested. Otherwise it
 * switches frames only if the frame changed. In both cases it then stores the frame and appends
 * the context's global-parameter orders. Delete frees the frame only under the first strategy, and
 * any other operation raises G4FactorizationException.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFreeFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterScreenTransitionFrame  extends AbstractG4DOConverter {

	public G4DOConverterScreenTransitionFrame() {
		super(EnumG4DrawingOrderType.SCREEN_TRANSITION_FRAME);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext)
			throws G4FactorizationException {

		AbstractG4ScreenTransition screenTransition = (AbstractG4ScreenTransition) drawingOrder;
		// The context is updated before any order is built, even on calls whose result turns out
		// empty.
		factorizationContext.changeScreenTransition(screenTransition);

		List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();

		switch (screenTransition.getScreenOperation()) {
			case CREATE:
			case MODIFY:
				if (firstStrategy && screenTransition.isRefreshBackgroundColor()) {
						scriptOrderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(screenTransition.getBackgroundPenDefinition()));
						scriptOrderList.add(new G4ScriptOrderFillFrame(screenTransition.getNumScreenMemoryG4()));
				} else if (factorizationContext.getFrame() != screenTransition.getNumScreenMemoryG4()) {  // Add Set_Frame only if frame change
					scriptOrderList.add(new G4ScriptOrderSetFrame(screenTransition.getNumScreenMemoryG4()));
				}
				// The frame is stored after the comparison above, so the next transition is
				// compared against this frame.
				factorizationContext.setFrame(screenTransition.getNumScreenMemoryG4());
				scriptOrderList.addAll(factorizationContext.convertSetFillFrameSpriteToSetGlobalParamScriptOrderList());
			break;

			case DELETE:
				if (firstStrategy) {
					scriptOrderList.add(new G4ScriptOrderFreeFrame(screenTransition.getNumScreenMemoryG4()));
				}
			break;

			default:
				throw new G4FactorizationException("Unknown screen operation " + screenTransition.getScreenOperation());
		}

		return scriptOrderList;
	}

}
