/*
 * Lists the four pen modes by code and maps a code back to its mode; the codes match those of
 * EnumControlScriptCompositeMode, but the two are separate types.
 */
package com.daldetro.generationmessage.g4.entity.script.ds.enums;

public enum EnumDisplayScriptPenMode {

	ZERO_IS_ALPHA(0), // zero is alpha
	ONE_IS_ALPHA(1), // one is alpha
	NO_ALPHA(2), // no alpha
	XOR(3);
	
	private final int penMode;
	
	
	private EnumDisplayScriptPenMode(int penMode) {
		this.penMode = penMode;
	}
	
	/**
	 * Searches values() in order; a code outside 0 to 3 throws IllegalArgumentException.
	 */
	public static EnumDisplayScriptPenMode findPenMode(int value) {
		for (EnumDisplayScriptPenMode e : EnumDisplayScriptPenMode.values()) {
			if (e.getPenMode() == value) {
				return e;
			}
		}
		throw new IllegalArgumentException("No EnumDisplayScriptPenMode defined for value " + value);
	}

	public int getPenMode() {
		return penMode;
	}
	
}
