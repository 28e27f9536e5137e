/*
 * Mutable result holder that pairs a container size with a position for each display zone id. Both
 * fields start non-null, as a 0 by 0 dimension and an empty map, but the setters store whatever
 * they are given.
 */
package com.daldetro.template_screen_model.entity.layout;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;

import java.util.HashMap;
import java.util.Map;

public class DisplayZonesPositionsAndContainerSize {
	private Dimension2D containerDimension = new Dimension2D(0, 0);
	private Map<String, Position2D> displayZonesPositionMap = new HashMap<String, Position2D>();

	public Dimension2D getContainerDimension() {
		return containerDimension;
	}

	/**
	 * Returns the live map, so callers can add positions to it directly.
	 */
	public Map<String, Position2D> getDisplayZonesPositionMap() {
		return displayZonesPositionMap;
	}

	public void setContainerDimension(Dimension2D dimension) {
		this.containerDimension = dimension;
	}

	public void setDisplayZonePositionMap(Map<String, Position2D> displayZonePositionMap) {
		this.displayZonesPositionMap = displayZonePositionMap;
	}
}
