/*
 * Checks how a single-screen G4 shelf-label scenario is turned into a container of zone values,
 * keyed by screen memory and template zone id. It also checks how template screens map to screen
 * memory numbers. Each test edits fixture state held by the base test class, such as article
 * fields, template segment limits, the sprite flag or an alternation id. It then calls
 * computeValuesToZone or computeMapper again and checks entry counts, which zone ids are present
 * and the expected contents. Edits are made in place on the fixture objects, so later calls in the
 * same test see them.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.singlescreentests;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen.SingleScreenG4ShelfLabelScenarioFactory;

import java.util.List;

public class TestSingleScreenShelfLabelVisit extends AbstractSingleScreenG4ShelfLabelTestDef
{
	/**
	 * Baseline run on the unmodified fixture: the named article zones must be present under
	 * SCREEN_MEMORY_G4, and the contents must match the default expected map built from EAN
	 * 12345678 and label BOISSON.
	 */
	public void testDefaultValuesToZone() throws VisitorException
	{
		final ValuesToZoneContainer valuesToZoneContainer = this.computeValuesToZone();
		assertNotNull(valuesToZoneContainer);
		this.display(valuesToZoneContainer);
		// Eleven is the entry count for the default fixture; the limit tests below measure dropped
		// zones against it.
		assertEquals(11, valuesToZoneContainer.size());
		
		// on teste que le mapping pour les id zone d'article a bien été fait
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, this.scenario.templateZonesId.get("LIBELLE")));
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, this.scenario.templateZonesId.get("EAN")));
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, this.scenario.templateZonesId.get("PRINCIPAL_PRICE")));
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, this.scenario.templateZonesId.get("EURO")));
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, this.scenario.templateZonesId.get("SECONDARY_PRICE_ZONE")));
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, this.scenario.templateZonesId.get("LOGO")));
		
		// on teste que le contenu du mapping d'objet de mapping zone est le bon
		final ValuesToZoneContainer expectedvaluesToZonesMap = createValuesToZoneMap("12345678", "BOISSON", 2, 23, 2, 2, 0, 2, "1");
		this.compareValuesToZonesMap(expectedvaluesToZonesMap, valuesToZoneContainer);
	}
	
	/**
	 * One article is reused across three price pairs. The expected arguments follow each price
	 * string split into whole part and two-digit fraction: 5.5 gives 5 and 50, 4.05 gives 4 and 5
	 * (the leading zero is lost in an int), and 18.36 gives 18 and 36.
	 */
	public void testValuesToZoneAfterPriceUpdate() throws UnknownFieldException, VisitorException
	{
		// premier test premier cas de test qui sera utilisé pour les autres
		final Article article = this.getArticle();
		article.setValueChamp("PRIXPRINCIPAL", "5.5");
		article.setValueChamp("PRIXSECONDAIRE", "4.05");
		// The label is recreated from the template and the changed article, so the next
		// computation reads the new prices.
		this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(),article));
		ValuesToZoneContainer valuesToZoneContainer = this.computeValuesToZone();
		assertNotNull(valuesToZoneContainer);
		ValuesToZoneContainer valuesToZonesMap = valuesToZoneContainer;
		assertEquals(11, valuesToZonesMap.size());
		// création du container attendue
		ValuesToZoneContainer expectedvaluesToZonesMap = createValuesToZoneMap("12345678", "BOISSON", 5, 50, 2, 4, 5, 2, "1");
		compareValuesToZonesMap(expectedvaluesToZonesMap, valuesToZonesMap);
		
		// deuxieme cas
		article.setValueChamp("PRIXPRINCIPAL", "18.36");
		// With three decimals, 9.123 is expected as 9 and 12, so only two fraction digits reach
		// the zone.
		article.setValueChamp("PRIXSECONDAIRE", "9.123");
		this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(),article));
		valuesToZoneContainer = this.computeValuesToZone();
		assertNotNull(valuesToZoneContainer);
		valuesToZonesMap = valuesToZoneContainer;
		assertEquals(11, valuesToZonesMap.size());
		expectedvaluesToZonesMap = createValuesToZoneMap("12345678", "BOISSON", 18, 36, 2, 9, 12, 2, "1");
		compareValuesToZonesMap(expectedvaluesToZonesMap, valuesToZonesMap);
		
		// troisieme cas
		article.setValueChamp("PRIXPRINCIPAL", "18.5");
		article.setValueChamp("PRIXSECONDAIRE", "6.93");
		this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(),article));
		valuesToZoneContainer = this.computeValuesToZone();
		assertNotNull(valuesToZoneContainer);
		valuesToZonesMap = valuesToZoneContainer;
		assertEquals(11, valuesToZonesMap.size());
		// 6.93 is expected as 6 and 93, and the principal 18.5 again becomes 18 and 50.
		expectedvaluesToZonesMap = createValuesToZoneMap("12345678", "BOISSON", 18, 50, 2, 6, 93, 2, "1");
		compareValuesToZonesMap(expectedvaluesToZonesMap, valuesToZonesMap);
	}
	
	/**
	 * Shrinking the principal price segment's maximum length drops that zone without an exception.
	 * The count goes from 11 to 7, so this zone accounts for four entries.
	 */
	public void testPriceTemplateSegmentMaxSize() throws UnknownFieldException, VisitorException
	{
		// on définit la zone desirée
		final String priceZoneId = this.scenario.templateZonesId.get("PRINCIPAL_PRICE");
		final TemplateSegmentLCD priceTemplateSegment = this.getTemplateSegmentLCDById(priceZoneId);
		// on set une longueur de price inférieur à la longueur de la zone à ajouter (le non ajout de la zone est passif, aucune exception)
		priceTemplateSegment.setLongueurMax(1);
		ValuesToZoneContainer valuesToZoneContainer = this.computeValuesToZone();
		assertEquals(7, valuesToZoneContainer.size());
		// on vérifie que le valuesToZone n'a pas été ajouté
		assertFalse(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, priceZoneId));
		// on corrige le bug 
		priceTemplateSegment.setLongueurMax(6);
		// The same segment object now allows length 6, so the price fits again and all 11 entries
		// return.
		valuesToZoneContainer = this.computeValuesToZone();
		// on vérifie que le valuesToZone a été ajouté
		assertEquals(11, valuesToZoneContainer.size());
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, priceZoneId));
	}
	
	/**
	 * A maximum value of 2 on both price segments removes both zones. Dropping the principal price
	 * alone costs 4 entries (11 to 7), so the fall to 4 shows that the secondary price zone
	 * carries the other three.
	 */
	public void testPriceTemplateSegmentMaxValue() throws UnknownFieldException, VisitorException
	{
		// on définit les zones desirées
		final String priceZoneId = this.scenario.templateZonesId.get("PRINCIPAL_PRICE");
		final TemplateSegmentLCD priceTemplateSegment = this.getTemplateSegmentLCDById(priceZoneId);
		final String secPriceZoneId = this.scenario.templateZonesId.get("SECONDARY_PRICE_ZONE");
		final TemplateSegmentLCD secPriceTemplateSegment = this.getTemplateSegmentLCDById(secPriceZoneId);
		// on set une valeur max inférieure à la valeur du prix à ajouter (le non ajout de la zone est passif, aucune exception)
		priceTemplateSegment.setValeurMax(2);
		secPriceTemplateSegment.setValeurMax(2);
		ValuesToZoneContainer valuesToZoneContainer = this.computeValuesToZone();
		assertEquals(4, valuesToZoneContainer.size());
		// on vérifie que les valuesToZone n'ont pas été ajoutés
		assertFalse(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, secPriceZoneId));
		assertFalse(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, priceZoneId));
		// on corrige le bug 
		priceTemplateSegment.setValeurMax(200);
		secPriceTemplateSegment.setValeurMax(200);
		// At a maximum value of 200 the test expects the secondary price zone back but the
		// principal one still rejected, so the count stops at 7, not 11.
		valuesToZoneContainer = this.computeValuesToZone();
		// on vérifie que 1 seul valuesToZone a été ajouté
		assertEquals(7, valuesToZoneContainer.size());
		assertTrue(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, secPriceZoneId));
		assertFalse(valuesToZoneContainer.containsKey(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, priceZoneId));
	}
	
	/**
	 * Changes only the label; the expected map differs from the default only in its second
	 * argument, and the second case checks that letter case is kept.
	 */
	public void testValuesToZoneAfterLibelleUpdate() throws UnknownFieldException, VisitorException
	{
		// premier test premier cas de test qui sera utilisé pour les autres
		final Article article = this.getArticle();
		article.setValueChamp("LIBELLE", "POMME");
		this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(),article));
		ValuesToZoneContainer valuesToZoneContainer = this.computeValuesToZone();
		assertNotNull(valuesToZoneContainer);
		ValuesToZoneContainer valuesToZonesMap = valuesToZoneContainer;
		assertEquals(11, valuesToZonesMap.size());
		// création du container attendue
		ValuesToZoneContainer expectedvaluesToZonesMap = createValuesToZoneMap("12345678", "POMME", 2, 23, 2, 2, 0, 2, "1");
		compareValuesToZonesMap(expectedvaluesToZonesMap, valuesToZonesMap);
		
		// deuxieme cas le libellé doit suivre la casse de l'article
		article.setValueChamp("LIBELLE", "pomme");
		this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(),article));
		valuesToZoneContainer = this.computeValuesToZone();
		assertEquals(11, valuesToZoneContainer.size());
		final String libelleZoneId = this.scenario.templateZonesId.get("LIBELLE");
		// The LIBELLE entry is fetched by screen memory and zone id and cast to ValuesToTextZone,
		// which the test expects that zone's value object to be.
		final ValuesToTextZone libelleValuesToZone = (ValuesToTextZone) valuesToZoneContainer.gimeValuesToZone(SingleScreenG4ShelfLabelScenarioFactory.SCREEN_MEMORY_G4, libelleZoneId);
		// assertNotSame compares references; the equality check on the next line is what verifies
		// the lowercase text.
		assertNotSame("POMME",libelleValuesToZone.getText());
		assertEquals("pomme",libelleValuesToZone.getText());
	}
	
	/**
	 * Only the EAN changes, so the expected map differs from the default only in its first
	 * argument.
	 */
	public void testValuesToZoneAfterBarCodeUpdate() throws UnknownFieldException, VisitorException
	{
		// premier test premier cas de test qui sera utilisé 
		final Article article = this.getArticle();
		article.setValueChamp("EAN", "99945678");
		this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(),article));
		ValuesToZoneContainer valuesToZoneContainer = this.computeValuesToZone();
		assertNotNull(valuesToZoneContainer);
		ValuesToZoneContainer valuesToZonesMap = valuesToZoneContainer;
		assertEquals(11, valuesToZonesMap.size());
		// création du container attendue
		ValuesToZoneContainer expectedvaluesToZonesMap = createValuesToZoneMap("99945678", "BOISSON", 2, 23, 2, 2, 0, 2, "1");
		compareValuesToZonesMap(expectedvaluesToZonesMap, valuesToZonesMap);
	}
	
	/**
	 * Checks that the fixture's template screen maps to NUM_SCREEN_MEMORY_G4 as FRAME, and as
	 * SPRITE once its sprite flag is set. It also checks that an alternation with G4 screen id 0
	 * makes mapper construction fail.
	 */
	public void testTemplateScreenToNumScreenMemoryG4() throws VisitorException
    {
        final TemplateScreen templateScreen = this.getTemplateScreen();
		TemplateScreenNumScreenMemoryMapper mapper = this.computeMapper();
   	    List<ScreenMemoryIdentifier> computedPairList = mapper.get(templateScreen);
        // Only the first identifier is checked; get(0) expects the mapper to return at least one
        // for this screen.
        ScreenMemoryIdentifier computedPair = computedPairList.get(0);
        assertNotNull(computedPair);
   	    assertEquals(SingleScreenG4ShelfLabelScenarioFactory.NUM_SCREEN_MEMORY_G4,computedPair.getScreenMemoryNum().intValue());
        assertEquals(EnumScreenType.FRAME,computedPair.getScreenType());
        
        // test avec l'utilisation de sprite
		templateScreen.setSprite(true);
		// The mapper is rebuilt after setSprite(true); the memory number stays
		// NUM_SCREEN_MEMORY_G4, but the type is expected to switch from FRAME to SPRITE.
		mapper = this.computeMapper();
		computedPairList = mapper.get(templateScreen);
        computedPair = computedPairList.get(0);
        assertNotNull(computedPair);
   	    assertEquals(SingleScreenG4ShelfLabelScenarioFactory.NUM_SCREEN_MEMORY_G4,computedPair.getScreenMemoryNum().intValue());
        assertEquals(EnumScreenType.SPRITE,computedPair.getScreenType());
       	
        // on génere une exeception en mettant un id G4 à 0
   	    final TemplateAlternance templateAlternance = this.getTemplateEtiquette().getListeTemplatePage().get(0).getListeTemplateLCD().iterator().next().getListeTemplateAlternance().get(0);
   	    // The alternation reached through the first template page, the first LCD template from its
   	    // iterator and that template's first alternation gets G4 screen id 0. Building the mapper
   	    // must then throw VisitorException.
   	    templateAlternance.setIdTemplateScreenG4(0);
        try
        {
        	mapper = this.computeMapper();
        	// Reached only if computeMapper did not throw, which fails the test.
        	this.fail();
		}
        catch(VisitorException visitorException)
        {
		    // The catch is the expected path; this assertion only marks it as passed.
		    this.assertTrue(true);
		}
    }
}
