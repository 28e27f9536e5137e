/*
 * Keeps the shared tools and helpers for building a screen-template set, which subclasses assemble
 * in buildTemplateScreenModel. It holds the component factory and the assembler given at
 * construction, plus two per-instance id maps that the getters return by reference. createTextZone
 * makes text zones with fixed pen definitions. createAndAddPriceZone makes a price container and
 * registers it and its two text zones with the assembler.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractG4LayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScenarioTemplateScreenModelFactory {
	
	protected ITemplateComponentFactory factory;
	protected TemplateScreenModelAssembler assembler;
	
	/**
	 * Final and never cleared here; the getters hand out these same instances, so callers see
	 * entries a subclass adds during or after a build.
	 */
	protected final Map<String, String> templateZonesId = new HashMap<>();
	protected final Map<String, Integer> templateScreensIds = new HashMap<>();
	/**
	 * A single static instance shared by every factory of this type and its subclasses, for use as
	 * a resizing-strategy argument.
	 */
	protected static final NoneG4ResizingStrategy NONE_G4_RESIZING_STRATEGY = new NoneG4ResizingStrategy();
	
	public AbstractScenarioTemplateScreenModelFactory(ITemplateComponentFactory templateScreenFactory, TemplateScreenModelAssembler templateScreenAssembler) {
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
	
	/**
	 * Builds the zone through the factory with a 2x2 all-true foreground combination, then
	 * replaces its background pen. Each call creates new pen objects, so zones never share a pen
	 * instance.
	 */
	protected TemplateTextZone createTextZone(String name, Dimension2D maxSize, SesFontDescription textFont, AbstractG4ResizingStrategy resizingStrategy) {
		boolean[][] foreGroundvalues = new boolean[][] { {true, true} , { true, true} };
		G4SubpixelCombination foreGroundPenDefinition = new G4SubpixelCombination(foreGroundvalues);
		TemplateTextZone textzone = this.factory.createTemplateTextZone(name, textFont, foreGroundPenDefinition, maxSize, resizingStrategy);
		
		// Set after creation, so this 1x1 false combination overrides whatever background the
		// factory assigned.
		textzone.setBackgroundPenDefinition(new G4SubpixelCombination(new boolean[][] { {false} }));
		
		return textzone;
	}
	
	/**
	 * Registers all three zones with the assembler, so callers should pass text zones that are not
	 * yet added. The declared reflection exceptions propagate from the factory call, which is
	 * given the G4FreePositionLayout class.
	 */
	protected TemplatePriceContainerZone createAndAddPriceZone(String name, Dimension2D maxSize, TemplateTextZone integerDisplayZone, TemplateTextZone decimalDisplayZone,
			AbstractG4ResizingStrategy resizingStrategy, AbstractG4LayoutConstraints layoutConstraints) throws IllegalAccessException, InstantiationException {
		TemplatePriceContainerZone priceZone = this.factory.createPriceContainer(name, maxSize, G4FreePositionLayout.class, integerDisplayZone, decimalDisplayZone, resizingStrategy);
		// The container is registered first, with the caller's constraints; its integer and
		// decimal zones follow.
		this.assembler.addTemplateDisplayZone(priceZone, layoutConstraints);

		this.assembler.addTemplateDisplayZone(integerDisplayZone, new G4FreePositionLayoutConstraints());
		// The integer zone uses default free-position constraints, while the decimal zone uses a
		// top-left origin with the values 30 and 0.
		this.assembler.addTemplateDisplayZone(decimalDisplayZone, new G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT, 30, 0));
		
		return priceZone;
	}
}
