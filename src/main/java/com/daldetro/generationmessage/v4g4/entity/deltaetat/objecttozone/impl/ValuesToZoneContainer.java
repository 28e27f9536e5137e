/*
 * Stores zone values keyed by screen memory number, screen type and template zone id, and decides
 * whether a template zone is displayed on a given screen. Every add, gime and containsKey overload
 * reduces its arguments to a ValueToZoneContainerId and works on one HashMap, so a later add with
 * the same key replaces the earlier value. isShown chooses its default by zone type: a container
 * with no entry counts as shown, and any other zone with no entry counts as hidden. toString
 * groups the entries by screen memory, then by screen type.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl;

import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ValueToZoneContainerId;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValuesToZoneContainer {

	/**
	 * Single store behind every method; a lookup finds an entry only when the id built for the
	 * query is equal to the stored one under ValueToZoneContainerId's equals and hashCode.
	 */
	private final Map<ValueToZoneContainerId, ValuesToZone> valuesToZoneMap = new HashMap<ValueToZoneContainerId, ValuesToZone>();

	private boolean isAShownContainer(final ScreenMemoryIdentifier screenIdForTransition, final AbstractTemplateDisplayZone template) {
		final ValuesToZone valuesToContainer = valuesToZoneMap.get(new ValueToZoneContainerId(screenIdForTransition, template.getId()));
		// No entry means shown: a container stays visible unless a stored value hides it.
		return (null == valuesToContainer) ? true : valuesToContainer.isShowZone();
	}

	private boolean isAShownZone(final ScreenMemoryIdentifier screenIdForTransition, final AbstractTemplateDisplayZone template) {
		final ValuesToZone valuesToZone = valuesToZoneMap.get(new ValueToZoneContainerId(screenIdForTransition, template.getId()));

		// No entry means hidden: a plain zone is displayed only when a value with its show flag
		// set was added for it.
		return (null == valuesToZone) ? false : valuesToZone.isShowZone();
	}

	public boolean isShown(final ScreenMemoryIdentifier screenIdForTransition, final AbstractTemplateDisplayZone template){
		// Only CONTAINER gets the shown-by-default rule; every other zone type takes the
		// hidden-by-default branch.
		switch (template.getZoneType() ) {
		case CONTAINER:
			return isAShownContainer(screenIdForTransition, template);
		default:
			return isAShownZone(screenIdForTransition, template);
		}
	}

	public void add(final TemplateAlternance templateAlternance, final EnumScreenType screenType, final String templateZoneId, final ValuesToZone valuesToZone) {
		// The alternation supplies only the screen memory number, through getNumScreenMemoryG4, so
		// the screen type must still be passed.
		add(templateAlternance.getNumScreenMemoryG4(), screenType, templateZoneId, valuesToZone);
	}

	public void add(final ScreenMemoryIdentifier screenIdForTransition, final String templateZoneId, final ValuesToZone valuesToZone) {
		add(screenIdForTransition.getScreenMemoryNum(), screenIdForTransition.getScreenType(), templateZoneId, valuesToZone);
	}

	public void add(final Integer numScreenMemory, final EnumScreenType screenType, final String templateZoneId, final ValuesToZone valuesToZone) {
		// Storing null is allowed: containsKey then reports the key, but isShown treats it like a
		// missing entry because get returns null.
		valuesToZoneMap.put(new ValueToZoneContainerId(numScreenMemory, screenType, templateZoneId), valuesToZone);
	}

	public ValuesToZone gimeValuesToZone(final Integer numScreen, final EnumScreenType screenType, final String templateZoneId) {
		return gimeValuesToZone(new ValueToZoneContainerId(numScreen, screenType, templateZoneId));
	}

	public ValuesToZone gimeValuesToZone(final ValueToZoneContainerId valueToZoneContainerId) {
		// Returns null both when no entry exists and when null was stored; use containsKey to tell
		// these apart.
		return valuesToZoneMap.get(valueToZoneContainerId);
	}

	public ValuesToZone gimeValuesToZone(final ScreenMemoryIdentifier screenIdForTransition, final String templateZoneId) {
		return gimeValuesToZone(screenIdForTransition.getScreenMemoryNum(), screenIdForTransition.getScreenType(), templateZoneId);
	}

	public ValuesToZone gimeValuesToZone(final TemplateAlternance templateAlternance, final EnumScreenType screenType, final String templateZoneId) {
		return gimeValuesToZone(templateAlternance.getNumScreenMemoryG4(), screenType, templateZoneId);
	}

	public boolean containsKey(final Integer numScreen, final EnumScreenType screenType, final String templateZoneId) {
		return valuesToZoneMap.containsKey(new ValueToZoneContainerId(numScreen, screenType, templateZoneId));
	}

	public boolean containsKey(final ScreenMemoryIdentifier screenIdForTransition, final String templateZoneId) {
		return containsKey(screenIdForTransition.getScreenMemoryNum(), screenIdForTransition.getScreenType(), templateZoneId);
	}

	public int size() {
		return valuesToZoneMap.size();
	}

	/**
	 * Removes every entry whose zone id matches, whatever its screen memory or screen type.
	 * Removing through the iterator avoids ConcurrentModificationException.
	 */
	public void remove(final String templateZoneId) {
		for (final Iterator<ValueToZoneContainerId> it = valuesToZoneMap.keySet().iterator(); it.hasNext();) {
			if (it.next().getTemplateZoneId().equals(templateZoneId)) {
				it.remove();
			}
		}
	}

	@Override
	public String toString() {
		// An empty container prints the map's own "{}" form instead of an empty string.
		if (valuesToZoneMap.isEmpty()) {
			return valuesToZoneMap.toString();
		}

		List<ValueToZoneContainerId> valueToZoneContainerIdList = new ArrayList<ValueToZoneContainerId>(valuesToZoneMap.keySet());
		// Sorts by screen memory number, then by sprite flag, then by zone id, so the loop below
		// sees each memory number's entries together.
		Collections.sort(valueToZoneContainerIdList, new Comparator<ValueToZoneContainerId>() {

			@Override
			public int compare(ValueToZoneContainerId value1, ValueToZoneContainerId value2) {
				int returnCode = value1.getScreenMemoryNum().compareTo(value2.getScreenMemoryNum());
				if (returnCode != 0) {
					return returnCode;
				}

				// Boolean ordering puts non-sprite types first; two different non-sprite types
				// compare equal here and can interleave by zone id, and the loop then prints a
				// type header again each time the type changes.
				returnCode = Boolean.valueOf(value1.getScreenType().isSprite()).compareTo(Boolean.valueOf(value2.getScreenType().isSprite()));
				if (returnCode != 0) {
					return returnCode;
				}

				return value1.getTemplateZoneId().compareTo(value2.getTemplateZoneId());
			}

		});

		StringBuilder text = new StringBuilder("");
		EnumScreenType screenType = null;
		Integer screenMemoryNum = null;
		for (ValueToZoneContainerId valueToZoneContainerId : valueToZoneContainerIdList) {
			// screenMemoryNum starts as null, so the first key always prints a memory header.
			if (!valueToZoneContainerId.getScreenMemoryNum().equals(screenMemoryNum)) {
				text.append("Screen Memory: " + valueToZoneContainerId.getScreenMemoryNum() + "\n");
				screenMemoryNum = valueToZoneContainerId.getScreenMemoryNum();
				// Resetting the type forces a type header under each new memory number, even when
				// the type matches the previous block's last type.
				screenType = null;
			}
			if (!valueToZoneContainerId.getScreenType().equals(screenType)) {
				text.append("\t" + valueToZoneContainerId.getScreenType().name() + "\n");
				screenType = valueToZoneContainerId.getScreenType();
			}
			// Example: a text zone "zoneA" shown on memory 1 adds "\t\tzoneA = ValuesToTextZone
			// Show: true" after the "Screen Memory: 1" header and the type header.
			text.append("\t\t" + valueToZoneContainerId.getTemplateZoneId() + " = " + valuesToZoneMap.get(valueToZoneContainerId) + "\n");
		}

		return text.toString();
	}

	public void addAll(Map<ValueToZoneContainerId, ValuesToZone> pValuesToZoneMap) {
		// On a duplicate key, the value from the argument map replaces the one held here.
		valuesToZoneMap.putAll(pValuesToZoneMap);
	}

	/**
	 * Ajoute toutes les données d'un container à ce container
	 * @param valuesToZoneContainer container dont on doit récupérer les données
	 */
	public void addAll(ValuesToZoneContainer valuesToZoneContainer) {
		// Reads the other container's private map directly; value objects are shared by reference,
		// and values from the other container win on duplicate keys.
		valuesToZoneMap.putAll(valuesToZoneContainer.valuesToZoneMap);
	}

	public Set<ValueToZoneContainerId> keySet() {
		// Returns the live key set, so removing a key through it removes that entry from this
		// container.
		return valuesToZoneMap.keySet();
	}

}
