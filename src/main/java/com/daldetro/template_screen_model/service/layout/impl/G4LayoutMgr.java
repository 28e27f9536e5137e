/*
 * Entry point for layout computation: it builds a chain in which the free-position manager is
 * asked first, then the flow manager, then the border manager, and forwards each request to the
 * head of that chain.
 */
package com.daldetro.template_screen_model.service.layout.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;
import com.daldetro.template_screen_model.service.layout.impl.flowlayoutmgr.G4FlowLayoutMgr;

import java.util.Map;

public class G4LayoutMgr implements IG4LayoutMgr {

	private final IG4LayoutMgr firstManager;
	public G4LayoutMgr() {
		IG4LayoutMgr borderLayoutMgr = new G4BorderLayoutMgr();
		IG4LayoutMgr flowLayoutMgr = new G4FlowLayoutMgr(borderLayoutMgr);
		firstManager = new G4FreePositionLayoutMgr(flowLayoutMgr);
	}

	@Override
	public DisplayZonesPositionsAndContainerSize computeDisplayZonesPositions(AbstractG4Layout layout,
			Map<String, Dimension2D> displayZoneDimensionMap, TransitionSessionResizing transitionSession) {
		
		// An empty dimension map returns an empty result at once, so no manager in the chain is
		// called with zero zones.
		if (displayZoneDimensionMap.isEmpty()) {
			return new DisplayZonesPositionsAndContainerSize();
		}
		
		return firstManager.computeDisplayZonesPositions(layout, displayZoneDimensionMap, transitionSession);
	}
	
}
