/*
 * Lays out display zones on a three-by-three border grid: each zone's alignment constraint places
 * it in a left, middle or right column and a top, center or bottom line.
 * computeDisplayZonesPositionsImpl stores the layout and zone dimensions in fields, then
 * computeColumnsAndLinesSizes fills the six size fields, which computeDisplayZonesPositions and
 * gimeZonesALignement read afterwards. The container is the sum of the column widths by the sum of
 * the line heights. If that falls short of the valid template zone's minimum size, LayoutMgrHelper
 * enlarges it and shifts every position by a single alignment.
 */
package com.daldetro.template_screen_model.service.layout.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.layout.EnumLayoutType;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;
import com.daldetro.template_screen_model.service.layout.assistant.LayoutMgrHelper;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * implementation of a Border Layout  position computing manager (Border Layout manager)
 *
 */
public class G4BorderLayoutMgr extends AbstractSpecializedLayoutManager {

	/**
	 * Column widths and line heights of the current call, reset at each computation; a value of
	 * zero means no zone of non-zero size sits in that column or line.
	 */
	private int leftColumnSize = 0;
	private int middleColumnSize = 0;
	private int rightColumnSize = 0;
	private int topLineSize = 0;
	private int centerLineSize = 0;
	private int bottomLineSize = 0;

	/**
	 * Layout and zone dimensions of the call in progress, kept in fields so the private helpers
	 * can read them; each call overwrites them.
	 */
	private G4BorderLayout borderLayout;
	private Map<String, Dimension2D> displayZoneDimensionMap;
	
	public G4BorderLayoutMgr() {
		super(EnumLayoutType.BORDER_LAYOUT);
	}
	public G4BorderLayoutMgr(IG4LayoutMgr nextManager) {
		super(EnumLayoutType.BORDER_LAYOUT, nextManager);
	}

	@Override
	protected DisplayZonesPositionsAndContainerSize computeDisplayZonesPositionsImpl(AbstractG4Layout layout, 
												Map<String, Dimension2D> zoneDimensionMap, TransitionSessionResizing transitionSession) {
		// The base class only reaches this method when the map is non-empty and the layout type is
		// BORDER_LAYOUT, so the cast and the loops below always have input.
		borderLayout = (G4BorderLayout) layout;
		displayZoneDimensionMap = zoneDimensionMap;
		
		// Must run first: the position formulas and gimeZonesALignement both depend on the sizes
		// it sets.
		computeColumnsAndLinesSizes();
		
		Map<String, Position2D> displayZonePositionMap = computeDisplayZonesPositions();
		Dimension2D containerDimension = new Dimension2D(leftColumnSize + middleColumnSize + rightColumnSize,
				topLineSize + centerLineSize + bottomLineSize);		
		
		DisplayZonesPositionsAndContainerSize displayZonesPositionsAndContainerSize = new DisplayZonesPositionsAndContainerSize();
		
		displayZonesPositionsAndContainerSize.setDisplayZonePositionMap(displayZonePositionMap);
		displayZonesPositionsAndContainerSize.setContainerDimension(containerDimension);

		AbstractTemplateDisplayZone templateDisplayZone = borderLayout
				.gimeValidTemplateDisplayZone();
		
		Dimension2D minSize = templateDisplayZone.getMinSize();

		// When hasAtLeastOneDimensionSmaller reports a shortfall against the minimum size, the
		// helper keeps the larger of each dimension. For example, 430x120 against 600x100 with
		// CENTER_MIDDLE gives a 600x120 container and shifts every x by (600-430)/2 = 85.
		if (containerDimension.hasAtLeastOneDimensionSmaller(minSize)) {
			// try to resize into correct container
			EnumG4TemplateComponentAlignment zonesAlignement = gimeZonesALignement(displayZonePositionMap);
			return LayoutMgrHelper.resizeIntoContainerMinSize(displayZonesPositionsAndContainerSize,
					minSize, zonesAlignement);
		} else {
			return displayZonesPositionsAndContainerSize;
		}
	}

	/**
	 * @return the principle of position computation in a Border layout
	 */
	private Map<String, Position2D> computeDisplayZonesPositions() {
		Map<String, Position2D> displayZonePositionMap = new TreeMap<String, Position2D>();
		
		int hGap = borderLayout.getHorizontalGap();
		int vGap = borderLayout.getVerticalGap();

		for (Entry<String, Dimension2D> entry : displayZoneDimensionMap.entrySet()) {
			String ident = entry.getKey();
			Dimension2D zoneSize = entry.getValue();

			G4BorderLayoutConstraints constraints = (G4BorderLayoutConstraints) borderLayout
					.getChildComponentConstraint(ident);
			
			EnumG4TemplateComponentAlignment aligement = constraints.getElementAlignment();

			// Left zones sit one hGap from the left edge, middle zones are centred in the middle
			// column, and right zones end one hGap before the right edge; lines follow the same
			// rule with vGap. Integer division truncates, so an odd leftover loses one pixel.
			switch (aligement) {
			case TOP_LEFT:
				displayZonePositionMap.put(ident, new Position2D(hGap, vGap));
				break;
			case TOP_MIDDLE:
				// Example with left=110, middle=210 and a 200-wide zone: x = 110 + (210-200)/2 =
				// 115, which is the middle column's hGap of 5.
				displayZonePositionMap.put(ident, new Position2D(leftColumnSize + (middleColumnSize - zoneSize.getWidth()) / 2, vGap));
				break;
			case TOP_RIGHT:
				// Example with columns 110, 210, 110, a 50-wide zone and hGap 5: x = 110 + 210 +
				// (110-50-5) = 375.
				displayZonePositionMap.put(ident, new Position2D(leftColumnSize + middleColumnSize + (rightColumnSize - zoneSize.getWidth() - hGap),
						vGap));
				break;
			case CENTER_LEFT:
				displayZonePositionMap.put(ident, new Position2D(hGap, topLineSize + (centerLineSize - zoneSize.getHeight()) / 2));
				break;
			case CENTER_MIDDLE:
				displayZonePositionMap.put(ident, new Position2D(leftColumnSize + (middleColumnSize - zoneSize.getWidth()) / 2,  topLineSize + (centerLineSize - zoneSize.getHeight()) / 2));
				break;
			case CENTER_RIGHT:
				displayZonePositionMap.put(ident, 
						new Position2D(leftColumnSize + middleColumnSize + (rightColumnSize - zoneSize.getWidth() - hGap), topLineSize + (centerLineSize - zoneSize.getHeight()) / 2));
				break;
			case BOTTOM_LEFT:
				displayZonePositionMap.put(ident, 
						new Position2D(hGap, topLineSize + centerLineSize + (bottomLineSize - zoneSize.getHeight() - vGap)));
				break;
			case BOTTOM_MIDDLE:
				displayZonePositionMap.put(ident, 
						new Position2D(leftColumnSize + (middleColumnSize - zoneSize.getWidth()) / 2, 
											topLineSize + centerLineSize + (bottomLineSize - zoneSize.getHeight() - vGap)));
				break;
			case BOTTOM_RIGHT:
				displayZonePositionMap.put(ident, 
						new Position2D(leftColumnSize + middleColumnSize + (rightColumnSize - zoneSize.getWidth() - hGap),
									topLineSize + centerLineSize + (bottomLineSize - zoneSize.getHeight() - vGap)));
				break;
			default:
				throw new TemplateScreenRuntimeException("unknow alignement "+aligement);

			}
		}
		
		return displayZonePositionMap;
	}

	/**
	 * compute sizes of all column and lines
	 */
	private void computeColumnsAndLinesSizes() {
		leftColumnSize = 0; middleColumnSize = 0; rightColumnSize = 0;
		topLineSize = 0; centerLineSize = 0; bottomLineSize = 0;
		
		for (Entry<String, Dimension2D> entry : displayZoneDimensionMap.entrySet()) {
			String ident = entry.getKey();
			Dimension2D compDimension = entry.getValue();

			G4BorderLayoutConstraints constraints = (G4BorderLayoutConstraints) borderLayout
					.getChildComponentConstraint(ident);
			
			EnumG4TemplateComponentAlignment aligement = constraints.getElementAlignment();
			

			int compWidth = compDimension.getWidth();
			// Each column takes the widest zone assigned to it and each line takes the tallest, so
			// zones sharing a column or line do not widen it beyond the largest one.
			if (aligement.isLeft() && leftColumnSize < compWidth)
					leftColumnSize = compWidth;
			if (aligement.isMiddle() && middleColumnSize < compWidth)
					middleColumnSize = compWidth;
			if (aligement.isRight() && rightColumnSize < compWidth)
					rightColumnSize = compWidth;
			
			int compHeight = compDimension.getHeight();
			if (aligement.isTop() && topLineSize < compHeight)
				topLineSize = compHeight;
			if (aligement.isCenter() && centerLineSize < compHeight)
					centerLineSize = compHeight;
			if (aligement.isBottom() && bottomLineSize < compHeight)
					bottomLineSize = compHeight;

		}
		
		// With a middle column in use, the left and right columns are equalized so the middle one
		// stays centred. For example, left 100 and right 50 both become 100.
		if (middleColumnSize != 0) {
			int maxWidth = Math.max(leftColumnSize, rightColumnSize);
			leftColumnSize = maxWidth; rightColumnSize = maxWidth;
		}
		// The same equalization applies to the top and bottom lines when the center line is used.
		if (centerLineSize != 0) {
			int maxHeight = Math.max(topLineSize, bottomLineSize);
			topLineSize = maxHeight; bottomLineSize = maxHeight;
		}

		int hGap = borderLayout.getHorizontalGap();
		int vGap = borderLayout.getVerticalGap();
		// The gaps are added on both sides, but only to non-empty columns and lines, so an unused
		// column adds no width. Continuing the example with hGap 5 and a 200-wide middle zone: 110
		// + 210 + 110 = 430.
		if (leftColumnSize != 0)
			leftColumnSize += 2 * hGap;
		if (middleColumnSize != 0)
			middleColumnSize += 2 * hGap;
		if (rightColumnSize != 0)
			rightColumnSize += 2 * hGap;
		if (topLineSize != 0)
			topLineSize += 2 * vGap;
		if (centerLineSize != 0)
			centerLineSize += 2 * vGap;
		if (bottomLineSize != 0)
			bottomLineSize += 2 * vGap;
	}
	
	/**
	 * @param displayZonePositionMap : positions of the display zones
	 * @return zones alignment of a container that display zone of content zone
	 */
	private EnumG4TemplateComponentAlignment gimeZonesALignement(Map<String, Position2D> displayZonePositionMap) {
		EnumG4TemplateComponentAlignment zonesAlignement;
		
		// A single zone keeps its own alignment. Otherwise, zones confined to the left-only or
		// right-only columns anchor vertically centred on that side, which is tested before the
		// top-only or bottom-only lines, and anything else is centred. Emptiness is judged from
		// the size fields, so this must follow computeColumnsAndLinesSizes.
		if (displayZonePositionMap.size() == 1){
			String ident = displayZonePositionMap.keySet().iterator().next();
			G4BorderLayoutConstraints constraints = (G4BorderLayoutConstraints) borderLayout
					.getChildComponentConstraint(ident);

			zonesAlignement = constraints
					.getElementAlignment();

		} else
			if (leftColumnSize != 0 && middleColumnSize == 0 && rightColumnSize == 0)
				zonesAlignement = EnumG4TemplateComponentAlignment.CENTER_LEFT;
			else if (leftColumnSize == 0 && middleColumnSize == 0 && rightColumnSize != 0)
				zonesAlignement = EnumG4TemplateComponentAlignment.CENTER_RIGHT;
			else  if (topLineSize != 0 && centerLineSize == 0 && bottomLineSize == 0)
				zonesAlignement = EnumG4TemplateComponentAlignment.TOP_MIDDLE;
			else if (topLineSize == 0 && centerLineSize == 0 && bottomLineSize != 0)
				zonesAlignement = EnumG4TemplateComponentAlignment.BOTTOM_MIDDLE;
			else zonesAlignement = EnumG4TemplateComponentAlignment.CENTER_MIDDLE;
		return zonesAlignement;
	}

}
