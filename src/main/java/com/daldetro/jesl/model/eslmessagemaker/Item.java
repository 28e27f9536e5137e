/*
 * Holds one product code and a map of attribute names to values; ShelfLabel pairs an Item with a
 * send address. Values are set or replaced through addOrUpdateAttribute and read back by name.
 */
package com.daldetro.jesl.model.eslmessagemaker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Item like a tool-tip text. It contains labels identifiers and their values.
 */
public class Item {
	private final String itemProductCode;
	/**
	 * A HashMap, so getAttributes and toString return entries in no guaranteed order.
	 */
	private final Map<String, String> attributeValueMap = new HashMap<String, String>();

	public Item(final String itemProductCode) {
		this.itemProductCode = itemProductCode;
	}

	public String getAttributeValue(final String attributeName) {
		// Returns null both for an absent attribute and for one stored with a null value.
		// containsAttribute tells the two apart.
		return attributeValueMap.get(attributeName);
	}

	public boolean containsAttribute(final String attributeName) {
		return attributeValueMap.containsKey(attributeName);
	}

	public void addOrUpdateAttribute(final String attributeName, final String value) {
		attributeValueMap.put(attributeName, value);
	}

	public String getMyCodeValue() {
		return itemProductCode;
	}

	public List<String> getAttributes() {
		// A fresh list, so callers may change it without touching the attributes.
		return new LinkedList<String>(attributeValueMap.keySet());
	}

	@Override
	public String toString() {
		// Writes one "name=value" line per attribute, each ending in a newline. The product code
		// is left out, and an item with no attributes gives an empty string.
		final StringBuilder builder = new StringBuilder();
		for (final Map.Entry<String, String> e : attributeValueMap.entrySet()) {
			builder.append(e.getKey());
			builder.append('=');
			builder.append(e.getValue());
			builder.append('\n');
		}
		return builder.toString();
	}
}
