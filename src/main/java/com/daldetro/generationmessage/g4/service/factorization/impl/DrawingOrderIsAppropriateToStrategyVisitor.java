/*
 * Checks, over the drawing orders it visits, whether each order the context's display script
 * strategy can convert is judged suitable by that order's converter. One unsuitable order clears a
 * shared flag, which the caller reads with isStrategyAppropriated once the traversal is done.
 */
package com.daldetro.generationmessage.g4.service.factorization.impl;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationContext;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.IG4DrawingOrderConverter;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;

public class DrawingOrderIsAppropriateToStrategyVisitor implements IVisitor {
	private final G4FactorizationContext factorizationContext;
	/**
	 * Starts true, so a traversal with no orders, or with none convertible, reports the strategy
	 * as appropriate; nothing sets it back to true, so one instance serves one check.
	 */
	private boolean strategyAppropriated = true;
	
	public DrawingOrderIsAppropriateToStrategyVisitor(final G4FactorizationContext factorizationContext) {
		this.factorizationContext = factorizationContext;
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
			// Orders whose type cannot be converted under the current strategy are skipped and
			// leave the flag unchanged.
			if(drawingOrder.getType().canConvertToScriptOrders(factorizationContext.getDisplayScriptStrategy())) {
				
				final IG4DrawingOrderConverter drawingOrderConverter = factorizationContext.getDrawingOrderConverter(drawingOrder);
				if(!drawingOrderConverter.isStrategyAppropiate(drawingOrder)) {
					strategyAppropriated = false;
				}
			}
		} catch (G4FactorizationException e) {
			// The checked factorization exception is wrapped so it can leave through the visitor
			// interface's signature.
			throw new VisitorException(e);
		}
		
		// Returns true for every visited order, whether or not it was suitable.
		return true;
	}
	
	public boolean isStrategyAppropriated() {
		return strategyAppropriated;
	}
	
}
