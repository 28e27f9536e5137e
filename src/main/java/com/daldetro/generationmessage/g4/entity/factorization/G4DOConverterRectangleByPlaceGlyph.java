/*
 * Converts a rectangle drawing order into a generated image that is placed as a glyph, for the
 * first strategy only. It emits a comment, the pen change and pen mode orders, and an absolute
 * move to the rectangle's position. It then asks the factorization context to rasterise a
 * rectangle of the given size and thickness and passes that image to the parent's
 * convertToOrderList. With the strategy off, it returns an empty list.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4RectangleDrawingOrder;
import com.daldetro.glyphmanager.entite.G4Image;

import java.util.ArrayList;
import java.util.List;

public class G4DOConverterRectangleByPlaceGlyph extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterRectangleByPlaceGlyph() {
		super(EnumImageType.RECTANGLE);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(boolean firstStrategy, IGenericDrawingOrder drawingOrder, G4FactorizationContext factorizationContext) throws G4FactorizationException {
		G4RectangleDrawingOrder rectangleDrawingOrder = (G4RectangleDrawingOrder) drawingOrder;
		List<IG4ScriptOrder> orderList = new ArrayList<>();

		if (firstStrategy) {
			// Create command MOVE_ABS to set the top left corner of the label where to put the image
			orderList.add(new G4ScriptOrderComment("\n// " + rectangleDrawingOrder));
			orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(rectangleDrawingOrder));
			orderList.addAll(factorizationContext.convertPenModeToScripOrderList(drawingOrder.getType().getPenMode()));
			// Unlike the line place-glyph converter, this one keeps the pen definition the drawing
			// order already carries.
			orderList.add(new G4ScriptOrderMoveAbs(rectangleDrawingOrder.getPosition()));

			// Generate the image/place glyph
			final G4Image image = factorizationContext.generateImageRectangle(rectangleDrawingOrder.getSize(), rectangleDrawingOrder.getThickness());
			orderList.addAll(convertToOrderList(image, factorizationContext));
		}

		return orderList;
	}

}
