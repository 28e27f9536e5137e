/*
 * Builds the double-screen test etiquette through a shared EtiquetteG4Builder: two pages, each
 * with one LCD. The first page carries the non-promo, promo and promo-sprite alternances, and the
 * second carries the facing, stock and stock-sprite ones. Each alternance takes its screen id from
 * the screen-id map, then gets segments that either show fixed text or bind an article field key.
 * The helper calls pass no page, LCD or alternance, so the builder's latest additions decide where
 * each segment lands, and the call order in buildDefaultEtiquette fixes the layout. The two maps
 * are saved as fields by buildDefaultEtiquette, which must therefore run before any helper.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens;

import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.test.template.builder.EnumTemplateSegmentLCDCreationType;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractScenarioTemplateEtiquetteFactory;

import java.util.Map;

public class DoubleScreensScenarioTemplateEtiquetteFactory extends AbstractScenarioTemplateEtiquetteFactory { 
	
	/**
	 * Maps a zone name to its segment id; a name missing from the map yields null, and that null
	 * is passed on as the segment id.
	 */
	private Map<String, String> templateZonesId;
	/**
	 * Maps a screen name to its template screen id. The create methods auto-unbox the value, so a
	 * missing name throws NullPointerException.
	 */
	private Map<String, Integer> templateScreensIds;
	
	public static final ScreenMemoryIdentifier MAIN_FRAME = new ScreenMemoryIdentifier(Integer.valueOf(4), EnumScreenType.FRAME);
	public static final ScreenMemoryIdentifier PROMO_FRAME = new ScreenMemoryIdentifier(Integer.valueOf(5), EnumScreenType.FRAME);
	public static final ScreenMemoryIdentifier FACING_FRAME = new ScreenMemoryIdentifier(Integer.valueOf(6), EnumScreenType.FRAME);
	
	public static final ScreenMemoryIdentifier PROMO_SPRITE = new ScreenMemoryIdentifier(Integer.valueOf(8), EnumScreenType.SPRITE);
	public static final ScreenMemoryIdentifier STOCK_SPRITE = new ScreenMemoryIdentifier(Integer.valueOf(9), EnumScreenType.SPRITE);
	
	
	public DoubleScreensScenarioTemplateEtiquetteFactory(final EtiquetteG4Builder etiquetteBuilder) {
		super(etiquetteBuilder);
	}
	
	@Override
	public TemplateEtiquette buildDefaultEtiquette(final Map<String, String> pTemplateZonesId, final String  shelLabelFamillyId, final Map<String, Integer> pTemplateScreensIds) {
		templateZonesId = pTemplateZonesId;
		templateScreensIds = pTemplateScreensIds;
		TemplateEtiquette templateEtiquette = etiquetteBuilder.createTemplateEtiquette();
		templateEtiquette.setIdentifiantTypeEtiquette(shelLabelFamillyId);
		// A page and then an LCD are added before any alternance, since the alternance and segment
		// calls that follow name no LCD of their own.
		etiquetteBuilder.addTemplatePage();
		etiquetteBuilder.addTemplateLCD();
		createNonPromoAlternance();
		createPromoAlternance();
		createSpritePromoAlternance();
		// A second page and LCD start here, so the facing, stock and stock-sprite alternances are
		// added after them rather than to the first page.
		etiquetteBuilder.addTemplatePage();
		etiquetteBuilder.addTemplateLCD();
		createFacingAlternance();
		createStockAlternance();
		createSpriteStockAlternance();
		return templateEtiquette;
	}

	private void createSpriteStockAlternance() {
		int templateScreenG4Id = templateScreensIds.get("SPRITE_STOCK");
		// The 9 equals the number in STOCK_SPRITE. The non-promo, promo, facing and promo-sprite
		// alternances likewise use 4, 5, 6 and 8, matching MAIN_FRAME, PROMO_FRAME, FACING_FRAME
		// and PROMO_SPRITE, while the stock alternance uses 7, which no constant here carries.
		etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, 9);
		addSegmentLCDWithFixValue("FIX_SPRITE_STOCK", "RUPTURE DE STOCK");
	}

	private void createSpritePromoAlternance() {
		int templateScreenG4Id = templateScreensIds.get("SPRITE_PROMO");
		etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, 8);
		addSegmentLCDWithFixValue("FIX_SPRITE_PROMO", "PROMO");
	}

	private void createStockAlternance() {
		int templateScreenG4Id = templateScreensIds.get("STOCK_SCREEN");
		etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, 7);
		addSegmentLCDWithFixValue("FIX_STOCK", "STOCK");
		addSegmentLCDWithFixValue("FIX_STOCK_MAXI_RECTANGLE", "1");
		addSegmentLCDWithFixValue("FIX_STOCK_MAXI", "MAXI");
		addSegmentLCDWithArticleChampValue("STOCK_MAXI", "STOCKMAXI");
		addSegmentLCDWithFixValue("FIX_STOCK_ENCOURS_RECTANGLE", "1");
		addSegmentLCDWithFixValue("FIX_STOCK_ENCOURS", "EN COURS");
		addSegmentLCDWithArticleChampValue("STOCK_ENCOURS", "STOCK");
		addSegmentLCDWithFixValue("FIX_STOCK_MINI_RECTANGLE", "1");
		addSegmentLCDWithFixValue("FIX_STOCK_MINI", "MINI");
		addSegmentLCDWithArticleChampValue("STOCK_MINI", "STOCKMINI");
	}

	private void createFacingAlternance() {
		int templateScreenG4Id = templateScreensIds.get("FACING_SCREEN");
		etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, 6);
		// facing page
		addSegmentLCDWithArticleChampValue("FACING_IMAGE", "LOGO");
		addSegmentLCDWithFixValue("FIX_CMD_EN_COURS", "CMD EN COURS");
		addSegmentLCDWithArticleChampValue("CMD_EN_COURS", "CMDENCOURS");
		addSegmentLCDWithFixValue("FIX_FACING_CIRCLE", "1");
		addSegmentLCDWithFixValue("FIX_FACING_ZONE", "FACING");
		addSegmentLCDWithArticleChampValue("FACING", "FACING");
		addSegmentLCDWithFixValue("FIX_D_LIVRAISON_CIRCLE", "1");
		addSegmentLCDWithFixValue("FIX_D_LIVRAISON", "DATE DE LIVRAISON");
		addSegmentLCDWithArticleChampValue("DATE_LIVRAISON", "DATELIVRAISON");
	}

	private void createPromoAlternance() {
		int templateScreenG4Id = templateScreensIds.get("PROMO_SCREEN");
		etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, 5);
		// The promo screen gets the shared price segments under the Promo-suffixed zone names and,
		// unlike the non-promo screen, no calibre segments.
		createCommonPricePageSegmentLCDs(true);
	}

	private void createNonPromoAlternance() {
		int templateScreenG4Id = templateScreensIds.get("NON_PROMO_SCREEN");
		etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, 4);
		createCommonPricePageSegmentLCDs(false);
		addSegmentLCDWithFixValue("FIX_CALIBRE", "CALIBRE");
		addSegmentLCDWithArticleChampValue("CALIBRE", "CALIBRE");
	}

	/**
	 * isPromo picks the zone names through DoubleScreensScenarioUtils. For example, the libelle
	 * zone is "LIBELLE" for false and "LIBELLEPromo" for true, and both are looked up in
	 * templateZonesId.
	 */
	private void createCommonPricePageSegmentLCDs(final boolean isPromo) {
		// display libelle
		addSegmentLCDWithArticleChampValue(DoubleScreensScenarioUtils.gimeLibelleZoneName(isPromo), "LIBELLE");
		// display bar code
		addSegmentLCDWithArticleChampValue(DoubleScreensScenarioUtils.gimeBarCodeZoneName(isPromo), "EAN");
		// display image
		addSegmentLCDWithArticleChampValue(DoubleScreensScenarioUtils.gimeImageZoneName(isPromo), "LOGO");
		// display principal price
		addSegmentLCDWithArticleChampValue(DoubleScreensScenarioUtils.gimePriceZoneName(isPromo), "PRIXPRINCIPAL");
		// The euro and comma segments are built inline rather than through
		// addSegmentLCDWithFixValue because they use creation type TEMPLATE_SEGMENT_LCD instead of
		// TEMPLATE_ALTERNANCE. Otherwise they are set up the same way, with the text stored as
		// both default and fixed value.
		TemplateSegmentLCD innerZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_SEGMENT_LCD);
		innerZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get(DoubleScreensScenarioUtils.gimeInnerZoneName(isPromo)));
		innerZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.AUCUN);
		innerZoneTemplateSegmentLCD.setValeurParDefaut("€");
		innerZoneTemplateSegmentLCD.setValeurFixe("€");
		TemplateSegmentLCD commaZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_SEGMENT_LCD);
		commaZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get(DoubleScreensScenarioUtils.gimeCommaZoneName(isPromo)));
		commaZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.AUCUN);
		commaZoneTemplateSegmentLCD.setValeurParDefaut(",");
		commaZoneTemplateSegmentLCD.setValeurFixe(",");
		addSegmentLCDWithFixValue(DoubleScreensScenarioUtils.gimeFixBalanceCodeName(isPromo), "CODE BALANCE");
		addSegmentLCDWithArticleChampValue(DoubleScreensScenarioUtils.gimeBalanceCodeName(isPromo), "CODEBALANCE");
	}

	/**
	 * Fixed-text segment: association AUCUN, with the same text stored as default and fixed value,
	 * so no article field is bound.
	 */
	private TemplateSegmentLCD addSegmentLCDWithFixValue(final String zoneName, final String fixValue) {
		TemplateSegmentLCD fixValueTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
		fixValueTemplateSegmentLCD.setIdSegment(templateZonesId.get(zoneName));
		fixValueTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.AUCUN);
		fixValueTemplateSegmentLCD.setValeurParDefaut(fixValue);
		fixValueTemplateSegmentLCD.setValeurFixe(fixValue);
		return fixValueTemplateSegmentLCD;
	}
	
	/**
	 * Field-bound segment: association CHAMP, with cleTemplateChamp naming an article field key,
	 * such as "STOCKMAXI", which createArticle in the scenario factory sets to "400". No default
	 * or fixed value is set.
	 */
	private TemplateSegmentLCD addSegmentLCDWithArticleChampValue(final String zoneName, final String cleTemplateChamp) {
		TemplateSegmentLCD templateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
		templateSegmentLCD.setIdSegment(templateZonesId.get(zoneName));
		templateSegmentLCD.setCleTemplateChamp(cleTemplateChamp);
		templateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);
		return templateSegmentLCD;
	}
}
