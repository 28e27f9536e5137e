/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * The entries of a PLinkedHashMap, in order.
 */
public class PLinkedHashMapEntrySet<K, V> extends AbstractSet<Map.Entry<K, V>> {
	private final PLinkedHashMap<K, V> map;

	PLinkedHashMapEntrySet(PLinkedHashMap<K, V> map) {
		this.map = map;
	}

	@Override
	public Iterator<Map.Entry<K, V>> iterator() {
		return listIterator();
	}

	/**
	 * @return an iterator at the start, that keeps working after put and remove on the map, and
	 *         whose add inserts the entry into the map at its place
	 */
	public ListIterator<Map.Entry<K, V>> listIterator() {
		return new AbstractEntryListMap.EntryIterator<K, V>(map);
	}

	@Override
	public int size() {
		return map.size();
	}
}
