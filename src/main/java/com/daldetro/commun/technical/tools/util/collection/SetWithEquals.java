package com.daldetro.commun.technical.tools.util.collection;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A set that tells its elements apart by equals alone, never by hashCode, so an element whose hash
 * changes once added is still found. Elements keep the order in which they were added.
 */
public class SetWithEquals<E> extends AbstractSet<E> implements ISetWithEquals<E>, Serializable {

	private static final long serialVersionUID = 1L;

	private final List<E> elements = new ArrayList<E>();

	@Override
	public boolean add(final E element) {
		if (elements.contains(element)) {
			return false;
		}
		return elements.add(element);
	}

	@Override
	public Iterator<E> iterator() {
		return elements.iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}
}
