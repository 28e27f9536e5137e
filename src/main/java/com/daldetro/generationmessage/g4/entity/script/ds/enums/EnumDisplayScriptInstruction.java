/*
 * Names each display script operation with its integer code, in two ranges: 0 to 11, then 192 to
 * 215.
 */
package com.daldetro.generationmessage.g4.entity.script.ds.enums;

public enum EnumDisplayScriptInstruction {

	SET_CD_WIDTH(0),
	MOVE_REL(1),
	MOVE_ABS(2),
	SET_GLYPH_OFFSET(3),
	PLACE_GLYPH(4),
	PLACE_GLYPH_CD(5),
	PLACE_STRING_UNICAST(6),
	FILL_BOX(7),
	USE_PEN(8),
	SET_FRAME(9),
	SET_SPRITE(10),
	SET_GLOBAL_PARAMS(11),
	
	SET_PEN_MODE(192),
	WRITE_PEN(193),
	WRITE_PEN_SHORT(194),
	FREE_FRAME(195),
	INIT_SPRITE(196),
	FREE_SPRITE(197),
	LINE(198),
	LINE_MODE(199),
	RECTANGLE(200),
	FILL_FRAME(201),
	COPY_FRAME(202),
	COPY_BLOCK(203),
	INVERT_BLOCK(204),
	COPY_EX_BLOCK(205),
	SET_MULTI_PLACE(206),
	SET_ROTATE(207),
	SET_SCALE(208),
	PLACE_STRING(209),
	PLACE_SEQUENCE_LD(210),
	PLACE_GLYPH_LD(211),
	CONDITIONAL_LD(212),
	ELSE_LD(213),
	END_CONDITIONAL_LD(214),
	PLACE_SEQUENCE_LENGTH_LD(215),
	
	// Negative codes: pseudo-instructions, not actual byte codes
	VERSION(-1),
	COMMENT(-100),
	CONTAINER(-2);
	
	/**
	 * Only the constructor assigns this field.
	 */
	private int codeValue;
	
	private EnumDisplayScriptInstruction(int codeValue) {
		this.codeValue = codeValue;
	}

	public int getCodeValue() {
		return codeValue;
	}	
	
	/**
	 * Returns the constant name, so VERSION prints as VERSION and not as its code -1; this enum
	 * defines no lookup from a code back to its constant.
	 */
	@Override
	public String toString(){
		return this.name();
	}
}
