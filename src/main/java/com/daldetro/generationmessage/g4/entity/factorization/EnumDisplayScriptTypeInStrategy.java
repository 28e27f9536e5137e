/*
 * Each constant groups the display script strategies it covers. GROUP_NUMERIC_TEXT holds ALL_TYPES
 * alone, and SEPARATE_NUMERIC_TEXT holds TEXT and NUMERIC.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import java.util.Set;

import net.sf.joafip.java.util.PLinkedHashSet;

/**
 * Groupings of display script strategies
 */
public enum EnumDisplayScriptTypeInStrategy {
	GROUP_NUMERIC_TEXT(EnumDisplayScriptStrategy.ALL_TYPES),
	SEPARATE_NUMERIC_TEXT(EnumDisplayScriptStrategy.TEXT,
			EnumDisplayScriptStrategy.NUMERIC),;

	/**
	 * Filled once per constant by the constructor from its varargs.
	 */
	private final Set<EnumDisplayScriptStrategy> displayScriptStrategySet = new PLinkedHashSet<>();

	private EnumDisplayScriptTypeInStrategy(
			EnumDisplayScriptStrategy... displayScriptStrategies) {
		for (EnumDisplayScriptStrategy displayScriptStrategy : displayScriptStrategies) {
			displayScriptStrategySet.add(displayScriptStrategy);
		}
	}

	/**
	 * Returns the constant's own set, so changes made by a caller are seen by every user of the
	 * constant.
	 */
	public Set<EnumDisplayScriptStrategy> getDisplayScriptStrategySet() {
		return displayScriptStrategySet;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name() + ": (");
		for (EnumDisplayScriptStrategy displayScriptStrategy : displayScriptStrategySet) {
			text.append(displayScriptStrategy.name()).append(", ");
		}
		// Drops the trailing ", " after the last name; GROUP_NUMERIC_TEXT gives
		// "GROUP_NUMERIC_TEXT: (ALL_TYPES)".
		return text.substring(0, text.length() - 2) + ")";
	}
}
