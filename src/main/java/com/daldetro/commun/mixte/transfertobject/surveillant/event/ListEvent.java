/*
 * Serializable wrapper holding a list of events and a flag telling whether they are the last
 * events. list() and getList() return the same stored list. The list-taking constructor and setter
 * keep the given list itself rather than a copy.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListEvent<T extends IEventTO> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> internalList = new ArrayList<T>();
	private boolean lastEvents;

	public ListEvent() {
	}

	public ListEvent(List<T> list, boolean lastEvents) {
		this.internalList = list;
		this.lastEvents = lastEvents;
	}

	public List<T> list() {
		return internalList;
	}

	public List<T> getList() {
		return internalList;
	}

	public boolean isLastEvents() {
		return lastEvents;
	}

	public void setList(List<T> list) {
		internalList = list;
	}

	public void setLastEvents(boolean lastEvents) {
		this.lastEvents = lastEvents;
	}
}
