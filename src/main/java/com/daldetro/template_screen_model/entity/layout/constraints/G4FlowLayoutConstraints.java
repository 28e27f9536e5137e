/*
 * Flow-layout constraint holding one LEADING, CENTER or TRAILING placement, CENTER by default,
 * with equality based only on that placement.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public class G4FlowLayoutConstraints extends AbstractG4LayoutConstraints {
	private EnumG4TemplateComponentPosition elementPosition = EnumG4TemplateComponentPosition.CENTER;

	public G4FlowLayoutConstraints() {
	}

	/**
	 * Null is accepted; equals then matches only other null placements, and hashCode returns 31.
	 */
	public G4FlowLayoutConstraints(EnumG4TemplateComponentPosition elementPosition) {
		this.elementPosition = elementPosition;
	}

	public EnumG4TemplateComponentPosition getElementPosition() {
		return elementPosition;
	}

	public void setElementPosition(EnumG4TemplateComponentPosition elementPosition) {
		this.elementPosition = elementPosition;
	}

	/**
	 * The result is 31 plus the enum's hash; enum hashes are identity-based, so the value can
	 * differ from one JVM run to the next.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((elementPosition == null) ? 0 : elementPosition.hashCode());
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
		// Uses getClass rather than instanceof, so both sides must be of exactly the same class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final G4FlowLayoutConstraints other = (G4FlowLayoutConstraints) obj;
		if (elementPosition == null) {
			if (other.elementPosition != null) {
				return false;
			}
		} else if (!elementPosition.equals(other.elementPosition)) {
			return false;
		}
		return true;
	}
	
	
	
}
