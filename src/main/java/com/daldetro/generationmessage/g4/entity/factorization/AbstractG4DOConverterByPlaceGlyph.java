/*
 * Turns an image drawing order into script orders that place one glyph, and emits setup orders
 * only where the shared factorization context differs. convertToScriptOrderList gathers rotation,
 * pen and pen-mode orders from the context, then appends the placement orders from
 * convertToOrderList. convertToOrderList reads and updates the context's compact data width and
 * glyph offset. Because of this, the order in which drawing orders are converted decides which
 * set-width and set-offset orders appear.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceGlyphCd;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetCdWidth;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.glyphmanager.entite.G4Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class with common code for drawing orders converted by PLACE GLYPH command.
 * 
 */
public abstract class AbstractG4DOConverterByPlaceGlyph extends AbstractG4DOConverter implements
		IG4DrawingOrderConverter {

	/**
	 * Supplies the drawing order type given to the parent and the range size used as the compact
	 * data width.
	 */
	private final EnumImageType imageType;

	/**
	 * @param imageType the type of image that is accepted by this converter class
	 */
	public AbstractG4DOConverterByPlaceGlyph(final EnumImageType imageType) {
		super(imageType.getDrawingOrderType());
		this.imageType = imageType;
	}

	@Override
	public List<IG4ScriptOrder> convertToScriptOrderList(final boolean firstStrategy,
			final IGenericDrawingOrder drawingOrder, final G4FactorizationContext factorizationContext)
			throws G4FactorizationException {
		// Throws ClassCastException if the drawing order is not a G4ImageDrawingOrder.
		G4ImageDrawingOrder imageDrawingOrder = (G4ImageDrawingOrder) drawingOrder;
		List<IG4ScriptOrder> orderList = new ArrayList<IG4ScriptOrder>();
		orderList.addAll(factorizationContext.convertRotationToScripOrderList(imageDrawingOrder
				.gimeRotation()));
		orderList.addAll(factorizationContext.convertPenChangeToScriptOrderList(imageDrawingOrder
				.getPenDefinition()));
		orderList.addAll(factorizationContext.convertPenModeToScripOrderList(imageDrawingOrder.getType()
				.getPenMode()));
		orderList.addAll(convertToOrderList(imageDrawingOrder.getImage(), factorizationContext));
		return orderList;
	}

	public List<IG4ScriptOrder> convertToOrderList(final G4Image image,
			final G4FactorizationContext factorizationContext) throws G4FactorizationException {
		List<IG4ScriptOrder> orderList = new ArrayList<IG4ScriptOrder>();
		// For example, with a context width of 16 and a range size of 8, the context switches to 8
		// and a set-width order is emitted; the next image of the same type emits none.
		if (factorizationContext.getCompactdataWidth() != imageType.getRangeSize()) {
			factorizationContext.setCompactdataWidth(imageType.getRangeSize());
			orderList.add(new G4ScriptOrderSetCdWidth(factorizationContext.getCompactdataWidth()));
		}
		// When the context yields no indexed image, only a possible set-width order is returned
		// and nothing is placed.
		IndexedG4Image indexedImage = factorizationContext.indexImage(image, imageType);
		if (indexedImage == null) {
			return orderList;
		}
		// Emits the set-offset order only when the image's index range starts somewhere other than
		// the context's current offset.
		if (factorizationContext.getGlyphOffset() != indexedImage.gimeIndexRangeFirstIndex()) {
			factorizationContext.setGlyphOffset(indexedImage.gimeIndexRangeFirstIndex());
			orderList.add(new G4ScriptOrderSetGlyphOffset(factorizationContext.getGlyphOffset()));
		}
		// Places the glyph using the context values just brought up to date, so the placement
		// agrees with any set-width or set-offset order added above.
		orderList.add(new G4ScriptOrderPlaceGlyphCd(indexedImage, factorizationContext.getGlyphOffset(),
				factorizationContext.getCompactdataWidth()));
		return orderList;
	}

}
