/*
 * Converts each visited drawing order that the context's display script strategy can handle into
 * script orders, using the converter the context supplies for that order. The resulting orders are
 * appended, in visit order, to one list that the caller reads through getScriptOrderList after the
 * traversal. The firstStrategy flag given at construction is passed unchanged to every conversion.
 */
package com.daldetro.generationmessage.g4.service.factorization.impl;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationContext;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.IG4DrawingOrderConverter;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

import java.util.ArrayList;
import java.util.List;

public class DrawingOrderVisitorMakeScriptOrderList implements IVisitor {

	private final G4FactorizationContext factorizationContext;
	/**
	 * Accumulates across all visits and is never cleared, so running a second traversal with the
	 * same instance appends to the earlier results.
	 */
	private final List<IG4ScriptOrder> scriptOrderList = new ArrayList<IG4ScriptOrder>();
	private final boolean firstStrategy;
	
	public DrawingOrderVisitorMakeScriptOrderList(boolean firstStrategy, final G4FactorizationContext factorizationContext) {
		this.factorizationContext = factorizationContext;
		this.firstStrategy = firstStrategy;
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.framework.pattern.visitor.IVisitor#endVisit(com.daldetro.commun.technical.framework.pattern.visitor.IVisitable)
	 */
	public boolean endVisit(IVisitable visitable) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.framework.pattern.visitor.IVisitor#startVisit(com.daldetro.commun.technical.framework.pattern.visitor.IVisitable)
	 */
	public boolean startVisit(IVisitable visitable) throws VisitorException {
		// Assumes every visited element is an IGenericDrawingOrder; any other type fails here with
		// ClassCastException.
		final IGenericDrawingOrder drawingOrder = (IGenericDrawingOrder) visitable;
		
		try {
			// Orders whose type cannot be converted under the current strategy add nothing to the
			// list.
			if(drawingOrder.getType().canConvertToScriptOrders(factorizationContext.getDisplayScriptStrategy())) {
				
				final IG4DrawingOrderConverter drawingOrderConverter = factorizationContext.getDrawingOrderConverter(drawingOrder);
				final List<IG4ScriptOrder> convertToScriptOrderList = 
					drawingOrderConverter.
						convertToScriptOrderList(
								firstStrategy,
								drawingOrder, 
								factorizationContext);
				// An empty result adds nothing either way; a null result would throw
				// NullPointerException here.
				if(!convertToScriptOrderList.isEmpty()) {
					this.scriptOrderList.addAll(convertToScriptOrderList);
				}
			}
		} catch (G4FactorizationException e) {
			// The message includes the drawing order's string form, so the order whose conversion
			// failed can be identified.
			throw new VisitorException("Visitor exception of " + drawingOrder, e);
		}
		
		return true;
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller also change this visitor's
	 * state.
	 */
	public List<IG4ScriptOrder> getScriptOrderList() {
		return scriptOrderList;
	}
}
