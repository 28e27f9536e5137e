/*
 * Four vertex alignments, each mapped to an int code from 0 to 3; findVertex scans values() to
 * turn a code back into its constant.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

/**
 * Contains all possible vertex alignments
 * 
 *
 */
public enum EnumG4vertex {
	TOP_LEFT(0),
	TOP_RIGHT(1),
	BOTTOM_LEFT(2),
	BOTTOM_RIGHT(3);
	
	private int value;
	
	private EnumG4vertex(int value) {
		this.value = value;
	}
	
	public static EnumG4vertex findVertex(int value) {
		for (EnumG4vertex e : values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		// Reached for any code outside 0 to 3, for example 4 or -1.
		throw new IllegalArgumentException("No " + EnumG4vertex.class.getSimpleName() + " defined for value " + value);
	}

	public int getValue() {
		return value;
	}
}
