/*
 * Converts a glyph list drawing order into one container of script orders that draws each glyph by
 * placing its image. It adds a comment naming the collection, an absolute move to the first
 * letter, and pen, rotation and pen-mode orders. It then passes each glyph to a numeric or text
 * place-glyph converter that shares the same factorization context. isStrategyAppropiate refuses
 * any collection that has an X interval, because the orders built here contain just the one move
 * to the first letter.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderCommentGlyphCollection;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderContainer;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.glyphmanager.service.IG4GlyphInterval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractG4DOConverterGlyphCollectionByPlaceGlyph extends AbstractG4DOConverter {

	/**
	 * Named after the concrete subclass, so log lines show which converter refused a collection.
	 */
	private final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * @param imageType the type of image that is accepted by this converter class
	 */
	public AbstractG4DOConverterGlyphCollectionByPlaceGlyph(final EnumImageType imageType) {
		super(imageType.getDrawingOrderType());
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(final boolean firstStrategy,
			final IGenericDrawingOrder drawingOrder, final G4FactorizationContext factorizationContext)
			throws G4FactorizationException {
		// Throws ClassCastException if the order is not a glyph list drawing order.
		AbstractG4GlyphListDrawingOrder glyphListDrawingOrder = (AbstractG4GlyphListDrawingOrder) drawingOrder;
		List<IG4ScriptOrder> orderList = new ArrayList<IG4ScriptOrder>();
		orderList.add(new G4ScriptOrderCommentGlyphCollection(glyphListDrawingOrder.getGlyphCollection()));
		// The absolute move to the first letter comes before the pen, rotation and pen-mode
		// orders.
		orderList.add(new G4ScriptOrderMoveAbs(glyphListDrawingOrder.getFirstLetterPosition()));
		orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(glyphListDrawingOrder));
		orderList
				.addAll(factorizationContext.convertRotationToScripOrderList(glyphListDrawingOrder.gimeRotation()));
		orderList.addAll(factorizationContext.convertPenModeToScripOrderList(drawingOrder.getType().getPenMode()));
		AbstractG4DOConverterByPlaceGlyph converterByPlaceGlyph = null;
		// NUMERIC_GLYPH_COLLECTION selects the numeric converter, and every other type selects the
		// text converter; a new converter is created on each call.
		if (EnumG4DrawingOrderType.NUMERIC_GLYPH_COLLECTION.equals(glyphListDrawingOrder.getType())) {
			converterByPlaceGlyph = new G4DOConverterNumericGlyphByPlaceGlyph();
		} else {
			converterByPlaceGlyph = new G4DOConverterTextGlyphByPlaceGlyph();
		}
		// Glyphs are converted in list order against one shared context, so consecutive glyphs in
		// the same index range emit the set-offset order only once.
		for (IG4GlyphInterval glyph : glyphListDrawingOrder.getGlyphCollection().getGlyphIntervalList()) {
			orderList.addAll(converterByPlaceGlyph.convertToOrderList(glyph.gimeGlyph(), factorizationContext));
		}
		// Wraps everything in a single container, so the returned mutable list always holds
		// exactly one element.
		return new ArrayList<IG4ScriptOrder>(Arrays.asList(new G4ScriptOrderContainer(orderList)));
	}

	@Override
	public boolean isStrategyAppropiate(IGenericDrawingOrder drawingOrder) {
		AbstractG4GlyphListDrawingOrder glyphListDrawingOrder = (AbstractG4GlyphListDrawingOrder) drawingOrder;
		// Any X interval makes this strategy unsuitable; the refusal is logged at info level and
		// false is returned.
		if (glyphListDrawingOrder.getGlyphCollection().hasAtLeastOneIntervalX()) {
			if (logger.isInfoEnabled()) {
				logger.info("Cannot convert this glyph collection (" + glyphListDrawingOrder.getGlyphCollection()
						+ ") with this drawing order converter: " + this.getClass()
						+ ". The corresponding factorization strategy will be aborted.");
			}
			return false;
		} else {
			return true;
		}
	}
}
