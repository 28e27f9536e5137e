/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

/**
 * A map that keeps its entries in the natural order of their keys.
 */
public class PTreeMap<K, V> extends AbstractEntryListMap<K, V> {

	/**
	 * @return the place of the key, or -(place where it would go) - 1
	 */
	@SuppressWarnings("unchecked")
	private int search(Object key) {
		final Comparable<Object> comparableKey = (Comparable<Object>) key;
		int low = 0;
		int high = entries.size() - 1;
		while (low <= high) {
			final int middle = (low + high) >>> 1;
			final int comparison = comparableKey.compareTo(entries.get(middle).getKey());
			if (comparison > 0) {
				low = middle + 1;
			} else if (comparison < 0) {
				high = middle - 1;
			} else {
				return middle;
			}
		}
		return -(low + 1);
	}

	@Override
	PHashMapEntry<K, V> findEntry(Object key) {
		final int position = search(key);
		return position >= 0 ? entries.get(position) : null;
	}

	@Override
	int insertionIndex(K key) {
		return -search(key) - 1;
	}

	@Override
	int positionOf(PHashMapEntry<K, V> entry, int hint) {
		final int position = search(entry.getKey());
		return position >= 0 && entries.get(position) == entry ? position : -1;
	}
}
