/*
 * Builds a 256 by 128 test screen holding one fixed-size border-layout container of four price
 * text zones, covering pounds, price, price without pound, and pence. Two of the zones resize only
 * through a list of authorized font sizes, and the other two use the "none" strategy. Each zone is
 * configured in the same order: maximum size, scale factor and text constraints first, then
 * updateMaxAndMinSize, then pens, and last it is added to the assembler. The assembler is a local
 * one that hides the inherited field. Components still come from the inherited factory.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.entite.SesFontRulesGenerationByVisualBounds;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByVisualBoundsConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AuthorizedFontsG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.scalable.ScaleFactor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.awt.Font;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe de construction d'un écran pour les tests du redimensionnement.
 */
public class TemplateTextZoneFactory extends TemplateScreenResizedFactory {

	/**
	 * Police de caractères utilisée pour la devise
	 */
	private static SesFontDescription FONT_MONNAIE_PRINCIPAL = new SesFontDescription("Arial", Font.PLAIN, 30, new SesFontRulesGenerationByVisualBounds());
	/**
	 * Police de caractères utilisée pour le prix unitaire
	 */
	private static SesFontDescription FONT_PRIX_PRINCIPAL = new SesFontDescription("Arial", Font.PLAIN, 200, new SesFontRulesGenerationByVisualBounds());
	
	
	/**
	 * Tableau de 1 pour la définition de la couleur
	 */
	private static final boolean[][] WHITE_COLOR_VALUE = { { true } };
	
	/**
	 * Nombre de caractères maximum
	 */
	private static final int MAX_CHAR_PRIXPRINCIPAL = 16;
	
	/**
	 * Tableau de 0 pour la définition de la couleur
	 */
	private static boolean[][] BLACK_COLOR_VALUE = { { false } };
	
	/**
	 * Définition de la couleur noire
	 */
	public static G4SubpixelCombination blackPenDefinition = new G4SubpixelCombination(BLACK_COLOR_VALUE);
	/**
	 * Définition de la couleur blanche
	 */
	public static G4SubpixelCombination whitePenDefinition = new G4SubpixelCombination(WHITE_COLOR_VALUE);

	/**
	 * size de police autorisés
	 */
	private static List<Integer> authorizedFontsSizes = Arrays.asList(200, 190, 180, 170, 160, 150, 130, 120, 100, 90,
			80, 75, 70, 65, 60, 55, 50, 49, 48, 47, 46, 45, 44, 43, 42, 41, 40, 39, 38, 37, 36, 35, 34, 33, 32, 31, 30,
			29, 28, 27, 26, 25, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12);

	/**
	 * stratégie de redimensionnement autorisant les size de police spécifié
	 * {@link #authorizedFontsSizes}
	 */
	public static final AuthorizedFontsG4ResizingStrategy AUTHORIZED_FONTS_G4_RESIZING_STRATEGY = new AuthorizedFontsG4ResizingStrategy(
			authorizedFontsSizes);

	/**
	 * Contraintes du redimensionnement automatique par les limites visuelles
	 */
	private static final TemplateTextZoneByVisualBoundsConstraints TEXT_ZONE_CONSTRAINTS = new TemplateTextZoneByVisualBoundsConstraints();

		/**
	 * Builder de l' écran. Permet de construire l'écran.
	 * 
	 */
	@Override
	public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

		// Création de l'assembleur
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		// This local assembler receives every zone below and provides the returned set, so the
		// inherited assembler field takes no part here.
		TemplateScreenModelAssembler assembler = new TemplateScreenModelAssembler();
		assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
		assembler.addTemplateScreenFamilySet(
				factory.createTemplateScreenFamilySet(SHELF_LABEL_FAMULLY_ID, new HashMap<>()));
		// A 256 by 128 screen is smaller than the maximum sizes of the other test factories, so
		// the container below must fit inside it.
		assembler.addTemplateScreen(
				factory.createTemplateScreen("Modele de test d'auto-resize", false, new Dimension2D(256, 128)));

		// Création du container PV
		TemplateContainerZone pvContainer = factory.createContainer("PvContainer", EnumG4DisplayZoneType.CONTAINER,
				new G4BorderLayout(2, 0), new Dimension2D(129, 95), new Dimension2D(129, 95), noneG4ResizingStrategy);
		// The container is 129 wide and starts at x 127, so its right edge is 127 + 129 = 256,
		// which is exactly the screen width. Its height of 95 stays under 128.
		assembler.addTemplateDisplayZone(pvContainer, new G4FreePositionLayoutConstraints(127, 0));

		// Création du texte pour le PV livre
		TemplateTextZone pvLivreZone = factory.createTemplateTextZone("TEXT_PV_LIVRE_M", 1, FONT_MONNAIE_PRINCIPAL,
				noneG4ResizingStrategy);
		// The pound zone holds one character in a size 30 font and is capped at 20 by 16.
		pvLivreZone.setMaxSize(new Dimension2D(20, 16));
		pvLivreZone.setScaleFactor(new ScaleFactor(1, 2));
		// Logical-bounds constraints shift by -10 on the first axis, unlike the visual-bounds
		// constraints used by the price zones.
		pvLivreZone.setTextZoneConstraints(new TemplateTextZoneByLogicalBoundsConstraints(-10, 0));
		// updateMaxAndMinSize is called after size, scale and constraints are set, so it works
		// from the final values. Calling it earlier would leave the derived sizes based on the old
		// settings.
		TemplateComponentFactoryImpl.updateMaxAndMinSize(pvLivreZone);
		pvLivreZone.setBackgroundPenDefinition(whitePenDefinition);
		pvLivreZone.setForegroundPenDefinition(blackPenDefinition);
		assembler.addTemplateDisplayZone(pvLivreZone,
				new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_LEFT));

		// Création du texte pour le pv
		TemplateTextZone pvZone = factory.createTemplateTextZone("TEXT_PV_M", MAX_CHAR_PRIXPRINCIPAL,
				FONT_PRIX_PRINCIPAL, AUTHORIZED_FONTS_G4_RESIZING_STRATEGY);
		// The same ScaleFactor instance is shared with pvNoPoundZone, so changing it changes both
		// zones.
		ScaleFactor myScale = new ScaleFactor(1, 1);
		pvZone.setScaleFactor(myScale);
		pvZone.setMaxSize(new Dimension2D(110, 82));
		// TEXT_ZONE_CONSTRAINTS is a single static instance shared by both price zones.
		pvZone.setTextZoneConstraints(TEXT_ZONE_CONSTRAINTS);
		TemplateComponentFactoryImpl.updateMaxAndMinSize(pvZone);
		pvZone.setBackgroundPenDefinition(whitePenDefinition);
		pvZone.setForegroundPenDefinition(blackPenDefinition);
		assembler.addTemplateDisplayZone(pvZone,
				new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_RIGHT));

		// Création du texte pour le pv sans livre
		TemplateTextZone pvNoPoundZone = factory.createTemplateTextZone("TEXT_PV_NO_POUND_M", MAX_CHAR_PRIXPRINCIPAL,
				FONT_PRIX_PRINCIPAL, AUTHORIZED_FONTS_G4_RESIZING_STRATEGY);
		pvNoPoundZone.setScaleFactor(myScale);
		pvNoPoundZone.setMaxSize(new Dimension2D(110, 82));
		pvNoPoundZone.setTextZoneConstraints(TEXT_ZONE_CONSTRAINTS);
		TemplateComponentFactoryImpl.updateMaxAndMinSize(pvNoPoundZone);
		pvNoPoundZone.setBackgroundPenDefinition(whitePenDefinition);
		pvNoPoundZone.setForegroundPenDefinition(blackPenDefinition);
		assembler.addTemplateDisplayZone(pvNoPoundZone,
				new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_MIDDLE));

		// Création du texte pour le pv en pence
		TemplateTextZone pvPenZone = factory.createTemplateTextZone("TEXT_PV_PEN_M", 1, FONT_MONNAIE_PRINCIPAL,
				noneG4ResizingStrategy);
		// The pence zone is capped at 45 by 40, uses the size 30 font with one character, and has
		// a scale of 1 and 2.
		pvPenZone.setMaxSize(new Dimension2D(45, 40));
		pvPenZone.setScaleFactor(new ScaleFactor(1, 2));
		pvPenZone.setTextZoneConstraints(TEXT_ZONE_CONSTRAINTS);
		// This logical-bounds object is the last constraint passed before updateMaxAndMinSize,
		// with a shift of -5 on the second axis.
		pvPenZone.setTextZoneConstraints(new TemplateTextZoneByLogicalBoundsConstraints(0, -5));
		TemplateComponentFactoryImpl.updateMaxAndMinSize(pvPenZone);
		pvPenZone.setBackgroundPenDefinition(whitePenDefinition);
		pvPenZone.setForegroundPenDefinition(blackPenDefinition);
		// This zone is placed at CENTER_RIGHT, the same alignment given to pvZone.
		assembler.addTemplateDisplayZone(pvPenZone,
				new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_RIGHT));

		// The returned set is read from the local assembler that all four zones and the container
		// were added to.
		return assembler.getContext().getTemplateScreenSet();
	}
}
