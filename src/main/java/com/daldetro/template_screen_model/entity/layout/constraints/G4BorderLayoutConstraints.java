/*
 * Border-layout constraint holding a single alignment, CENTER_MIDDLE unless another is given or
 * set. Equality and hash depend only on that alignment, so when AbstractG4Layout compares border
 * children it compares their alignments.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public class G4BorderLayoutConstraints extends AbstractG4LayoutConstraints{

	private EnumG4TemplateComponentAlignment elementAlignment = EnumG4TemplateComponentAlignment.CENTER_MIDDLE;

	public G4BorderLayoutConstraints() {
	}

	/**
	 * A null argument is stored as is; equals treats null as its own value, and hashCode then
	 * returns 31.
	 */
	public G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment elementAlignment) {
		this.elementAlignment = elementAlignment;
	}

	public EnumG4TemplateComponentAlignment getElementAlignment() {
		return elementAlignment;
	}

	public void setElementAlignment(EnumG4TemplateComponentAlignment elementAlignment) {
		this.elementAlignment = elementAlignment;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((elementAlignment == null) ? 0 : elementAlignment.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so an instance of a subclass never equals a plain
		// instance.
		if (getClass() != obj.getClass()) {
			return false;
		}
		G4BorderLayoutConstraints other = (G4BorderLayoutConstraints) obj;
		if (elementAlignment == null) {
			if (other.elementAlignment != null) {
				return false;
			}
		} else if (!elementAlignment.equals(other.elementAlignment)) {
			return false;
		}
		return true;
	}

}
