/*
 * Kind of layout, fixed for each AbstractG4Layout by its subclass constructor.
 */
package com.daldetro.template_screen_model.entity.layout;

public enum EnumLayoutType {
	BORDER_LAYOUT,
	FLOW_LAYOUT,
	POSITION_LAYOUT,
	FREE_POSITION_LAYOUT,
	@Deprecated
	PRICE_LAYOUT

}
