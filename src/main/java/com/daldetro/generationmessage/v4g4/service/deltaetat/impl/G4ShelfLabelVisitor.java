/*
 * Checks a shelf label against the G4 template screen model and turns each used LCD segment into
 * per-zone display values for a delta-state message. visitEtiquette checks that the label's family
 * exists in the model. visitAlternance finds the alternance's template screen, stores its screen
 * memory number and screen type in transitionSession, and records the screen in the mapper.
 * visitSegmentLcd then resolves the segment's value and display zone, and adds the result to
 * valuesToZoneContainer under the memory number and screen type last stored in transitionSession.
 * Segments that cannot be shown clear the inherited currentEstAffichable flag, sometimes adding a
 * warning to createurMessageWarning. Callers read the mapper, the container and the session
 * through the getters.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Alternance;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.Page;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.service.impl.AbstractEtiquetteVisitorPourEtatPhysique;
import com.daldetro.generationmessage.v4g4.assistant.HelperG4DeltaEtat;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToBarcodeZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToPriceZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.service.IG4DeltaEtatDisplayZoneProvider;

import java.util.List;

public class G4ShelfLabelVisitor extends AbstractEtiquetteVisitorPourEtatPhysique {

	private final TemplateScreenModelConfiguration templateScreenModelConfiguration;

	/**
	 * Collects every zone value produced by this visitor, keyed by screen memory number, screen
	 * type and display zone id; nothing in this class clears it.
	 */
	private final transient ValuesToZoneContainer valuesToZoneContainer;
	
	/**
	 * Maps each screen memory identifier to the template screen placed there, across all
	 * alternances this instance visits; visitEtiquette does not reset it.
	 */
	private final TemplateScreenNumScreenMemoryMapper mapper = new TemplateScreenNumScreenMemoryMapper();

	private final IG4DeltaEtatDisplayZoneProvider deltaEtatDisplayZoneProvider;

	/**
	 * memorise les derniers elements du process d'etat transitoire
	 */
	protected final TransitionSession transitionSession;

	/**
	 * Marker value treated like a missing field: getValeurChampOuFixe falls back to the default
	 * value, and text or barcode zones holding it are built as not displayable.
	 */
	private static final String UNDEFINED_FIELD = "UNDEFINED_FIELD";

	public G4ShelfLabelVisitor(final IEtiquetteConfigurationTO etiquetteConfiguration, final TemplateScreenModelConfiguration templateScreenModelConfiguration, final boolean mappingUnique,
			final boolean pourChangementDePage, final IG4DeltaEtatDisplayZoneProvider deltaEtatDisplayZoneProvider, final TransitionSession transitionSession,
			final List<CreateurMessageWarning> createurMessageWarning) {
		// No argument is checked here; visitEtiquette throws IllegalStateException later if either
		// configuration is null.
		super(etiquetteConfiguration, mappingUnique, pourChangementDePage, createurMessageWarning);
		this.templateScreenModelConfiguration = templateScreenModelConfiguration;
		this.deltaEtatDisplayZoneProvider = deltaEtatDisplayZoneProvider;
		this.transitionSession = transitionSession;
		this.valuesToZoneContainer = new ValuesToZoneContainer();
	}

	@Override
	protected void visitEtiquette(final Etiquette etiquette) throws VisitorException {
		// Only validates; this method adds nothing to the container or the mapper.
		if (null == etiquetteConfiguration) {
			throw new IllegalStateException("G4ShelfLabelVisitor is not initialized, etiquetteConfiguration is null");
		}
		if (null == templateScreenModelConfiguration) {
			throw new IllegalStateException("G4ShelfLabelVisitor is not initialized, templateScreenModelConfiguration is null");
		}
		// Resets the inherited page index to -1 for each label.
		indexPage = -1;
		final String identifiantTypeEtiquette = etiquette.getTemplateEtiquette().getIdentifiantTypeEtiquette();
		IFamilleTypeEtiquetteTO familleTypeEtiquette;
		try {
			familleTypeEtiquette = ShelfLabelConfigurationHelper.gimeFamilleTypeEtiquetteTO(identifiantTypeEtiquette);
		} catch (final ConfigurationException e) {
			throw new VisitorException("can't get FamilleTypeEtiquetteTO for IdentifiantTypeEtiquette: " + identifiantTypeEtiquette, e);
		}
		// A lookup that fails and a lookup that finds nothing both end in a VisitorException, so
		// the label is never visited without a known family.
		if (null == familleTypeEtiquette) {
			throw new VisitorException("no FamilleTypeEtiquetteTO match with IdentifiantTypeEtiquette: " + identifiantTypeEtiquette);
		}
		final String identifiantFamilleTypeEtiquette = familleTypeEtiquette.getIdentifiantFamilleTypeEtiquette();

		boolean shelfLabelFamilyIdNotFound = true;
		for (final TemplateScreenFamilySet templateScreenFamilySet : templateScreenModelConfiguration.getTemplateScreenSet().gimeScreenFamilySet()) {
			if (templateScreenFamilySet.getShelLabelFamillyId().equals(identifiantFamilleTypeEtiquette)) {
				shelfLabelFamilyIdNotFound = false;
				break;
			}
		}
		if (shelfLabelFamilyIdNotFound) {
			throw new VisitorException("no shelf label family id found in the Template Screen Model that matches with identifiantTypeEtiquette id : " + identifiantTypeEtiquette);
		}
	}

	/**
	 * verifie que le template screen de l'alternance est bien defini dans le template Screen model<br>
	 * sinon, on remonte une exception
	 * @param alternance a verifier
	 * @throws VisitorException exception sur la verification du template screen model
	 */
	@Override
	protected void visitAlternance(final Alternance alternance) throws VisitorException {

		final int idTemplateScreenG4 = alternance.getTemplateAlternance().getIdTemplateScreenG4();
		boolean templateScreenIdFound = false;
		TemplateScreen templateScreenOfAlternance = null;
		for (final TemplateScreenFamilySet templateScreenFamilySet : templateScreenModelConfiguration.getTemplateScreenSet().gimeScreenFamilySet()) {

			// The break leaves only this inner loop, so the outer loop keeps scanning; if several
			// family sets hold a screen with this id, the last one found is used.
			for (final TemplateScreen templateScreen : templateScreenFamilySet.gimeScreenSet()) {
				if (idTemplateScreenG4 == templateScreen.getId()) {
					templateScreenIdFound = true;
					templateScreenOfAlternance = templateScreen;
					break;
				}
			}
		}
		if (templateScreenIdFound) {

			// Later segment visits read this memory number and sprite-based screen type when they
			// file their zone values.
			transitionSession.setValues(alternance.getTemplateAlternance().getNumScreenMemoryG4(), EnumScreenType.gimeScreenType(templateScreenOfAlternance.isSprite()));

			final int numScreenMemoryG4 = alternance.getTemplateAlternance().getNumScreenMemoryG4();

			// The memory is keyed by both its number and the sprite flag.
			final ScreenMemoryIdentifier targetNumMemoryG4 = new ScreenMemoryIdentifier(numScreenMemoryG4, templateScreenOfAlternance.isSprite());
			final TemplateScreen templateScreenAlreadyAimsScreenMemory = mapper.get(targetNumMemoryG4);
			// The same screen may reach a memory again, for example two alternances both putting
			// screen 5 on memory 2. A different screen on an already-used memory fails.
			if (null != templateScreenAlreadyAimsScreenMemory && !templateScreenAlreadyAimsScreenMemory.equals(templateScreenOfAlternance)) {
				throw new VisitorException("Screen memory G4 " + targetNumMemoryG4 + " is already used by TemplateScreen " + templateScreenAlreadyAimsScreenMemory.getName());
			}
			mapper.add(templateScreenOfAlternance, targetNumMemoryG4);

		} else {
			throw new VisitorException("no screen id found in the Template Screen Model that matches with Alternance screen id : " + idTemplateScreenG4);

		}

	}

	/**
	 * Segments outside pages produce no zone value for G4.
	 */
	@Override
	protected void visitSegmentLcdHorsPage(final SegmentLCD segmentLCD, final EnumTypeValeur typeValeur) throws VisitorException {

	}

	@Override
	protected void visitSegmentLcd(final SegmentLCD segmentLCD) throws VisitorException {

		// Kept in the inherited field so the warnings built below point at this segment.
		segmentLCDEnVisite = segmentLCD;
		final TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();

		if (templateSegmentLCD.getEstUtilise()) {

			final String idSegment = templateSegmentLCD.getIdSegment();
			// A null or blank id, for example "  ", which trims to "", gives a
			// NO_ID_SEGMENT_DEFINED warning and hides the current element.
			if (null == templateSegmentLCD.getIdSegment() || "".equals(templateSegmentLCD.getIdSegment().trim())) {
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.NO_ID_SEGMENT_DEFINED, segmentLCDEnVisite, "segmentLCD id = " + idSegment));
				currentEstAffichable = false;
				return;
			}

			// The zone is looked up by segment id across the whole template screen set, not only
			// the current alternance's screen.
			final AbstractTemplateDisplayZone displayZone = deltaEtatDisplayZoneProvider.gimeDisplayZoneById(idSegment, templateScreenModelConfiguration.getTemplateScreenSet());

			if (null != idSegment && null == displayZone) {
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.NO_DISPLAY_ZONE_FOUND_FOR_ID, segmentLCDEnVisite, "segmentLCD id = " + idSegment));
				currentEstAffichable = false;
				return;
			}


			// Null covers three cases: no value and no default, a value rejected by display-zone
			// validation, or a zero value the template does not allow to be shown.
			final String displayZoneValue = getValeurChampOuFixe(segmentLCD, displayZone);
			if (null == displayZoneValue) {
				currentEstAffichable = false;
				return;
			}


			final ValuesToZone valueToZone = gimeValueToZone(segmentLCD, displayZone, displayZoneValue);
			
			// Zone types with no case in gimeValueToZone return null and are not filed.
			if (null != valueToZone) {
				valuesToZoneContainer.add(transitionSession.getNumScreenMemoryG4(), transitionSession.getScreenType(), displayZone.getId(), valueToZone);
			}
		} else {
			// Unused segments add no zone value. Their value is only matched against the extended
			// pattern, and a mismatch hides the current element.
			final String valueFromSegment = HelperG4DeltaEtat.getInstance().gimeValueFromTypeAssociationChamp(templateSegmentLCD, segmentLCD);
			if (!templateSegmentLCD.getExtendedPattern().matches(valueFromSegment) || null == valueFromSegment) {
				currentEstAffichable = false;

			}
		}

	}

	/**
	 * Chooses the value object by zone type. Price containers also file their integer and decimal
	 * sub-zones themselves. Types not listed return null.
	 */
	private ValuesToZone gimeValueToZone(final SegmentLCD segmentLCD, final AbstractTemplateDisplayZone displayZone, final String displayZoneValue) throws VisitorException {
		ValuesToZone valueToZone = null;
		switch (displayZone.getZoneType()) {
			case PRICE_CONTAINER:
				valueToZone = createValueToPriceZone(segmentLCD, displayZone, displayZoneValue);
				break;
			case TEXT:
				// A segment with association AUCUN carries a fixed value, so its text is marked
				// constant.
				final boolean constantValue = EnumAssociationTemplateChamp.AUCUN.equals(segmentLCD.getTemplateSegmentLCD().getTypeAssociationChamp());
				valueToZone = createValueToTextZone(displayZoneValue, constantValue);
				break;
			case BAR_CODE:
				valueToZone = createValueToBarcodeZone(displayZoneValue);
				break;
			case CONTAINER:
			case TECHNICAL_CONTAINER:
				 valueToZone = gimeValueToZoneOfContainerZone(displayZoneValue);
				break;
			case DYNAMIC_IMAGE:
				valueToZone = createDynamicValueToZone(displayZoneValue);
				break;
			case CIRCLE:
			case LINE:
			case ELLIPSE:
			case RECTANGLE:
			case STATIC_IMAGE:
				// The shape and static-image cases fall through into default, which only breaks,
				// so the generic value is kept.
				valueToZone = createGenericValueToZone();
			default:
				break;
		}
		return valueToZone;
	}

	private ValuesToZone createDynamicValueToZone(final String displayZoneValue) {
		// Dynamic images are built as text zones that are always displayable and constant,
		// whatever currentEstAffichable holds.
		return new ValuesToTextZone(true, displayZoneValue, true);
	}

	private ValuesToZone gimeValueToZoneOfContainerZone(final String displayZoneValue) {
		final ValuesToZone valueToZone;
		// This sentinel value hides a container zone whatever the current displayable flag is.
		if ("NOT_SHOW_CONTAINER_ZONE".equals(displayZoneValue)) {
			valueToZone = new ValuesToZone(false);
		} else {
			valueToZone = createGenericValueToZone();
		}
		return valueToZone;
	}

	private ValuesToZone createGenericValueToZone() {
		// Uses currentEstAffichable as it stands when the zone is built.
		return new ValuesToZone(currentEstAffichable);
	}

	/**
	 * Splits the price at the first '.'. For "12.50" this gives integer 12, decimal 50 and 2
	 * decimal digits; "7" gives 7, 0, 0; ".5" gives 0, 5, 1. The digit count is kept because "05"
	 * and "5" both parse to 5. A part with other characters makes Integer.parseInt throw
	 * NumberFormatException, which is unchecked.
	 */
	private ValuesToZone createValueToPriceZone(final SegmentLCD segmentLCD, final AbstractTemplateDisplayZone displayZone, final String priceValue) throws VisitorException {
		String beforeDotPart = "";
		String afterDotPart = "";
		int priceIntegerPart = 0;
		int priceDecimalPart = 0;

		final int dotIndex = priceValue.indexOf(46);
		if (dotIndex == -1) {
			beforeDotPart = priceValue;
		} else {
			beforeDotPart = priceValue.substring(0, dotIndex);
			afterDotPart = priceValue.substring(dotIndex + 1, priceValue.length());
		}
		final int pricedecimalPartDigitCount = afterDotPart.length();
		if (!"".equals(beforeDotPart)) {
			priceIntegerPart = Integer.parseInt(beforeDotPart);
		}
		if (!"".equals(afterDotPart)) {
			priceDecimalPart = Integer.parseInt(afterDotPart);
		}
		// The cast relies on this method being reached only from the PRICE_CONTAINER case. The
		// integer sub-zone receives the text before the dot, for example "12".
		createValueToZoneAndAddItToValuesToZoneContainer(segmentLCD, ((TemplatePriceContainerZone) displayZone).getIntegerDisplayZone(), beforeDotPart);

		// The decimal text, for example "50", is filed only when the price container has a decimal
		// sub-zone; the parsed decimal still goes into the returned price value.
		if (((TemplatePriceContainerZone) displayZone).isHasDecimalDisplayZone()) {
			createValueToZoneAndAddItToValuesToZoneContainer(segmentLCD, ((TemplatePriceContainerZone) displayZone).getDecimalDisplayZone(), afterDotPart);
		}

		return new ValuesToPriceZone(currentEstAffichable, priceIntegerPart, priceDecimalPart, pricedecimalPartDigitCount);
	}

	/**
	 * Builds the sub-zone's value by its own zone type and files it under the sub-zone's id, with
	 * the current memory number and screen type.
	 */
	private void createValueToZoneAndAddItToValuesToZoneContainer(final SegmentLCD segmentLCD, final AbstractTemplateDisplayZone displayZone, final String pricePart) throws VisitorException {
		final ValuesToZone valueToZone = gimeValueToZone(segmentLCD, displayZone, pricePart);
		if (null != valueToZone) {
			valuesToZoneContainer.add(transitionSession.getNumScreenMemoryG4(), transitionSession.getScreenType(), displayZone.getId(), valueToZone);
		}
	}

	/**
	 * cree la zone texte, affichable seulement si la valeur est definie
	 * @param textValue valeur du texte
	 * @param constant true si la valeur est fixe
	 * @return zone qui a une valeur de texte
	 */
	private ValuesToZone createValueToTextZone(final String textValue, final boolean constant) {
		// A defined text is displayable only if the current element still is.
		if (null != textValue && !UNDEFINED_FIELD.equals(textValue)) {
			return new ValuesToTextZone(currentEstAffichable, textValue, constant);

		}
		return new ValuesToTextZone(false, textValue, constant);

	}

	/**
	 * indique si la zone contient un champs de code barre, par exemple un code article
	 * @param itemCodeValue : valeur du code article
	 * @return valueToBarcodeZone, zone qui a une valeur de code barre
	 */
	private ValuesToZone createValueToBarcodeZone(final String itemCodeValue) {
		// A defined barcode value is displayable only if the current element still is.
		if (null != itemCodeValue && !UNDEFINED_FIELD.equals(itemCodeValue)) {
			return new ValuesToBarcodeZone(currentEstAffichable, itemCodeValue);
		}
		return new ValuesToBarcodeZone(false, itemCodeValue);

	}

	/**
	 * Resolves a segment value in order: the associated field value; the template default when
	 * that value is null or UNDEFINED_FIELD; validation against the display zone, which may add
	 * warnings; then the zero rule. Any step can return null, and visitSegmentLcd treats null as
	 * not displayable.
	 */
	private String getValeurChampOuFixe(final SegmentLCD segmentLCD, final AbstractTemplateDisplayZone displayZone) throws VisitorException {
		String valueFromSegment;

		final TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		valueFromSegment = HelperG4DeltaEtat.getInstance().gimeValueFromTypeAssociationChamp(templateSegmentLCD, segmentLCD);
		if (null == valueFromSegment || UNDEFINED_FIELD.equals(valueFromSegment)) {
			valueFromSegment = templateSegmentLCD.getValeurParDefaut();
			if (null == valueFromSegment) {
				return null;
			}

		}
		valueFromSegment = HelperG4DeltaEtat.getInstance().validateValueByDisplayZone(valueFromSegment, templateSegmentLCD, displayZone, createurMessageWarning);
		if (null == valueFromSegment) {
			return null;
		}
		// When the template forbids showing zero, a value that matches the inherited pattern0Plus
		// is dropped.
		if (!templateSegmentLCD.getEstAffichableSiValeurVautZero() && pattern0Plus.matcher(valueFromSegment).matches()) {
			return null;
		}
		return valueFromSegment;
	}

	@Override
	protected void visitPageAccordingToShelfLabelType(final Page page) throws VisitorException {

	}

	/**
	 * Returns the mapper field itself, so callers see every screen-to-memory entry this visitor
	 * has recorded.
	 */
	public TemplateScreenNumScreenMemoryMapper getMapper() {
		return mapper;
	}

	/**
	 * Returns the container field itself, holding every zone value filed so far.
	 */
	public ValuesToZoneContainer getValuesToZoneContainer() {
		return valuesToZoneContainer;
	}

	
	public TransitionSession getTransitionSession() {
		return transitionSession;
	}



}
