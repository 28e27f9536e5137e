package com.daldetro.commun.technical;

/**
 * Number of instances of a class, as listed by jmap. Sorted by count, the largest first, then by
 * class name.
 */
public class InstanceCount implements Comparable<InstanceCount> {

	private final String className;

	private final int count;

	public InstanceCount(final String className, final int count) {
		super();
		this.className = className;
		this.count = count;
	}

	public String getClassName() {
		return className;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int compareTo(final InstanceCount other) {
		if (count != other.count) {
			return count > other.count ? -1 : 1;
		}
		return className.compareTo(other.className);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof InstanceCount && compareTo((InstanceCount) obj) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * className.hashCode() + count;
	}
}
