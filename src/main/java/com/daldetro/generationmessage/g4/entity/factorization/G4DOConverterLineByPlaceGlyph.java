/*
 * Converts a line drawing order into a generated image that is placed as a glyph, for the first
 * strategy only. It overwrites the order's pen definition with a one-cell, all-false subpixel
 * combination. It then emits a comment, the pen change and pen mode orders from the context, and
 * an absolute move to the order's position. Finally it has the context rasterise the line and
 * hands that image to the parent's convertToOrderList. Otherwise it returns an empty list.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterLineByPlaceGlyph extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterLineByPlaceGlyph() {
		super(EnumImageType.LINE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext) throws G4FactorizationException {
		G4LineDrawingOrder lineDrawingOrder = (G4LineDrawingOrder) drawingOrder;
		List<IG4ScriptOrder> orderList = new ArrayList<>();

		if (firstStrategy) {
			// Create command MOVE_ABS to set the top left corner of the label where to put the image
			// The pen definition is forced to a fixed single-subpixel combination
			lineDrawingOrder.setPenDefinition(new G4SubpixelCombination(new boolean[][]{{false}}));
			orderList.add(new G4ScriptOrderComment("\n// " + lineDrawingOrder));
			orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(lineDrawingOrder));
			orderList.addAll(factorizationContext.convertPenModeToScripOrderList(drawingOrder.getType().getPenMode()));
			orderList.add(new G4ScriptOrderMoveAbs(lineDrawingOrder.getPosition()));

			// Generate the image/place glyph
			final G4Image image = factorizationContext.generateImageLine(lineDrawingOrder.getStartPosition(), lineDrawingOrder.getEndPosition(), lineDrawingOrder.getThickness());
			orderList.addAll(convertToOrderList(image, factorizationContext));
		}

		return orderList;
	}

}
