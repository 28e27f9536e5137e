/*
 * Tests the G4 shelf label transition computation on the double-screen scenario. Each test builds
 * a source state or etiquette, then changes the article, a template screen or the template pages,
 * builds the destination and checks the screen transitions produced. Screens are identified by
 * their G4 screen memory number. Each transition's root DrawingOrderContainer is checked by order
 * count, type, pen and characters, and so are its nested children. The scenario, etiquette,
 * article and template fields are shared state from the parent classes, so the source must be
 * captured before they are changed.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.doublescreenstests;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionFrame;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4NumericGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextFixedGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens.DoubleScreensScenarioTemplateScreenModelFactory;

public class TesDoubleScreensShelfLabelComputeTransition extends AbstractDoubleScreensG4ShelfLabelTestDef {

	/**
	 * Asserts the nine-order price screen layout: background box, label "PAMPERS", background box,
	 * integer and decimal price digits, two fixed glyph orders, a last background box and the bar
	 * code. The digits are compared with String.valueOf of the arguments, so 12 and 5 expect "12"
	 * and "5", not "05".
	 */
	private void checkPriceScreenTransitionWithPriceUpdate(DrawingOrderContainer drawingOrderContainer ,int intPriceValue, int decPriceValue) {
		assertEquals(9, drawingOrderContainer.getDrawingOrderList().size());
		assertEquals(EnumG4DrawingOrderType.BOX, drawingOrderContainer.getDrawingOrderList().get(0).getType());
		assertEquals(gimeBackGroundPenDefinition(), drawingOrderContainer.getDrawingOrderList().get(0).getPenDefinition());
		assertEquals(EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, drawingOrderContainer.getDrawingOrderList().get(1).getType());
		assertEquals(gimeForeGroundPenDefinition(), drawingOrderContainer.getDrawingOrderList().get(1).getPenDefinition());
		G4TextGlyphListDrawingOrder libelleDrawingOrder = (G4TextGlyphListDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(1);
		assertEquals("PAMPERS",libelleDrawingOrder.getGlyphCollection().getCharacters());
		assertEquals(EnumG4DrawingOrderType.BOX, drawingOrderContainer.getDrawingOrderList().get(2).getType());
		assertEquals(gimeBackGroundPenDefinition(), drawingOrderContainer.getDrawingOrderList().get(2).getPenDefinition());
		assertEquals(EnumG4DrawingOrderType.NUMERIC_GLYPH_COLLECTION, drawingOrderContainer.getDrawingOrderList().get(3).getType());
		G4NumericGlyphListDrawingOrder intPriceDrawingOrder = (G4NumericGlyphListDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(3);
		assertEquals(String.valueOf(intPriceValue),intPriceDrawingOrder.getGlyphCollection().getCharacters());
		assertEquals(EnumG4DrawingOrderType.NUMERIC_GLYPH_COLLECTION, drawingOrderContainer.getDrawingOrderList().get(4).getType());
		G4NumericGlyphListDrawingOrder decPriceDrawingOrder = (G4NumericGlyphListDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(4);
		assertEquals(String.valueOf(decPriceValue),decPriceDrawingOrder.getGlyphCollection().getCharacters());
		
		assertEquals(EnumG4DrawingOrderType.TEXT_FIXED_GLYPH_COLLECTION, drawingOrderContainer.getDrawingOrderList().get(5).getType());
		assertEquals(EnumG4DrawingOrderType.TEXT_FIXED_GLYPH_COLLECTION, drawingOrderContainer.getDrawingOrderList().get(6).getType());		
		// the currency symbol and the decimal separator may come in either order
		if(((G4TextFixedGlyphListDrawingOrder)drawingOrderContainer.getDrawingOrderList().get(6)).getGlyphCollection().getCharacters().equals("\u20ac"))
		{
			// The euro sign at index 6 means the comma must be at index 5. Otherwise index 6 must
			// hold the comma and index 5 the euro sign.
			assertEquals(",", ((G4TextFixedGlyphListDrawingOrder)drawingOrderContainer.getDrawingOrderList().get(5)).getGlyphCollection().getCharacters());
		}else
		{
			assertEquals(",", ((G4TextFixedGlyphListDrawingOrder)drawingOrderContainer.getDrawingOrderList().get(6)).getGlyphCollection().getCharacters());
			assertEquals("\u20ac",((G4TextFixedGlyphListDrawingOrder)drawingOrderContainer.getDrawingOrderList().get(5)).getGlyphCollection().getCharacters());
		}
		assertEquals(EnumG4DrawingOrderType.BOX, drawingOrderContainer.getDrawingOrderList().get(7).getType());
		assertEquals(gimeBackGroundPenDefinition(), drawingOrderContainer.getDrawingOrderList().get(7).getPenDefinition());
		assertEquals(EnumG4DrawingOrderType.BAR_CODE, drawingOrderContainer.getDrawingOrderList().get(8).getType());
		
	}

	
	/**
	 * Changing only the STOCK field to "90" must yield exactly one MODIFY transition, on screen 7,
	 * which redraws just that value.
	 */
	public void testComputeShelfLabelStateAndTransitionWithStockUpdate() throws ContextException, ConfigurationException, VisitorException, UnknownFieldException, ComputeG4ShelfLabelStateException, ComputeG4ShelfLabelTransitionException {

		// Taken before the article is changed, so this state reflects the etiquette the parent
		// built earlier.
		G4ShelfLabelState sourceState = computeStateFromEtiquette();
		assertNotNull(sourceState);
		Article article = getArticle();
		article.setValueChamp("STOCK", "90");
		// The etiquette is rebuilt from the same template with the modified article; without this
		// the second state computation would still see the old stock.
		setEtiquette(scenario.createEtiquette(getTemplateEtiquette(), article));
		G4ShelfLabelState destState = computeStateFromEtiquette();
		assertNotNull(destState);
		
		G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(sourceState, destState, false);
		
		// The root holds a single background-pen box, and its one child container holds the "90"
		// text in the foreground pen.
		assertEquals(1, transition.gimeScreenTransitionSet().size());
		G4ScreenTransitionFrame screenTransition = (G4ScreenTransitionFrame) transition.gimeScreenTransitionSet().iterator().next();
		assertEquals(7, screenTransition.getNumScreenMemoryG4());
		assertEquals(EnumG4ScreenTransitionOperation.MODIFY, screenTransition.getScreenOperation());
		DrawingOrderContainer drawingOrderContainer = screenTransition.getDrawingOrderContainer();
		assertEquals(1, drawingOrderContainer.getDrawingOrderList().size());
		G4BoxDrawingOrder boxDrawingOrder=(G4BoxDrawingOrder) drawingOrderContainer.getDrawingOrderList().get(0);
		assertEquals(EnumG4DrawingOrderType.BOX, boxDrawingOrder.getType());
		assertEquals(boxDrawingOrder.getPenDefinition(), gimeBackGroundPenDefinition());
		assertEquals(1,drawingOrderContainer.getChildren().size());
		assertEquals(1,drawingOrderContainer.getChildren().get(0).getDrawingOrderList().size());
		assertEquals(EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, drawingOrderContainer.getChildren().get(0).getDrawingOrderList().get(0).getType());
		G4TextGlyphListDrawingOrder stockDrawingOrder = (G4TextGlyphListDrawingOrder) drawingOrderContainer.getChildren().get(0).getDrawingOrderList().get(0);
		assertEquals("90", stockDrawingOrder.getGlyphCollection().getCharacters());
		assertEquals(stockDrawingOrder.getPenDefinition(), gimeForeGroundPenDefinition());
	}


	/**
	 * Emptying PROMO_SCREEN's main display zone after the source state is taken must change only
	 * screen 5. Each of its five root orders has to be a background-pen box; the screen's zones
	 * are all gone, so nothing is redrawn over them.
	 */
	public void testDeleteScreenZonesTransition() throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException, VisitorException {
		G4ShelfLabelState sourceState =computeStateFromEtiquette();
		TemplateScreen promoScreen=scenario.gimeTemplateScreen("PROMO_SCREEN");
		promoScreen.getMainDisplayZone().removeAll();
		G4ShelfLabelState destState =computeStateFromEtiquette();
		assertNotNull(destState);
		G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(sourceState, destState, false);
		assertEquals(1, transition.gimeScreenTransitionSet().size());
		G4ScreenTransitionFrame screenTransition = (G4ScreenTransitionFrame) transition.gimeScreenTransitionSet().iterator().next();
		assertEquals(5, screenTransition.getNumScreenMemoryG4());
		assertEquals(EnumG4ScreenTransitionOperation.MODIFY, screenTransition.getScreenOperation());		
		DrawingOrderContainer drawingOrderContainer = screenTransition.getDrawingOrderContainer();
		assertEquals(5, drawingOrderContainer.getDrawingOrderList().size());
		// The empty branch is the accepted case; any other order type or pen reaches fail.
		for (IDrawingOrder drawingOrder:drawingOrderContainer.getDrawingOrderList()){
			if(drawingOrder.getType().equals(EnumG4DrawingOrderType.BOX) && drawingOrder.getPenDefinition().equals(gimeBackGroundPenDefinition())){
			}else{
				fail("all zones must be deleted");
			}
		}
		
	}

	/**
	 * Removing the FACING_SCREEN alternance must give one DELETE on screen 6, whose root container
	 * has no orders and no children. The source is the etiquette field built before the removal.
	 * The etiquette-based overload of computeG4ShelfLabelTransition is used, not precomputed
	 * states.
	 */
	public void testDeleteScreenTransition() throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException, VisitorException {
			Etiquette sourceEtiquette = etiquette;
			scenario.removeTemplateAlternance("FACING_SCREEN");
			
			Etiquette destEtiquette =scenario.createEtiquette(getTemplateEtiquette(), article);
			G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(sourceEtiquette, destEtiquette);
			assertEquals(1, transition.gimeScreenTransitionSet().size());
			G4ScreenTransitionFrame facingScreenTransition = (G4ScreenTransitionFrame)transition.gimeScreenTransitionSet().iterator().next();
			assertEquals(6, facingScreenTransition.getNumScreenMemoryG4());
			assertEquals(EnumG4ScreenTransitionOperation.DELETE, facingScreenTransition.getScreenOperation());
			assertTrue(facingScreenTransition.getDrawingOrderContainer().getChildren().isEmpty());
			assertTrue(facingScreenTransition.getDrawingOrderContainer().getDrawingOrderList().isEmpty());
		}
	
	
	/**
	 * With the template's page list cleared, the destination has no screens. All six screens,
	 * numbered 4 to 9, must each come out as a DELETE with an empty drawing tree.
	 */
	public void testDeleteAllScreensTransition() throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException, VisitorException {
			Etiquette sourceEtiquette = etiquette;
			templateEtiquette.getListeTemplatePage().clear();		
			Etiquette destEtiquette =scenario.createEtiquette(getTemplateEtiquette(), article);
			G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(sourceEtiquette, destEtiquette);
			assertEquals(6, transition.gimeScreenTransitionSet().size());
			// The lookup returns an element taken from this same set. These checks therefore
			// amount to requiring that a transition exists for each screen number from 4 to 9.
			assertTrue(transition.gimeScreenTransitionSet().contains(gimeScreenTransition(transition, 4)));
			assertTrue(transition.gimeScreenTransitionSet().contains(gimeScreenTransition(transition, 5)));
			assertTrue(transition.gimeScreenTransitionSet().contains(gimeScreenTransition(transition, 6)));
			assertTrue(transition.gimeScreenTransitionSet().contains(gimeScreenTransition(transition, 7)));
			assertTrue(transition.gimeScreenTransitionSet().contains(gimeScreenTransition(transition, 8)));
			assertTrue(transition.gimeScreenTransitionSet().contains(gimeScreenTransition(transition, 9)));
			for (AbstractG4ScreenTransition screenTransition:transition.gimeScreenTransitionSet()){
				assertEquals(EnumG4ScreenTransitionOperation.DELETE,screenTransition.getScreenOperation());
				assertTrue(screenTransition.getDrawingOrderContainer().getChildren().isEmpty());
				assertTrue(screenTransition.getDrawingOrderContainer().getDrawingOrderList().isEmpty());
			}
		}
	
	
	
	
	/**
	 * With a null source every screen is new, so there must be six CREATE transitions: the two
	 * sprites and screens 4 to 7. Each helper finds one screen and checks the shape of its drawing
	 * tree.
	 */
	public void testComputeShelfLabelStateAndTransitionWithFictiveState() throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException, VisitorException {
			G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(null,etiquette);
			assertEquals(6, transition.gimeScreenTransitionSet().size());
			checkStockSpriteTransitionWithFictiveSource(transition);			
			checkPromoSpriteTransitionWithFictiveSource(transition);			
			checkPromoScreenTransitionWithFictiveSource(transition);			
			checkNonPromoScreenTransitionWithFictiveSource(transition);			
			checkFacingScreenTransitionWithFictiveSource(transition);	
			checkStockScreenTransitionWithFictiveSource(transition);	
		}
	
	
	
	/**
	 * Stock screen 7: the root has two orders and one child, and that child has three orders and
	 * three children of its own.
	 */
	private void checkStockScreenTransitionWithFictiveSource(G4ShelfLabelTransition transition){
        AbstractG4ScreenTransition screenTransition = gimeScreenTransition(transition,7);
        assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
        DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();

        assertEquals(2, mainContainerdrawingOrder.getDrawingOrderList().size());
        assertEquals(1, mainContainerdrawingOrder.getChildren().size());
        DrawingOrderContainer drawingOrderContainer = mainContainerdrawingOrder.getChildren().get(0);
        assertEquals(3, drawingOrderContainer.getDrawingOrderList().size());
        assertEquals(3, drawingOrderContainer.getChildren().size());
    }
	
	/**
	 * Facing screen 6: the root has six orders and two children.
	 */
	private void checkFacingScreenTransitionWithFictiveSource(G4ShelfLabelTransition transition){
        AbstractG4ScreenTransition screenTransition = gimeScreenTransition(transition,6);
        assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
        DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();
        
        assertEquals(6, mainContainerdrawingOrder.getDrawingOrderList().size());
        assertEquals(2, mainContainerdrawingOrder.getChildren().size());
    }
		
	/**
	 * Non-promo screen 4: the root has four orders and three children.
	 */
	private void checkNonPromoScreenTransitionWithFictiveSource(G4ShelfLabelTransition transition){
        AbstractG4ScreenTransition screenTransition = gimeScreenTransition(transition,4);
        assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
        DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();

        assertEquals(4, mainContainerdrawingOrder.getDrawingOrderList().size());
        assertEquals(3, mainContainerdrawingOrder.getChildren().size());
	}
	
	/**
	 * Promo screen 5: the root has four orders and two children.
	 */
	private void checkPromoScreenTransitionWithFictiveSource(G4ShelfLabelTransition transition){
        AbstractG4ScreenTransition screenTransition = gimeScreenTransition(transition,5);
        assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
        DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();

        assertEquals(4, mainContainerdrawingOrder.getDrawingOrderList().size());
        assertEquals(2, mainContainerdrawingOrder.getChildren().size());
	}
	
	/**
	 * The sprite's screen number is read from the scenario's templateScreensIds map, not given as
	 * a literal. The second of its two orders must be fixed glyph text "PROMO".
	 */
	private void checkPromoSpriteTransitionWithFictiveSource(G4ShelfLabelTransition transition) {		
		AbstractG4ScreenTransition screenTransition = gimeScreenTransition(transition,scenario.templateScreensIds.get("SPRITE_PROMO"));
		assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
		DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();
		assertEquals(2, mainContainerdrawingOrder.getDrawingOrderList().size());			
		G4TextFixedGlyphListDrawingOrder ruptureStockDrawingOrder = (G4TextFixedGlyphListDrawingOrder)mainContainerdrawingOrder.getDrawingOrderList().get(1);
		assertEquals("PROMO",ruptureStockDrawingOrder.getGlyphCollection().getCharacters());
	}
	
	
	/**
	 * Same check as the promo sprite, on SPRITE_STOCK; here the second order must read "RUPTURE DE
	 * STOCK".
	 */
	private void checkStockSpriteTransitionWithFictiveSource(G4ShelfLabelTransition transition) {
        AbstractG4ScreenTransition screenTransition = gimeScreenTransition(transition,scenario.templateScreensIds.get("SPRITE_STOCK"));
        assertEquals(EnumG4ScreenTransitionOperation.CREATE, screenTransition.getScreenOperation());
        DrawingOrderContainer mainContainerdrawingOrder = screenTransition.getDrawingOrderContainer();
        assertEquals(2, mainContainerdrawingOrder.getDrawingOrderList().size());
        G4TextFixedGlyphListDrawingOrder ruptureStockDrawingOrder = (G4TextFixedGlyphListDrawingOrder)mainContainerdrawingOrder.getDrawingOrderList().get(1);
        assertEquals("RUPTURE DE STOCK",ruptureStockDrawingOrder.getGlyphCollection().getCharacters());
    }
	
	
	/**
	 * Delegates to the scenario's model factory, so the assertions compare against the same pen
	 * definitions the scenario uses to build its screens.
	 */
	public G4SubpixelCombination gimeForeGroundPenDefinition() {
		return DoubleScreensScenarioTemplateScreenModelFactory.gimeForeGroundPenDefinition();
	}
	
	public G4SubpixelCombination gimeBackGroundPenDefinition() {
		return DoubleScreensScenarioTemplateScreenModelFactory.gimeBackGroundPenDefinition();
	}
	
	/**
	 * Scans the transition set in iteration order and returns the first transition whose screen
	 * memory number matches, or null when there is none. The check helpers use the result at once,
	 * so a missing screen shows up as a NullPointerException rather than an assertion failure.
	 */
	private AbstractG4ScreenTransition gimeScreenTransition(G4ShelfLabelTransition transition, int numScreenMemoryG4){
		for(AbstractG4ScreenTransition screenTransitionFrame:transition.gimeScreenTransitionSet()){
            if(screenTransitionFrame.getNumScreenMemoryG4()==numScreenMemoryG4){
                return screenTransitionFrame;
            }
        }
		return null;
	}

}
