/*
 * Lays out child display zones as a single vertical column and records each zone's absolute
 * position and the container's size. computeMaxWidth runs first, because horizontal placement
 * depends on the widest measured child. The loop then places each child that has an entry in
 * displayZoneDimensionMap, leading, centred or trailing within that width. It stacks the children
 * downward from zero, or upward into negative y when revertDirection is set.
 * computeAbsolutePositions then adds the hgap margin and, in reverse mode, shifts every y by the
 * column height so that all positions become non-negative.
 */
package com.daldetro.template_screen_model.service.layout.impl.flowlayoutmgr;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;

import java.util.Map;
import java.util.TreeMap;

public class G4VerticalFlowLayoutMgr extends AbstractSpecializedFlowLayoutMgr {

    @Override
    protected void computeDisplayZonesPositionsByOrientationImpl() {
        // Holds positions relative to a column whose left edge is x = 0; the map is keyed by zone
        // id, so its iteration order does not affect the result.
        Map<String, Position2D> relativePositionMap = new TreeMap<>();

        String previousElementIdentifier = null;
        Position2D previousPosition = null;
        Dimension2D previousDimension = null;
        // Computed before the loop because CENTER and TRAILING offsets need the final column
        // width, not the widest child seen so far.
        int maxWidth = computeMaxWidth();

        for (AbstractTemplateDisplayZone templateDisplayZone : flowLayout.gimeValidTemplateDisplayZone().gimeChildren()) {
            String currentIdentifier = templateDisplayZone.getId();
            Dimension2D currentDimension = displayZoneDimensionMap.get(currentIdentifier);
            // A zone with no measured dimension gets no position, and the previous* variables keep
            // pointing at the last measured zone.
            if (null != currentDimension) {
                int currentWidth = currentDimension.getWidth();
                int currentHeight = currentDimension.getHeight();

                // For the first measured zone, a zero origin and zero height make the forward y
                // equal vgap, and the reverse y equal minus its own height minus vgap.
                if (previousElementIdentifier == null) {
                    previousPosition = new Position2D(0, 0);
                    previousDimension = new Dimension2D(0,0);
                }

                // currentPosition's x must be based on width and flowLayoutConstraint
                G4FlowLayoutConstraints flowLayoutConstraints = (G4FlowLayoutConstraints) flowLayout.getChildComponentConstraint(currentIdentifier);
                int xPosition;
                switch (flowLayoutConstraints.getElementPosition()) {
                    case CENTER:
                        // With maxWidth 100 and width 40, CENTER gives 30 and TRAILING gives 60;
                        // an odd difference loses its half pixel to integer division.
                        xPosition = (maxWidth - currentWidth) / 2;
                        break;
                    case LEADING:
                        xPosition = 0;
                        break;
                    case TRAILING:
                        xPosition = maxWidth - currentWidth;
                        break;
                    default:
                        throw new TemplateScreenRuntimeException(flowLayoutConstraints.getElementPosition() + " is an unknown element position constraint");
                }

                // currentPosition's y must be previous position's y plus previous height plus vgap or minus currentHeight minus vgap in case of revertDirection
                int yPosition;
                // Reverse trace with heights 10 then 20 and vgap 5 gives y = -15, then y = -40.
                // The forward trace gives y = 5, then y = 5 + 10 + 5 = 20.
                if (revertDirection) {
                    yPosition = previousPosition.getYPosition() - currentHeight - vgap;
                } else {
                    yPosition = previousPosition.getYPosition() + previousDimension.getHeight() + vgap;
                }
                Position2D currentPosition = new Position2D(xPosition, yPosition);
                relativePositionMap.put(currentIdentifier, currentPosition);

                // update previous according values
                previousElementIdentifier = currentIdentifier;
                previousPosition = currentPosition;
                previousDimension = currentDimension;
            }
        }

        // The column's total span. In reverse mode the last y is the most negative value, so
        // -(-40) = 40; in forward mode it is the last y plus its height, 20 + 20 = 40.
        int height;
        if (revertDirection) {
            height = - previousPosition.getYPosition();
        } else {
            height = previousPosition.getYPosition() + previousDimension.getHeight();
        }

        setDisplayZonePositionMap(computeAbsolutePositions(relativePositionMap, height));
        // Height already includes the first vgap, so adding one more vgap gives the same gap at
        // the other end: 40 + 5 = 45. Width gets hgap on both sides.
        containerDimension = new Dimension2D(maxWidth + 2 * hgap, height + vgap);
    }

    /**
     * Converts relative positions into container coordinates by adding the hgap margin to x and,
     * in reverse mode, moving y down by vgap + height.
     */
    private Map<String, Position2D> computeAbsolutePositions(Map<String, Position2D> relativePositionMap, int height) {
        Map<String, Position2D> displayZonesPositionsMap = new TreeMap<>();

        for (Map.Entry<String, Position2D> entry : relativePositionMap.entrySet()) {
            Position2D relPosition = entry.getValue();
            int absXposition = hgap + relPosition.getXPosition();
            int absYposition;
            if (revertDirection) {
                // Continuing the reverse trace (height 40, vgap 5), y = -15 becomes 30 and y = -40
                // becomes 5, so the zones fill 5..25 and 30..40 inside a height of 45.
                absYposition = vgap + height + relPosition.getYPosition();
            } else {
                absYposition = relPosition.getYPosition();
            }

            displayZonesPositionsMap.put(entry.getKey(), new Position2D(absXposition, absYposition));
        }

        return displayZonesPositionsMap;
    }

    /**
     * Returns 0 when no child has a measured dimension.
     */
    private int computeMaxWidth() {
        int maxWidth = 0;
        for (AbstractTemplateDisplayZone templateDisplayZone : flowLayout.gimeValidTemplateDisplayZone().gimeChildren()) {
            String currentIdentifier = templateDisplayZone.getId();
            Dimension2D currentDimension = displayZoneDimensionMap.get(currentIdentifier);

            if ((null != currentDimension) && (currentDimension.getWidth() > maxWidth)) {
                maxWidth = currentDimension.getWidth();
            }
        }

        return maxWidth;
    }
}
