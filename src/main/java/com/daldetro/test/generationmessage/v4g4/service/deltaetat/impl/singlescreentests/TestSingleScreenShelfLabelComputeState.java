/*
 * Checks that computing the state of a single-screen shelf label produces the expected layout
 * tree: one screen whose main container zone holds a container zone, a text (libelle) zone and a
 * bar-code zone. testDefaultValuesToZoneState gets the state from the inherited
 * computeStateWithoutEtiquetteVisit and finds the child zones by type. It then hands each zone to
 * a private check method that asserts its drawing orders, its size bounds taken from
 * SingleScreenG4ShelfLabelScenarioFactory, and its position relative to the zone above it. The
 * checks must run top to bottom, because each zone's expected Y is derived from the previous
 * zone's position and height. Finally, the main zone's height and width are rebuilt from the
 * returned child sizes plus fixed gaps and margins.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.singlescreentests;

import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BarCodeDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.DeltatEtatConstant;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen.SingleScreenG4ShelfLabelScenarioFactory;

import java.util.List;
import java.util.Map;

public class TestSingleScreenShelfLabelComputeState extends AbstractSingleScreenG4ShelfLabelTestDef {
	/**
	 * A single-subpixel pattern set to true; the next line wraps it into the pen the main
	 * container must use as its background.
	 */
	private final boolean[][] backGroundValues = {{true}};
	private final G4SubpixelCombination backgroundPenDefinition = new G4SubpixelCombination(backGroundValues);
	/**
	 * The false counterpart, expected as the libelle zone's background pen; the comparison relies
	 * on G4SubpixelCombination equality against the computed pen.
	 */
	private final boolean[][] inverseBackGroundValues = {{false}};
	private final G4SubpixelCombination inverseBackgroundPenDefinition = new G4SubpixelCombination(inverseBackGroundValues);
	
	/**
	 * Runs the whole check chain on the default scenario's computed state; each zone helper
	 * returns its zone size so the last asserts can rebuild the main zone's dimensions.
	 */
	public void testDefaultValuesToZoneState() throws VisitorException, ContextException {
		G4ShelfLabelState shelfLabelState = computeStateWithoutEtiquetteVisit();
		
		assertNotNull(shelfLabelState);
		assertNotNull(shelfLabelState.getScreenListDrawingInformations());
		Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = shelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
		assertNotNull(drawingInformationsMap);
		// The map is keyed by template screen id, and exactly one entry is expected.
		assertEquals(1, drawingInformationsMap.size()); // 1 screen
		
		ScreenDrawingInformations screenDrawingInformations;
		// Only the first list element for the template screen id is examined; if that id were
		// absent, get would return null and the get(0) call would throw.
		screenDrawingInformations = drawingInformationsMap.get(getTemplateScreen().getId()).get(0); // because there should only be one screen with G4 drawing orders
		assertNotNull(screenDrawingInformations);
		assertEquals(5, screenDrawingInformations.getNumScreenMemoryG4());
		assertEquals(false, screenDrawingInformations.isSprite());
		assertEquals(DeltatEtatConstant.SCREEN_SIZE, screenDrawingInformations.getSize());
		assertEquals("SINGLE_SCREEN", screenDrawingInformations.getName());
		
		DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
		
		checkMainDisplayZoneDrawingInfos(mainDisplayZoneDrawingInformations);
		
		DisplayZoneDrawingInformations containerDisplayZoneDrawingInformations = null,
				   libelleDisplayZoneDrawingInformations = null,
				   barCodeDisplayZoneDrawingInformations = null;
		
		// A later child of the same type overwrites an earlier match, and a child of any other
		// type is ignored; any zone left null fails the asserts just below.
		for (DisplayZoneDrawingInformations displayZoneDrawingInformations : mainDisplayZoneDrawingInformations.getChildren()) {
			if (displayZoneDrawingInformations.getType().equals(EnumG4DisplayZoneType.CONTAINER)) {
				containerDisplayZoneDrawingInformations = displayZoneDrawingInformations;
			}
			else if (displayZoneDrawingInformations.getType().equals(EnumG4DisplayZoneType.TEXT)) {
				libelleDisplayZoneDrawingInformations = displayZoneDrawingInformations;
			}
			else if (displayZoneDrawingInformations.getType().equals(EnumG4DisplayZoneType.BAR_CODE)) {
				barCodeDisplayZoneDrawingInformations = displayZoneDrawingInformations;
			}
		}

		assertNotNull(containerDisplayZoneDrawingInformations);
		assertNotNull(libelleDisplayZoneDrawingInformations);
		assertNotNull(barCodeDisplayZoneDrawingInformations);

		Dimension2D containerZoneSize;
		Dimension2D libelleZoneSize, 
					barCodeZoneSize;
		
		// Call order matters: the libelle check needs the container's position and size, and the
		// bar-code check needs the libelle zone's position and size.
		containerZoneSize = checkContainerDisplayZoneDrawingInfos(containerDisplayZoneDrawingInformations);
		
		libelleZoneSize = checkLibelleZoneDrawingInfos(libelleDisplayZoneDrawingInformations, mainDisplayZoneDrawingInformations, containerDisplayZoneDrawingInformations);
		
		barCodeZoneSize = checkBarCodeDisplayZoneDrawingInfos(barCodeDisplayZoneDrawingInformations, mainDisplayZoneDrawingInformations, libelleDisplayZoneDrawingInformations);
		
		// Expected main height is the three child heights plus four gaps of 4: one above the
		// container (whose Y is 4), one between each pair of zones and one below; heights 20, 10
		// and 30 give 60 + 16 = 76.
		int totalHeight = containerZoneSize.height + libelleZoneSize.height + barCodeZoneSize.height;
		assertEquals(totalHeight + (4 * 4), mainDisplayZoneDrawingInformations.getSize().height);
		
		// Expected main width is the widest child plus a margin of 1 on each side, matching the
		// container's X of 1; widths 50, 40 and 60 give 60 + 2 = 62.
		int maxInt = getMaxInt(containerZoneSize.width, libelleZoneSize.width, barCodeZoneSize.width);
		assertEquals(maxInt + (2 * 1), mainDisplayZoneDrawingInformations.getSize().width);
	}

	/**
	 * The container zone draws nothing itself, holds exactly three children, stays within the
	 * factory's min and max sizes, and sits at (1, 4) inside the main zone.
	 */
	private Dimension2D checkContainerDisplayZoneDrawingInfos(
			DisplayZoneDrawingInformations containerDisplayZoneDrawingInformations) {
		assertEquals(0, containerDisplayZoneDrawingInformations.getDrawingOrderList().size());
		assertEquals(3, containerDisplayZoneDrawingInformations.getChildren().size());
		
		Dimension2D containerSize = containerDisplayZoneDrawingInformations.getSize();
		
		assertTrue("Container width is bigger than its max width ", 
					containerSize.getWidth() <= SingleScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MAX_SIZE.getWidth());
		assertTrue("Container height is bigger than its max height ", 
					containerSize.getHeight() <= SingleScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MAX_SIZE.getHeight());
		
		assertTrue("Container width is lesser than its min width ", 
					containerSize.getWidth() >= SingleScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MIN_SIZE.getWidth());
		assertTrue("Container height is lesser than its min height ", 
					containerSize.getHeight() >= SingleScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MIN_SIZE.getHeight());
		
		assertEquals(1, containerDisplayZoneDrawingInformations.getPosition().getXPosition());
		assertEquals(4, containerDisplayZoneDrawingInformations.getPosition().getYPosition());
		
		DisplayZoneDrawingInformations imageZone = null;
		
		// Children are matched by name rather than by type, and a later "LOGO" overrides an
		// earlier one.
		for (DisplayZoneDrawingInformations displayZoneDrawingInformations : containerDisplayZoneDrawingInformations.getChildren()) {
			// Identify the children
			if (displayZoneDrawingInformations.getName().equals("LOGO")) {
				imageZone = displayZoneDrawingInformations;
			}
		}

		assertNotNull(imageZone);
		
		// check that the image zone is correct
		checkImageZone(imageZone, containerDisplayZoneDrawingInformations);
		
		// Returned so the caller can add the container's height and width into the main zone
		// totals.
		return containerSize;
	}

	/**
	 * @param imageZone
	 * @param containerDrawingInfos [in] container containing the imageZone
	 */
	private void checkImageZone(DisplayZoneDrawingInformations imageZone, DisplayZoneDrawingInformations containerDrawingInfos) {
		// Exactly one drawing order is expected, and its runtime class must equal
		// G4ImageDrawingOrder exactly, so a subclass would fail.
		assertEquals(1, imageZone.getDrawingOrderList().size());
		assertEquals(G4ImageDrawingOrder.class, imageZone.getDrawingOrderList().get(0).getClass());
		
		G4ImageDrawingOrder imageDrawingOrder = (G4ImageDrawingOrder)imageZone.getDrawingOrderList().get(0);
		
		Position2D imagePosition = imageDrawingOrder.getPosition();
		Dimension2D imageSize = imageDrawingOrder.getSize();
		
		Position2D containerPosition = containerDrawingInfos.getPosition();
		
		// The image is offset (3, 2) from the container origin; a container at (1, 4) puts the
		// image at (4, 6).
		assertEquals(containerPosition.getXPosition() + 3, imagePosition.getXPosition());
		assertEquals(containerPosition.getYPosition() + 2, imagePosition.getYPosition());
		
		// Only upper size bounds are checked for the image, with no minimum.
		assertTrue("ImageZone width is bigger than its max width ", 
				imageSize.getWidth() <= SingleScreenG4ShelfLabelScenarioFactory.LOGO_ZONE_MAX_SIZE.getWidth());
		assertTrue("ImageZone height is bigger than its max height ", 
				imageSize.getHeight() <= SingleScreenG4ShelfLabelScenarioFactory.LOGO_ZONE_MAX_SIZE.getHeight());
	}

	/**
	 * Asserts the zone is centred in the container on both axes using truncated integer halves; a
	 * container at x 1 with width 40 has centre 21, so a zone of width 10 must sit at x 16. The
	 * zone must hold no drawing orders.
	 */
	private void checkSecondaryPriceZone(DisplayZoneDrawingInformations secPriceZone,
			DisplayZoneDrawingInformations containerDrawingInfos) {
		
		Dimension2D containerSize = containerDrawingInfos.getSize();
		Position2D containerPosition = containerDrawingInfos.getPosition();
		Dimension2D secPriceZoneSize = secPriceZone.getSize();
		Position2D secPriceZonePosition = secPriceZone.getPosition();
		
		assertEquals("secondary price is not in the middle", (secPriceZonePosition.getXPosition() + (secPriceZoneSize.getWidth() / 2)),
																containerPosition.getXPosition() + (containerSize.getWidth() / 2));
		assertEquals("secondary price is not in the center", (secPriceZonePosition.getYPosition() + (secPriceZoneSize.getHeight() / 2)),
												 				containerPosition.getYPosition() + (containerSize.getHeight() / 2));
		
		assertTrue("Secondary price zone width is bigger than its max width ", 
				secPriceZoneSize.getWidth() <= SingleScreenG4ShelfLabelScenarioFactory.PRICE_ZONE_MAX_SIZE.getWidth());
		assertTrue("Secondary price zone height is bigger than its max height ", 
				secPriceZoneSize.getHeight() <= SingleScreenG4ShelfLabelScenarioFactory.PRICE_ZONE_MAX_SIZE.getHeight());
		
		assertEquals(0, secPriceZone.getDrawingOrderList().size());
	}

	private void checkPriceZone(DisplayZoneDrawingInformations priceZone,
			DisplayZoneDrawingInformations containerDrawingInfos) {
		Position2D containerPosition = containerDrawingInfos.getPosition();
		Dimension2D containerSize = containerDrawingInfos.getSize();

		// Right-aligned with an inset of 3: x = containerX + containerWidth - 3 - priceWidth; a
		// container at x 1 with width 40 and a price width of 12 gives x 26.
		assertEquals((containerPosition.getXPosition() + containerSize.getWidth()) - 
						3 - priceZone.getSize().getWidth(), 
						priceZone.getPosition().getXPosition());

		// Same top inset of 2 as the image zone, so a container at y 4 gives y 6.
		assertEquals(containerPosition.getYPosition() + 2, priceZone.getPosition().getYPosition());

		assertTrue("PriceZone width is bigger than its max width ", 
				priceZone.getSize().getWidth() <= SingleScreenG4ShelfLabelScenarioFactory.PRICE_ZONE_MAX_SIZE.getWidth());
		assertTrue("PriceZone height is bigger than its max height ", 
				priceZone.getSize().getHeight() <= SingleScreenG4ShelfLabelScenarioFactory.PRICE_ZONE_MAX_SIZE.getHeight());

		checkInnerZone(priceZone);
	}

	/**
	 * Requires exactly three children and inspects the third by index, so the children's order
	 * matters; its first drawing order must be a glyph collection holding the single asserted
	 * character, and an empty list would throw rather than fail the assert.
	 */
	private void checkInnerZone(DisplayZoneDrawingInformations priceZone) {
		assertEquals(3, priceZone.getChildren().size());
		
		DisplayZoneDrawingInformations innerZoneDisplayZoneDrawingInformations = priceZone.getChildren().get(2);
		
		assertEquals(G4TextGlyphListDrawingOrder.class, innerZoneDisplayZoneDrawingInformations.getDrawingOrderList().get(0).getClass());
		
		G4TextGlyphListDrawingOrder euroSignDrawingOrder = (G4TextGlyphListDrawingOrder)innerZoneDisplayZoneDrawingInformations.getDrawingOrderList().get(0);
		
		assertEquals(EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, euroSignDrawingOrder.getType());
		assertEquals("\u20ac", euroSignDrawingOrder.getGlyphCollection().getCharacters());
	}


	private Dimension2D checkLibelleZoneDrawingInfos(
			DisplayZoneDrawingInformations libelleDisplayZoneDrawingInformations, 
			DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations, 
			DisplayZoneDrawingInformations containerDisplayZoneDrawingInformations) {

		// The libelle zone must use the inverse (false) pen, unlike the main container's true pen.
		assertEquals(inverseBackgroundPenDefinition, libelleDisplayZoneDrawingInformations.getBackgroundPenDefinition());
		assertEquals(EnumG4DisplayZoneType.TEXT, libelleDisplayZoneDrawingInformations.getType());
		assertEquals(0, libelleDisplayZoneDrawingInformations.getChildren().size());

		List<IDrawingOrder> libelleDrawingOrders = libelleDisplayZoneDrawingInformations.getDrawingOrderList();

		// Two drawing orders are required, but only the first is inspected, as a glyph list with
		// the text "BOISSON".
		assertEquals(2, libelleDrawingOrders.size());

		assertEquals(G4TextGlyphListDrawingOrder.class, libelleDrawingOrders.get(0).getClass());

		G4TextGlyphListDrawingOrder libelleDrawingOrder = (G4TextGlyphListDrawingOrder) libelleDrawingOrders.get(0);

		assertEquals(EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, libelleDrawingOrder.getType());

		assertEquals("BOISSON", libelleDrawingOrder.getGlyphCollection().getCharacters());
		
		Position2D libellePosition = libelleDrawingOrder.getPosition();
		Dimension2D libelleSize = libelleDrawingOrder.getSize();

		assertTrue("Libelle width is bigger than its max width ", 
				libelleSize.getWidth() <= SingleScreenG4ShelfLabelScenarioFactory.BAR_CODE_LIBELLE_ZONES_MAX_SIZE.getWidth());
		assertTrue("Libelle height is bigger than its max height ", 
				libelleSize.getHeight() <= SingleScreenG4ShelfLabelScenarioFactory.BAR_CODE_LIBELLE_ZONES_MAX_SIZE.getHeight());
		
		// These asserts use the drawing order's position and size, not the zone's.
		assertTrue(libellePosition.getXPosition() >= 1);
		Dimension2D mainZoneSize = mainDisplayZoneDrawingInformations.getSize();
		// Horizontal centring in the main zone uses integer halves: x + width/2 must equal
		// mainWidth/2.
		assertEquals(mainZoneSize.getWidth() / 2,
				libellePosition.getXPosition() + (libelleSize.getWidth() / 2));
		// Together with the centring assert, this requires 2x = mainWidth - width - 1; a main
		// width of 61 and a text width of 30 give x 15, which satisfies both (15 + 15 = 30 and 61
		// - 46 = 15).
		int limitElementXPosition = libellePosition.getXPosition() + libelleSize.getWidth() + 1;
		assertEquals(libellePosition.getXPosition(), mainZoneSize.getWidth() - limitElementXPosition);
		
		Position2D containerPosition = containerDisplayZoneDrawingInformations.getPosition();
		Dimension2D containerDimension = containerDisplayZoneDrawingInformations.getSize();
		// The text sits 4 below the container's bottom edge; a container at y 4 with height 20
		// puts it at y 28.
		assertEquals(libellePosition.getYPosition(),
				containerPosition.getYPosition() + containerDimension.getHeight() + 4);
		
		// Returns the zone's size, not the text drawing order's size, for the main zone totals.
		return libelleDisplayZoneDrawingInformations.getSize();
	}

	private Dimension2D checkBarCodeDisplayZoneDrawingInfos(
			DisplayZoneDrawingInformations barCodeDisplayZoneDrawingInformations,
			DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations,
			DisplayZoneDrawingInformations libelleDisplayZoneDrawingInformations) {
		assertEquals(0, barCodeDisplayZoneDrawingInformations.getChildren().size());

		// The zone must have no children and exactly one drawing order, whose class is exactly
		// G4BarCodeDrawingOrder.
		List<IDrawingOrder> barCodeDrawingOrders = barCodeDisplayZoneDrawingInformations.getDrawingOrderList();
		// Should only have barCode drawingOrder
		assertEquals(1, barCodeDrawingOrders.size());
		assertEquals(G4BarCodeDrawingOrder.class, barCodeDrawingOrders.get(0).getClass());

		G4BarCodeDrawingOrder barCodeDrawingOrder = (G4BarCodeDrawingOrder)barCodeDrawingOrders.get(0);
		Position2D barCodePosition = barCodeDrawingOrder.getPosition();
		Dimension2D barCodeSize = barCodeDrawingOrder.getSize();
		
		assertTrue("BarCode width is bigger than its max width ", 
				barCodeSize.getWidth() <= SingleScreenG4ShelfLabelScenarioFactory.BAR_CODE_LIBELLE_ZONES_MAX_SIZE.getWidth());
		assertTrue("BarCode height is bigger than its max height ", 
				barCodeSize.getHeight() <= SingleScreenG4ShelfLabelScenarioFactory.BAR_CODE_LIBELLE_ZONES_MAX_SIZE.getHeight());
		
		assertTrue(barCodePosition.getXPosition() >= 1);
		Dimension2D mainZoneSize = mainDisplayZoneDrawingInformations.getSize();
		assertEquals(mainZoneSize.getWidth() / 2,
				barCodePosition.getXPosition() + (barCodeSize.getWidth() / 2));
		// Unlike the libelle check there is no extra 1 here, so centring plus this assert need 2x
		// = mainWidth - width; a main width of 61 and a bar-code width of 31 give x 15 (15 + 15 =
		// 30 and 61 - 46 = 15).
		int limitElementXPosition = barCodePosition.getXPosition() + barCodeSize.getWidth();
		assertEquals(barCodePosition.getXPosition(), mainZoneSize.getWidth() - limitElementXPosition);
		Position2D libellePosition = libelleDisplayZoneDrawingInformations.getPosition();
		Dimension2D libelleDimension = libelleDisplayZoneDrawingInformations.getSize();
		// Y is measured from the libelle zone's own position and height, not its text drawing
		// order; a zone at y 28 with height 10 puts the bar code at y 42.
		assertEquals(barCodePosition.getYPosition(),
				libellePosition.getYPosition() + libelleDimension.getHeight() + 4);
		// Returns the zone's size for the caller's height and width totals.
		return barCodeDisplayZoneDrawingInformations.getSize();
	}

	/**
	 * The main zone uses the true background pen, has type CONTAINER and a fixed name, holds one
	 * drawing order and three children, and sits at the origin (0, 0).
	 */
	private void checkMainDisplayZoneDrawingInfos(
			DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations) {
		assertNotNull(mainDisplayZoneDrawingInformations);

		assertEquals(backgroundPenDefinition, mainDisplayZoneDrawingInformations.getBackgroundPenDefinition());
		assertEquals(EnumG4DisplayZoneType.CONTAINER, mainDisplayZoneDrawingInformations.getType());
		assertEquals("SINGLE_SCREEN_ScreenMainContainer", mainDisplayZoneDrawingInformations.getName());
		assertEquals(1, mainDisplayZoneDrawingInformations.getDrawingOrderList().size());
		assertEquals(3, mainDisplayZoneDrawingInformations.getChildren().size());

		assertEquals(0, mainDisplayZoneDrawingInformations.getPosition().getXPosition());
		assertEquals(0, mainDisplayZoneDrawingInformations.getPosition().getYPosition());
	}
	
	/**
	 * Return the max Int from the three Integer given in parameter
	 */
	private int getMaxInt(int width1, int width2, int width3) {
		// Two nested Math.max calls; equal widths simply return that shared value.
		int firstMax = Math.max(width1, width2);
		return Math.max(width3, firstMax);
	}

}
