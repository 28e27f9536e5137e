/*
 * Layout tagged FREE_POSITION_LAYOUT; the no-argument constructor sets both gaps to zero.
 */
package com.daldetro.template_screen_model.entity.layout;

public class G4FreePositionLayout extends AbstractG4Layout {

	public G4FreePositionLayout() {
		this(0,0);
	}

	public G4FreePositionLayout(int horizontalGap, int verticalGap) {
		super(EnumLayoutType.FREE_POSITION_LAYOUT, horizontalGap, verticalGap);
	}


}
