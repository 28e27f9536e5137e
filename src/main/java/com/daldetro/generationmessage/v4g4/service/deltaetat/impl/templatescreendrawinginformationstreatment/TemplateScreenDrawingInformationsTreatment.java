/*
 * For one template screen, walks through the screen memories that the screen targets. Each visit
 * takes the next memory from the mapper's ordered list and skips memories where the main display
 * zone is not shown. It then records a new ScreenDrawingInformations both in the transition
 * session and in the shelf label state's map keyed by template screen id. A second pass reads that
 * same session entry and turns every descendant zone's and drawing order's relative position and
 * rotation into absolute values. The cursor currentSreenIdForTransition and the transition session
 * carry the state between the two passes, so generation must run before the position pass, and
 * each boolean result tells the visitor whether to continue.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.collection.CollectionUtil;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

public class TemplateScreenDrawingInformationsTreatment extends AbstractTemplateContainerZoneDrawingInformationsTreatment {
		
	/**
	 * Gives, for a template screen, the ordered list of screen memories it is drawn into; that
	 * list order sets the order in which memories are visited.
	 */
	private final TemplateScreenNumScreenMemoryMapper mapper;
	/**
	 * Cursor into the mapper's list, kept between calls; while it is null, the next pick is the
	 * first element of the list.
	 */
	private ScreenMemoryIdentifier currentSreenIdForTransition = null;

	public TemplateScreenDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer,
			TemplateScreenNumScreenMemoryMapper mapper,
			G4ShelfLabelState shelfLabelState, 
			Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack, 
			IG4LayoutMgr layoutMgr,
			IG4GlyphMgr glyphMgr, 
			ISesSymbologyMgr sesSymbologyMgr, 
			IG4ShelfLabelDefinition shelfLabelDefinition,
			TransitionSession transitionSession, 
			Map<String, TransitionSessionResizing> transitionSessionMap, 
			List<CreateurMessageWarning> createurMessageWarning) {
		super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr,
				sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionMap, createurMessageWarning);
		this.mapper = mapper;
	}

	/**
	 * Returns true when a memory was picked and its drawing informations created. It returns false
	 * when the screen targets no memory or the list is used up, and in both false cases the
	 * session's drawing informations are set to null, so the position pass also returns false.
	 */
	public boolean generateScreenDrawingInformationsAndShouldIContinueVisit(IVisitable templateImageScreenVisitable) {
		//for each templateScreen and for each ScreenMemoryIdentifier of this templateScreen
		//a scree drawing informations is created
		//that is why the shelfLaybelState.getScreenListDrawingInformations() contains
		//a list of ScreenDrawingInformations by templateScreenId.
		TemplateScreen templateScreen = (TemplateScreen) templateImageScreenVisitable;
		//on recupere la liste des normal_screen_id qui correspond a un templateScreenId via une map
		//"screen_memory_mapper"
		//dans 1 esl il peut y avoir plusieurs screen_memory (donc normal_screen_memory)
		//par template_screen groupes sous une map
		//si la liste est null ou empty  on retourne false.
		List<ScreenMemoryIdentifier> screenIdForTransitionList = mapper.get(templateScreen);
		if (isScreenIdForTransitionListNullOrEmpty(screenIdForTransitionList)){
			// The screen is only logged at debug level and produces no drawing informations.
			logger.debug(templateScreen.getName() + " is not shown because it aims no screen memory");
			//on force transitionSession.getScreenDrawingInformations() a retourner null
			transitionSession.setScreenDrawingInformations(null);
			return false;
		}else{
			boolean templateScreenShouldBeSkipped;
			// Advances at least once per call and skips memories where the main zone is not shown;
			// for example, with memories [A, B, C] and A hidden, a first call ends on B.
			do{
				currentSreenIdForTransition = nextSreenIdForTransition(screenIdForTransitionList);
				if (currentSreenIdForTransition == null){
					// Reached when every remaining memory was hidden or the last one had already
					// been handled.
					transitionSession.setScreenDrawingInformations(null);
					return false; //there is no next
				}
				// The session receives the candidate's memory number and screen type before the
				// visibility check, so it holds the candidate's values even when that candidate is
				// then skipped.
				saveCurrentSreenIdForTransition();
				templateScreenShouldBeSkipped = valuesToZoneContainerIsNotShown(templateScreen);
			}while(templateScreenShouldBeSkipped);
			//si on arrive ici cela signifie que currentSreenIdForTransition != null 
			//on cree un nouveau ScreenDrawingInformations et on l'ajoute
			//dans shelfLabelState.getScreenListDrawingInformations()
			ScreenDrawingInformations screenDrawingInformations = createScreenDrawingInformationsAndAddItToListMap(
					templateScreen);
			// The position pass later reads this same object back from the session.
			transitionSession.setScreenDrawingInformations(screenDrawingInformations);
			return true;
		}
	}

	private boolean isScreenIdForTransitionListNullOrEmpty(List<ScreenMemoryIdentifier> screenIdForTransitionList) {
		return null == screenIdForTransitionList
				||
				screenIdForTransitionList.isEmpty();
	}

	/**
	 * The object stored in the map is the one the caller also puts into the session, so later
	 * changes made through the session are visible in the shelf label state's map as well.
	 */
	private ScreenDrawingInformations createScreenDrawingInformationsAndAddItToListMap(TemplateScreen templateScreen) {
		ScreenDrawingInformations screenDrawingInformations = createNewScreenDrawingInformations(templateScreen);
		Map<Integer, List<ScreenDrawingInformations>> screenDrawingInformationsMap = shelfLabelState
				.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
		int screenDrawingInformationsId = screenDrawingInformations.getTemplateScreenId(); 
		CollectionUtil.addToListMap(
				screenDrawingInformationsMap,
				screenDrawingInformationsId,
				screenDrawingInformations);
		return screenDrawingInformations;
	}

	private boolean valuesToZoneContainerIsNotShown(TemplateScreen templateScreen) {
		return ! valuesToZoneContainer.isShown(this.currentSreenIdForTransition,	templateScreen.getMainDisplayZone());
	}

	private void saveCurrentSreenIdForTransition() {
		transitionSession.setValues(
				this.currentSreenIdForTransition.getScreenMemoryNum(), 
				this.currentSreenIdForTransition.getScreenType());
	}


	private ScreenDrawingInformations createNewScreenDrawingInformations(TemplateScreen templateScreen) {
		// A template screen and its target memory must agree on being a sprite; on a mismatch an
		// IllegalArgumentException reports both flags.
		if ( templateScreen.isSprite() != this.currentSreenIdForTransition.getScreenType().isSprite()){
			throw new IllegalArgumentException("templateScreen " + templateScreen.getId()
			+ " defined sprite at " + templateScreen.isSprite() 
			+ " and target memory defined sprite at "
			+ this.currentSreenIdForTransition.getScreenType().isSprite());
		}
		return new ScreenDrawingInformations(
				templateScreen,
				this.currentSreenIdForTransition.getScreenMemoryNum(),
				null);
	}


	//first step of the recursive visit
	public boolean computeAbsolutePositionsAndRotationAndShouldIContinueVisit(IVisitable templateImageScreenVisitable) {
		// Returns true while the current memory is not the last one in the list. For example, with
		// [A, B, C] it returns true after A and B and false after C, so the screen is visited once
		// per memory.
		TemplateScreen templateScreen = (TemplateScreen) templateImageScreenVisitable;
		ScreenDrawingInformations screenDrawingInformations 
				= transitionSession.getScreenDrawingInformations();
		if (null == screenDrawingInformations){
			return false;
		}
		DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
		// The main display zone's own position and rotation are taken as already absolute; only
		// its descendants are shifted.
		computeAbsolutePositionAndRotationForDisplayZones(mainDisplayZoneDrawingInformations);
		List<ScreenMemoryIdentifier> screenIdForTransitionList = mapper.get(templateScreen);
		return !isScreenIdForTransitionListNullOrEmpty(screenIdForTransitionList)
			&& notLastScreenIdForTransitionReached(screenIdForTransitionList);
	}

	private boolean notLastScreenIdForTransitionReached(List<ScreenMemoryIdentifier> screenIdForTransitionList) {
		// Compares the session's current memory with the last list element by equals, so reaching
		// the last memory ends the repeats.
		return ! transitionSession.gimeScreenIdForTransition()
				.equals(screenIdForTransitionList.get(screenIdForTransitionList.size() - 1));
	}

	

	/**
	 * Works depth first: each child is made absolute from its parent's already absolute values,
	 * then its drawing orders, then its own children. Positions are shifted in place, so a tree
	 * must go through this only once.
	 */
	private void computeAbsolutePositionAndRotationForDisplayZones(
			DisplayZoneDrawingInformations displayZoneDrawingInformations) {
		
		Position2D parentAbsolutePosition = displayZoneDrawingInformations.getPosition();
		float parentAbsoluteRotation = displayZoneDrawingInformations.getRotation(); 
		for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations 
				: displayZoneDrawingInformations.getChildren()){
			Position2D childPosition = childDisplayZoneDrawingInformations.getPosition();
			// The addition is done in place, so childPosition then holds the absolute position
			// that the child's drawing orders and children build on.
			childPosition.add(parentAbsolutePosition);
			float childRotation = childDisplayZoneDrawingInformations.getRotation();
			//on ramene la rotation absolue modulo 360
			float childDisplayZoneAbsoluteRotation = (parentAbsoluteRotation + childRotation ) % 360 ;
			childDisplayZoneDrawingInformations.setRotation(childDisplayZoneAbsoluteRotation);
			
			//cascade exploration
			computeAbsolutePositionsAndRotationsForChildren(childDisplayZoneDrawingInformations, childPosition, childDisplayZoneAbsoluteRotation);
			//deep exploration
			computeAbsolutePositionAndRotationForDisplayZones(childDisplayZoneDrawingInformations);
			
		}
	}

	private void computeAbsolutePositionsAndRotationsForChildren(
			DisplayZoneDrawingInformations childDisplayZoneDrawingInformations, Position2D childPosition,
			float childDisplayZoneAbsoluteRotation) {
		// Each order is shifted by its zone's absolute position, and its rotation is added to the
		// zone's absolute rotation, modulo 360.
		for (IDrawingOrder childDrawingOrder : childDisplayZoneDrawingInformations.getDrawingOrderList()){
			Position2D drawingOrderPosition = childDrawingOrder.gimePosition();
			drawingOrderPosition.add(childPosition);
			// Lines also carry start and end points, and glyph lists carry a first letter
			// position; these are shifted by the same offset so that every point of the order
			// moves together.
			if (childDrawingOrder instanceof G4LineDrawingOrder){
				((G4LineDrawingOrder) childDrawingOrder).getStartPosition().add(childPosition);
				((G4LineDrawingOrder) childDrawingOrder).getEndPosition().add(childPosition);
			}else if (childDrawingOrder instanceof AbstractG4GlyphListDrawingOrder){
				((AbstractG4GlyphListDrawingOrder) childDrawingOrder).getFirstLetterPosition().add(childPosition);
			}
			float drawingOrderAbsoluteRotation = (childDisplayZoneAbsoluteRotation + childDrawingOrder.gimeRotation()) % 360;
			childDrawingOrder.putRotation(drawingOrderAbsoluteRotation);
			
			
		}
	}

	/**
	 * Returns the first element when no memory is current, null after the last element, and
	 * otherwise the following element. A cursor left over from another screen's list is not found,
	 * so indexOf gives -1 and the first element is returned.
	 */
	private ScreenMemoryIdentifier nextSreenIdForTransition(List<ScreenMemoryIdentifier> screenIdForTransitionList){
		if (currentSreenIdForTransition == null){
			return screenIdForTransitionList.get(0);
		}
		int currentSreenIdForTransitionIndex = screenIdForTransitionList.indexOf(currentSreenIdForTransition);
		if (currentSreenIdForTransitionIndex == screenIdForTransitionList.size() - 1){
			return null ; //because there is no next
		}
		return screenIdForTransitionList.get(currentSreenIdForTransitionIndex + 1);
	}
}
