/*
 * Direction of flow along either axis, in either sense.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public enum EnumG4TemplateComponentOrientation {
	LEFT_TO_RIGHT,
	RIGHT_TO_LEFT,
	TOP_TO_BOTTOM,
	BOTTOM_TO_TOP
}
