/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.Map;

/**
 * A key and its value in a map of this package.
 */
public class PHashMapEntry<K, V> implements Map.Entry<K, V> {
	private final K key;
	private V value;
	/**
	 * The entry that stood before this one when it left its map, so that an iterator standing
	 * after it goes on from there; null while the entry is in a map.
	 */
	PHashMapEntry<K, V> removedPredecessor;

	/**
	 * @param next
	 *            the entry chained after this one in a hash bucket: this stand-in's maps keep their
	 *            entries in a list and chain none
	 */
	public PHashMapEntry(K key, V value, PHashMapEntry<K, V> next) {
		this.key = key;
		this.value = value;
	}

	@Override
	public K getKey() {
		return key;
	}

	@Override
	public V getValue() {
		return value;
	}

	@Override
	public V setValue(V value) {
		final V old = this.value;
		this.value = value;
		return old;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Map.Entry)) {
			return false;
		}
		final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
		return (key == null ? entry.getKey() == null : key.equals(entry.getKey()))
				&& (value == null ? entry.getValue() == null : value.equals(entry.getValue()));
	}

	@Override
	public int hashCode() {
		return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
