package com.daldetro.template_screen_model.assistant;

import java.util.ArrayList;
import java.util.List;

/**
 * order children position of the parent, like a Z order</br>
 * to fill the children list constructor with the currently children
 */
public class ChildrenComponentZOrderPosition<T extends Comparable<?>> {

	/**
	 * Container of element Positions in the parent component
	 */
	private List<T> elementPositionList;

	public ChildrenComponentZOrderPosition() {
		elementPositionList = new ArrayList<T>();
	}

	public ChildrenComponentZOrderPosition(final List<T> childrenZOrderPositionList) {
		// The given list is kept as it is, not copied, so later changes through either reference
		// are shared.
		elementPositionList = childrenZOrderPositionList;
	}

	/**
	 * add the element at the last position</br>
	 * if the element is already in the list, just move it to the last position</br>
	 * 
	 * @param elementId
	 * @return false if the element has not been added
	 */
	public boolean addElementInLastPosition(final T elementId) {
		// Removing first keeps each element at most once in the list.
		removeElement(elementId);
		final boolean added = elementPositionList.add(elementId);
		return added;
	}

	/**
	 * add the element at the given position</br>
	 * if the element is already in the list, move it to this position
	 * 
	 * @param index
	 * @param elementId
	 */
	public void addElementInExactPosition(final int index, final T elementId) {
		// A new element is inserted only when index is at most the size. A larger index is
		// ignored, and a negative one makes the list throw IndexOutOfBoundsException.
		final int elementPreviousIndex = elementPositionList.indexOf(elementId);
		if (-1 == elementPreviousIndex) {
			// add the element at a free index and preserve the index
			if (index <= elementPositionList.size()) {
				elementPositionList.add(index, elementId);
			}
		} else {
			// move the element to this position
			moveElementToPosition(index, elementId);
		}
	}

	/**
	 * add the element at first position</br>
	 * if the element is already in the list, just move it to the first position</br>
	 * 
	 * @param elementId
	 */
	public void addElementInFirstPosition(final T elementId) {
		// After the removal the element is absent, so the call below always takes the insert
		// branch at index 0.
		removeElement(elementId);
		addElementInExactPosition(0, elementId);
	}

	/**
	 * move the element at the given position</br>
	 * nothing is done if the element is not in the list or the index is out of bounds
	 * 
	 * @param newIndex
	 * @param elementId
	 */
	public void moveElementToPosition(final int newIndex, final T elementId) {
		// The bound is the size before removal. The last element therefore cannot move up and the
		// first cannot move down; both calls then do nothing.
		if (0 <= newIndex && newIndex < elementPositionList.size()) {
			if (null != elementId) {
				if (elementPositionList.contains(elementId)) {
					removeElement(elementId);
					elementPositionList.add(newIndex, elementId);
				}
			}
		}
	}

	/**
	 * move up the element and increment its index position in the ordered collection
	 * 
	 * @param elementId
	 */
	public void moveUpElement(final T elementId) {
		if (null != elementId) {
			if (elementPositionList.contains(elementId)) {
				moveElementToPosition(elementPositionList.indexOf(elementId) + 1, elementId);
			}
		}
	}

	/**
	 * move down the element and decrement its index position in the ordered collection
	 * 
	 * @param elementId
	 */
	public void moveDownElement(final T elementId) {
		if (null != elementId) {
			if (elementPositionList.contains(elementId)) {
				moveElementToPosition(elementPositionList.indexOf(elementId) - 1, elementId);
			}
		}
	}

	/**
	 * get the index position of the element in the ordered collection
	 * 
	 * @param elementId
	 * @return the index or -1 if the element is not in the collection
	 */
	public int gimeElementPosition(final T elementId) {
		return elementPositionList.indexOf(elementId);
	}

	/**
	 * remove the element from the list of ordered elements
	 * 
	 * @param elementId
	 * @return true if the element has been removed
	 */
	public boolean removeElement(final T elementId) {
		if (null != elementId) {
			if (elementPositionList.contains(elementId)) {
				// elementId is typed T, so this resolves to remove(Object) even when T is Integer,
				// and it never removes by index.
				return elementPositionList.remove(elementId);
			}
		}
		return false;
	}

	/**
	 * remove the element at the given position from the list of ordered elements
	 * 
	 * @param index
	 */
	public void removeElementWithPosition(final int index) {
		// An index outside 0..size-1 makes the list throw IndexOutOfBoundsException.
		elementPositionList.remove(index);
	}

	/**
	 * all the elements are removed from the ordered collection
	 */
	public void removeAllElements() {
		elementPositionList.clear();
	}

	/**
	 * get the ordered element list
	 * 
	 * @return the ordered element list
	 */
	public List<T> getElementPositionList() {
		// The live list is returned, so changes to it change this ordering.
		return elementPositionList;
	}

	/**
	 * set the ordered element list
	 * 
	 * @param elementPositionList
	 *            the ordered element list
	 */
	public void setElementPositionList(final List<T> elementPositionList) {
		this.elementPositionList = elementPositionList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality depend only on the list contents and order, so both change whenever
		// the order changes.
		result = prime * result + ((elementPositionList == null) ? 0 : elementPositionList.hashCode());
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is used rather than instanceof, so an instance of a subclass is never equal to
		// an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		final ChildrenComponentZOrderPosition<T> other = (ChildrenComponentZOrderPosition<T>) obj;
		if (elementPositionList == null) {
			if (other.elementPositionList != null)
				return false;
		} else if (!elementPositionList.equals(other.elementPositionList))
			return false;
		return true;
	}

}
