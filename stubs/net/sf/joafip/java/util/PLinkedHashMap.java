/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.HashMap;

/**
 * A map that keeps its entries in insertion order. entrySet() gives a PLinkedHashMapEntrySet,
 * whose list iterator keeps working while the map changes and inserts into the map through add.
 */
public class PLinkedHashMap<K, V> extends AbstractEntryListMap<K, V> {
	/** entry of each key, rebuilt from the list after a load */
	private transient HashMap<Object, PHashMapEntry<K, V>> index;

	private HashMap<Object, PHashMapEntry<K, V>> index() {
		if (index == null) {
			index = new HashMap<Object, PHashMapEntry<K, V>>();
			for (PHashMapEntry<K, V> entry : entries) {
				index.put(entry.getKey(), entry);
			}
		}
		return index;
	}

	@Override
	PHashMapEntry<K, V> findEntry(Object key) {
		return index().get(key);
	}

	@Override
	int insertionIndex(K key) {
		return entries.size();
	}

	@Override
	void insertEntry(int position, PHashMapEntry<K, V> entry) {
		super.insertEntry(position, entry);
		index().put(entry.getKey(), entry);
	}

	@Override
	void removeEntry(PHashMapEntry<K, V> entry) {
		super.removeEntry(entry);
		index().remove(entry.getKey());
	}

	@Override
	public void clear() {
		super.clear();
		index().clear();
	}

	@Override
	public PLinkedHashMapEntrySet<K, V> entrySet() {
		return new PLinkedHashMapEntrySet<K, V>(this);
	}
}
