/*
 * Converts a glyph-list drawing order into script orders that place its glyphs as strings, each
 * string kept within a compact-data budget of 100. For each glyph, the image is indexed in the
 * shared factorization context. A glyph offset order is emitted when the image's index range start
 * differs from the context's current offset. A new place-string order is started when the offset
 * changed, when the budget would be exceeded, or when no string exists yet. Glyph offset and
 * compact-data width live in the context, so they are re-emitted only on change.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderCommentGlyphCollection;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceStringUnicast;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetCdWidth;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4ImageWithMoveBefore;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractG4DOConverterGlyphCollectionByPlaceString
	extends AbstractG4DOConverter {

	/**
	 * Logger for this class
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Image type used when indexing every glyph; its drawing order type is what the superclass is
	 * registered under.
	 */
	private final EnumImageType imageType;

	public AbstractG4DOConverterGlyphCollectionByPlaceString(
			EnumImageType imageType) {
		super(imageType.getDrawingOrderType());
		this.imageType = imageType;
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(
			boolean firstStrategy,
			IGenericDrawingOrder drawingOrderArg,
			G4FactorizationContext factorizationContext) throws G4FactorizationException {
		// Throws ClassCastException if handed a drawing order that is not a glyph list.
		AbstractG4GlyphListDrawingOrder drawingOrder = (AbstractG4GlyphListDrawingOrder) drawingOrderArg;
		// The estimate is used only for the log message; splitting into several strings is done by
		// the loop below whatever this value is.
		int dataSize = G4FactorizationHelper.evaluatePlaceStringUnicastCompactDataSize(drawingOrder);
		if (dataSize > 100) {
			String message = "One string have to be send in several : "
					+ drawingOrder.getGlyphCollection().gimeGlyphsCount()
					+ ": "
					+ drawingOrder.getGlyphCollection().getCharacters();
			logger.info(message);
		}

		List<IG4ScriptOrder> orderList = new ArrayList<>();
		G4ScriptOrderPlaceStringUnicast scriptOrderPlaceString = null;
		// Each string starts at 10 units, to which every glyph's cost from getCompactDataForGlyph
		// is added.
		int compactDataSize = 10;
		// Iterates by index because the interval, position and cost helpers all take the glyph
		// index.
		for (int index = 0; index <= drawingOrder.getGlyphCollection().getGlyphIntervalList().size() - 1; index++) {
			G4Glyph glyph = drawingOrder.getGlyphCollection().getGlyphIntervalList().get(index).gimeGlyph();
			IndexedG4Image indexedImage = factorizationContext.indexImage(glyph, imageType);
			// for index range set glyph offset order
			if (factorizationContext.getGlyphOffset() != indexedImage.gimeIndexRangeFirstIndex()) {
				// The current string must be dropped here because a place-string order records the
				// glyph offset when it is created. Later glyphs from the new range could not share
				// it.
				factorizationContext.setGlyphOffset(indexedImage.gimeIndexRangeFirstIndex());
				orderList.add(new G4ScriptOrderSetGlyphOffset(
						factorizationContext.getGlyphOffset()));
				compactDataSize = 10;
				scriptOrderPlaceString = null;
			}

			// for "place string unicast"
			compactDataSize += getCompactDataForGlyph(drawingOrder.getGlyphCollection(), index);
			// The glyph that crosses the budget becomes the first glyph of the new string, and the
			// counter restarts at 10 plus the cost of that glyph.
			if (compactDataSize > 100) {
				// start a new string place
				compactDataSize = 10 + getCompactDataForGlyph(drawingOrder.getGlyphCollection(), index);
				// Example with glyphs that move on both axes (cost 6): 10 + 15 * 6 = 100 is still
				// accepted, the sixteenth gives 106, so a new string opens and the counter becomes
				// 16.
				scriptOrderPlaceString = null;
			}
			// if new string place order
			if (scriptOrderPlaceString == null) {
				// Setup orders are added before the place-string order, so the device is
				// positioned and configured before the string's glyphs.
				startPlaceString(
						drawingOrderArg,
						factorizationContext,
						drawingOrder,
						orderList,
						index);
				// The new string captures the context's offset as it is now, after any change made
				// above in this iteration.
				scriptOrderPlaceString = new G4ScriptOrderPlaceStringUnicast(
						factorizationContext.getGlyphOffset());
				orderList.add(scriptOrderPlaceString);
			}

			// The relative moves before the glyph travel with its indexed image inside the string,
			// not as separate orders.
			int relPositionX = drawingOrder.getGlyphCollection().gimeIntervalXBeforeGlyph(index);
			int relPositionY = drawingOrder.getGlyphCollection().gimeIntervalYBeforeGlyph(index);
			IndexedG4ImageWithMoveBefore indexedG4ImageWithMoveBefore = new IndexedG4ImageWithMoveBefore(
					indexedImage, relPositionX, relPositionY);
			// Never null here: every path that cleared it or left it unset went through the
			// creation block just above.
			scriptOrderPlaceString.addIndexedImage(indexedG4ImageWithMoveBefore);
		}

		// An empty glyph interval list yields an empty order list with no setup orders.
		return orderList;
	}

	/**
	 * Cost of one glyph: 2 plus PLACE_STRING_UNICAST_MOVE_SIZE for each non-zero interval axis,
	 * giving 2, 4 or 6.
	 */
	private int getCompactDataForGlyph(G4GlyphCollection glyphCollection,
			int index) {
		int compactDataSize = 2;
		if (glyphCollection.gimeIntervalXBeforeGlyph(index) != 0) {
			compactDataSize += ConstantFactorization.PLACE_STRING_UNICAST_MOVE_SIZE;
		}
		if (glyphCollection.gimeIntervalYBeforeGlyph(index) != 0) {
			compactDataSize += ConstantFactorization.PLACE_STRING_UNICAST_MOVE_SIZE;
		}
		return compactDataSize;
	}

	private void startPlaceString(
			IGenericDrawingOrder drawingOrderSource,
			G4FactorizationContext factorizationContext,
			AbstractG4GlyphListDrawingOrder drawingOrder,
			List<IG4ScriptOrder> orderList,
			int index) throws G4FactorizationException {
		// The comment carries the whole collection even when this string begins partway through
		// it.
		orderList.add(new G4ScriptOrderCommentGlyphCollection(drawingOrder.getGlyphCollection()));

		// Only the first string can use the order's first-letter position; a later string starts
		// at the absolute position computed for its first glyph.
		if (index == 0) {
			orderList.add(new G4ScriptOrderMoveAbs(drawingOrder.getFirstLetterPosition()));
		} else {
			Position2D glyphPosition = drawingOrder.calculateGlyphPosition(index);
			orderList.add(new G4ScriptOrderMoveAbs(glyphPosition));
		}

		// Pen, rotation and pen mode orders are obtained from the context for every new string.
		orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(drawingOrder));

		orderList.addAll(factorizationContext.convertRotationToScripOrderList(
				drawingOrder.gimeRotation()));

		orderList.addAll(factorizationContext.convertPenModeToScripOrderList(
				drawingOrderSource.getType().getPenMode()));

		// The width is forced to 256 and an order is added only when the context holds a different
		// value; the context is updated so later strings skip it.
		if (factorizationContext.getCompactdataWidth() != 256) {
			factorizationContext.setCompactdataWidth(256);
			orderList.add(new G4ScriptOrderSetCdWidth(
					factorizationContext.getCompactdataWidth()));
		}
	}

}
