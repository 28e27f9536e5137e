/*
 * Handles FLOW_LAYOUT in the manager chain by choosing a helper per orientation. Both horizontal
 * orientations go to one horizontal manager and both vertical ones to one vertical manager, with
 * revertDirection marking the reversed direction. The two helpers are created once per instance
 * and reused, so their field state carries over between calls until the next call overwrites it.
 */
package com.daldetro.template_screen_model.service.layout.impl.flowlayoutmgr;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.layout.EnumLayoutType;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;
import com.daldetro.template_screen_model.service.layout.impl.AbstractSpecializedLayoutManager;

import java.util.Map;

public class G4FlowLayoutMgr extends AbstractSpecializedLayoutManager {

	private final G4HorizontalFlowLayoutMgr horizontalFlowLayoutMgr;
	private final G4VerticalFlowLayoutMgr verticalFlowLayoutMgr;
	/**
	 * Holds the helper chosen by the latest call; it is read only within that same call.
	 */
	private AbstractSpecializedFlowLayoutMgr specializedFlowLayoutMgr;

	public G4FlowLayoutMgr() {
		super(EnumLayoutType.FLOW_LAYOUT);
		horizontalFlowLayoutMgr = new G4HorizontalFlowLayoutMgr();
		verticalFlowLayoutMgr = new G4VerticalFlowLayoutMgr();
	}

	/**
	 * Constructor used by G4LayoutMgr, which passes the border layout manager as the next one in
	 * the chain.
	 */
	public G4FlowLayoutMgr(IG4LayoutMgr nextManager) {
		super(EnumLayoutType.FLOW_LAYOUT, nextManager);
		horizontalFlowLayoutMgr = new G4HorizontalFlowLayoutMgr();
		verticalFlowLayoutMgr = new G4VerticalFlowLayoutMgr();
	}

	@Override
	protected DisplayZonesPositionsAndContainerSize computeDisplayZonesPositionsImpl(AbstractG4Layout layout,
			Map<String, Dimension2D> displayZoneDimensionMap, TransitionSessionResizing transitionSession) {

		// The layout must be a G4FlowLayout, or this cast throws ClassCastException.
		G4FlowLayout flowLayout = (G4FlowLayout) layout;
		EnumG4TemplateComponentOrientation orientation = flowLayout.getOrientation();
		// Every branch sets revertDirection, because the shared helper keeps the value left by the
		// previous call. An orientation not listed here raises a TemplateScreenRuntimeException.
		switch (orientation) {
		case LEFT_TO_RIGHT:
			specializedFlowLayoutMgr = horizontalFlowLayoutMgr;
			specializedFlowLayoutMgr.setRevertDirection(false);
			break;
		case RIGHT_TO_LEFT:
			specializedFlowLayoutMgr = horizontalFlowLayoutMgr;
			specializedFlowLayoutMgr.setRevertDirection(true);

			break;
		case TOP_TO_BOTTOM:
			specializedFlowLayoutMgr = verticalFlowLayoutMgr;
			specializedFlowLayoutMgr.setRevertDirection(false);
			break;
		case BOTTOM_TO_TOP:
			specializedFlowLayoutMgr = verticalFlowLayoutMgr;
			specializedFlowLayoutMgr.setRevertDirection(true);
			break;
		default:
			throw new TemplateScreenRuntimeException(orientation + " is an unknown orientation");
		}

		return specializedFlowLayoutMgr.computeDisplayZonesPositionsByOrientation(flowLayout,
				displayZoneDimensionMap);
	}
}
