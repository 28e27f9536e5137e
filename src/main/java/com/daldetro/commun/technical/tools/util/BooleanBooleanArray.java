package com.daldetro.commun.technical.tools.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A grid of booleans (rows of values) compared and hashed by its content, so it can be a map key.
 */
public class BooleanBooleanArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean[][] values;

	public BooleanBooleanArray(final boolean[][] values) {
		super();
		this.values = values;
	}

	public boolean[][] getValues() {
		return values;
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(values);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return Arrays.deepEquals(values, ((BooleanBooleanArray) obj).values);
	}

	@Override
	public String toString() {
		return Arrays.deepToString(values);
	}
}
