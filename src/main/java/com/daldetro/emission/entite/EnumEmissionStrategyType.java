/*
 * The three kinds of strategy an EmissionStrategy can carry.
 */
package com.daldetro.emission.entite;

public enum EnumEmissionStrategyType {

	NOTHING_TO_DO, SELECTIVE_WAKE_UP, STANDARD_STRATEGY;
}
