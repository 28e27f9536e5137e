/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * An ordered list. It extends no java.util list, so that the object file store writes its fields
 * (and those of its iterators) whatever the Java version.
 */
public class PLinkedList<E> extends AbstractCollection<E> {
	private final ArrayList<E> elements = new ArrayList<E>();

	@Override
	public boolean add(E element) {
		return elements.add(element);
	}

	@Override
	public boolean remove(Object element) {
		return elements.remove(element);
	}

	@Override
	public void clear() {
		elements.clear();
	}

	@Override
	public int size() {
		return elements.size();
	}

	/**
	 * @throws NoSuchElementException
	 *             if the list is empty
	 */
	public E getFirst() {
		if (elements.isEmpty()) {
			throw new NoSuchElementException();
		}
		return elements.get(0);
	}

	/**
	 * @throws NoSuchElementException
	 *             if the list is empty
	 */
	public E removeFirst() {
		if (elements.isEmpty()) {
			throw new NoSuchElementException();
		}
		return elements.remove(0);
	}

	@Override
	public Iterator<E> iterator() {
		return listIterator();
	}

	public ListIterator<E> listIterator() {
		return new ElementIterator<E>(this);
	}

	/**
	 * Iterator standing between two elements.
	 */
	static final class ElementIterator<E> implements ListIterator<E> {
		private final PLinkedList<E> list;
		private int cursor;
		private int lastReturned = -1;

		ElementIterator(PLinkedList<E> list) {
			this.list = list;
		}

		@Override
		public boolean hasNext() {
			return cursor < list.elements.size();
		}

		@Override
		public E next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			lastReturned = cursor;
			return list.elements.get(cursor++);
		}

		@Override
		public boolean hasPrevious() {
			return cursor > 0;
		}

		@Override
		public E previous() {
			if (!hasPrevious()) {
				throw new NoSuchElementException();
			}
			lastReturned = --cursor;
			return list.elements.get(cursor);
		}

		@Override
		public int nextIndex() {
			return cursor;
		}

		@Override
		public int previousIndex() {
			return cursor - 1;
		}

		@Override
		public void remove() {
			if (lastReturned < 0) {
				throw new IllegalStateException();
			}
			list.elements.remove(lastReturned);
			if (lastReturned < cursor) {
				cursor--;
			}
			lastReturned = -1;
		}

		@Override
		public void set(E element) {
			if (lastReturned < 0) {
				throw new IllegalStateException();
			}
			list.elements.set(lastReturned, element);
		}

		@Override
		public void add(E element) {
			list.elements.add(cursor++, element);
			lastReturned = -1;
		}
	}
}
