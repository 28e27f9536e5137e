/*
 * Tests that computing the transition between two states of a single-screen G4 shelf label gives
 * the expected screen operation and drawing orders. Each test builds states or etiquettes through
 * inherited helpers, takes the first screen transition from the resulting set, and checks it.
 * Drawing orders are compared with the zone drawing information found in a computed state by the
 * private lookup at the end. The three cases are an update of two article fields, creation from a
 * null source, and deletion after a template alternance is removed.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.singlescreentests;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionFrame;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BarCodeDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen.SingleScreenG4ShelfLabelScenarioFactory;

public class TestSingleScreenShelfLabelComputeTransition extends AbstractSingleScreenG4ShelfLabelTestDef {
	
	/**
	 * Only LIBELLE and EAN change between the two states. So the expected MODIFY frame holds five
	 * orders: each changed zone gets a box that clears it, then its new content.
	 */
	public void testComputeShelfLabelStateAndTransitionWithLibelleEANUpdate() throws ContextException, ConfigurationException, VisitorException, UnknownFieldException, ComputeG4ShelfLabelStateException, ComputeG4ShelfLabelTransitionException {
		G4ShelfLabelState sourceState = computeStateFromEtiquette();
		
		assertNotNull(sourceState);
		
		Article article = getArticle();
		article.setValueChamp("LIBELLE", "BISCUIT");
		article.setValueChamp("EAN", "87654321");
		
		// computeStateFromEtiquette takes no argument and reads the stored etiquette, so the
		// rebuilt etiquette must be stored first or destState would equal sourceState.
		setEtiquette(this.scenario.createEtiquette(getTemplateEtiquette(), article));
		
		G4ShelfLabelState destState = computeStateFromEtiquette();

		assertNotNull(destState);

		G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(sourceState, destState, false);
		
		// Only the first screen transition is read; the single-screen scenario is expected to
		// produce one.
		G4ScreenTransitionFrame screenTransition = (G4ScreenTransitionFrame) transition.gimeScreenTransitionSet().iterator().next();
		
		assertEquals(EnumG4ScreenTransitionOperation.MODIFY, screenTransition.getScreenOperation());

		DrawingOrderContainer drawingOrderContainer = screenTransition.getDrawingOrderContainer();
		
		// Zone geometry and pens are read from the source state, so the test relies on them being
		// unchanged in the destination state.
		DisplayZoneDrawingInformations libelleZoneDrawingInfos = gimeDisplayZoneDrawingInfos(sourceState, this.scenario.templateZonesId.get("LIBELLE"));
		DisplayZoneDrawingInformations barCodeZoneDrawingInfos = gimeDisplayZoneDrawingInfos(sourceState, this.scenario.templateZonesId.get("EAN"));
		
		// Indexes 0 and 1 belong to the label zone and 3 and 4 to the bar code zone; the order at
		// index 2 is not checked.
		assertEquals(5, drawingOrderContainer.getDrawingOrderList().size());
		
		// Libellé
		G4BoxDrawingOrder libelleBoxDeleteDrawingOrder = (G4BoxDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(0);
		
		assertEquals(EnumG4DrawingOrderType.BOX, libelleBoxDeleteDrawingOrder.getType());
		assertEquals(libelleZoneDrawingInfos.getSize(), libelleBoxDeleteDrawingOrder.getSize());
		assertEquals(libelleZoneDrawingInfos.getPosition(), libelleBoxDeleteDrawingOrder.getPosition());
		// The box blanks the old content by filling the whole zone with the zone's background pen.
		assertEquals(libelleZoneDrawingInfos.getBackgroundPenDefinition(), libelleBoxDeleteDrawingOrder.getPenDefinition());
		
		G4TextGlyphListDrawingOrder libelleWritingDrawingOrder = 
			(G4TextGlyphListDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(1);
		
		assertEquals("BISCUIT", libelleWritingDrawingOrder.getGlyphCollection().getCharacters());
		// The writing pen must equal the pen of the zone's first drawing order in the source
		// state.
		assertEquals(libelleZoneDrawingInfos.getDrawingOrderList().get(0).getPenDefinition(), libelleWritingDrawingOrder.gimePenDefinition());
		
		// Code-barre
		G4BoxDrawingOrder barCodeBoxDeleteDrawingOrder = (G4BoxDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(3);

		assertEquals(EnumG4DrawingOrderType.BOX, barCodeBoxDeleteDrawingOrder.getType());
		assertEquals(barCodeZoneDrawingInfos.getSize(), barCodeBoxDeleteDrawingOrder.getSize());
		assertEquals(barCodeZoneDrawingInfos.getPosition(), barCodeBoxDeleteDrawingOrder.getPosition());
		assertEquals(barCodeZoneDrawingInfos.getBackgroundPenDefinition(), barCodeBoxDeleteDrawingOrder.getPenDefinition());

		G4BarCodeDrawingOrder barCodeWritingDrawingOrder = 
			(G4BarCodeDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(4);
		
		checkDrawingOrder(barCodeWritingDrawingOrder, barCodeZoneDrawingInfos);
	}

	/**
	 * A null source means there is no previous state, so the screen must be created from scratch
	 * rather than modified.
	 */
	public void testComputeShelfLabelStateAndTransitionWithFictiveState() throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException, VisitorException {
		G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(null, this.etiquette);
		
		G4ScreenTransitionFrame screenTransition = (G4ScreenTransitionFrame) transition.gimeScreenTransitionSet().iterator().next();
		
		assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
		
		DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();
		
		// The state is recomputed from the same etiquette so that the zone geometry used for the
		// checks matches the created orders.
		G4ShelfLabelState state = computeStateFromEtiquette();

		DisplayZoneDrawingInformations libelleZoneDrawingInfos = gimeDisplayZoneDrawingInfos(state, this.scenario.templateZonesId.get("LIBELLE"));
		
		G4TextGlyphListDrawingOrder libelleDrawingOrder = (G4TextGlyphListDrawingOrder) mainContainerdrawingOrder.getDrawingOrderList().get(1);
		
		// "BOISSON" is the label text the scenario's etiquette carries before any change.
		assertEquals("BOISSON", libelleDrawingOrder.getGlyphCollection().getCharacters());

		checkTextDrawingOrder(libelleDrawingOrder, libelleZoneDrawingInfos);
		
		DisplayZoneDrawingInformations barCodeDrawingInfos = gimeDisplayZoneDrawingInfos(state, this.scenario.templateZonesId.get("EAN"));
		
		G4BarCodeDrawingOrder barCodeDrawingOrder = (G4BarCodeDrawingOrder) mainContainerdrawingOrder.getDrawingOrderList().get(3);
		
		checkDrawingOrder(barCodeDrawingOrder, barCodeDrawingInfos);
	}

	/**
	 * Removing the only alternance of the screen leaves the destination etiquette with nothing to
	 * show there, so the screen must be deleted.
	 */
	public void testDeleteScreenTransition() throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException, VisitorException {
		// The source etiquette is captured before the template is changed below; the change
		// applies to the template in place.
		Etiquette sourceEtiquette = this.etiquette;
		
		this.templateEtiquette.getListeTemplatePage().get(0).getListeTemplateLCD().iterator().next().getListeTemplateAlternance().remove(0);

		Etiquette destEtiquette = this.scenario.createEtiquette(getTemplateEtiquette(), this.article);
		
		G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(sourceEtiquette, destEtiquette);
		
		assertEquals(1, transition.gimeScreenTransitionSet().size());

		G4ScreenTransitionFrame facingScreenTransition = (G4ScreenTransitionFrame) transition.gimeScreenTransitionSet().iterator().next();
		
		// The deleted screen is the one at the scenario's screen memory number.
		assertEquals(SingleScreenG4ShelfLabelScenarioFactory.NUM_SCREEN_MEMORY_G4, facingScreenTransition.getNumScreenMemoryG4());
		assertEquals(EnumG4ScreenTransitionOperation.DELETE, facingScreenTransition.getScreenOperation());
		
		// A delete frame carries neither child containers nor drawing orders.
		assertTrue(facingScreenTransition.getDrawingOrderContainer().getChildren().isEmpty());
		assertTrue(facingScreenTransition.getDrawingOrderContainer().getDrawingOrderList().isEmpty());
	}
	
	/**
	 * Checks that the order uses the pen of the zone's first drawing order and occupies the zone's
	 * exact size and position.
	 */
	private void checkDrawingOrder(AbstractDrawingOrder drawingOrder, DisplayZoneDrawingInformations displayZoneDrawingInfos) {
		assertEquals(displayZoneDrawingInfos.getDrawingOrderList().get(0).getPenDefinition(), drawingOrder.gimePenDefinition());
		assertEquals(displayZoneDrawingInfos.getSize(), drawingOrder.getSize());
		assertEquals(displayZoneDrawingInfos.getPosition(), drawingOrder.getPosition());
	}
	
	/**
	 * Performs the same three checks as checkDrawingOrder, used here for the text order.
	 */
	private void checkTextDrawingOrder(AbstractDrawingOrder drawingOrder, DisplayZoneDrawingInformations displayZoneDrawingInfos) {
		assertEquals(displayZoneDrawingInfos.getDrawingOrderList().get(0).getPenDefinition(), drawingOrder.gimePenDefinition());
		assertEquals(displayZoneDrawingInfos.getSize(), drawingOrder.getSize());
		assertEquals(displayZoneDrawingInfos.getPosition(), drawingOrder.getPosition());
	}

	/**
	 * Finds a zone's drawing information by id in the first screen drawing entry of the template
	 * screen. It searches the main zone's direct children, then the container's children, then
	 * each container child's first child. It returns null when nothing matches.
	 */
	private DisplayZoneDrawingInformations gimeDisplayZoneDrawingInfos(G4ShelfLabelState state, String zoneId) {
		DisplayZoneDrawingInformations zoneDrawingInformations = null;
		
		DisplayZoneDrawingInformations containerDisplayZoneDrawingInformations = null;
		DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = state.getScreenListDrawingInformations().getScreenDrawingInformationsMap().get(getTemplateScreen().getId()).get(0).getMainDisplayZoneDrawingInformations();
		
		for (DisplayZoneDrawingInformations displayZoneDrawingInformations : mainDisplayZoneDrawingInformations.getChildren()) {
			// Container children are recognised by type only and are never matched by id. If there
			// are several, the last one seen is kept.
			if (displayZoneDrawingInformations.getType().equals(EnumG4DisplayZoneType.CONTAINER)) {
				containerDisplayZoneDrawingInformations = displayZoneDrawingInformations;
			} else if (displayZoneDrawingInformations.getId().equals(zoneId)) {
				zoneDrawingInformations = displayZoneDrawingInformations;
			}
		}
		
		if (null == zoneDrawingInformations) {
			// This fallback requires a CONTAINER child to exist. If the zone is not a direct child
			// and no container was seen, this loop throws a NullPointerException.
			for (DisplayZoneDrawingInformations displayZoneDrawingInformations : containerDisplayZoneDrawingInformations.getChildren()) {
				if (displayZoneDrawingInformations.getId().equals(zoneId)) {
					zoneDrawingInformations = displayZoneDrawingInformations;
				} else {
					// Only the first grandchild is examined, so a zone nested deeper or in a later
					// position is not found.
					if (displayZoneDrawingInformations.getChildren().size() != 0 && displayZoneDrawingInformations.getChildren().get(0).getId().equals(zoneId)) {
						zoneDrawingInformations = displayZoneDrawingInformations.getChildren().get(0);
					}
				}
			}
		}
		
		// When several entries share the id, the last one matched in loop order is returned.
		return zoneDrawingInformations;
	}
}
