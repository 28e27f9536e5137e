/*
 * Three strategy values: all content types together, numeric only, or text only.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

public enum EnumDisplayScriptStrategy {
	ALL_TYPES,
	NUMERIC,
	TEXT,
}
