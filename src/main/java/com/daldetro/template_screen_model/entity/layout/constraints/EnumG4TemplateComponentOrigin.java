/*
 * Corner stored with G4FreePositionLayoutConstraints, where ORIGIN_TOP_LEFT is the default.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public enum EnumG4TemplateComponentOrigin {
	ORIGIN_TOP_LEFT,
	ORIGIN_TOP_RIGHT,
	ORIGIN_BOTTOM_LEFT,
	ORIGIN_BOTTOM_RIGHT
}
