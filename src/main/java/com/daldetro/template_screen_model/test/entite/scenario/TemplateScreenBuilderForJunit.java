/*
 * Builds the unit-test screen model through TemplateScreenModelAssembler, which tracks the set,
 * family and zone being filled. The calls must come in the order set, family, screen, because each
 * add goes into what the previous one left in the assembler's context, and adding the screen makes
 * its main zone the target of addZone. Text, image, barcode and stock zones go through the
 * assembler, while the two price zones are added by the shared helper straight into the main zone.
 * Font, resizing strategy, screen id and image parameters come from DirtyTemplateScreenBuilder.
 */
package com.daldetro.template_screen_model.test.entite.scenario;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.util.HashMap;

import static com.daldetro.template_screen_model.test.entite.scenario.DirtyTemplateScreenBuilder.DEFAULT_FONT;
import static com.daldetro.template_screen_model.test.entite.scenario.DirtyTemplateScreenBuilder.NONE_G4_RESIZING_STRATEGY;

/**
 * Screen model of the unit tests: the "G4_Family_Medium_BW_V1" family holds screen 1, whose zones
 * are named after the segments of ScenarioBuilderForJunit, and the zone ids are their names. Two
 * prices, the label, the barcode and the stock on the right and bottom, the static image on the
 * top left.
 */
public class TemplateScreenBuilderForJunit {

	public static final String SHELF_LABEL_FAMILY_ID = "G4_Family_Medium_BW_V1";

	/**
	 * 256 by 128; the right-hand zones are 156 wide and the left-hand ones 100, so each row fills
	 * 156 + 100 = 256.
	 */
	private static final Dimension2D SCREEN_SIZE = new Dimension2D(256, 128);

	private final ITemplateComponentFactory factory = new TemplateComponentFactoryImpl();

	/**
	 * Holds state between calls: each call to buildDefaultTemplateScreenSet puts a new set in its
	 * context and builds on it.
	 */
	private final TemplateScreenModelAssembler assembler = new TemplateScreenModelAssembler();

	/**
	 * @param relativeImagePaths true to name the images relative to the working directory, false
	 *            for absolute paths
	 */
	public TemplateScreenSet buildDefaultTemplateScreenSet(final boolean relativeImagePaths) throws IllegalAccessException, InstantiationException {
		// Turned on before any component is created so that the zones take their names as ids.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
		assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet(SHELF_LABEL_FAMILY_ID, new HashMap<>()));
		// The screen gets a border layout, so its main zone accepts the border constraints that
		// addZone wraps around each zone.
		final TemplateScreen templateScreen = factory.createTemplateScreen(DirtyTemplateScreenBuilder.TEMPLATE_SCREEN_ID, "DEFAULT_SCREEN", false,
				SCREEN_SIZE, G4BorderLayout.class);
		// Makes the screen's main zone the context zone, so the next addZone calls fill it.
		assembler.addTemplateScreen(templateScreen);

		addZone(factory.createTemplateTextZone("TEXT_ZONE", 40, DEFAULT_FONT, new Dimension2D(156, 32), NONE_G4_RESIZING_STRATEGY),
				EnumG4TemplateComponentAlignment.TOP_RIGHT);
		addZone(factory.createTemplateStaticImageZone("STATIC_IMAGE_ZONE", DirtyTemplateScreenBuilder.gimeImageParameters(relativeImagePaths),
				new Dimension2D(100, 32), NONE_G4_RESIZING_STRATEGY), EnumG4TemplateComponentAlignment.TOP_LEFT);
		// The helper adds into the given main zone directly, not through the assembler, so the
		// context stays on the main zone and the barcode and stock zones added after the prices
		// still go into it.
		DirtyTemplateScreenBuilder.addPriceZone(factory, templateScreen.getMainDisplayZone(), "MAIN_PRICE_ZONE", new Dimension2D(156, 48),
				EnumG4TemplateComponentAlignment.CENTER_RIGHT);
		DirtyTemplateScreenBuilder.addPriceZone(factory, templateScreen.getMainDisplayZone(), "SECONDARY_PRICE_ZONE", new Dimension2D(100, 48),
				EnumG4TemplateComponentAlignment.CENTER_LEFT);
		addZone(factory.createBarcodeZone("ZONE_BARCODE", EnumTypeCodeArticle.EAN, true, DEFAULT_FONT, new Dimension2D(156, 48), NONE_G4_RESIZING_STRATEGY),
				EnumG4TemplateComponentAlignment.BOTTOM_RIGHT);
		addZone(factory.createTemplateTextZone("STOCK", 5, DEFAULT_FONT, new Dimension2D(100, 48), NONE_G4_RESIZING_STRATEGY),
				EnumG4TemplateComponentAlignment.BOTTOM_LEFT);
		// The set held by the assembler's context, which now holds the family and its screen.
		return assembler.getContext().getTemplateScreenSet();
	}

	/**
	 * Wraps the alignment in border constraints and lets the assembler add the zone to its context
	 * zone.
	 */
	private void addZone(final AbstractTemplateDisplayZone zone, final EnumG4TemplateComponentAlignment alignment) {
		assembler.addTemplateDisplayZone(zone, new G4BorderLayoutConstraints(alignment));
	}
}
