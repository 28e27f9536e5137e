/*
 * Keeps the EtiquetteG4Builder given at construction and lets subclasses build a default label
 * template from zone ids, a family id and screen ids.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario;

import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;

import java.util.Map;

public abstract class AbstractScenarioTemplateEtiquetteFactory {
	
	protected EtiquetteG4Builder etiquetteBuilder;
	
	public AbstractScenarioTemplateEtiquetteFactory(EtiquetteG4Builder etiquetteBuilder) {
		this.etiquetteBuilder = etiquetteBuilder;
	}
	
	public abstract TemplateEtiquette buildDefaultEtiquette(Map<String, String> zonesId, String familyId, Map<String, Integer> screensIds);
}
