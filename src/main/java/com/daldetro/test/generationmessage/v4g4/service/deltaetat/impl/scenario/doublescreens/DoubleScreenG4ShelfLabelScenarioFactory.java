/*
 * Supplies a double-screen shelf-label scenario. The constructor plugs in the double-screen
 * etiquette and screen-model factories. createArticle fills an article whose field keys are the
 * ones the etiquette factory binds to zones. The lookup methods search the inherited screen set
 * and the built etiquette. gimeTemplateAlternance and removeTemplateAlternance turn a screen name
 * into its numeric id through templateScreensIds, so that map and templateEtiquette must be
 * populated before either is called.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelScenarioFactory;

import java.util.List;
import java.util.Set;

public class DoubleScreenG4ShelfLabelScenarioFactory extends AbstractG4ShelfLabelScenarioFactory { 
	
	public static final String LIBELLE_VALUE = "PAMPERS";
	public static final String EAN_VALUE = "1234567899999";
	public static final String PRICE_VALUE = "13.95";
	public static final String DISPLAY_LOGO_VALUE = "1";
	public static final String CALIBRE_VALUE = "5ABCD";
	public static final String CODEBALANCE_VALUE = "64";
	public static final String FACING_VALUE = "4";
	public static final String D_LIVRAISON_VALUE = "11/08/2010";
	public static final String CMD_VALUE = "170";
	public static final String STOCKMINI_VALUE = "10";
	public static final String STOCKMAXI_VALUE = "400";
	public static final String STOCK_VALUE = "100";
	
	public DoubleScreenG4ShelfLabelScenarioFactory() {
		// Both factories receive the inherited builder, factory and assembler, so what they build
		// goes through those shared instances.
		scenarioTemplateEtiquetteFactory = new DoubleScreensScenarioTemplateEtiquetteFactory(etiquetteBuilder);
		scenarioTemplateScreenModelFactory = new DoubleScreensScenarioTemplateScreenModelFactory(templateScreenFactory, templateScreenAssembler);
	}
	
	@Override
	public Article createArticle() throws UnknownFieldException {
		TemplateArticle templateArticle = this.createTemplateArticle();
		Article article = templateArticle.newInstance();
		// Each key set here is one that DoubleScreensScenarioTemplateEtiquetteFactory binds to a
		// zone with association CHAMP; for example "STOCKMAXI" feeds zone STOCK_MAXI with "400". A
		// key and its binding must be changed together.
		article.setValueChamp("LIBELLE", LIBELLE_VALUE);
		article.setValueChamp("EAN", EAN_VALUE);
		article.setValueChamp("PRIXPRINCIPAL", PRICE_VALUE);
		article.setValueChamp("LOGO", DISPLAY_LOGO_VALUE);
		article.setValueChamp("CALIBRE", CALIBRE_VALUE);
		article.setValueChamp("CODEBALANCE", CODEBALANCE_VALUE);
		article.setValueChamp("FACING", FACING_VALUE);
		article.setValueChamp("DATELIVRAISON", D_LIVRAISON_VALUE);
		article.setValueChamp("CMDENCOURS", CMD_VALUE);
		article.setValueChamp("STOCKMINI", STOCKMINI_VALUE);
		article.setValueChamp("STOCKMAXI", STOCKMAXI_VALUE);
		article.setValueChamp("STOCK", STOCK_VALUE);
		return article;
	}

	@Override
	public ValuesToZoneContainer createValuesToZoneContainer() {
		return null;
	}

	public TemplateScreen gimeTemplateScreen(String screenName) {
		TemplateScreen templateScreen = null;
		// The name resolves to the inherited field here, because the local templateScreenSet
		// declared on the next line only comes into scope from its declaration on. Only the first
		// family set from the iterator is searched, and an empty set makes next() throw
		// NoSuchElementException.
		Set<TemplateScreenFamilySet> templateScreenFamilySetSet = templateScreenSet.gimeScreenFamilySet();
		Set<TemplateScreen> templateScreenSet = templateScreenFamilySetSet.iterator().next().gimeScreenSet();
		for (TemplateScreen templateScreenInSet : templateScreenSet) {
			String name = templateScreenInSet.getName();
			// The comparison is null-safe. The loop never breaks, so if two screens share a name
			// the one iterated last is returned, and null is returned when none match.
			if (screenName == null ? name == null : screenName.equals(name)) {
				templateScreen = templateScreenInSet;
			}
		}
		return templateScreen;
	}

	public TemplateAlternance gimeTemplateAlternance(String screenName) {
		// get returns an Integer that is auto-unboxed to int, so a screen name absent from the map
		// throws NullPointerException here.
		int templateScreenId = templateScreensIds.get(screenName);
		TemplateAlternance templateAlternance = null;
		List<TemplatePage> templatePageSet = templateEtiquette.getListeTemplatePage();
		for (TemplatePage templatePage : templatePageSet) {
			// Only the first LCD of each page is searched; any further LCDs on a page are never
			// examined.
			TemplateLCD templateLCD = templatePage.getListeTemplateLCD().iterator().next();
			List<TemplateAlternance> templateAlternanceList = templateLCD.getListeTemplateAlternance();
			for (TemplateAlternance alternance : templateAlternanceList) {
				if (alternance.getIdTemplateScreenG4() == templateScreenId) {
					templateAlternance = alternance;
					break;
				}
			}
			// The search stops at the first page holding a match; if no page matches, null is
			// returned.
			if (templateAlternance != null) {
				break;
			}
		}
		return templateAlternance;
	}
	
	public void removeTemplateAlternance(String screenName) {
		// The same unboxing applies, so an unknown screen name throws NullPointerException before
		// anything is removed.
		int templateScreenId = templateScreensIds.get(screenName);
		List<TemplatePage> templatePageSet = templateEtiquette.getListeTemplatePage();
		for (TemplatePage templatePage : templatePageSet) {
			TemplateLCD templateLCD = templatePage.getListeTemplateLCD().iterator().next();
			List<TemplateAlternance> templateAlternanceList = templateLCD.getListeTemplateAlternance();
			for (TemplateAlternance alternance : templateAlternanceList) {
				if (alternance.getIdTemplateScreenG4() == templateScreenId) {
					templateAlternanceList.remove(alternance);
					// Breaking right after remove keeps the for-each loop from advancing its
					// iterator over the modified list, which fail-fast lists such as ArrayList
					// would reject with ConcurrentModificationException. Only the first match per
					// page is removed, but every page is visited.
					break;
				}
			}
		}
	}
	
	@Override
	public TemplateScreenNumScreenMemoryMapper createMapper() {
		return null;
	}	
}
