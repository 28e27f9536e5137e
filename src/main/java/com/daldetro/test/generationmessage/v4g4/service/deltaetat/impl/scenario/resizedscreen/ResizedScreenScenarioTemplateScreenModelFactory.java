/*
 * Builds a test screen model for one shelf label family: a screen set, a family set and a single
 * screen with a free-position main layout, with a tree of container, text, price and image zones
 * under it. buildTemplateScreenModel runs every step in a fixed order and calls private helpers.
 * Each helper creates a zone through the factory and hands it to the inherited assembler with
 * layout constraints. The price helper also adds the integer and decimal text zones that
 * createTextZone built without adding. Screen and zone ids are recorded by name in the inherited
 * templateScreensIds and templateZonesId maps. The resizing strategies are public static fields,
 * so every build and every other class sees the same instances.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen;

import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractG4LayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentPosition;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.AuthorizedFontsG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.DefaultG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.DeltatEtatConstant;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractScenarioTemplateResizedScreenModelFactory;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

/**
 * Doit implementer la methode <code>buildTemplateScreenModel</code>. Cette classe construit un modele d'ecran
 * Cette depend de la librairie template_screen_model.
 * 
 */
public class ResizedScreenScenarioTemplateScreenModelFactory extends
		AbstractScenarioTemplateResizedScreenModelFactory {
	
	/** Police par defaut. */
	private static final String DEFAULT_FONT = "Arial";
	
	/** Liste des tailles de fonts autorisees. */
	private static final List<Integer> LIST_SIZE_FONT_AUTHORIZED = Arrays.asList(3,5,7,8,9,10,11,15,20,30,40,50,60,400,500);
	/** Strategie de largeur/hauteur de la zone texte 1. */
	public static DefaultG4ResizingStrategy strategyResizingText1	 				= new DefaultG4ResizingStrategy();
	/**
	 * TEXT_21, TEXT_22 and TEXT_23 each get their own strategy instance, even though they share a
	 * maximum size and a font size.
	 */
	public static DefaultG4ResizingStrategy strategyResizingText21					= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingText22					= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy	strategyResizingText23					= new DefaultG4ResizingStrategy();
	/**
	 * The authorized-fonts strategies are built from the list of 15 sizes. The 400-point fonts of
	 * TEXT_4 and of the zone-1 integer and decimal parts are in that list. The default strategies
	 * used elsewhere take no size list.
	 */
	public static AuthorizedFontsG4ResizingStrategy	strategyResizingText4							= new AuthorizedFontsG4ResizingStrategy(LIST_SIZE_FONT_AUTHORIZED);
	public static AuthorizedFontsG4ResizingStrategy strategyResizingIntegerDisplayZone1 			= new AuthorizedFontsG4ResizingStrategy(LIST_SIZE_FONT_AUTHORIZED);
	public static AuthorizedFontsG4ResizingStrategy strategyResizingDecimalDisplayZone1 			= new AuthorizedFontsG4ResizingStrategy(LIST_SIZE_FONT_AUTHORIZED);
	public static DefaultG4ResizingStrategy strategyResizingIntegerDisplayZone2 					= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingDecimalDisplayZone2 					= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingContainer1 							= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingContainer2 							= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingContainer3 							= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingContainer4 							= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingPriceEuroAndComma						= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingPriceComma								= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy strategyResizingPrice									= new DefaultG4ResizingStrategy();
	public static DefaultG4ResizingStrategy	strategyResizingImage1									= new DefaultG4ResizingStrategy();
	/** Description de font de la zone texte 1. */
	private static final SesFontDescription FONT_TEXT_1 			= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 180);
	/** Description de font de la zone texte 21. */
	private static final SesFontDescription FONT_TEXT_21					= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	/** Description de font de la zone texte 22. */
	private static final SesFontDescription FONT_TEXT_22					= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	/** Description de font de la zone texte 23. */
	private static final SesFontDescription FONT_TEXT_23					= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	/** Description de font de la zone texte 4. */
	private static final SesFontDescription FONT_TEXT_4 					= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	/**
	 * Integer and decimal parts of both prices start at 400-point bold. Zone-1 parts use
	 * authorized-fonts strategies and zone-2 parts use default strategies.
	 */
	private static final SesFontDescription FONT_INTEGER_DISPLAY_ZONE_1	= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	private static final SesFontDescription FONT_INTEGER_DISPLAY_ZONE_2	= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	private static final SesFontDescription FONT_DECIMAL_DISPLAY_ZONE_1	= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	private static final SesFontDescription FONT_DECIMAL_DISPLAY_ZONE_2	= new SesFontDescription(DEFAULT_FONT, Font.BOLD, 400);
	/**
	 * The euro sign and comma zones use plain 180-point text, smaller than the 400-point bold
	 * price digits.
	 */
	private static final SesFontDescription FONT_PRIX_EURO								= new SesFontDescription(DEFAULT_FONT, Font.PLAIN, 180);
	private static final SesFontDescription FONT_PRIX_COMMA								= new SesFontDescription(DEFAULT_FONT, Font.PLAIN, 180);
	
	/**
	 * Constructeur.
	 * @param factory On attend une factory de premier niveau
	 * @param assembler L'assembleur du modele d'ecran
	 */
	public ResizedScreenScenarioTemplateScreenModelFactory(final ITemplateComponentFactory factory,  
															final TemplateScreenModelAssembler assembler) {
		// The parent keeps the factory and the assembler, and the zone helpers below read both
		// from it.
		super(factory, assembler);
	}
	
	@Override
	public TemplateScreenSet buildTemplateScreenModel(final String shelLabelFamillyId) 
	throws IllegalAccessException, InstantiationException {
		// This local instance creates the screen set, the family set and the screen. The zone
		// helpers below use the factory field received through the constructor instead.
		ITemplateComponentFactory factory = new TemplateComponentFactoryImpl();
		
		// This is a static setter, so the flag applies to the whole class rather than only the
		// local instance, and it stays set after this method returns.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		final TemplateScreenSet templateScreenSet = factory.createTemplateScreenSet();
		assembler.addTemplateScreenSet(templateScreenSet);
		
		// The family set takes the caller's family id, and its second argument is passed as null.
		final TemplateScreenFamilySet templateScreenFamilySet = factory.createTemplateScreenFamilySet(shelLabelFamillyId, null);
		assembler.addTemplateScreenFamilySet(templateScreenFamilySet);
		
		// The screen's root layout places children by coordinates. CONTAINER_1, added straight
		// after the screen, therefore takes G4FreePositionLayoutConstraints, as does CONTAINER_4
		// once the context is reset to the main zone.
		final G4FreePositionLayout mainContainerLayout = new G4FreePositionLayout();
		
		
		final TemplateScreen templateScreen = factory.createTemplateScreen("_SCREEN", false, DeltatEtatConstant.SCREEN_SIZE, mainContainerLayout);
		assembler.addTemplateScreen(templateScreen);
		// The only screen is stored under the empty-string key.
		templateScreensIds.put("", templateScreen.getId());
		
		// CONTAINER_1 sits at (0,0) on the screen and lays out its own children with a flow
		// layout. TEXT_1 and CONTAINER_2, added next, therefore take centered flow constraints.
		creatAndAddContainerZone("CONTAINER_1",
				  									 ResizedScreenG4ShelfLabelScenarioFactory.CONTAINER_1_ZONE_MAX_SIZE,
				  									 strategyResizingContainer1,
				  									 new G4FreePositionLayoutConstraints(0,0),
				  									 new G4FlowLayout());
		final TemplateTextZone text1zone = createAndAddTextZone("TEXT_1",
												ResizedScreenG4ShelfLabelScenarioFactory.TEXT_1_ZONE_MAX_SIZE,
												FONT_TEXT_1,
												strategyResizingText1,
												new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		// Ids are stored under the same strings passed to the factory as zone names, so lookups by
		// zone name find them.
		templateZonesId.put("TEXT_1", text1zone.getId());
		
		// CONTAINER_2 also uses a flow layout. The three TEXT_2x zones added after it share
		// TEXT_2_ZONE_MAX_SIZE and a 400-point bold font.
		creatAndAddContainerZone("CONTAINER_2",
				  									 ResizedScreenG4ShelfLabelScenarioFactory.CONTAINER_2_ZONE_MAX_SIZE,
				  									 strategyResizingContainer1,
				  									 new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER),
				  									 new G4FlowLayout());
		final TemplateTextZone text21zone = createAndAddTextZone("TEXT_21",
												ResizedScreenG4ShelfLabelScenarioFactory.TEXT_2_ZONE_MAX_SIZE,
												FONT_TEXT_21,
												strategyResizingText21,
												new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		templateZonesId.put("TEXT_21", text21zone.getId());
		
		final TemplateTextZone text22zone = createAndAddTextZone("TEXT_22",
												ResizedScreenG4ShelfLabelScenarioFactory.TEXT_2_ZONE_MAX_SIZE,
												FONT_TEXT_22,
												strategyResizingText22,
												new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		templateZonesId.put("TEXT_22", text22zone.getId());
		final TemplateTextZone text23zone = createAndAddTextZone("TEXT_23",
										    ResizedScreenG4ShelfLabelScenarioFactory.TEXT_2_ZONE_MAX_SIZE,
										    FONT_TEXT_23,
										    strategyResizingText23,
										    new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		templateZonesId.put("TEXT_23", text23zone.getId());
		// CONTAINER_3 is another flow container with a centered flow constraint. PRICE_1 is the
		// next zone added to the assembler.
		creatAndAddContainerZone("CONTAINER_3",
								  ResizedScreenG4ShelfLabelScenarioFactory.CONTAINER_3_ZONE_MAX_SIZE,
								  strategyResizingContainer1,
								  new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER),
								  new G4FlowLayout());			
		// The integer and decimal parts are created without being added, because
		// createPriceContainer needs them as arguments first. createAndAddPriceZone adds them
		// afterwards.
		final TemplateTextZone integerDisplayZone1 = createTextZone("INTEGER_DISPLAY_ZONE_1",
												ResizedScreenG4ShelfLabelScenarioFactory.INTEGER_DISPLAY_ZONE_1_ZONE_MAX_SIZE,
												FONT_INTEGER_DISPLAY_ZONE_1,
												strategyResizingIntegerDisplayZone1);
		
		final TemplateTextZone integerDisplayZone2 = createTextZone("INTEGER_DISPLAY_ZONE_2",
		    									ResizedScreenG4ShelfLabelScenarioFactory.INTEGER_DISPLAY_ZONE_2_ZONE_MAX_SIZE,
		    									FONT_INTEGER_DISPLAY_ZONE_2,
		    									strategyResizingIntegerDisplayZone2);

		final TemplateTextZone decimalDisplayZone1 = createTextZone("DECIMAL_DISPLAY_ZONE_1",
												ResizedScreenG4ShelfLabelScenarioFactory.DECIMAL_DISPLAY_ZONE_1_ZONE_MAX_SIZE,
												FONT_DECIMAL_DISPLAY_ZONE_1,
												strategyResizingDecimalDisplayZone1);
		// This caps the decimal part of PRICE_1 at two characters. The zone-2 decimal part gets
		// the same cap below.
		decimalDisplayZone1.setMaxChar(2);
	
		final TemplateTextZone decimalDisplayZone2 = createTextZone("DECIMAL_DISPLAY_ZONE_2",
											ResizedScreenG4ShelfLabelScenarioFactory.DECIMAL_DISPLAY_ZONE_2_ZONE_MAX_SIZE,
											FONT_DECIMAL_DISPLAY_ZONE_2,
											strategyResizingDecimalDisplayZone2);
		decimalDisplayZone2.setMaxChar(2);

		// PRICE_1 takes a centered flow constraint, like the other zones added after the flow
		// containers. Its integer and decimal parts get free-position constraints inside the
		// helper.
		final TemplatePriceContainerZone price1Zone = createAndAddPriceZone("PRICE_1",
												ResizedScreenG4ShelfLabelScenarioFactory.PRICE_1_ZONE_MAX_SIZE,
												integerDisplayZone1,
												decimalDisplayZone1,
												strategyResizingPrice,
												new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		
		// The price and both of its parts are registered here, because createAndAddPriceZone
		// stores no ids itself.
		templateZonesId.put("PRICE_1", price1Zone.getId());
		templateZonesId.put("INTEGER_DISPLAY_ZONE_1", integerDisplayZone1.getId());
		templateZonesId.put("DECIMAL_DISPLAY_ZONE_1", decimalDisplayZone1.getId());
		
		// Points the assembler context back at the screen's main display zone. CONTAINER_4 then
		// takes free-position constraints at (0,200), matching the screen's free-position layout,
		// rather than the flow constraints used since CONTAINER_1.
		assembler.getContext().setTemplateZone(templateScreen.getMainDisplayZone());
		
		// CONTAINER_4 has a free-position layout, so the zones that follow are placed by
		// coordinates: TEXT_4 at (0,0), PRICE_2 at (200,0) and LOGO at (400,0).
		creatAndAddContainerZone("CONTAINER_4",
								  ResizedScreenG4ShelfLabelScenarioFactory.CONTAINER_4_ZONE_MAX_SIZE,
								  strategyResizingContainer1,
								  new G4FreePositionLayoutConstraints(0,200),
								  new G4FreePositionLayout());
		
		// Unlike the other text zones, TEXT_4 is given the authorized-fonts strategy built from
		// LIST_SIZE_FONT_AUTHORIZED.
		final TemplateTextZone text4zone = createAndAddTextZone("TEXT_4",
												ResizedScreenG4ShelfLabelScenarioFactory.TEXT_4_ZONE_MAX_SIZE,
												FONT_TEXT_4,
												strategyResizingText4,
												new G4FreePositionLayoutConstraints(0, 0));
		templateZonesId.put("TEXT_4", text4zone.getId());
		// The helper records this zone's id under "LOGO" itself, so no put follows here.
		createAndAddImageZone("LOGO", 
				ResizedScreenG4ShelfLabelScenarioFactory.IMAGE_ZONE_MAX_SIZE, 
				strategyResizingImage1, 
				new G4FreePositionLayoutConstraints(400,0));

		// PRICE_2 gets strategyResizingPrice, the same instance PRICE_1 received. Its integer and
		// decimal parts both use default strategies.
		final TemplatePriceContainerZone price2Zone = createAndAddPriceZone("PRICE_2",
				ResizedScreenG4ShelfLabelScenarioFactory.PRICE_2_ZONE_MAX_SIZE,
				integerDisplayZone2,
				decimalDisplayZone2,
				strategyResizingPrice,
				new G4FreePositionLayoutConstraints(200,0));

		templateZonesId.put("PRICE_2", price2Zone.getId());
		templateZonesId.put("INTEGER_DISPLAY_ZONE_2", integerDisplayZone2.getId());
		templateZonesId.put("DECIMAL_DISPLAY_ZONE_2", decimalDisplayZone2.getId());
		// The euro sign and the comma use top-left origin offsets (40,0) and (5,15), and they
		// share one strategy instance.
		final TemplateTextZone euroPriceZone = createAndAddTextZone("PRICE_EURO_2",
											    ResizedScreenG4ShelfLabelScenarioFactory.PRICE_EURO_2_ZONE_MAX_SIZE,
											    FONT_PRIX_EURO,
											    strategyResizingPriceEuroAndComma,
											    new G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT, 40, 0));
		templateZonesId.put("PRICE_EURO_2", euroPriceZone.getId());
		
		final TemplateTextZone commaPriceZone = createAndAddTextZone("PRICE_COMMA_2",
                ResizedScreenG4ShelfLabelScenarioFactory.PRICE_COMMA_2_ZONE_MAX_SIZE,
                FONT_PRIX_COMMA,
                strategyResizingPriceEuroAndComma,
                new G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT,  5, 15));
		templateZonesId.put("PRICE_COMMA_2", commaPriceZone.getId());
		
		// Resetting the context again leaves the assembler pointing at the screen's main display
		// zone for whatever uses it after this build.
		assembler.getContext().setTemplateZone(templateScreen.getMainDisplayZone());
		
		// Returns the set created at the start. The family set, the screen and the zones were all
		// handed to the assembler rather than to this object.
		return templateScreenSet;
	}


	/**
	 * Builds a container with the shared CONTAINER_ZONE_MIN_SIZE and the given maximum size and
	 * strategy, then adds it with constraints that suit its parent's layout. Despite its name,
	 * borderLayout is the layout applied to the container's own children, free-position or flow.
	 * Callers ignore the returned zone.
	 */
	private TemplateContainerZone creatAndAddContainerZone(final String name,
			final Dimension2D maxSize,
			final AbstractG4ResizingStrategy resizingStrategy,
			final AbstractG4LayoutConstraints layoutConstraints,
			final AbstractG4Layout borderLayout) {
		final TemplateContainerZone containerZone = 
				factory.createContainer(name,
												EnumG4DisplayZoneType.CONTAINER,
												borderLayout,
												ResizedScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MIN_SIZE,
												maxSize,
												resizingStrategy);
		assembler.addTemplateDisplayZone(containerZone, layoutConstraints);
		return containerZone;
	}


	/**
	 * Creates a text zone with a 2x2 all-true foreground pen and a 1x1 false background pen, then
	 * adds it under the given constraints. It does what createTextZone does, plus the assembler
	 * call.
	 */
	private TemplateTextZone createAndAddTextZone(
		final String name,
		final Dimension2D maxSize,
		final SesFontDescription textFont,
		final AbstractG4ResizingStrategy resizingStrategy,
		final AbstractG4LayoutConstraints textZone1LayoutConstraint) {
			
		// Each call builds fresh arrays and pen objects, so no two zones share a pen definition
		// instance.
		final boolean[][] foreGroundvalues = {
			{true, true},
			{true, true}};
		final G4SubpixelCombination foreGroundPenDefinition = 
			new G4SubpixelCombination(foreGroundvalues);
		
		TemplateTextZone textzone = factory.createTemplateTextZone(
																	name, 
																	textFont, 
																	foreGroundPenDefinition, 
																	maxSize, 
																	resizingStrategy);
		// The background pen is set after creation, because the factory call takes only the
		// foreground pen.
		textzone.setBackgroundPenDefinition(new G4SubpixelCombination(new boolean[][] {{false}}));
			assembler.addTemplateDisplayZone(textzone, textZone1LayoutConstraint);
		return textzone;
	}
	/**
	 * Creates an image zone that reads test/images/casquettes.png with KEEP_RATIO resizing and
	 * adds it under the given constraints. The id is always stored under "LOGO", whatever name is
	 * passed.
	 */
	private void createAndAddImageZone(
			final String name,
			final Dimension2D maxSize,
			final AbstractG4ResizingStrategy resizingStrategy,
			final AbstractG4LayoutConstraints imageLayoutConstraint) {

		final ImageParameters imageParameters = 
				new ImageParameters(new FileImageReference("test/images/casquettes.png"), EnumImageRenderingType.DEFAULT, EnumImageResizeType.KEEP_RATIO);

			final TemplateStaticImageZone imageZone =  factory.createTemplateStaticImageZone(
															name, 
															imageParameters, 
															maxSize, 
															resizingStrategy);

					assembler.addTemplateDisplayZone(imageZone, imageLayoutConstraint);
					templateZonesId.put("LOGO", imageZone.getId());
	}
	
	/**
	 * Uses the same pens as createAndAddTextZone but does not add the zone to the assembler. The
	 * caller must add it, which createAndAddPriceZone does for both price parts.
	 */
	private TemplateTextZone createTextZone(
			final String name,
			final Dimension2D maxSize,
			final SesFontDescription textFont,
			final AbstractG4ResizingStrategy resizingStrategy) {
			final boolean[][] foreGroundvalues = {
			{true, true},
			{true, true}};
			final G4SubpixelCombination foreGroundPenDefinition = 
			new G4SubpixelCombination(foreGroundvalues);

			TemplateTextZone textzone = factory.createTemplateTextZone(
																	name, 
																	textFont, 
																	foreGroundPenDefinition, 
																	maxSize, 
																	resizingStrategy);
			textzone.setBackgroundPenDefinition(new G4SubpixelCombination(new boolean[][] {{false}}));

			return textzone;
	}
	
	
	/**
	 * Creates the price container around the given integer and decimal zones, passing
	 * G4FreePositionLayout as a class. The checked IllegalAccessException and
	 * InstantiationException declared here come from this call and propagate up through
	 * buildTemplateScreenModel.
	 */
	private TemplatePriceContainerZone createAndAddPriceZone(
			final String name,
			final Dimension2D maxSize,
			final TemplateTextZone integerDisplayZone,
			final TemplateTextZone decimalDisplayZone,
			final AbstractG4ResizingStrategy resizingStrategy,
			final AbstractG4LayoutConstraints priceZoneLayoutConstraint)
					throws IllegalAccessException, InstantiationException {
			TemplatePriceContainerZone priceZone = 
				factory.createPriceContainer(name, maxSize, G4FreePositionLayout.class, integerDisplayZone, decimalDisplayZone, resizingStrategy);

			// The container is added first, then its integer part with default free-position
			// constraints and its decimal part at offset (0,40) from the top-left origin.
			assembler.addTemplateDisplayZone(priceZone, priceZoneLayoutConstraint);
			assembler.addTemplateDisplayZone(integerDisplayZone, new G4FreePositionLayoutConstraints());
			assembler.addTemplateDisplayZone(decimalDisplayZone, new G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT, 0, 40));
			return priceZone;
	}
	
}
