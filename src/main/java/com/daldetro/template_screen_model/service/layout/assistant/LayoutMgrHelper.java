package com.daldetro.template_screen_model.service.layout.assistant;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Utility class. compute a absolute position for all display zone of one card
 *
 */
public final class LayoutMgrHelper {

	
	/**
	 * <p> Help to compute absolute position of all displays zones that compose one transition card only if minimal screen size is bigger than
	 *  one or both element of content transitory card dimension. </p>
	 * <p> To determine the displays zones position, the following equivalence table is used :
	 * </p>
     * <table border="0" style="width:70%;border: 1px solid black;">
	 *  <tr style="border: 1px solid black;"><td style="width:30%;border: 1px solid black;">Layout Alignment</td><td style="width:70%;border: 1px solid black;">zone position</td></tr>
	 *  <tr style="border: 1px solid black;"><td>top-left</td><td>displays zones positions stay the same</td></tr>
	 *  <tr style="border: 1px solid black;"><td>top-center</td><td>displays zones x position increase with the difference between container width and preferred width</td></tr>
	 *  <tr style="border: 1px solid black;"><td>top-right</td><td>displays zones x position increase with the difference between container width and preferred width</td></tr>
	 *  <tr style="border: 1px solid black;"><td>center-left</td><td>displays zones y position increase with the difference between container height and preferred height</td></tr>
	 *  <tr style="border: 1px solid black;"><td>center-center</td><td>displays zones x, y position increase with the difference between container width/height and preferred width/height</td></tr>
	 *  <tr style="border: 1px solid black;"><td>center-right</td><td>displays zones x,y position increase with the difference between container width/height and preferred width/height</td></tr>
	 *  <tr style="border: 1px solid black;"><td>bottom-left</td><td>displays zones y position increase with the difference between container height and preferred height</td></tr>
	 *  <tr style="border: 1px solid black;"><td>bottom-center</td><td>displays zones x,y position increase with the difference between container width/height and preferred width/height</td></tr>
	 *  <tr style="border: 1px solid black;"><td>bottom-right</td><td>displays zones x,y position increase with the difference between container width/height and preferred width/height</td></tr>
	 * </table>
	 */
	public static DisplayZonesPositionsAndContainerSize resizeIntoContainerMinSize(
							DisplayZonesPositionsAndContainerSize zonesPositionsAndContainerSize, 
							Dimension2D containerMinSize, EnumG4TemplateComponentAlignment alignment){
		Map<String, Position2D> displayZonesAbsolutePositionsMap;
		int computedContainerDimensionHeight = zonesPositionsAndContainerSize.getContainerDimension().getHeight();
		int computedContainerDimensionWidth = zonesPositionsAndContainerSize.getContainerDimension().getWidth();
		
		// The enlarged size is the per-axis maximum of the computed and minimum sizes, so every
		// difference below is zero or positive, and an axis that already meets the minimum gets an
		// offset of 0.
		int minContainerDimensionHeight = Math.max(containerMinSize.getHeight(), computedContainerDimensionHeight);
		int minContainerDimensionWidth = Math.max(containerMinSize.getWidth(), computedContainerDimensionWidth);
		
		// A TreeMap keyed by zone identifier, so the result iterates in key order whatever the
		// order of the input map.
		displayZonesAbsolutePositionsMap = new TreeMap<String, Position2D>();

		// The alignment decides how the extra space is shared on each axis: centre or middle gets
		// half, right or bottom gets all of it, and left or top gets none. For example, a computed
		// width of 200 and a minimum of 300 shift x by 50 for middle and by 100 for right.
		switch (alignment) {
		case CENTER_MIDDLE:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				// Integer division rounds down, so an odd surplus of 101 shifts by 50 and the
				// leftover pixel stays on the right or bottom side.
				int absYposition = relPosition.getYPosition() + (minContainerDimensionHeight - computedContainerDimensionHeight)/2;
				int absXposition = relPosition.getXPosition() + (minContainerDimensionWidth - computedContainerDimensionWidth)/2;
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(absXposition, absYposition));
			}
			break;
		case CENTER_LEFT:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				int absYposition = relPosition.getYPosition() + (minContainerDimensionHeight - computedContainerDimensionHeight)/2;
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(relPosition.getXPosition() , absYposition));
			}
			break;
		case CENTER_RIGHT:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				int absYposition = relPosition.getYPosition() + (minContainerDimensionHeight - computedContainerDimensionHeight)/2;
				// Right alignment adds the whole width surplus to x, so the zones end flush with
				// the enlarged container's right edge.
				int absXposition = relPosition.getXPosition() + (minContainerDimensionWidth - computedContainerDimensionWidth);
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(absXposition, absYposition));
			}
			break;
		case TOP_MIDDLE:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				int absXposition = relPosition.getXPosition() + (minContainerDimensionWidth - computedContainerDimensionWidth)/2;
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(absXposition, relPosition.getYPosition()));
			}
			break;
		case TOP_LEFT:
			// Top-left keeps every position unchanged, so the result holds the same Position2D
			// instances as the input map rather than new ones.
			displayZonesAbsolutePositionsMap.putAll(zonesPositionsAndContainerSize.getDisplayZonesPositionMap());
			break;
		case TOP_RIGHT:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				int absXposition = relPosition.getXPosition() + (minContainerDimensionWidth - computedContainerDimensionWidth);
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(absXposition, relPosition.getYPosition() ));
			}
			break;
		case BOTTOM_MIDDLE:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				// Bottom alignment adds the whole height surplus to y, so the zones end flush with
				// the enlarged container's bottom edge.
				int absYposition = relPosition.getYPosition() + (minContainerDimensionHeight - computedContainerDimensionHeight);
				int absXposition = relPosition.getXPosition() + (minContainerDimensionWidth - computedContainerDimensionWidth)/2;
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(absXposition, absYposition));
			}
			break;
		case BOTTOM_LEFT:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				int absYposition = relPosition.getYPosition() + (minContainerDimensionHeight - computedContainerDimensionHeight);
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(relPosition.getXPosition() , absYposition));
			}
			break;
		case BOTTOM_RIGHT:
			for (Entry<String, Position2D> entry : zonesPositionsAndContainerSize.getDisplayZonesPositionMap().entrySet()) {
				Position2D relPosition = entry.getValue();
				
				int absYposition = relPosition.getYPosition() + (minContainerDimensionHeight - computedContainerDimensionHeight);
				int absXposition = relPosition.getXPosition() + (minContainerDimensionWidth - computedContainerDimensionWidth);
				displayZonesAbsolutePositionsMap.put(entry.getKey(), new Position2D(absXposition, absYposition));
			}
			break;
		default:
			// Only reached for an alignment constant not listed above. A null alignment fails
			// earlier, at the switch, with a NullPointerException.
			throw new TemplateScreenRuntimeException(alignment + " is an unknown alignment");
		}
		

		DisplayZonesPositionsAndContainerSize displayZonePositionAndContainerSize = new DisplayZonesPositionsAndContainerSize();
		
		displayZonePositionAndContainerSize.setDisplayZonePositionMap(displayZonesAbsolutePositionsMap);
		// For example, a computed size of 200x80 with a minimum of 300x60 gives a container of
		// 300x80.
		displayZonePositionAndContainerSize.setContainerDimension(new Dimension2D(minContainerDimensionWidth, minContainerDimensionHeight));
		return displayZonePositionAndContainerSize;
		
	}
}
