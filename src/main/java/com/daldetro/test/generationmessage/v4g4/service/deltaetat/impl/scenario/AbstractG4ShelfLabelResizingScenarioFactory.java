/*
 * Supplies the shared setup for a test scenario whose label template has three extra TEXT_2x
 * fields. It builds a screen-template set and a label template for one fixed family id, and leaves
 * the article, the zone-value container and the screen-memory mapper to subclasses. A subclass
 * must assign both scenario factories before createTemplateEtiquetteAndTemplateScreenModel runs,
 * because that method calls methods on them. createEtiquette then combines a label template and an
 * article into a label.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen.ResizedScreenScenarioTemplateScreenModelFactory;

import java.util.Map;

public abstract class AbstractG4ShelfLabelResizingScenarioFactory {
	
	/**
	 * Each scenario instance creates its own builder, assembler and component factory.
	 * createEtiquette reuses this one builder, so the template set by one call stays on it until
	 * the next call.
	 */
	protected EtiquetteG4Builder etiquetteBuilder = new EtiquetteG4Builder();
	protected TemplateScreenModelAssembler templateScreenAssembler = new TemplateScreenModelAssembler();
	protected ITemplateComponentFactory templateScreenFactory = new TemplateComponentFactoryImpl();
	
	/**
	 * Not initialised here, so both factories stay null until a subclass assigns them; calling
	 * createTemplateEtiquetteAndTemplateScreenModel before then throws a NullPointerException.
	 */
	protected  AbstractScenarioTemplateEtiquetteFactory scenarioTemplateEtiquetteFactory;
	protected ResizedScreenScenarioTemplateScreenModelFactory scenarioTemplateScreenModelFactory;
	
	/**
	 * Both stay null until createTemplateEtiquetteAndTemplateScreenModel has run, so the getters
	 * at the end return null before that call.
	 */
	protected TemplateScreenSet templateScreenSet; 
	protected TemplateEtiquette templateEtiquette;
	
	/**
	 * Taken by reference from the screen-model factory, then passed on to build the label
	 * template.
	 */
	public Map<String, String> templateZonesId;
	public Map<String, Integer> templateScreensIds;
	
	/**
	 * The same family id goes to both the screen-model build and the label-template build, so both
	 * templates are built for one family.
	 */
	public final String shelfLabelFamillyId = "G4_Family_BigScreen_RGBW_V1";
	
	/**
	 * Order matters: the screen set is built first, and only then are the id maps read from the
	 * same factory and handed to the label factory. The label template is therefore built from
	 * whatever ids that factory holds after the build.
	 */
	public void createTemplateEtiquetteAndTemplateScreenModel() throws IllegalAccessException, InstantiationException{
		templateScreenSet = scenarioTemplateScreenModelFactory.buildTemplateScreenModel(shelfLabelFamillyId);
		templateZonesId = scenarioTemplateScreenModelFactory.getTemplateZonesId();
		templateScreensIds = scenarioTemplateScreenModelFactory.getTemplateScreensIds();
		templateEtiquette = scenarioTemplateEtiquetteFactory.buildDefaultEtiquette(templateZonesId, shelfLabelFamillyId, templateScreensIds);
	}
	
	public abstract Article createArticle() throws UnknownFieldException;
	
	public abstract ValuesToZoneContainer createValuesToZoneContainer();
	
	public abstract TemplateScreenNumScreenMemoryMapper createMapper();
	
	/**
	 * Sets the template on the shared builder before building, and always builds in the STANDARD
	 * state; the template stays set on the builder afterwards.
	 */
	public Etiquette createEtiquette(TemplateEtiquette pTemplateEtiquette, Article article) {
		this.etiquetteBuilder.setTemplateEtiquette(pTemplateEtiquette);
		return this.etiquetteBuilder.getBuild(article, EnumEtiquetteState.STANDARD);
	}
	
	/**
	 * Returns a new template with eight field names in a fixed order. TEXT_21 to TEXT_23 sit
	 * between TEXT_1 and TEXT_4, ahead of the two prices and LOGO.
	 */
	protected TemplateArticle createTemplateArticle() {
		TemplateArticle templateArticle = new TemplateArticle();
		
		TemplateChamp libelle = new TemplateChamp("TEXT_1");
		templateArticle.addTemplateChamp(libelle);
		
		TemplateChamp resizableTitle = new TemplateChamp("TEXT_21");
		templateArticle.addTemplateChamp(resizableTitle);
		
		TemplateChamp resizableText = new TemplateChamp("TEXT_22");
		templateArticle.addTemplateChamp(resizableText);
		
		TemplateChamp resizableTextSubtitle = new TemplateChamp("TEXT_23");
		templateArticle.addTemplateChamp(resizableTextSubtitle);
		
		TemplateChamp codeEan = new TemplateChamp("TEXT_4");
		templateArticle.addTemplateChamp(codeEan);
		
		TemplateChamp prixPrincipal = new TemplateChamp("PRIXPRINCIPAL");
		templateArticle.addTemplateChamp(prixPrincipal);
		
		TemplateChamp prixSecondaire = new TemplateChamp("PRIXSECONDAIRE");
		templateArticle.addTemplateChamp(prixSecondaire);
		
		TemplateChamp logo = new TemplateChamp("LOGO");
		templateArticle.addTemplateChamp(logo);
		
		return templateArticle;
	}
	
	public TemplateScreenSet getTemplateScreenSet() {
		return templateScreenSet;
	}
	public TemplateEtiquette getTemplateEtiquette() {
		return templateEtiquette;
	}
}
