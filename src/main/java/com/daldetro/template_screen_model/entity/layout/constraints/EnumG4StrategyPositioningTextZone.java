/*
 * Strategies for placing text zones; RESPECTING_LOGICAL_VIEW is the field default.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public enum EnumG4StrategyPositioningTextZone {
	RESPECTING_LOGICAL_VIEW,
	RESPECTING_VISUAL_VIEW,
	RESPECTING_GENERIC_VIEW
}
