/*
 * Derives zone names for the two price screens and holds the screen names and gap constants of the
 * double-screen scenario. Every zone-name method returns its base name when isPromo is false, and
 * the base name with PREFIX appended when it is true. The promo screen's zones thus mirror the
 * non-promo ones, and templateZonesId must hold both variants.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens;

public final class DoubleScreensScenarioUtils {
	
	/**
	 * The value is appended, not prepended: gimeInnerZoneName(true) gives "EURO" + "Promo" =
	 * "EUROPromo", and gimeInnerZoneName(false) gives "EURO".
	 */
	public static final String PREFIX = "Promo";
	
	/**
	 * All eight gap constants are zero, the same value for every screen.
	 */
	public static final int NONPROMO_SCREEN_MAINCONTAINER_H_GAP = 0;
	public static final int NONPROMO_SCREEN_MAINCONTAINER_V_GAP = 0;
	public static final int PROMO_SCREEN_MAINCONTAINER_H_GAP = 0;
	public static final int PROMO_SCREEN_MAINCONTAINER_V_GAP = 0;
	public static final int FACING_SCREEN_MAINCONTAINER_H_GAP = 0;
	public static final int FACING_SCREEN_MAINCONTAINER_V_GAP = 0;
	public static final int STOCK_SCREEN_MAINCONTAINER_H_GAP = 0;
	public static final int STOCK_SCREEN_MAINCONTAINER_V_GAP = 0;
	
	/**
	 * These strings equal the keys the etiquette factory reads from the screen-id map, which it
	 * writes as literals such as "NON_PROMO_SCREEN" rather than through these constants, so a
	 * rename must be made in both places.
	 */
	public static final String NON_PROMO_SCREEN_NAME = "NON_PROMO_SCREEN";
	public static final String PROMO_SCREEN_NAME = "PROMO_SCREEN";
	public static final String PROMO_SPRITE_NAME = "SPRITE_PROMO";
	public static final String FACING_SCREEN_NAME = "FACING_SCREEN";
	public static final String STOCK_SCREEN_NAME = "STOCK_SCREEN";
	public static final String STOCK_SPRITE_NAME = "SPRITE_STOCK";

	public static String gimeLibelleZoneName(final boolean isPromo) {
		return isPromo ? "LIBELLE" + PREFIX : "LIBELLE";
	}

	public static String gimePriceZoneName(final boolean isPromo) {
		return isPromo ? "PRINCIPAL_PRICE" + PREFIX : "PRINCIPAL_PRICE";
	}
	
	public static String gimeIntegerPriceZoneName(final boolean isPromo) {
		return isPromo ? "INTEGER_DISPLAY_ZONE_1" + PREFIX : "INTEGER_DISPLAY_ZONE_1";
	}
	
	public static String gimeDecimalPriceZoneName(final boolean isPromo) {
		return isPromo ? "DECIMAL_DISPLAY_ZONE_1" + PREFIX : "DECIMAL_DISPLAY_ZONE_1";
	}

	public static String gimeInnerZoneName(final boolean isPromo) {
		return isPromo ? "EURO" + PREFIX : "EURO";
	}

	public static String gimeCommaZoneName(final boolean isPromo) {
		return isPromo ? "COMMA" + PREFIX : "COMMA";
	}
	
	public static String gimeBarCodeZoneName(final boolean isPromo) {
		return isPromo ? "EAN" + PREFIX : "EAN";
	}
	
	public static String gimeImageZoneName(final boolean isPromo) {
		return isPromo ? "LOGO" + PREFIX : "LOGO";
	}
	
	public static String gimeBalanceContainerName(final boolean isPromo) {
		return isPromo ? "CONTAINER" + PREFIX : "CONTAINER";
	}
	
	public static String gimeFixBalanceCodeName(final boolean isPromo) {
		// For example, false yields "FIX_BALANCE_CODE", the zone that shows the fixed text "CODE
		// BALANCE", and true yields "FIX_BALANCE_CODEPromo".
		return isPromo ? "FIX_BALANCE_CODE" + PREFIX : "FIX_BALANCE_CODE";
	}
	
	public static String gimeBalanceCodeName(final boolean isPromo) {
		return isPromo ? "BALANCE_CODE" + PREFIX : "BALANCE_CODE";
	}
	
}
