/*
 * Builds a 256 x 128 template screen whose text, barcode and image zones flow from top to bottom,
 * fills it for frame 5 through the screen visitor to get a shelf label state, and checks the
 * drawing orders and the zone positions. It then checks the creation and modification transitions
 * computed from those states, and the BUM batch that factorization builds from them. loadContext
 * fills the static managers and the logo file once per class. buildScreenModel must run before
 * computeState, because computeState reads the screen and zone fields it sets. The second test
 * checks that a refused transition leaves the generated byte code unchanged.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptTypeInStrategy;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.service.factorization.G4FactorizationStrategy;
import com.daldetro.generationmessage.g4.service.factorization.impl.G4FactorizationEmissionServiceImpl;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BarCodeDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToBarcodeZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurTransmissionTimeSrvMock;
import com.daldetro.shelf_label.service.impl.G4ShelfLabelDefinitionImpl;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentPosition;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A G4 label with a text, a barcode and an image, one under the other: its drawing orders, the
 * transition that creates or changes its screen, and the BUM batch built from the transition.
 */
public class G4ShelfLabelGenerationTest {

	/**
	 * The same family name is given to the label identity, the template family set, and every
	 * state and transition built here.
	 */
	private static final String FAMILY = "G4_Family_Medium_BW_V1";
	/**
	 * Frame memory 5 is where computeState maps the screen and keys every zone value, so
	 * transitions and the display script all refer to frame 5, as FILL_FRAME(5) shows.
	 */
	private static final ScreenMemoryIdentifier FRAME_5 = new ScreenMemoryIdentifier(Integer.valueOf(5), EnumScreenType.FRAME);

	/**
	 * Filled once per class by loadContext from the Spring context and shared by both tests.
	 */
	private static IG4GlyphMgr glyphMgr;
	private static ISesSymbologyMgr symbologyMgr;
	private static G4ShelfLabelDefinitionImpl shelfLabelDefinition;
	/**
	 * A temporary PNG written in loadContext; the image zone reads it by path.
	 */
	private static File logo;

	/**
	 * JUnit builds a new instance for each test, so each test starts from an empty set that
	 * buildScreenModel then fills.
	 */
	private final TemplateScreenSet screenSet = new TemplateScreenSet();
	private TemplateScreen screen;
	private TemplateTextZone text;
	private TemplateBarcodeZone barcode;
	private TemplateStaticImageZone image;
	/**
	 * The label identity shared by every state and transition of the first label; the second test
	 * builds another label with a different identifier in the same family.
	 */
	private final IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteG4TO("1234567", "123", new GroupeTechniqueV4TO(),
			new FamilleTypeEtiquetteTO(FAMILY, EnumVersionFirmwareEtiquette.G4a, EnumFamilleFirmwareEtiquette.G4)));

	@BeforeClass
	public static void loadContext() throws Exception {
		// The three XML contexts have to be loaded before any getRessource call, because the beans
		// are looked up by name in them.
		ContextFactory.getInstance().setXMLApplicationContext("ctx/glyphmanager/application-context-glyphmanager.xml",
				"ctx/symbologymanager/application-context-symbology-manager.xml",
				"ctx/shelf_label/application-context-g4_shelf_label-manager.xml");
		glyphMgr = (IG4GlyphMgr) ContextFactory.getInstance().getRessource("IG4GlyphMgr");
		symbologyMgr = (ISesSymbologyMgr) ContextFactory.getInstance().getRessource("ISesSymbologyMgr");
		shelfLabelDefinition = (G4ShelfLabelDefinitionImpl) ContextFactory.getInstance().getRessource("IG4ShelfLabelDefinition");
		// a 30 x 20 logo: a black square on white
		BufferedImage picture = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = picture.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 30, 20);
		graphics.setColor(Color.BLACK);
		graphics.fillRect(5, 5, 10, 10);
		graphics.dispose();
		// The file is removed when the JVM exits, and it is written as PNG so that
		// FileImageReference can load it from its path.
		logo = File.createTempFile("logo", ".png");
		logo.deleteOnExit();
		ImageIO.write(picture, "png", logo);
	}

	/**
	 * Screen of 256 x 128 whose zones flow from top to bottom, 2 pixels apart.
	 */
	private void buildScreenModel() throws Exception {
		TemplateComponentFactoryImpl factory = new TemplateComponentFactoryImpl();
		// The flow layout stacks the zones from top to bottom and centres them; the first test
		// treats its last argument, 2, as the gap between them.
		screen = factory.createTemplateScreen("SCREEN", false, new Dimension2D(256, 128), new G4FlowLayout(
				EnumG4TemplateComponentOrientation.TOP_TO_BOTTOM, EnumG4TemplateComponentAlignment.CENTER_MIDDLE, 0, 2));
		// Bold Arial at size 20 with a one-cell subpixel combination, in a 256 x 30 zone that is
		// not resized.
		text = factory.createTemplateTextZone("LIBELLE", new SesFontDescription("Arial", Font.BOLD, 20),
				new G4SubpixelCombination(new boolean[][] { { false } }), new Dimension2D(256, 30), new NoneG4ResizingStrategy());
		// An EAN barcode zone of 200 x 40, not resized.
		barcode = factory.createBarcodeZone("EAN", EnumTypeCodeArticle.EAN, false, null, new Dimension2D(200, 40), new NoneG4ResizingStrategy());
		// KEEP_RATIO fits the 30 x 20 logo into the 40 x 40 zone. The scale is 40 / 30, which
		// gives 40 x 26.67, and the first test expects 40 x 26.
		image = factory.createTemplateStaticImageZone("LOGO", new ImageParameters(new FileImageReference(logo.getPath()),
				EnumImageRenderingType.DEFAULT, EnumImageResizeType.KEEP_RATIO), new Dimension2D(40, 40), new NoneG4ResizingStrategy());
		// The children are added in the order text, barcode, image, and the drawing information
		// lists them in that same order (indexes 0, 1 and 2).
		AbstractTemplateDisplayZone main = screen.getMainDisplayZone();
		main.add(text, new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		main.add(barcode, new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		main.add(image, new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
		// The screen joins a family set named FAMILY, and that set joins screenSet, which is the
		// root the visitor walks.
		TemplateScreenFamilySet familySet = factory.createTemplateScreenFamilySet(FAMILY, null);
		familySet.add(screen);
		screenSet.add(familySet);
	}

	/**
	 * Keys a value for each zone by frame 5 and zone id, maps the screen to frame 5, and visits
	 * the whole screen set. It fails on any warning and returns the resulting state. Each call
	 * uses its own visitor, session and warning list, so two calls give two independent states.
	 */
	private G4ShelfLabelState computeState(String libelle) throws Exception {
		ValuesToZoneContainer values = new ValuesToZoneContainer();
		values.add(FRAME_5, text.getId(), new ValuesToTextZone(true, libelle, false));
		// The barcode value is an EAN-13 article code; the test reads it back from the barcode
		// drawing order.
		values.add(FRAME_5, barcode.getId(), new ValuesToBarcodeZone(true, "3017620422003"));
		// The image zone only gets a ValuesToZone, because its content is the static logo from the
		// template.
		values.add(FRAME_5, image.getId(), new ValuesToZone(true));
		TemplateScreenNumScreenMemoryMapper mapper = new TemplateScreenNumScreenMemoryMapper();
		mapper.add(screen, FRAME_5);
		List<CreateurMessageWarning> warnings = new ArrayList<>();
		G4TemplateScreenVisitor visitor = new G4TemplateScreenVisitor(FAMILY, identite, values, mapper, glyphMgr, symbologyMgr,
				shelfLabelDefinition, new TransitionSession(), warnings);
		screenSet.accept(visitor);
		// Putting the warnings in the failure message shows what the visitor reported.
		assertTrue(warnings.toString(), warnings.isEmpty());
		return visitor.getShelfLabelState();
	}

	/**
	 * Fails with the zone's name unless the zone has exactly one drawing order, then returns that
	 * order.
	 */
	private static IDrawingOrder onlyOrder(DisplayZoneDrawingInformations zone) {
		assertEquals(zone.getName(), 1, zone.getDrawingOrderList().size());
		return zone.getDrawingOrderList().get(0);
	}

	@Test
	public void drawingOrdersTransitionAndBatch() throws Exception {
		buildScreenModel();
		G4ShelfLabelState state = computeState("BOISSON");

		// The map is keyed by screen id and holds a list for each screen; the test takes its first
		// entry.
		ScreenDrawingInformations screenInformations = state.getScreenListDrawingInformations().getScreenDrawingInformationsMap()
				.get(screen.getId()).get(0);
		assertEquals(5, screenInformations.getNumScreenMemoryG4());
		DisplayZoneDrawingInformations main = screenInformations.getMainDisplayZoneDrawingInformations();
		// the background of the main zone is painted first, over the zone
		assertEquals(EnumG4DrawingOrderType.BOX, onlyOrder(main).getType());
		// The background box covers exactly the main zone's size.
		assertEquals(main.getSize(), onlyOrder(main).gimeSize());
		List<DisplayZoneDrawingInformations> zones = main.getChildren();
		assertEquals(3, zones.size());
		// the flow holds its children and a gap of 2 above, between and below them
		int width = 0;
		// Three children leave four gaps of 2 pixels (above, between each pair, below), so the
		// expected height starts at 8 and the expected width is the widest child.
		int height = 4 * 2;
		for (DisplayZoneDrawingInformations zone : zones) {
			width = Math.max(width, zone.getSize().getWidth());
			height += zone.getSize().getHeight();
		}
		assertEquals(new Dimension2D(width, height), main.getSize());
		assertEquals(EnumG4DisplayZoneType.TEXT, zones.get(0).getType());
		assertEquals(EnumG4DisplayZoneType.BAR_CODE, zones.get(1).getType());
		assertEquals(EnumG4DisplayZoneType.STATIC_IMAGE, zones.get(2).getType());

		// the text, on the background of the screen: its glyphs, one per character
		DisplayZoneDrawingInformations libelle = zones.get(0);
		// The cast fails if the text zone's order is not a glyph list.
		G4TextGlyphListDrawingOrder glyphs = (G4TextGlyphListDrawingOrder) onlyOrder(libelle);
		assertEquals("BOISSON", glyphs.getGlyphCollection().getCharacters());
		// BOISSON has 7 characters, so the glyph list holds 7 intervals.
		assertEquals(7, glyphs.getGlyphCollection().getGlyphIntervalList().size());
		// The barcode order's image is the G4Barcode that carries the encoded article code.
		G4Barcode code = (G4Barcode) ((G4BarCodeDrawingOrder) onlyOrder(zones.get(1))).getImage();
		assertEquals("3017620422003", code.getArticleCode());
		// the logo keeps its ratio inside its 40 x 40 zone
		assertEquals(new Dimension2D(40, 26), ((G4ImageDrawingOrder) onlyOrder(zones.get(2))).getImage().gimeSize());
		// top to bottom, centred in the flow, 2 pixels apart; the orders are placed where their zone is
		for (int i = 0; i < 3; i++) {
			DisplayZoneDrawingInformations zone = zones.get(i);
			// Each zone is centred in the flow width, with a tolerance of 1 for an odd difference.
			// For the 200-wide barcode in a 256-wide flow this gives x = 28.
			assertEquals(zone.getName(), (width - zone.getSize().getWidth()) / 2, zone.getPosition().getXPosition(), 1);
			if (i > 0) {
				DisplayZoneDrawingInformations previous = zones.get(i - 1);
				// Each zone starts 2 pixels below the bottom of the previous zone.
				assertEquals(zone.getName(), previous.getPosition().getYPosition() + previous.getSize().getHeight() + 2,
						zone.getPosition().getYPosition());
			}
			IDrawingOrder first = zone.getDrawingOrderList().get(0);
			// A zone's first order is never placed above the zone's top.
			assertTrue(zone.getName(), first.gimePosition().getYPosition() >= zone.getPosition().getYPosition());
		}

		// no previous state: the screen is created, with its background and every order
		ComputeG4ShelfLabelTransitionImpl transitionService = new ComputeG4ShelfLabelTransitionImpl();
		// The source state holds only the family and the identity, so frame 5 does not exist yet.
		// The flag is true here and false for the change below.
		G4ShelfLabelTransition creation = transitionService.computeShelfLabelTransition(new G4ShelfLabelState(FAMILY, identite), state, true,
				new ArrayList<CreateurMessageWarning>());
		// Only frame 5 is touched by the creation.
		assertEquals(1, creation.getScreenTransitionMap().size());
		AbstractG4ScreenTransition createFrame = creation.getScreenTransitionMap().get(FRAME_5);
		assertEquals(EnumG4ScreenTransitionOperation.CREATE, createFrame.getScreenOperation());
		// A created frame gets its background colour refreshed; the modification below does not.
		assertTrue(createFrame.isRefreshBackgroundColor());
		// main zone box, then glyphs, barcode and image
		assertEquals(4, createFrame.getDrawingOrderContainer().getDrawingOrderList().size());

		// only the text changes: its place is cleared and the new text drawn, the rest is kept
		G4ShelfLabelState newState = computeState("EAU");
		G4ShelfLabelTransition change = transitionService.computeShelfLabelTransition(state, newState, false,
				new ArrayList<CreateurMessageWarning>());
		AbstractG4ScreenTransition modifyFrame = change.getScreenTransitionMap().get(FRAME_5);
		assertEquals(EnumG4ScreenTransitionOperation.MODIFY, modifyFrame.getScreenOperation());
		assertFalse(modifyFrame.isRefreshBackgroundColor());
		List<IDrawingOrder> changeOrders = modifyFrame.getDrawingOrderContainer().getDrawingOrderList();
		// Only the text zone produces orders; the barcode and the image are the same in both
		// states and are not redrawn.
		assertEquals(2, changeOrders.size());
		assertEquals(EnumG4DrawingOrderType.BOX, changeOrders.get(0).getType());
		// The clearing box has the size of the old text zone, so it covers everything the previous
		// glyphs drew.
		assertEquals(libelle.getSize(), changeOrders.get(0).gimeSize());
		assertEquals("EAU", ((G4TextGlyphListDrawingOrder) changeOrders.get(1)).getGlyphCollection().getCharacters());

		// the creation, with the control script, factorized into one batch of BUM commands
		G4FactorizationEmissionServiceImpl factorization = new G4FactorizationEmissionServiceImpl(new EmetteurTransmissionTimeSrvMock(),
				new EmetteurTransmissionTimeSrvMock());
		factorization.setShelfLabelDefinition(shelfLabelDefinition);
		factorization.startBatch(60000L);
		// The control script is requested before the transition is added, so the resulting batch
		// script carries one, as checked below.
		creation.setControlScript(true);
		// Returns true when at least one strategy accepted the transition.
		assertTrue(factorization.tryToAddInStrategies(creation));
		EmissionMessageG4 message = factorization.gimeEmissionMessage();
		assertNotNull(message);
		assertFalse(message.gimeAllAwaitingMessages().isEmpty());
		G4FactorizationStrategy best = factorization.gimeBestStrategy();
		// The batch script taken is the first one of the first list of the best strategy's BUM
		// batch.
		BUMBatchScript batchScript = best.getBumBatch().getBatchListContainer().get(0).get(0);
		assertTrue(batchScript.hasDisplayScript());
		assertTrue(batchScript.hasControlScript());
		String displayScript = batchScript.getDisplayScript().getScript();
		// a new frame 5 is filled, then the main zone's box and each order are drawn at their place
		assertTrue(displayScript, displayScript.contains("FILL_FRAME(5);"));
		// The main zone's box is filled from the origin with the flow's width and height computed
		// above.
		assertTrue(displayScript, displayScript.contains("FILL_BOX(0, 0, " + width + ", " + height + ");"));
		// The pen is moved to the barcode zone's absolute position before the barcode is drawn.
		assertTrue(displayScript, displayScript.contains("MOVE_ABS(" + zones.get(1).getPosition().getXPosition() + ", "
				+ zones.get(1).getPosition().getYPosition() + ");"));
	}

	/**
	 * Another label refused because the batch cannot grow, with the first label's screen (its batch
	 * script merged) or with a change of it (its batch script added): the batch gives the same BUM
	 * commands as before it was tried.
	 */
	@Test
	public void refusedLabelLeavesTheBatchAsItWas() throws Exception {
		buildScreenModel();
		ComputeG4ShelfLabelTransitionImpl transitionService = new ComputeG4ShelfLabelTransitionImpl();
		G4ShelfLabelState state = computeState("BOISSON");
		G4ShelfLabelTransition first = transitionService.computeShelfLabelTransition(new G4ShelfLabelState(FAMILY, identite), state, true,
				new ArrayList<CreateurMessageWarning>());
		G4ShelfLabelTransition change = transitionService.computeShelfLabelTransition(state, computeState("EAU"), false,
				new ArrayList<CreateurMessageWarning>());
		// One strategy, driven directly rather than through the emission service.
		G4FactorizationStrategy strategy = new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT);
		strategy.initialize(false, shelfLabelDefinition, 60000L);
		// With the 60000 ms length this first add is accepted, and it gives the emission length
		// that the next step uses.
		assertTrue(strategy.tryToAddShelfLabelTransitionToDrawingOrderList(first));
		// again, in a batch where the first label just fits (low field: 1.40625 bytes a millisecond)
		strategy.initialize(false, shelfLabelDefinition, (long) Math.ceil(strategy.gimeEmissionLength() / 1.40625));
		assertTrue(strategy.tryToAddShelfLabelTransitionToDrawingOrderList(first));
		// The byte code after the first label, kept as the reference that every later regeneration
		// must equal.
		String batch = G4FactorizationHelper.toHumanReadable(strategy.getBumBatch().getGeneratedByteCodeList());
		// The first source shares its screen transitions with the accepted label, so its batch
		// script would be merged. The second source holds the change, so its batch script would be
		// added.
		for (G4ShelfLabelTransition source : new G4ShelfLabelTransition[] { first, change }) {
			// A second label of the same family with a different identifier, given the source's
			// screen transitions one by one.
			G4ShelfLabelTransition other = new G4ShelfLabelTransition(FAMILY, new IdentiteEtiquette(new IdentiteEtiquetteG4TO("7654321", "123",
					new GroupeTechniqueV4TO(), new FamilleTypeEtiquetteTO(FAMILY, EnumVersionFirmwareEtiquette.G4a, EnumFamilleFirmwareEtiquette.G4))));
			for (AbstractG4ScreenTransition screenTransition : source.gimeScreenTransitionSet()) {
				other.addToScreenTransitionMap(screenTransition);
			}
			// The batch cannot grow, so the label is refused.
			assertFalse(strategy.tryToAddShelfLabelTransitionToDrawingOrderList(other));
			// Regenerating the BUM commands from the batch and the indexed image list gives the
			// reference text again, which shows the refused attempt left nothing in either of
			// them.
			assertEquals(batch, G4FactorizationHelper.toHumanReadable(strategy.getCommandBUMFactory().generateBUMCommand(false,
					strategy.getBumBatch(), strategy.getIndexedG4ImageMgr().gimeIndexedImageList())));
		}
	}
}
