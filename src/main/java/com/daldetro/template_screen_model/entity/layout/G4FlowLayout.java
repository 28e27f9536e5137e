/*
 * Holds an orientation and an alignment on top of the layout type and the two gaps kept by the
 * parent. Both fields take part in equality and hash, so layouts that differ only in orientation
 * or alignment are not equal.
 */
package com.daldetro.template_screen_model.entity.layout;

import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;

/**
 * Lays the children one after the other in an orientation; the alignment places the whole when
 * the container is larger. Default: left to right, centered, no gap.
 */
public class G4FlowLayout extends AbstractG4Layout {

	private EnumG4TemplateComponentOrientation orientation;
	private EnumG4TemplateComponentAlignment alignment;

	public G4FlowLayout() {
		this(EnumG4TemplateComponentOrientation.LEFT_TO_RIGHT, EnumG4TemplateComponentAlignment.CENTER_MIDDLE, 0, 0);
	}

	public G4FlowLayout(EnumG4TemplateComponentOrientation orientation, EnumG4TemplateComponentAlignment alignment,
			int horizontalGap, int verticalGap) {
		// The type is fixed here, so every instance hands FLOW_LAYOUT to the parent.
		super(EnumLayoutType.FLOW_LAYOUT, horizontalGap, verticalGap);
		this.orientation = orientation;
		this.alignment = alignment;
	}

	public EnumG4TemplateComponentOrientation getOrientation() {
		return orientation;
	}

	public EnumG4TemplateComponentAlignment getAlignment() {
		return alignment;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null orientation or alignment, which the full constructor allows, counts as 0 in the
		// hash.
		result = prime * result + (orientation == null ? 0 : orientation.hashCode());
		result = prime * result + (alignment == null ? 0 : alignment.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		G4FlowLayout other = (G4FlowLayout) obj;
		// Both fields are enum constants, so == compares them, and it also holds when both are
		// null.
		return orientation == other.orientation && alignment == other.alignment;
	}
}
