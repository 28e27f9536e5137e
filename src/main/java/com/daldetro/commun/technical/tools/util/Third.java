/*
 * Holds three values in public fields with no accessors; equals and hashCode follow all three
 * values, null included, so the object can key a map while its fields stay unchanged.
 */
package com.daldetro.commun.technical.tools.util;

import java.io.Serializable;

/**
 * Three values held together; equal when the three values are equal.
 */
public class Third<A, B, C> implements Serializable {

	private static final long serialVersionUID = 1L;

	public A e1;

	public B e2;

	public C e3;

	public Third(final A e1, final B e2, final C e3) {
		super();
		this.e1 = e1;
		this.e2 = e2;
		this.e3 = e3;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((e1 == null) ? 0 : e1.hashCode());
		result = prime * result + ((e2 == null) ? 0 : e2.hashCode());
		// A null field counts as 0, so (null, null, null) hashes to 31*(31*(31*1+0)+0)+0 = 29791.
		result = prime * result + ((e3 == null) ? 0 : e3.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof ignores type arguments, so instances declared with different type arguments
		// are equal when their three values are equal.
		if (!(obj instanceof Third)) {
			return false;
		}
		final Third<?, ?, ?> other = (Third<?, ?, ?>) obj;
		return (e1 == null ? other.e1 == null : e1.equals(other.e1))
				&& (e2 == null ? other.e2 == null : e2.equals(other.e2))
				&& (e3 == null ? other.e3 == null : e3.equals(other.e3));
	}

	@Override
	public String toString() {
		return "(" + e1 + ", " + e2 + ", " + e3 + ")";
	}
}
