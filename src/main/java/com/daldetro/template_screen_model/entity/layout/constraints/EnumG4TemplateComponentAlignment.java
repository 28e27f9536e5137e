/*
 * Nine alignments, each stored as six fixed flags: on each axis exactly one flag is true, one of
 * left, middle or right and one of top, center or bottom.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public enum EnumG4TemplateComponentAlignment {
	/**
	 * The first word of each name is the vertical place and the second the horizontal one; in the
	 * flags, "center" means the vertical middle and "middle" the horizontal one, so CENTER_LEFT
	 * sets left and center.
	 */
	CENTER_MIDDLE(false,true,false,false,true,false),
	CENTER_LEFT(true,false,false,false,true,false),
	CENTER_RIGHT(false,false,true,false,true,false),
	TOP_MIDDLE(false,true,false,true,false,false),
	TOP_RIGHT(false,false,true,true,false,false),
	TOP_LEFT(true,false,false,true,false,false),
	BOTTOM_MIDDLE(false,true,false,false,false,true),
	BOTTOM_RIGHT(false,false,true,false,false,true),
	BOTTOM_LEFT(true,false,false,false,false,true);

	private final boolean left;
	private final boolean middle;
	private final boolean right;
	private final boolean top;
	private final boolean center;
	private final boolean bottom;
	/**
	 * Arguments run left, middle, right, top, center, bottom, and swapping two of them would
	 * quietly move an alignment to another side.
	 */
	EnumG4TemplateComponentAlignment(boolean left, boolean middle, boolean right, boolean top, boolean center, boolean bottom) {
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.top = top;
		this.center = center;
		this.bottom = bottom;
	}
	public boolean isLeft() {
		return left;
	}
	public boolean isMiddle() {
		return middle;
	}
	public boolean isRight() {
		return right;
	}
	public boolean isTop() {
		return top;
	}
	public boolean isCenter() {
		return center;
	}
	public boolean isBottom() {
		return bottom;
	}

}
