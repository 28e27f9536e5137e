/*
 * Holds the text fragments used to compose translation keys, and two helpers that build or strip
 * such keys.
 */
package com.daldetro.commun.mixte.referenciel.traduction;

public class TranslationHelper {

	public static final String PAGE_KEY = "PAGE";
	public static final String PAGE_PREFIX = PAGE_KEY;
	public static final String FIELD_KEY = "CHAMP";
	public static final String MENU_KEY = "MENU";
	public static final String DOT_SEPARATOR = ".";
	public static final String UNDERSCORE_SEPARATOR = "_";
	public static final String SHELF_LABEL_KEY = "ETIQUETTE";

	public static final String ROOT_MODE_KEY = "MODE";
	public static final String ENTRY_KEY = "_ENTREE";
	public static final String GROUP_KEY = "_GROUPE";
	public static final String HANDHELD_PLU_KEY = "PORTABLE_PLU";
	public static final String HANDHELD_PICTO_KEY = "PORTABLE_PICTO_";
	public static final String TEMP_KEY = "TEMP";

	public static String getPageTraductionKey(int idTemplate) {
		// For idTemplate 12 this yields "PAGE.PAGE_12": the PAGE prefix, the literal ".PAGE_",
		// then the number.
		return PAGE_PREFIX + ".PAGE_" + idTemplate; 
	}
	
	/**
	 * Removes the "CHAMP." prefix from a composed field name.
	 */
	public static String cutFieldName(String fieldNameToCut) {
		// Drops the first 6 characters ("CHAMP" plus ".") without checking they match, so
		// "CHAMP.NAME" gives "NAME"; a shorter input throws StringIndexOutOfBoundsException.
		return fieldNameToCut.substring(FIELD_KEY.length() + DOT_SEPARATOR.length());
	}
}
