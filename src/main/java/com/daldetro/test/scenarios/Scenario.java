/*
 * Holds one test scenario: an article template, a label template and articles keyed by their
 * number. ScenarioContainer fills it by reading XStream XML, and SpringToXStream builds it from a
 * Spring context. Lookups go through the map, so setMapArticle must run before getSetNumeroArticle
 * or getArticle.
 */
package com.daldetro.test.scenarios;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.core.entite.template.TemplateEtiquette;

import java.util.Map;
import java.util.Set;

public class Scenario {

	private TemplateArticle templateArticle;
	private TemplateEtiquette templateEtiquette;
	private  Map<Integer, Article> mapArticle;
	
	
	/**
	 * Returns the map's key view, so later changes to the map show through; a NullPointerException
	 * follows if no map was set.
	 */
	public Set<Integer> getSetNumeroArticle() {
		return mapArticle.keySet();
	}
	
	/**
	 * The int is boxed to an Integer key; under the Map contract, a number with no article gives
	 * null.
	 */
	public Article getArticle(final int numeroArticle) {
		return mapArticle.get(numeroArticle);
	}
	
	public void setMapArticle(Map<Integer, Article> mapArticle) {
		this.mapArticle = mapArticle;
	}
	
	public TemplateArticle getTemplateArticle() {
		return templateArticle;
	}

	public void setTemplateArticle(TemplateArticle templateArticle) {
		this.templateArticle = templateArticle;
	}
	
	
	public TemplateEtiquette getTemplateEtiquette() {
		return templateEtiquette;
	}
	
	public void setTemplateEtiquette(TemplateEtiquette templateEtiquette) {
		this.templateEtiquette = templateEtiquette;
	}

}
