package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Méthode de traitement permettant l'initialisation de la classe DisplayZoneDrawingInformations et l'ajout
 * des informations nécessaires au dessin des zones par son parent à partir d'une template zone Container.
 */
public abstract class AbstractTemplateContainerZoneDrawingInformationsTreatment extends AbstractDrawingInformationsTreatment {
	/**
	 * Constructeur. <br>
	 * Initialise les attributs de la classe.
	 * 
	 * @param pValuesToZoneContainer
	 *            conteneur ou sont stockees toutes les valeurs par zone des différents content.
	 * @param pShelfLabelState
	 *            permet de gérer les contraintes uniques des zones content.
	 * @param pDisplayZoneDrawingInformationsStack
	 *            le tableau contenant les informations de dessins par zones
	 * @param pLayoutMgr
	 *            le métier casteur parsant du texte.
	 * @param pGlyphMgr
	 *            le métier caster.
	 * @param pSesSymbologyMgr
	 *            le métier de gestion des codes à barres.
	 * @param pShelfLabelDefinition
	 *            contenant les informations du shelf Label.
	 * @param pTransitionSession
	 *            la transitionSession.
	 * @param pTransitionSessionMap
	 *            contenant les transitionSession par zone.
	 * @param pCreateurMessageWarning
	 *            la liste des messages warning.
	 */
	public AbstractTemplateContainerZoneDrawingInformationsTreatment ( final ValuesToZoneContainer pValuesToZoneContainer,
			final G4ShelfLabelState pShelfLabelState, final Deque< DisplayZoneDrawingInformations > pDisplayZoneDrawingInformationsStack,
			final IG4LayoutMgr pLayoutMgr, final IG4GlyphMgr pGlyphMgr, final ISesSymbologyMgr pSesSymbologyMgr,
			final IG4ShelfLabelDefinition pShelfLabelDefinition, final TransitionSession pTransitionSession,
			final Map< String, TransitionSessionResizing > pTransitionSessionMap, final List< CreateurMessageWarning > pCreateurMessageWarning ) {
		// All state lives in the parent class; this class only decides how container zones are
		// attached and what orders they add.
		super( pValuesToZoneContainer, pShelfLabelState, pDisplayZoneDrawingInformationsStack, pLayoutMgr, pGlyphMgr, pSesSymbologyMgr,
				pShelfLabelDefinition, pTransitionSession, pTransitionSessionMap, pCreateurMessageWarning );
	}

	@Override
	protected void addChildDisplayZoneInformationsToParentDisplayZoneInformations (
		AbstractTemplateDisplayZone pAbstractTemplateDisplayZone,
		DisplayZoneDrawingInformations pChildDisplayZoneDrawingInformations )
			throws G4TemplateScreenVisitorException {
		// The head of the stack is this container, and the second element is its parent, or null
		// for the outermost container.
		final DisplayZoneDrawingInformations parentDisplayZoneDrawingInformations = gimeSecondElementFromStack( );

		// With no parent, the container is registered as the screen's main zone. A container
		// without a template screen is then attached nowhere, and the false result is ignored.
		if ( null == parentDisplayZoneDrawingInformations ) {
			// no parent in the stack, injecte informations to the screen.
			addDrawingInformationsToScreenDrawingInformationsIfContainerIsMainDisplayZone(
					(TemplateContainerZone) pAbstractTemplateDisplayZone, pChildDisplayZoneDrawingInformations );
		} else {
			// Appended without a duplicate check, while removal from this list goes by id.
			parentDisplayZoneDrawingInformations.getChildren( ).add( pChildDisplayZoneDrawingInformations );
		}
	}

	/**
	 * Containers produce no content orders of their own; their background is drawn by the box
	 * order added while sizes are computed.
	 */
	@Override
	protected void initDrawingOrderAndAddItToDrawingOrderList ( final AbstractTemplateDisplayZone pAbstractTemplateDisplayZone,
			final DisplayZoneDrawingInformations pZoneDrawingInformations ) throws G4TemplateScreenVisitorException {
		// ne fait rien les zone container ne peuvent pas avoir de rendu.
	}
}
