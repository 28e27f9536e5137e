package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

/**
 * Base class with common code for converters of G4 drawing orders. It holds the type of drawing
 * order handled by the converter.
 *
 */
public abstract class AbstractG4DOConverter implements IG4DrawingOrderConverter {

	private final EnumG4DrawingOrderType drawingOrderType;

	/**
	 * @param drawingOrderType identifier of the type of drawing order that converter can factorize.
	 */
	public AbstractG4DOConverter(final EnumG4DrawingOrderType drawingOrderType) {
		// The handled type is fixed when the converter is built.
		this.drawingOrderType = drawingOrderType;
	}

	@Override
	public EnumG4DrawingOrderType getDrawingOrderType() {
		return drawingOrderType;
	}

	@Override
	public boolean isStrategyAppropiate(IGenericDrawingOrder drawingOrder) {
		// Accepts every drawing order by default. Subclasses override this to refuse orders they
		// cannot convert.
		return true;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " (" + drawingOrderType + ")";
	}
}
