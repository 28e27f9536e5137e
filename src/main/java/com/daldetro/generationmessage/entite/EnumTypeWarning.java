package com.daldetro.generationmessage.entite;

/**
 * The warning kinds carried by CreateurMessageWarning. Its toString prints the constant name, so
 * renaming a constant changes the emitted text. Inserting or reordering constants changes their
 * ordinal() values and compareTo order.
 */
public enum EnumTypeWarning {

	VALIDATION_AFFICHEUR_FAILED,
	LCD_ALPHANUMERIQUE_VALIDATION_FAILED,
	LCD_NUMERIQUE_VALIDATION_FAILED,
	NO_CADENCE_DEFINED,
	MEMORY_VALIDATION_FAILED,
	NO_ID_SEGMENT_DEFINED,
	AUCUNE_MEMOIRE_AFFICHEUR_NE_CORRESPOND,
	AUCUNE_MEMOIRE_NE_CORRESPOND,
	SI_ID_MEMOIRE_AFFICHEUR_NON_DEFINI_ALORS_ID_SEGMENT_DOIT_ETRE_NON_DEFINI,
	DUPLICATE_ACTIVE_PAGE_NUMBER,
	INCONSISTENT_COPY_INTERMEDIATE_MEMORY_WITHOUT_BASE_MEMORY,
	MORE_THAN_ONE_DATA_ON_A_DISPLAY,
	INCONSISTENT_USAGE_OF_MEM7_WITH_ACTUAL_BITMAP_DISPLAY_MODE,
	INCONSISTENT_USAGE_OF_MEM8_WITH_ACTUAL_BITMAP_DISPLAY_MODE,
	VALUE_NUMBER_FORMAT_FAIL,
	NO_DISPLAY_ZONE_FOUND_FOR_ID,
	PRICE_IS_NOT_DEFINED,
	PRICE_VALUE_IS_NOT_INTEGER,
	PRICE_INTEGER_PART_VALUE_IS_TOO_LONG,
	TEXT_TO_DISPLAY_IS_TOO_LONG,

	/** if there is no data then we should display a zone with empty content */
	NO_DISPLAY_WHEN_VALUE_IS_ZERO,

	/**
	 * The size of the template segment LCD value is too long. It is the
	 * total size of the content of the zones.
	 */
	TEMPLATE_SEGMENT_LCD_VALUE_IS_TOO_LONG,

	/**
	 * The template segment LCD do not fit in the LCD.
	 */
	TEMPLATE_SEGMENT_LCD_VALUE_IS_TOO_BIG,

	/**
	 * Not criterion to find authorized valide font size
	 */
	AUTHORIZED_VALIDE_SIZE_FONT_IS_NOT_FOUND,

	/** Reached the maximum number of resizing text */
	NUMBER_OF_RESIZING_IS_EQUALS_THAN_THE_NUMBER_OF_RESIZING_MAXIMUM_AUTHORIZED,
	/** Strategy resizing not found */
	STRATEGY_RESIZING_IS_NOT_FOUND

}
