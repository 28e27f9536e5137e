/*
 * Border-type layout; the no-argument constructor sets both gaps to zero.
 */
package com.daldetro.template_screen_model.entity.layout;

public class G4BorderLayout extends AbstractG4Layout{

	public G4BorderLayout() {
		this(0,0);
	}

	public G4BorderLayout(int horizontalGap, int verticalGap) {
		super(EnumLayoutType.BORDER_LAYOUT, horizontalGap, verticalGap);
	}
}
