/*
 * Base for per-child constraints; toString returns only the concrete class name.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public abstract class AbstractG4LayoutConstraints {

	@Override
	public String toString() {
		return  getClass().getSimpleName();
	}

}
