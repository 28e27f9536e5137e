/*
 * Holds a component factory and an assembler given at construction, plus two id maps that a
 * subclass's buildTemplateScreenModel may fill for one family id. The getters expose those maps so
 * callers can read zone and screen ids after the build.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario;

import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScenarioTemplateResizedScreenModelFactory {
	
	protected ITemplateComponentFactory factory;
	protected TemplateScreenModelAssembler assembler;
	
	/**
	 * Each map is created once per instance and never cleared here, so repeated builds on one
	 * factory write into the same maps. The getters return these instances, not copies.
	 */
	protected final Map<String, String> templateZonesId = new HashMap<>();
	protected final Map<String, Integer> templateScreensIds = new HashMap<>();
	
	public AbstractScenarioTemplateResizedScreenModelFactory(ITemplateComponentFactory templateScreenFactory, TemplateScreenModelAssembler templateScreenAssembler) {
		super();
		this.factory = templateScreenFactory;
		this.assembler = templateScreenAssembler;
	}
	
	public abstract TemplateScreenSet buildTemplateScreenModel(String familyId) throws IllegalAccessException, InstantiationException;

	public Map<String, String> getTemplateZonesId() {
		return templateZonesId;
	}
	public Map<String, Integer> getTemplateScreensIds() {
		return templateScreensIds;
	}
	
	
	
}
