/*
 * Placement values held by G4FlowLayoutConstraints, which defaults to CENTER.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public enum EnumG4TemplateComponentPosition {
	LEADING,
	CENTER,
	TRAILING
}
