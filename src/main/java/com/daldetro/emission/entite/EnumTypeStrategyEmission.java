/*
 * Three strategy values with no extra data attached.
 */
package com.daldetro.emission.entite;

public enum EnumTypeStrategyEmission {

	NOTHING_TO_DO, EMITTING, WAITING
}
