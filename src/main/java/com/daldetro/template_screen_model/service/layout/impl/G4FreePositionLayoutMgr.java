/*
 * Places display zones freely: each zone's constraint gives an origin corner and an x/y distance,
 * from which the zone's top-left position is derived, while a bounding box that always contains
 * the point (0,0) is grown to cover every zone. The box's top-left corner is then subtracted from
 * each position so no zone sits at a negative coordinate, and the container is sized from the box
 * plus twice each gap. The result finally goes through the minimum-size check of the layout's
 * template display zone.
 */
package com.daldetro.template_screen_model.service.layout.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.layout.EnumLayoutType;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;
import com.daldetro.template_screen_model.service.layout.assistant.LayoutMgrHelper;

import java.util.Map;
import java.util.TreeMap;

public class G4FreePositionLayoutMgr extends AbstractSpecializedLayoutManager {

	public G4FreePositionLayoutMgr() {
		super(EnumLayoutType.FREE_POSITION_LAYOUT);
	}

	/**
	 * Constructor used by G4LayoutMgr, which passes the flow layout manager as the next manager in
	 * its chain.
	 */
	public G4FreePositionLayoutMgr(IG4LayoutMgr nextManager) {
		super(EnumLayoutType.FREE_POSITION_LAYOUT, nextManager);
	}

	@Override
	protected DisplayZonesPositionsAndContainerSize computeDisplayZonesPositionsImpl(AbstractG4Layout layout,
			Map<String, Dimension2D> displayZoneDimensionMap, TransitionSessionResizing transitionSession) {

		// The layout must be a G4FreePositionLayout, or this cast throws ClassCastException.
		G4FreePositionLayout positionLayout = (G4FreePositionLayout) layout;
		// first we fill relative positions
		Map<String, Position2D> relativePositionMap = new TreeMap<>();
		// The corners must come first, because both the container size and the shift applied to
		// every position are derived from them.
		Pair<Position2D, Position2D> cornersPositions = computeCornerForAllZonesAndFillRelativePositionMap(layout,
				displayZoneDimensionMap, relativePositionMap, transitionSession);
		Position2D topLeftCornerPosition = cornersPositions.e1;
		Position2D bottomRightCornerPosition = cornersPositions.e2;

		Dimension2D containerDimension = computeContainerDimension(positionLayout, topLeftCornerPosition,
				bottomRightCornerPosition);
		Map<String, Position2D> displayZonePositionMap = computeResultWithRelativePositionMap(displayZoneDimensionMap,
				relativePositionMap, topLeftCornerPosition);
		DisplayZonesPositionsAndContainerSize displayZonesPositionsAndContainerSize = computeDisplayZonesPositionsAndContainerSize(
				containerDimension, displayZonePositionMap);

		// The min-size test uses the container dimension just computed, gaps included.
		return addEmptyZoneIfContainerSizeIsSmallerThanItsMinSize(positionLayout, containerDimension,
				displayZonesPositionsAndContainerSize);
	}

	private DisplayZonesPositionsAndContainerSize addEmptyZoneIfContainerSizeIsSmallerThanItsMinSize(
			G4FreePositionLayout positionLayout, Dimension2D containerDimension,
			DisplayZonesPositionsAndContainerSize displayZonesPositionsAndContainerSize) {

		// The minimum size comes from the layout's template display zone. When the container is
		// smaller in width or height, the helper fits the result into that size anchored at
		// TOP_LEFT; otherwise the result is returned unchanged.
		AbstractTemplateDisplayZone templateDisplayZone = positionLayout.gimeValidTemplateDisplayZone();
		Dimension2D minSize = templateDisplayZone.getMinSize();
		if (containerDimension.hasAtLeastOneDimensionSmaller(minSize)) {

			return LayoutMgrHelper.resizeIntoContainerMinSize(displayZonesPositionsAndContainerSize, minSize,
					EnumG4TemplateComponentAlignment.TOP_LEFT);
		}

		return displayZonesPositionsAndContainerSize;
	}

	/**
	 * compute top left corner and bottom right corner of the container
	 */
	private Pair<Position2D, Position2D> computeCornerForAllZonesAndFillRelativePositionMap(AbstractG4Layout layout,
			Map<String, Dimension2D> displayZoneDimensionMap, Map<String, Position2D> relativePositionMap,
			TransitionSessionResizing transitionSession) {

		// All four bounds start at 0, so the box always includes the origin. The minimum x and y
		// never rise above 0 and the maximum x and y never drop below 0, even when every zone lies
		// at positive or negative coordinates.
		int xtopLeftCornerPosition = 0;
		int xBottomRightCornerPosition = 0;

		int ytopLeftCornerPosition = 0;
		int yBottomRightCornerPosition = 0;

		// we compute relative positions
		for (Map.Entry<String, Dimension2D> entry : displayZoneDimensionMap.entrySet()) {
			String ident = entry.getKey();
			Dimension2D dimension = entry.getValue();
			// Every id in the dimension map needs a G4FreePositionLayoutConstraints in the layout,
			// or the cast or the getElementOrigin call fails.
			G4FreePositionLayoutConstraints constraints = (G4FreePositionLayoutConstraints) layout
					.getChildComponentConstraint(ident);
			EnumG4TemplateComponentOrigin elementOrigin = constraints.getElementOrigin();
			int distanceX = constraints.getDistanceX();
			int distanceY = constraints.getDistanceY();

			int relXPosition;
			int relYPosition;
			int xRight;
			int yBottom;

			// Each case turns a distance measured to one corner of the zone into the zone's
			// top-left (relX, relY) and its right and bottom edges. Example: ORIGIN_TOP_RIGHT with
			// distanceX 20 and width 50 gives relX -30 and xRight 20, while ORIGIN_TOP_LEFT with
			// distanceX 10 and width 40 gives relX 10 and xRight 50.
			switch (elementOrigin) {
			case ORIGIN_TOP_LEFT:
				relXPosition = distanceX;
				relYPosition = distanceY;
				xRight = distanceX + dimension.getWidth();
				yBottom = distanceY + dimension.getHeight();
				break;
			case ORIGIN_TOP_RIGHT:
				relXPosition = distanceX - dimension.getWidth();
				relYPosition = distanceY;
				xRight = distanceX;
				yBottom = distanceY + dimension.getHeight();
				break;
			case ORIGIN_BOTTOM_LEFT:
				relXPosition = distanceX;
				relYPosition = distanceY - dimension.height;
				xRight = distanceX + dimension.getWidth();
				yBottom = distanceY;
				break;
			case ORIGIN_BOTTOM_RIGHT:
				relXPosition = distanceX - dimension.getWidth();
				relYPosition = distanceY - dimension.getHeight();
				xRight = distanceX;
				yBottom = distanceY;
				break;

			default:
				throw new TemplateScreenRuntimeException("bad element origin " + elementOrigin);
			}

			xtopLeftCornerPosition = Math.min(xtopLeftCornerPosition, relXPosition);
			ytopLeftCornerPosition = Math.min(ytopLeftCornerPosition, relYPosition);
			xBottomRightCornerPosition = Math.max(xBottomRightCornerPosition, xRight);
			yBottomRightCornerPosition = Math.max(yBottomRightCornerPosition, yBottom);
			// Every key of the dimension map gets an entry here, which
			// computeResultWithRelativePositionMap relies on when it looks each id up.
			relativePositionMap.put(ident, new Position2D(relXPosition, relYPosition));
		}

		Position2D topLeftCornerPosition = new Position2D(xtopLeftCornerPosition, ytopLeftCornerPosition);
		Position2D bottomRightCornerPosition = new Position2D(xBottomRightCornerPosition, yBottomRightCornerPosition);

		return new Pair<Position2D, Position2D>(topLeftCornerPosition, bottomRightCornerPosition);
	}

	private DisplayZonesPositionsAndContainerSize computeDisplayZonesPositionsAndContainerSize(
			Dimension2D containerDimension, Map<String, Position2D> displayZonePositionMap) {
		DisplayZonesPositionsAndContainerSize displayZonesPositionsAndContainerSize = new DisplayZonesPositionsAndContainerSize();
		displayZonesPositionsAndContainerSize.setDisplayZonePositionMap(displayZonePositionMap);
		displayZonesPositionsAndContainerSize.setContainerDimension(containerDimension);
		return displayZonesPositionsAndContainerSize;
	}

	private Map<String, Position2D> computeResultWithRelativePositionMap(
			Map<String, Dimension2D> displayZoneDimensionMap, Map<String, Position2D> relativePositionMap,
			Position2D topLeftCornerPosition) {
		int xtopLeftCornerPosition = topLeftCornerPosition.getXPosition();
		int ytopLeftCornerPosition = topLeftCornerPosition.getYPosition();
		Map<String, Position2D> displayZonePositionMap = new TreeMap<>();
		// Subtracting the top-left corner, which is at most 0, moves the leftmost and topmost
		// edges to 0 when any zone went negative. With the example above the corner x is -30, so
		// the zones land at x 0 and 40. The relative positions are changed in place and then
		// copied into a new TreeMap.
		for (String id : displayZoneDimensionMap.keySet()) {
			Position2D relativePosition = relativePositionMap.get(id);
			relativePosition.setXPosition(relativePosition.getXPosition() - xtopLeftCornerPosition);
			relativePosition.setYPosition(relativePosition.getYPosition() - ytopLeftCornerPosition);
			displayZonePositionMap.put(id, new Position2D(relativePosition.getXPosition(), relativePosition.getYPosition()));
		}
		return displayZonePositionMap;
	}

	private Dimension2D computeContainerDimension(G4FreePositionLayout positionLayout, Position2D topLeftCornerPosition,
			Position2D bottomRightCornerPosition) {
		int xtopLeftCornerPosition = topLeftCornerPosition.getXPosition();
		int xBottomRightCornerPosition = bottomRightCornerPosition.getXPosition();
		int ytopLeftCornerPosition = topLeftCornerPosition.getYPosition();

		int yBottomRightCornerPosition = bottomRightCornerPosition.getYPosition();
		// Continuing the example, x runs from -30 to 50, so the width is 80.
		int width = computeDistance(xtopLeftCornerPosition, xBottomRightCornerPosition);
		int height = computeDistance(ytopLeftCornerPosition, yBottomRightCornerPosition);
		// Gaps count on both sides of the box, so a width of 80 with a horizontal gap of 5 becomes
		// 90.
		int hGap = 2 * positionLayout.getHorizontalGap();
		int vGap = 2 * positionLayout.getVerticalGap();
		return new Dimension2D(width + hGap, height + vGap);
	}

	/**
	 * Returns the extent of the range from min to max. This caller always passes a min of at most
	 * 0 and a max of at least 0. The middle branch then gives max - min (-30 and 50 give 80), and
	 * the last branch, reached when min is 0, gives max.
	 */
	private int computeDistance(int min, int max) {
		int distance;
		if (min < 0 && max < 0) {
			distance = Math.abs(min);
		} else if (min < 0 && max >= 0) {
			distance = max - min;
		} else {
			distance = max;
		}
		return distance;
	}

}
