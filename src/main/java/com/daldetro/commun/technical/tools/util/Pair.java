/*
 * Holds two values in public fields that also have accessors; equals and hashCode follow both
 * values, null included, so a pair works as a map key while its fields are left unchanged.
 */
package com.daldetro.commun.technical.tools.util;

import java.io.Serializable;

/**
 * Two values held together. Equal pairs hold equal values, so a pair can be a map key.
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	public A e1;

	public B e2;

	public Pair(final A e1, final B e2) {
		super();
		this.e1 = e1;
		this.e2 = e2;
	}

	public A getE1() {
		return e1;
	}

	public void setE1(final A e1) {
		this.e1 = e1;
	}

	public B getE2() {
		return e2;
	}

	public void setE2(final B e2) {
		this.e2 = e2;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field counts as 0, so a pair (null, null) hashes to 31*(31*1+0)+0 = 961.
		result = prime * result + ((e1 == null) ? 0 : e1.hashCode());
		result = prime * result + ((e2 == null) ? 0 : e2.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof ignores type arguments and accepts subclasses, so a Pair<String, Integer>
		// equals a Pair<Object, Object> that holds equal values.
		if (!(obj instanceof Pair)) {
			return false;
		}
		final Pair<?, ?> other = (Pair<?, ?>) obj;
		return (e1 == null ? other.e1 == null : e1.equals(other.e1))
				&& (e2 == null ? other.e2 == null : e2.equals(other.e2));
	}

	@Override
	public String toString() {
		return "(" + e1 + ", " + e2 + ")";
	}
}
