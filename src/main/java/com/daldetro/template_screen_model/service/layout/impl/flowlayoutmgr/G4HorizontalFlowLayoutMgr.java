/*
 * Lays out a flow's zones in one row, in the order of the template display zone's children,
 * skipping children that have no entry in the dimension map. The tallest zone sets the row height,
 * and each zone is placed vertically within it by its position constraint. Each x position follows
 * from the previous zone, growing rightward or, when reversed, leftward into negative values that
 * are then shifted back.
 */
package com.daldetro.template_screen_model.service.layout.impl.flowlayoutmgr;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class G4HorizontalFlowLayoutMgr extends AbstractSpecializedFlowLayoutMgr {

	/**
	 * compute relative positions then transforms into absolute positions
	 */
	@Override
	protected void computeDisplayZonesPositionsByOrientationImpl() {

		Map<String, Position2D> relativePositionMap = new TreeMap<>();

		String previousElementIdentifier = null;
		Position2D previousPosition = null;
		Dimension2D previousDimension = null;

		Iterator<AbstractTemplateDisplayZone> iterator = flowLayout.gimeValidTemplateDisplayZone().gimeChildren()
				.iterator();

		// Computed over the same children before the loop, because the CENTER and TRAILING cases
		// below need the final row height.
		int maxHeight = computeMaxHeight();

		// 2 compute relative
		while (iterator.hasNext()) {
			String currentIdentifier = iterator.next().getId();
			Dimension2D currentDimension = displayZoneDimensionMap.get(currentIdentifier);
			if (null == currentDimension) {
				continue;
			}
			int currentHeight = currentDimension.getHeight();
			int currentWidth = currentDimension.getWidth();
			// previousElementIdentifier only flags the first pass. The zero position and size make
			// the first forward x equal to hgap and the first reversed x equal to -(width + hgap).
			if (previousElementIdentifier == null) {
				// first iteration
				previousPosition = new Position2D(0, 0);
				previousDimension = new Dimension2D(0, 0);
			}

			G4FlowLayoutConstraints flowLayoutConstraints = (G4FlowLayoutConstraints) flowLayout
					.getChildComponentConstraint(currentIdentifier);
			int yPosition;
			// With a row height of 50 and a zone height of 25, CENTER gives 12 (integer division
			// rounds down), LEADING gives 0 and TRAILING gives 25.
			switch (flowLayoutConstraints.getElementPosition()) {
			case CENTER:
				// we center the element

				yPosition = (maxHeight - currentHeight) / 2;
				break;
			case LEADING:
				// we align the element with the top
				yPosition = 0;
				break;
			case TRAILING:
				yPosition = maxHeight - currentHeight;
				break;
			default:
				throw new TemplateScreenRuntimeException(
						flowLayoutConstraints.getElementPosition() + " is an unknown element position constraint");
			}
			int xPosition;
			// Example with hgap 5 and widths 30 then 20: forward gives x 5 and 40, reversed gives
			// -35 and -60.
			if (revertDirection) {
				xPosition = previousPosition.getXPosition() - currentWidth - hgap;
			} else {
				xPosition = previousPosition.getXPosition() + previousDimension.getWidth() + hgap;
			}
			Position2D currentPosition = new Position2D(xPosition, yPosition);
			// target component
			relativePositionMap.put(currentIdentifier, currentPosition);

			// update buffer
			previousElementIdentifier = currentIdentifier;
			previousPosition = currentPosition;
			previousDimension = currentDimension;
		}

		// set container dimension
		int width;
		// At least one child must have a dimension, since previousPosition is set only inside the
		// loop. In the example both directions give a width of 60: 40 + 20 forward, and 60 when
		// reversed.
		if (revertDirection) {
			width = -previousPosition.getXPosition();
		} else {
			width = previousPosition.getXPosition() + previousDimension.getWidth();
		}

		// compute absolute positions
		setDisplayZonePositionMap(computeAbsolutePositions(relativePositionMap, width));

		// The width already includes the leading gap, so one more hgap closes the far side (65 in
		// the example), while the vertical gap is added above and below the row.
		containerDimension = new Dimension2D(width + hgap, maxHeight + 2 * vgap);

	}

	private Map<String, Position2D> computeAbsolutePositions(Map<String, Position2D> relativePositionMap, int width) {
		// compute absolute positions
		Map<String, Position2D> displayZonesPositionsMap = new TreeMap<>();
		for (Map.Entry<String, Position2D> entry : relativePositionMap.entrySet()) {
			Position2D relPosition = entry.getValue();
			int absYposition = vgap + relPosition.getYPosition();

			int absXposition;
			// Reversed positions are shifted by hgap + width so the last-placed zone starts at
			// hgap: 5 + 60 - 60 = 5 and 5 + 60 - 35 = 30, mirroring the forward layout.
			if (revertDirection) {
				absXposition = hgap + width + relPosition.getXPosition();
			} else {
				absXposition = relPosition.getXPosition();
			}
			displayZonesPositionsMap.put(entry.getKey(), new Position2D(absXposition, absYposition));
		}
		return displayZonesPositionsMap;
	}

	private int computeMaxHeight() {
		Iterator<AbstractTemplateDisplayZone> iterator = flowLayout.gimeValidTemplateDisplayZone().gimeChildren()
				.iterator();

		// 1 find max height
		int maxHeight = 0;

		while (iterator.hasNext()) {
			String currentIdentifier = iterator.next().getId();
			Dimension2D currentDimension = displayZoneDimensionMap.get(currentIdentifier);
			if (null == currentDimension) {
				continue;
			}
			if (currentDimension.getHeight() > maxHeight) {
				maxHeight = currentDimension.getHeight();
			}
		}

		return maxHeight;
	}
} // end class
