/*
 * Runs a G4 label built as a two-step alternance of the same promo template through three stages:
 * the visitor, state computation and transition computation. After each stage the test checks the
 * counts. The scenario and the helpers gimeEtiquetteVisitor, getComputeG4ShelfLabelStateImpl and
 * computeG4ShelfLabelTransition come from the double-screens base class. The steps run in this
 * order: build the label, visit it to fill the value container, compute the state, then compute
 * the transition from a state with null parts.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.test.template.builder.EnumTemplateSegmentLCDCreationType;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4ShelfLabelVisitor;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.doublescreenstests.AbstractDoubleScreensG4ShelfLabelTestDef;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens.DoubleScreensScenarioUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestG4ShelfLabelVisitor extends AbstractDoubleScreensG4ShelfLabelTestDef{
	public void testTwoTemplateSegmentLCDInTwoAlternance() throws VisitorException, ComputeG4ShelfLabelStateException, ConfigurationException, ContextException, ComputeG4ShelfLabelTransitionException{
		// Recuperation identifiant du template de la promo
		int templateScreenId = scenario.gimeTemplateScreen("PROMO_SCREEN").getId();
		// Recuperation zone de libelle
		String targetZone = scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeLibelleZoneName(true));
		// Utilisation du builder pour creer un objet Etiquette composite de type alternance
		EtiquetteG4Builder etiquetteContext = new EtiquetteG4Builder();
		// Ajout du promo plein ecran
		etiquetteContext.addTemplateAlternance(templateScreenId, 1);
		// Each segment is created right after its alternance step and then given the label zone as
		// its segment id.
		TemplateSegmentLCD templateSegmentLCD1 = etiquetteContext.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
		templateSegmentLCD1.setIdSegment(targetZone);
		// Ajout du promo plein ecran
		etiquetteContext.addTemplateAlternance(templateScreenId, 2);
		TemplateSegmentLCD templateSegmentLCD2 = etiquetteContext.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
		templateSegmentLCD2.setIdSegment(targetZone);
		//on set l'espece de l'etiquette
		TemplateEtiquette templateetiquette = etiquetteContext.getEtiquetteContext().getTemplateEtiquette();
		// The family id is set on the template before getBuild, so the built label carries it.
		templateetiquette.setIdentifiantTypeEtiquette(DeltatEtatConstant.G4_SHELF_LABEL_FAMILY_ID);
		// build de l'etiquette composite de type alternance precedement construite
		Etiquette etiquette = etiquetteContext.getBuild();
		// utilisation du visiteur afin de lui donner l'etiquette a parcourir
		G4ShelfLabelVisitor immobileEtiquetteG4Visitor = gimeEtiquetteVisitor();
		etiquette.accept(immobileEtiquetteG4Visitor);
		// récuperation du map des valeurs à afficher dans les zones associees à l'etiquette
		ValuesToZoneContainer valuesToZoneContainer = immobileEtiquetteG4Visitor.getValuesToZoneContainer();
		// assert
		assertEquals(2, valuesToZoneContainer.size());
		G4ShelfLabelState state = getComputeG4ShelfLabelStateImpl().computeState(etiquette, new ArrayList<>());
		// The map is keyed by template id; its value is cast to a raw List, and with one template
		// used twice it must hold two screens.
		List<?> listscreens = (List<?>) state.getScreenListDrawingInformations().getScreenDrawingInformationsMap().get(templateScreenId);
		assertEquals(2, listscreens.size());
		assertEquals(1, state.getScreenListDrawingInformations().getScreenDrawingInformationsMap().size());
		// The previous state has both parts null. With false as the flag, the resulting set must
		// hold two screen transitions, one for each screen of the computed state.
		G4ShelfLabelTransition transition = computeG4ShelfLabelTransition(new G4ShelfLabelState(null, null), state, false);
		assertEquals(2, transition.gimeScreenTransitionSet().size());
		Iterator<AbstractG4ScreenTransition> iterator = transition.gimeScreenTransitionSet().iterator();
		AbstractG4ScreenTransition transition0 = iterator.next();
		AbstractG4ScreenTransition transition1 = iterator.next();
		// The ints are autoboxed to Integer. For small values, equal numbers give the same cached
		// object, so this assertion in effect checks that the two memory slots differ.
		assertNotSame(transition0.getNumScreenMemoryG4(), transition1.getNumScreenMemoryG4());
		// Same template, so size, type and drawing orders must be equal even though the slots
		// differ.
		assertEquals(transition0.getSize(), transition1.getSize());
		assertEquals(transition0.getType(), transition1.getType());
		assertEquals(transition0.getDrawingOrderContainer(), transition1.getDrawingOrderContainer());
	}
}
