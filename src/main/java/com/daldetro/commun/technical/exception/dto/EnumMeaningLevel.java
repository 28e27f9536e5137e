package com.daldetro.commun.technical.exception.dto;

/**
 * Declaration order is the severity order: ExceptionDto compares levels with compareTo, so later
 * constants rank higher.
 */
public enum EnumMeaningLevel {
	LOW, // Message informatifs
	MEDIUM, // Erreurs utilisateurs
	HIGH, // Erreurs techniques réccupérables
	VERY_HIGH, // Erreurs techniques non réccupérables
}
