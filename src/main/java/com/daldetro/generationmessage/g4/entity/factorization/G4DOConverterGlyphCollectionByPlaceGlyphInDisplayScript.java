/*
 * Converts a glyph-list drawing order into a single container order, on every call whatever the
 * strategy flag. It first emits a comment, an absolute move to the first-letter position, and pen,
 * rotation and pen mode orders from the shared context. It then walks the glyph intervals,
 * tracking an absolute position, and hands each glyph to the single-glyph converter, which may add
 * glyph offset orders.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderContainer;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.glyphmanager.service.IG4GlyphInterval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class G4DOConverterGlyphCollectionByPlaceGlyphInDisplayScript
	extends AbstractG4DOConverterByPlaceGlyph {

	/**
	 * Logger for this class
	 */
	private final transient Logger logger = Logger.getLogger(getClass());

	public G4DOConverterGlyphCollectionByPlaceGlyphInDisplayScript() {
		super(EnumImageType.TEXT_FIXED_GLYPH);
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy,
			IGenericDrawingOrder drawingOrderArg,
			G4FactorizationContext factorizationContext) throws G4FactorizationException {
		if (logger.isDebugEnabled()) {
			logger.debug("convertToScriptOrderList with drawingorder="
					+ drawingOrderArg);
		}
		// Throws ClassCastException if the drawing order is not a glyph list.
		AbstractG4GlyphListDrawingOrder drawingOrder = (AbstractG4GlyphListDrawingOrder) drawingOrderArg;

		List<IG4ScriptOrder> orderList = new ArrayList<>();

		orderList.add(new G4ScriptOrderComment("\n// " + drawingOrder));
		orderList.add(new G4ScriptOrderMoveAbs(drawingOrder.getFirstLetterPosition()));
		orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(drawingOrder));
		orderList.addAll(factorizationContext.convertRotationToScripOrderList(
				drawingOrder.gimeRotation()));
		orderList.addAll(factorizationContext.convertPenModeToScripOrderList(
				drawingOrderArg.getType().getPenMode()));

		AbstractG4DOConverterByPlaceGlyph converterByPlaceGlyph = null;
		converterByPlaceGlyph = new G4DOConverterGlyphByPlaceGlyphInDisplayScript();

		// Tracking starts from the order's position, not its first-letter position. Example:
		// position (10,5), first interval (3,0) and width 8 move to (13,5). A next interval of
		// (2,0) moves to (23,5).
		int moveAbsX = drawingOrder.getPosition().getXPosition();
		int moveAbsY = drawingOrder.getPosition().getYPosition();
		for (IG4GlyphInterval glyph : drawingOrder.getGlyphCollection().getGlyphIntervalList()) {
			// move only if interval is necessary
			moveAbsX += glyph.gimeIntervalX();
			moveAbsY += glyph.gimeIntervalY();
			// A glyph with zero intervals gets no move order, but the tracked position still
			// advances by its width.
			if (glyph.gimeIntervalX() != 0 || glyph.gimeIntervalY() != 0) {
				orderList.add(new G4ScriptOrderMoveAbs(moveAbsX, moveAbsY));
			}
			orderList.addAll(converterByPlaceGlyph.convertToOrderList(
					glyph.gimeGlyph(), factorizationContext));
			// Only X advances by the glyph width; Y changes only through intervals.
			moveAbsX += glyph.gimeGlyph().getWidth();
		}

		// Everything is wrapped in one container and returned in a mutable list.
		return new ArrayList<>(Arrays.asList(new G4ScriptOrderContainer(orderList)));
	}

}
