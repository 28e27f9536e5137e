/*
 * Maps each of the four integer composite mode codes to a named constant, and maps a code back to
 * its constant with findCompositeMode.
 */
package com.daldetro.generationmessage.g4.entity.script.cs.enums;

public enum EnumControlScriptCompositeMode {

	ZERO_IS_ALPHA(0),
	ONE_IS_ALPHA(1),
	NO_ALPHA(2),
	XOR(3);
	
	private final int modeValue;
	
	private EnumControlScriptCompositeMode(int modeValue) {
		this.modeValue = modeValue;
	}

	public int getModeValue() {
		return modeValue;
	}
	
	/**
	 * Searches values() in order, so an unknown code such as 4 or -1 throws
	 * IllegalArgumentException rather than returning null.
	 */
	public static EnumControlScriptCompositeMode findCompositeMode(int value) {
		for (EnumControlScriptCompositeMode elt: EnumControlScriptCompositeMode.values()) {
			if (elt.getModeValue()==value) {
				return elt;
			}
		}
		throw new IllegalArgumentException("No EnumControlScriptCompositeMode defined for value " + value);
	}
}
