package com.daldetro.template_screen_model.service.layout;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;

import java.util.Map;

/**
 * Definition of specialized layout manager (Border Layout manager)
 *
 */
public interface IG4LayoutMgr {
	
	/**
	 * 
	 * @param layout : layout to use to manage display zone position in a content zone
	 * @param displayZoneDimensionMap : map that contains dimension of all display zone to show in content zone
	 * @param transitionSessionResizing : session to manage the resizing and the clipping of a transition card
	 * @return the display zones positions and the content zone container dimension that contains all display zones.
	 */
	DisplayZonesPositionsAndContainerSize computeDisplayZonesPositions(AbstractG4Layout layout, 
						Map<String, Dimension2D> displayZoneDimensionMap, 
						TransitionSessionResizing transitionSessionResizing);

	
	
}
