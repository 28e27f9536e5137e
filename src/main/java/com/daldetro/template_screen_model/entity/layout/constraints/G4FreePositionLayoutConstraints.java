/*
 * Free-position constraint holding an origin corner and X and Y distances, all mutable.
 * Constructors that leave out the origin use ORIGIN_TOP_LEFT, and constructors that leave out the
 * distances keep both at zero. equals and hashCode cover all three fields.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public class G4FreePositionLayoutConstraints extends AbstractG4LayoutConstraints {
	/**
	 * Plain ints with no range check, so negative values are stored as given.
	 */
	private int distanceX;
	private int distanceY;
	private EnumG4TemplateComponentOrigin elementOrigin;

	public G4FreePositionLayoutConstraints() {
		this.elementOrigin = EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT;
	}

	/**
	 * Both distances stay 0, and a null origin is stored as null.
	 */
	public G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin elementOrigin) {
		this.elementOrigin = elementOrigin;
	}

	public G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin elementOrigin, int distanceX, int distanceY) {
		this.distanceX = distanceX;
		this.distanceY = distanceY;
		this.elementOrigin = elementOrigin;
	}

	/**
	 * Delegates with ORIGIN_TOP_LEFT; for example, (10, 20) gives a top-left origin with distanceX
	 * 10 and distanceY 20.
	 */
	public G4FreePositionLayoutConstraints(int distanceX, int distanceY) {
		this(EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT, distanceX, distanceY);
	}


	public EnumG4TemplateComponentOrigin getElementOrigin() {
		return elementOrigin;
	}
	

	public int getDistanceX() {
		return distanceX;
	}

	public void setElementOrigin(EnumG4TemplateComponentOrigin elementOrigin) {
		this.elementOrigin = elementOrigin;
	}

	public int getDistanceY() {
		return distanceY;
	}

	public void setDistanceX(int distanceX) {
		this.distanceX = distanceX;
	}

	public void setDistanceY(int distanceY) {
		this.distanceY = distanceY;
	}

	/**
	 * With distances 2 and 3 and a null origin: 31*1+2=33, 31*33+3=1026, and 31*1026+0=31806.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + distanceX;
		result = prime * result + distanceY;
		result = prime * result + ((elementOrigin == null) ? 0 : elementOrigin.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Both distances must match exactly, then the origin is compared with the same null
		// handling that hashCode uses.
		G4FreePositionLayoutConstraints other = (G4FreePositionLayoutConstraints) obj;
		if (distanceX != other.distanceX) {
			return false;
		}
		if (distanceY != other.distanceY) {
			return false;
		}
		if (elementOrigin == null) {
			if (other.elementOrigin != null) {
				return false;
			}
		} else if (!elementOrigin.equals(other.elementOrigin)) {
			return false;
		}
		return true;
	}
	
	
}
