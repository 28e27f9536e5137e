/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.java.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A map whose entries stand in a list, in the order the subclass gives. It extends no java.util
 * class, so that the object file store writes its fields whatever the Java version. Its iterators
 * keep working while the map changes: each stands after an entry, and goes on from the place where
 * that entry stood if it leaves the map.
 */
abstract class AbstractEntryListMap<K, V> implements Map<K, V> {
	final ArrayList<PHashMapEntry<K, V>> entries = new ArrayList<PHashMapEntry<K, V>>();

	/**
	 * @return the entry of the key, null if none
	 */
	abstract PHashMapEntry<K, V> findEntry(Object key);

	/**
	 * @return the place of a new entry for the key
	 */
	abstract int insertionIndex(K key);

	/**
	 * @param hint
	 *            the place where the entry was last seen
	 * @return the place of the entry in the list, -1 if it is not in the map
	 */
	int positionOf(PHashMapEntry<K, V> entry, int hint) {
		if (hint >= 0 && hint < entries.size() && entries.get(hint) == entry) {
			return hint;
		}
		for (int index = 0; index < entries.size(); index++) {
			if (entries.get(index) == entry) {
				return index;
			}
		}
		return -1;
	}

	void insertEntry(int index, PHashMapEntry<K, V> entry) {
		entry.removedPredecessor = null;
		entries.add(index, entry);
	}

	void removeEntry(PHashMapEntry<K, V> entry) {
		final int index = positionOf(entry, -1);
		entries.remove(index);
		entry.removedPredecessor = index > 0 ? entries.get(index - 1) : null;
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return findEntry(key) != null;
	}

	@Override
	public boolean containsValue(Object value) {
		for (PHashMapEntry<K, V> entry : entries) {
			if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public V get(Object key) {
		final PHashMapEntry<K, V> entry = findEntry(key);
		return entry == null ? null : entry.getValue();
	}

	@Override
	public V put(K key, V value) {
		final PHashMapEntry<K, V> entry = findEntry(key);
		if (entry != null) {
			return entry.setValue(value);
		}
		insertEntry(insertionIndex(key), new PHashMapEntry<K, V>(key, value, null));
		return null;
	}

	@Override
	public V remove(Object key) {
		final PHashMapEntry<K, V> entry = findEntry(key);
		if (entry == null) {
			return null;
		}
		removeEntry(entry);
		return entry.getValue();
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void clear() {
		for (PHashMapEntry<K, V> entry : entries) {
			entry.removedPredecessor = null;
		}
		entries.clear();
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return new AbstractSet<Map.Entry<K, V>>() {
			@Override
			public Iterator<Map.Entry<K, V>> iterator() {
				return new EntryIterator<K, V>(AbstractEntryListMap.this);
			}

			@Override
			public int size() {
				return entries.size();
			}
		};
	}

	@Override
	public Set<K> keySet() {
		return new AbstractSet<K>() {
			@Override
			public Iterator<K> iterator() {
				return new PartIterator<K>() {
					@Override
					K part(Map.Entry<K, V> entry) {
						return entry.getKey();
					}
				};
			}

			@Override
			public int size() {
				return entries.size();
			}
		};
	}

	@Override
	public Collection<V> values() {
		return new AbstractCollection<V>() {
			@Override
			public Iterator<V> iterator() {
				return new PartIterator<V>() {
					@Override
					V part(Map.Entry<K, V> entry) {
						return entry.getValue();
					}
				};
			}

			@Override
			public int size() {
				return entries.size();
			}
		};
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof Map) || ((Map<?, ?>) object).size() != size()) {
			return false;
		}
		final Map<?, ?> map = (Map<?, ?>) object;
		for (PHashMapEntry<K, V> entry : entries) {
			final Object value = map.get(entry.getKey());
			if (entry.getValue() == null ? value != null || !map.containsKey(entry.getKey())
					: !entry.getValue().equals(value)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		for (PHashMapEntry<K, V> entry : entries) {
			hashCode += entry.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		return entries.toString();
	}

	/**
	 * Iterator over one part of each entry, its key or its value; remove takes the entry out of the
	 * map.
	 */
	abstract class PartIterator<T> implements Iterator<T> {
		private final Iterator<Map.Entry<K, V>> iterator = new EntryIterator<K, V>(AbstractEntryListMap.this);

		abstract T part(Map.Entry<K, V> entry);

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public T next() {
			return part(iterator.next());
		}

		@Override
		public void remove() {
			iterator.remove();
		}
	}

	/**
	 * Iterator standing after an entry (none at the start). add inserts an entry into the map at
	 * the iterator's place.
	 */
	static final class EntryIterator<K, V> implements ListIterator<Map.Entry<K, V>> {
		private final AbstractEntryListMap<K, V> map;
		/** the entry before the iterator's place, null at the start */
		private PHashMapEntry<K, V> previous;
		private PHashMapEntry<K, V> lastReturned;
		/** where previous was last seen in the list */
		private int hint = -1;

		EntryIterator(AbstractEntryListMap<K, V> map) {
			this.map = map;
		}

		/**
		 * @return the index of the entry the next call to next returns
		 */
		@Override
		public int nextIndex() {
			for (PHashMapEntry<K, V> entry = previous; entry != null; entry = entry.removedPredecessor) {
				final int index = map.positionOf(entry, hint);
				if (index >= 0) {
					previous = entry;
					hint = index;
					return index + 1;
				}
			}
			previous = null;
			return 0;
		}

		@Override
		public int previousIndex() {
			return nextIndex() - 1;
		}

		@Override
		public boolean hasNext() {
			return nextIndex() < map.entries.size();
		}

		@Override
		public boolean hasPrevious() {
			return nextIndex() > 0;
		}

		@Override
		public Map.Entry<K, V> next() {
			final int index = nextIndex();
			if (index >= map.entries.size()) {
				throw new NoSuchElementException();
			}
			previous = map.entries.get(index);
			hint = index;
			lastReturned = previous;
			return previous;
		}

		@Override
		public Map.Entry<K, V> previous() {
			final int index = nextIndex() - 1;
			if (index < 0) {
				throw new NoSuchElementException();
			}
			lastReturned = map.entries.get(index);
			previous = index > 0 ? map.entries.get(index - 1) : null;
			hint = index - 1;
			return lastReturned;
		}

		@Override
		public void remove() {
			if (lastReturned == null) {
				throw new IllegalStateException();
			}
			map.remove(lastReturned.getKey());
			lastReturned = null;
		}

		/**
		 * Inserts the entry at the iterator's place, after removing the entry of the same key if
		 * any: the next call to previous returns it.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void add(Map.Entry<K, V> entry) {
			if (map.containsKey(entry.getKey())) {
				map.remove(entry.getKey());
			}
			final PHashMapEntry<K, V> added = entry instanceof PHashMapEntry ? (PHashMapEntry<K, V>) entry
					: new PHashMapEntry<K, V>(entry.getKey(), entry.getValue(), null);
			final int index = nextIndex();
			map.insertEntry(index, added);
			previous = added;
			hint = index;
			lastReturned = null;
		}

		@Override
		public void set(Map.Entry<K, V> entry) {
			throw new UnsupportedOperationException("set");
		}
	}
}
