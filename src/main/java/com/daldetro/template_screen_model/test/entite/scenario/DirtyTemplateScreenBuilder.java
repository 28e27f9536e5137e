/*
 * Builds the default screen model in one call by wiring the objects directly: a main border-layout
 * container of 652 by 400 holding a text zone, a price zone, an EAN barcode zone and a static
 * image zone, each pinned to a border alignment. The screen, its family and the set are created
 * after the main zone, and the zone is then pointed back at its screen. Price zones and image
 * parameters come from package-level helpers that the unit-test builder reuses, together with the
 * shared font and resizing strategy.
 */
package com.daldetro.template_screen_model.test.entite.scenario;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.awt.Font;
import java.io.File;

/**
 * Default G4 screen model of the scenarios: the "G4_Family_BigScreen_RGBW_V1" family holds screen
 * 1, whose zones are named after the segments of DirtyScenarioBuilder, and the zone ids are their
 * names. Text on the right (label, price, barcode), the static image on the top left.
 */
public final class DirtyTemplateScreenBuilder {

	public static final String SHELF_LABEL_FAMILY_ID = "G4_Family_BigScreen_RGBW_V1";

	public static final int TEMPLATE_SCREEN_ID = 1;

	/**
	 * Bold Arial of size 40; its size also sets how far left of the decimal part and of the right
	 * edge the comma and the money sign are placed in price zones.
	 */
	static final SesFontDescription DEFAULT_FONT = new SesFontDescription("Arial", Font.BOLD, 40);

	/**
	 * One instance shared by every zone these builders create.
	 */
	static final NoneG4ResizingStrategy NONE_G4_RESIZING_STRATEGY = new NoneG4ResizingStrategy();

	/** Image of the static image zones, relative to the working directory. */
	static final String IMAGE_FILE_NAME = "test/images/promotion.png";

	/**
	 * Size of both the screen and its main container.
	 */
	private static final Dimension2D SCREEN_SIZE = new Dimension2D(652, 400);

	/**
	 * Only static members; no instance is made.
	 */
	private DirtyTemplateScreenBuilder() {
	}

	/**
	 * @param relativeImagePaths true to name the images relative to the working directory, false
	 *            for absolute paths
	 */
	public static TemplateScreenSet buildDefaultTemplateScreenSet(final boolean relativeImagePaths) {
		// The main zone is built first because the TemplateScreen constructor takes it;
		// setTemplateScreen then links the zone back, so each holds the other.
		final AbstractTemplateDisplayZone mainDisplayZone = createMainDisplayZone(relativeImagePaths);
		final TemplateScreen templateScreen = new TemplateScreen(TEMPLATE_SCREEN_ID, "DEFAULT_SCREEN", false, SCREEN_SIZE, mainDisplayZone);
		mainDisplayZone.setTemplateScreen(templateScreen);
		final TemplateScreenFamilySet templateScreenFamilySet = new TemplateScreenFamilySet(SHELF_LABEL_FAMILY_ID);
		templateScreenFamilySet.add(templateScreen);
		final TemplateScreenSet templateScreenSet = new TemplateScreenSet();
		templateScreenSet.add(templateScreenFamilySet);
		return templateScreenSet;
	}

	/**
	 * The main zone of the default screen, with its zones.
	 */
	public static AbstractTemplateDisplayZone createMainDisplayZone(final boolean relativeImagePaths) {
		final ITemplateComponentFactory factory = new TemplateComponentFactoryImpl();
		// Set before any zone is created so the zones take their names as ids, which lets the
		// scenarios find them by name; it is set through a static method of the class, not on this
		// factory instance.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		// The main container spans the whole screen size.
		final TemplateContainerZone mainDisplayZone = factory.createContainer("DEFAULT_SCREEN_ScreenMainContainer", EnumG4DisplayZoneType.CONTAINER,
				factory.createG4BorderLayout(0, 0), new Dimension2D(0, 0), SCREEN_SIZE, NONE_G4_RESIZING_STRATEGY);
		mainDisplayZone.add(factory.createTemplateTextZone("TEXT_ZONE", 40, DEFAULT_FONT, new Dimension2D(452, 100), NONE_G4_RESIZING_STRATEGY),
				new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.TOP_RIGHT));
		// The price zone takes the centre right cell, between the text above and the barcode
		// below; all three right-hand zones are 452 wide, leaving 652 - 452 = 200 on the left for
		// the 200-wide image.
		addPriceZone(factory, mainDisplayZone, "PRICE_ZONE", new Dimension2D(452, 150), EnumG4TemplateComponentAlignment.CENTER_RIGHT);
		mainDisplayZone.add(factory.createBarcodeZone("ZONE_BARCODE", EnumTypeCodeArticle.EAN, true, DEFAULT_FONT, new Dimension2D(452, 150),
				NONE_G4_RESIZING_STRATEGY), new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.BOTTOM_RIGHT));
		mainDisplayZone.add(factory.createTemplateStaticImageZone("STATIC_IMAGE_ZONE", gimeImageParameters(relativeImagePaths), new Dimension2D(200, 100),
				NONE_G4_RESIZING_STRATEGY), new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.TOP_LEFT));
		return mainDisplayZone;
	}

	/**
	 * Adds a price zone: its integer and decimal parts, then its decimal separator (name + "_COMMA")
	 * and its money sign (name + "_EURO").
	 */
	static TemplatePriceContainerZone addPriceZone(final ITemplateComponentFactory factory, final AbstractTemplateDisplayZone parentZone, final String name,
			final Dimension2D size, final EnumG4TemplateComponentAlignment alignment) {
		// Both parts are created before the container because createPriceContainer takes them.
		final AbstractTemplateDisplayZone integerDisplayZone = factory.createTemplateTextZone(name + "_INTEGER", 5, DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);
		final AbstractTemplateDisplayZone decimalDisplayZone = factory.createTemplateTextZone(name + "_DECIMAL", 2, DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);
		final TemplatePriceContainerZone priceZone = factory.createPriceContainer(name, size, integerDisplayZone, decimalDisplayZone, NONE_G4_RESIZING_STRATEGY);
		// The price container gets a free-position layout, linked both ways, so its parts are
		// placed at the explicit offsets below rather than by border alignment.
		final G4FreePositionLayout layout = new G4FreePositionLayout();
		layout.setTemplateDisplayZone(priceZone);
		priceZone.setLayout(layout);
		// The container itself sits in the parent's border layout at the given alignment.
		parentZone.add(priceZone, new G4BorderLayoutConstraints(alignment));
		// Worked positions for a 452-wide zone with the size-40 font: the integer part at the
		// default constraints, the decimal part at 452 / 2 = 226, the comma at 226 - 40 = 186 and
		// the money sign at 452 - 40 = 412, all at 0 on the second coordinate.
		priceZone.add(integerDisplayZone, new G4FreePositionLayoutConstraints());
		priceZone.add(decimalDisplayZone, new G4FreePositionLayoutConstraints(size.getWidth() / 2, 0));
		priceZone.add(factory.createTemplateTextZone(name + "_COMMA", 1, DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY),
				new G4FreePositionLayoutConstraints(size.getWidth() / 2 - DEFAULT_FONT.getSize(), 0));
		priceZone.add(factory.createTemplateTextZone(name + "_EURO", 1, DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY),
				new G4FreePositionLayoutConstraints(size.getWidth() - DEFAULT_FONT.getSize(), 0));
		return priceZone;
	}

	/**
	 * Relative mode keeps the path as written, so it is resolved from the working directory
	 * wherever it is used; absolute mode resolves it against the working directory now. Either way
	 * the image is rendered as a logo and resized keeping its ratio.
	 */
	static ImageParameters gimeImageParameters(final boolean relativeImagePaths) {
		final String fileName = relativeImagePaths ? IMAGE_FILE_NAME : new File(IMAGE_FILE_NAME).getAbsolutePath();
		return new ImageParameters(new FileImageReference(fileName), EnumImageRenderingType.LOGO, EnumImageResizeType.KEEP_RATIO);
	}
}
