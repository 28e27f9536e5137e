package com.daldetro.commun.technical.tools.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers on maps whose values are collections.
 */
public final class CollectionUtil {

	private CollectionUtil() {
		super();
	}

	/**
	 * Appends the value to the list held under the key, creating that list when the key is absent.
	 */
	public static <K, V> void addToListMap(final Map<K, List<V>> map, final K key, final V value) {
		List<V> list = map.get(key);
		if (null == list) {
			list = new ArrayList<V>();
			map.put(key, list);
		}
		list.add(value);
	}

	/**
	 * Adds the values to the set held under the key, creating that set when the key is absent. The
	 * given collection itself is never stored.
	 */
	public static <K, V> void addToSetMap(final Map<K, Set<V>> map, final K key, final Collection<V> values) {
		Set<V> set = map.get(key);
		if (null == set) {
			set = new HashSet<V>();
			map.put(key, set);
		}
		set.addAll(values);
	}

	/**
	 * The last element of the list, null when the list is empty.
	 */
	public static <T> T peekLast(final List<T> list) {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}
}
