package com.daldetro.template_screen_model.service.layout.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.layout.EnumLayoutType;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Map;

/**
 * Common root for specializd layout manager (Border Layout manager)
 */
public abstract class AbstractSpecializedLayoutManager implements IG4LayoutMgr{

	/**
	 * Each manager handles one layout type and hands any other type to nextManager, forming a
	 * chain.
	 */
	private final EnumLayoutType layoutTypeManaged;
	private final IG4LayoutMgr nextManager;
	
	protected AbstractSpecializedLayoutManager(EnumLayoutType layoutTypeManaged){
		this.layoutTypeManaged = layoutTypeManaged;
		this.nextManager = null;
	}
	
	protected AbstractSpecializedLayoutManager(EnumLayoutType layoutTypeManaged, IG4LayoutMgr nextManager) {
		this.layoutTypeManaged = layoutTypeManaged;
		this.nextManager = nextManager;
	}

	@Override
	public DisplayZonesPositionsAndContainerSize computeDisplayZonesPositions(AbstractG4Layout layout, 
						Map<String, Dimension2D> displayZoneDimensionMap, 
						TransitionSessionResizing transitionSessionResizing) {
		DisplayZonesPositionsAndContainerSize result;
		
		// The empty map is checked before the layout type, so an empty map yields an empty result
		// without reading the layout, even for a type no manager in the chain handles.
		if (displayZoneDimensionMap.isEmpty())
			// nothing occupies the content zone
			result = new DisplayZonesPositionsAndContainerSize();
		else
			if (layoutTypeManaged.equals(layout.getLayoutType())) 
				result = computeDisplayZonesPositionsImpl(layout, displayZoneDimensionMap, transitionSessionResizing);
			else{
				// Reaching the end of the chain with an unmatched type raises this exception
				// rather than returning null.
				if (nextManager == null)
					throw new RuntimeException("no manager for layout type " + layout.getLayoutType());
				result = nextManager.computeDisplayZonesPositions(layout, displayZoneDimensionMap, transitionSessionResizing);
			}
		return result;

	}
	
	/**
	 * logic of concrete layout manager
	 * 
	 * @param layout : layout to use to manage display zone position in a content zone
	 * @param displayZoneDimensionMap : map that contains dimension of all display zone to show in content zone
	 * @param transitionSessionResizing : session to manage the resizing and the clipping of a transition card
	 * @return the display zones positions and the content zone container dimension that contains all display zones.
	 */
	protected abstract DisplayZonesPositionsAndContainerSize computeDisplayZonesPositionsImpl(AbstractG4Layout layout, 
						Map<String, Dimension2D> displayZoneDimensionMap, 
						TransitionSessionResizing transitionSessionResizing);

	/**
	 * multiply an integer by the resize factor of the transitionSessionResizing
	 * 
	 * @param intValue : value to multply by the scale factor
	 * @param transitionSessionResizing : session to manage the resizing and the clipping of a transition card
	 * @return the value multiplied by the size factor, rounded down
	 */
	protected int multiplyBySizeFactor(int intValue, TransitionSessionResizing transitionSessionResizing) {
		// The product is rounded down, not to nearest. For example, 15 with a factor of 0.5 gives
		// 7, and -15 gives -8.
		return (int)Math.floor(intValue*transitionSessionResizing.getSizeFactor());
	}

}
