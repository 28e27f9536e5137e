/*
 * Turns a sprite screen transition into sprite script orders, after first storing the transition
 * in the shared factorization context. Create initialises the sprite with its size under the first
 * strategy and otherwise only selects it. Modify always selects it, and both create and modify
 * then append the context's global-parameter orders. Delete frees the sprite only under the first
 * strategy, and any other operation raises G4FactorizationException. After the switch, a requested
 * background refresh under the first strategy adds a pen change and, except on create, a fill box
 * over the sprite.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillBox;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFreeSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderInitSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterScreenTransitionSprite extends AbstractG4DOConverter {

	public G4DOConverterScreenTransitionSprite() {
		super(EnumG4DrawingOrderType.SCREEN_TRANSITION_SPRITE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext)
			throws G4FactorizationException {

		AbstractG4ScreenTransition screenTransition = (AbstractG4ScreenTransition) drawingOrder;
		factorizationContext.changeScreenTransition(screenTransition);

		List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();

		switch (screenTransition.getScreenOperation()) {
			case CREATE:
				// Example: a create with firstStrategy true yields InitSprite followed by the
				// global-parameter orders. With false, it yields SetSprite followed by the same
				// orders.
				if (firstStrategy) {
					scriptOrderList.add(new G4ScriptOrderInitSprite(screenTransition.getNumScreenMemoryG4(), screenTransition.getSize()));
				} else {
					scriptOrderList.add(new G4ScriptOrderSetSprite(screenTransition.getNumScreenMemoryG4()));
				}
				scriptOrderList.addAll(factorizationContext.convertSetFillFrameSpriteToSetGlobalParamScriptOrderList());
			break;

			case MODIFY:
				scriptOrderList.add(new G4ScriptOrderSetSprite(screenTransition.getNumScreenMemoryG4()));
				scriptOrderList.addAll(factorizationContext.convertSetFillFrameSpriteToSetGlobalParamScriptOrderList());
			break;

			case DELETE:
				if (firstStrategy) {
					scriptOrderList.add(new G4ScriptOrderFreeSprite(screenTransition.getNumScreenMemoryG4()));
				}
			break;

			default:
				throw new G4FactorizationException("Unknown screen operation " + screenTransition.getScreenOperation());
		}

		// This block also runs after a delete, so a first-strategy delete with a refresh requested
		// emits FreeSprite followed by a pen change.
		if (firstStrategy && screenTransition.isRefreshBackgroundColor()) {
			scriptOrderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(screenTransition.getBackgroundPenDefinition()));
			if (isNotCreationG4ScreenTransitionOperation(screenTransition)) {
				// The box starts at 0,0 and takes the transition's size, so it spans the sprite
				// from its origin. On create this order is skipped and only the pen change is
				// emitted.
				scriptOrderList.add(new G4ScriptOrderFillBox(new Position2D(0, 0), screenTransition.getSize()));
			}
		}



		return scriptOrderList;
	}

	/**
	 * Returns true for modify, for delete and for any operation other than create.
	 */
	private boolean isNotCreationG4ScreenTransitionOperation(AbstractG4ScreenTransition screenTransition) {
		return ! EnumG4ScreenTransitionOperation.CREATE.equals(screenTransition.getScreenOperation());
	}

}
