/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A set that keeps its elements in insertion order.
 */
public class PLinkedHashSet<E> extends AbstractSet<E> {
	private final PLinkedHashMap<E, Boolean> map = new PLinkedHashMap<E, Boolean>();

	@Override
	public boolean add(E element) {
		return map.put(element, Boolean.TRUE) == null;
	}

	@Override
	public boolean remove(Object element) {
		return map.remove(element) != null;
	}

	@Override
	public boolean contains(Object element) {
		return map.containsKey(element);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Iterator<E> iterator() {
		final Iterator<Map.Entry<E, Boolean>> iterator = map.entrySet().iterator();
		return new Iterator<E>() {
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public E next() {
				return iterator.next().getKey();
			}

			@Override
			public void remove() {
				iterator.remove();
			}
		};
	}
}
