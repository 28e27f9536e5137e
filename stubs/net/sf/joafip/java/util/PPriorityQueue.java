/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.ArrayList;

/**
 * A queue of comparable elements, smallest first; equal elements leave in their arrival order.
 */
public class PPriorityQueue<E> {
	/** the elements, smallest first */
	private final ArrayList<E> elements = new ArrayList<E>();

	@SuppressWarnings("unchecked")
	public boolean offer(E element) {
		if (element == null) {
			throw new NullPointerException();
		}
		final Comparable<Object> comparable = (Comparable<Object>) element;
		int low = 0;
		int high = elements.size();
		while (low < high) {
			final int middle = (low + high) >>> 1;
			if (comparable.compareTo(elements.get(middle)) < 0) {
				high = middle;
			} else {
				low = middle + 1;
			}
		}
		elements.add(low, element);
		return true;
	}

	/**
	 * @return the smallest element, removed from the queue, or null if the queue is empty
	 */
	public E poll() {
		return elements.isEmpty() ? null : elements.remove(0);
	}

	/**
	 * @return true if an element equal to the given one was removed
	 */
	public boolean remove(Object element) {
		return elements.remove(element);
	}

	public int size() {
		return elements.size();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}
}
