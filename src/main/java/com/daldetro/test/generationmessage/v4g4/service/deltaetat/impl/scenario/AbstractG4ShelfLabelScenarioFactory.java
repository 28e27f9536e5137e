/*
 * Supplies the shared setup for a shelf-label test scenario without resized screens. It builds a
 * screen-template set through an AbstractScenarioTemplateScreenModelFactory and a label template
 * through an AbstractScenarioTemplateEtiquetteFactory, both for one fixed family id. The article,
 * the zone-value container and the screen-memory mapper are left to subclasses. Subclasses must
 * assign both scenario factories before createTemplateEtiquetteAndTemplateScreenModel is called;
 * afterwards createEtiquette turns a label template and an article into a label.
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

import java.util.Map;

public abstract class AbstractG4ShelfLabelScenarioFactory {
	
	/**
	 * Created per instance. The builder is shared by every createEtiquette call, so each call
	 * replaces the template set by the previous one.
	 */
	protected EtiquetteG4Builder etiquetteBuilder = new EtiquetteG4Builder();
	protected TemplateScreenModelAssembler templateScreenAssembler = new TemplateScreenModelAssembler();
	protected ITemplateComponentFactory templateScreenFactory = new TemplateComponentFactoryImpl();
	
	/**
	 * Left null here; a subclass must set both before the template setup runs, or the setup fails
	 * with a NullPointerException.
	 */
	protected  AbstractScenarioTemplateEtiquetteFactory scenarioTemplateEtiquetteFactory;
	protected AbstractScenarioTemplateScreenModelFactory scenarioTemplateScreenModelFactory;
	
	/**
	 * Null until createTemplateEtiquetteAndTemplateScreenModel runs, which is also what the
	 * getters return before then.
	 */
	protected TemplateScreenSet templateScreenSet; 
	protected TemplateEtiquette templateEtiquette;
	
	/**
	 * Live references to the screen-model factory's own final maps, so entries added to those maps
	 * later are visible here as well.
	 */
	public Map<String, String> templateZonesId;
	public Map<String, Integer> templateScreensIds;
	
	/**
	 * Passed unchanged to both builds, so the screen set and the label template share one family
	 * id.
	 */
	public final String shelfLabelFamillyId = "G4_Family_BigScreen_RGBW_V1";
	
	/**
	 * The screen set must be built before the id maps are read and passed to the label factory.
	 * This way the label template sees whatever zone and screen ids the screen factory holds after
	 * its build. Reflection-style exceptions come from buildTemplateScreenModel.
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
	 * The template has to be set on the shared builder before getBuild; the label is always built
	 * in the STANDARD state.
	 */
	public Etiquette createEtiquette(TemplateEtiquette pTemplateEtiquette, Article article) {
		this.etiquetteBuilder.setTemplateEtiquette(pTemplateEtiquette);
		return this.etiquetteBuilder.getBuild(article, EnumEtiquetteState.STANDARD);
	}
	
	/**
	 * Returns a new template with thirteen field names in a fixed order: LIBELLE and EAN, the two
	 * prices, LOGO, then CALIBRE through STOCK. Nothing here checks for duplicate names.
	 */
	protected TemplateArticle createTemplateArticle() {
		TemplateArticle templateArticle = new TemplateArticle();
		
		TemplateChamp libelle = new TemplateChamp("LIBELLE");
		templateArticle.addTemplateChamp(libelle);
		
		TemplateChamp codeEan = new TemplateChamp("EAN");
		templateArticle.addTemplateChamp(codeEan);
		
		TemplateChamp prixPrincipal = new TemplateChamp("PRIXPRINCIPAL");
		templateArticle.addTemplateChamp(prixPrincipal);
		
		TemplateChamp prixSecondaire = new TemplateChamp("PRIXSECONDAIRE");
		templateArticle.addTemplateChamp(prixSecondaire);
		
		TemplateChamp logo = new TemplateChamp("LOGO");
		templateArticle.addTemplateChamp(logo);
		
		TemplateChamp calibre = new TemplateChamp("CALIBRE");
		templateArticle.addTemplateChamp(calibre);
		
		TemplateChamp codeBalance = new TemplateChamp("CODEBALANCE");
		templateArticle.addTemplateChamp(codeBalance);
		
		TemplateChamp facing = new TemplateChamp("FACING");
		templateArticle.addTemplateChamp(facing);
		
		TemplateChamp deliveryDate = new TemplateChamp("DATELIVRAISON");
		templateArticle.addTemplateChamp(deliveryDate);
		
		TemplateChamp cmdEnCours = new TemplateChamp("CMDENCOURS");
		templateArticle.addTemplateChamp(cmdEnCours);
		
		TemplateChamp stockMini = new TemplateChamp("STOCKMINI");
		templateArticle.addTemplateChamp(stockMini);
		
		TemplateChamp stockMaxi = new TemplateChamp("STOCKMAXI");
		templateArticle.addTemplateChamp(stockMaxi);
		
		TemplateChamp stock = new TemplateChamp("STOCK");
		templateArticle.addTemplateChamp(stock);
		
		return templateArticle;
	}
	
	public TemplateScreenSet getTemplateScreenSet() {
		return templateScreenSet;
	}
	public TemplateEtiquette getTemplateEtiquette() {
		return templateEtiquette;
	}
}
