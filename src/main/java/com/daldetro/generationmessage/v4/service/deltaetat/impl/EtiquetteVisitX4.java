/*
 * Builds the physical display state of one electronic label, an EtatEtiquetteX4, as the inherited
 * visitor walks the label's pages, alternances and LCD segments. Each overridden hook turns one
 * template event into part of that state: memory values and picto bits, display sequences per page
 * and display, arithmetic operations, direct displays and system pictograms. Three private maps
 * index what has already been recorded, so repeated events for the same memory, sequence or
 * operation merge into or reuse the existing entry instead of adding a duplicate to the state's
 * lists. The state is read back through getEtat once the visit is finished.
 */
package com.daldetro.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IMappingValeurOpenScreen;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.core.entite.etiquette.Alternance;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.impl.v2x4.AbstractEtiquetteVisitorPourEtatPhysiqueV2X4;
import com.daldetro.generationmessage.v4.assistant.HelperProtocole;
import com.daldetro.generationmessage.v4.entite.deltaetat.AffichageBitmapZonePrincipale;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoirePictogrammeSystemeX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.IdentiteEtatEtiquette;
import com.daldetro.generationmessage.v4.entite.deltaetat.OperationX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.entite.protocole.MemoireProcoleX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Visitor whose fields accumulate across one whole visit, so one instance serves one label; the
 * state returned by getEtat is filled in place while visiting.
 */
public class EtiquetteVisitX4 extends AbstractEtiquetteVisitorPourEtatPhysiqueV2X4 {

	/**
	 * Index from memory to the entry already added to etat's memory list, so a second assignment
	 * to the same memory is merged into that entry.
	 */
	private final transient Map<EnumMemoireX4, EtatMemoireX4> mapEtatMemoireX4 = new HashMap<EnumMemoireX4, EtatMemoireX4>();
	/**
	 * Index from (page sequence number, display) to the sequence already added to etat, so
	 * alternances of the same page and display share one SequenceX4.
	 */
	private final transient Map<Pair<Integer, EnumAfficheurX4>, SequenceX4> mapSequenceX4 = new HashMap<Pair<Integer, EnumAfficheurX4>, SequenceX4>();
	/**
	 * Keyed by an operation built with number -1, mapping to the numbered operation actually
	 * stored in etat; this lets identical operations be detected before a number is given out.
	 */
	private final transient Map<OperationX4, OperationX4> mapOperationX4 = new HashMap<OperationX4, OperationX4>();

	/**
	 * Shared with etat through the constructor, so picto changes made while visiting out-of-page
	 * segments land directly in the returned state.
	 */
	private final transient EtatMemoirePictogrammeSystemeX4 etatPictoSysteme;

	private final transient EtatEtiquetteX4 etat;

	// le premier index des operations est 1
	private transient int numOperation = 1;

	/**
	 * The system pictogram state is attached to etat here, once, before any visit hook can update
	 * it.
	 */
	public EtiquetteVisitX4(EtiquetteConfigurationTO etiquetteConfiguration, IConfigurationLCD configurationLCD, boolean mappingUnique, boolean pourChangementDePage,
			List<CreateurMessageWarning> createurMessageWarning) {
		super(etiquetteConfiguration, configurationLCD, mappingUnique, pourChangementDePage, createurMessageWarning);
		this.etat = new EtatEtiquetteX4();
		this.etatPictoSysteme = new EtatMemoirePictogrammeSystemeX4();
		etat.setEtatMemoirePictogrammeSysteme(etatPictoSysteme);
	}

	@Override
	protected void visitAlternance(Alternance alternance) throws VisitorException {
		super.visitAlternance(alternance);
		// The alternance duration is converted by the firmware constraints into a display cadence
		// and stored at the current alternance index, which the parent visit sets.
		int newValue = modelMemoire.getContrainteFirmware()
				.getCadenceAffichagePourAlternance(alternance.getTemplateAlternance().getDureeAlternance());
		etat.getValeurDesCadencesAffichage()[indexAlternance] = newValue;
	}

	@Override
	protected void visitEtiquette(Etiquette etiquette) throws VisitorException {
		super.visitEtiquette(etiquette);
		// Records the label identity and converts the template's blink, scroll and
		// recent-information durations into firmware cadence and timer values.
		etat.setIdentiteEtiquette(new IdentiteEtatEtiquette(etiquette.getIdentiteEtiquette(), isMappingUnique()));
		etat.setDureeCadenceAffichageClignotement(
				modelMemoire.getContrainteFirmware().getCadenceAffichage(etiquette.getTemplateEtiquette().getDureeClignotement()));
		etat.setDureeCadenceAffichageScrolling(
				modelMemoire.getContrainteFirmware().getCadenceAffichage(etiquette.getTemplateEtiquette().getDureeScrolling()));
		etat.setDureeAffichageInformationRecente(modelMemoire.getContrainteFirmware()
				.getTemporisation(etiquette.getTemplateEtiquette().getDureeAffichageInformationRecente()));
	}

	@Override
	protected void sequenceAffichage(String memoire, EnumTypeSegmentEtiquette typeSegment, String targetIdSegment) throws VisitorException {
		// Only pages in sequence display mode produce sequences; out-of-page segments and other
		// modes are ignored, as are target segments that name no known display.
		if (!isHorsPage()) {
			EnumModeAffichagePage modeAffichagePage = getModeAffichageDeLaPageEnVisite();

			switch (modeAffichagePage) {
			case modeAffichageSequence:

				final EnumAfficheurX4 targetAfficheur = EnumAfficheurX4.getAfficheur(targetIdSegment);
				if (null != targetAfficheur) {
					final EnumMemoireX4 memoireProcoleX4 = HelperProtocole.genererEnumMemoireX4(memoire, null, targetAfficheur.getIdAfficheurX4());
					addSequence(memoireProcoleX4, targetAfficheur);
				}
				break;
			default:
				break;
			}
		}
	}

	private void addSequence(EnumMemoireX4 memoireX4, EnumAfficheurX4 targetAfficheur) throws VisitorException {
		// A sequence is unique per (page sequence number, display). The first call creates it and
		// appends it to etat; later calls for another alternance reuse it.
		Pair<Integer, EnumAfficheurX4> key = new Pair<Integer, EnumAfficheurX4>(pageEnVisite.getTemplatePage().getNumSequence(), targetAfficheur);
		SequenceX4 seqX4 = mapSequenceX4.get(key);
		if (null == seqX4) {
			seqX4 = new SequenceX4();
			seqX4.setNumeroSequence(pageEnVisite.getTemplatePage().getNumSequence());
			seqX4.setAfficheur(targetAfficheur);
			mapSequenceX4.put(key, seqX4);
			etat.getSequence().add(seqX4);
		} else {
			// verification que l'on ne remplace pas une valeur d'alternance avec une valeur differente
			EnumMemoireX4 memOld = seqX4.getMemoireAlternance(indexAlternance);
			// The same alternance slot of one sequence may be written twice only with the same
			// memory; a different memory there is a template conflict and stops the visit.
			if (null != memOld && !memoireX4.equals(memOld)) {
				throw new VisitorException("Two memories can't be set to the same alternance. " + "Alternance index is " + indexAlternance
						+ ", target afficheur is " + targetAfficheur + ", first memory is " + memOld + " new memory is " + memoireX4);
			}
		}
		seqX4.setMemoireAlternance(indexAlternance, memoireX4);
	}

	@Override
	protected void affectationMemoire(EnumTypeValeur typeValeur, String valeur, String memoire, EnumTypeSegmentEtiquette typeSegment, String idSegment,
			String idMemoireAfficheur) throws VisitorException {
		try {
			// The memory name, value type and segment id are resolved into a protocol memory; when
			// no X4 memory results, the assignment is dropped silently.
			MemoireProcoleX4 memoireProcoleX4 = HelperProtocole.genererMemoireProtocoleX4(memoire, typeValeur, idSegment);
			if (null != memoireProcoleX4.getMemoireX4()) {
				EtatMemoireX4 etatMemoireX4 = new EtatMemoireX4();
				etatMemoireX4.setMemoireX4(memoireProcoleX4.getMemoireX4());

				// Plain memories take the value as text, turned into a ten-digit binary string for
				// counter zones; comma pictos and other pictos instead fill the picto1 and picto2
				// fields.
				if (memoireProcoleX4.isMemoire()) {
					if (memoireProcoleX4.isZoneCompteur()) {
						etatMemoireX4.setValeur(getValeurZoneCompteur(idSegment, valeur));
					} else {
						etatMemoireX4.setValeur(valeur);
					}
				} else {
					if (memoireProcoleX4.isPictoVirgule()) {
						setPictoVirgule(etatMemoireX4, valeur, idSegment);
					} else if (memoireProcoleX4.isPictoAutresVirgules()) {
						setPictoAutresVirgules(etatMemoireX4, valeur, idSegment);
					}
				}
				addEtatMemoire(etatMemoireX4);
			}
		} catch (CalculEtatX4Exception e) {
			// Conversion errors are rewrapped so that only VisitorException leaves the hook.
			throw new VisitorException(e);
		}

	}

	private void addEtatMemoire(EtatMemoireX4 etatMemoire) throws VisitorException {
		// First assignment to a memory adds a new entry to etat; later ones are merged into that
		// same object, which is already in etat's list.
		if (mapEtatMemoireX4.containsKey(etatMemoire.getMemoireX4())) {
			mergeEtatMemoire(mapEtatMemoireX4.get(etatMemoire.getMemoireX4()), etatMemoire);
		} else {
			mapEtatMemoireX4.put(etatMemoire.getMemoireX4(), etatMemoire);
			etat.getEtatMemoireX4().add(etatMemoire);
		}
	}

	@Override
	protected void affectationMemoire(EnumTypeValeur typeValeur, String valeur, String memoire) throws VisitorException {
		// This variant carries no segment, so the memory is resolved against the first display and
		// no picto or counter handling is done; a counter zone gets an entry with no value.
		MemoireProcoleX4 memoireProcoleX4 = HelperProtocole.genererMemoireProtocoleX4(memoire, typeValeur, EnumAfficheurX4.AFFICHEUR1.getIdAfficheurX4());
		if (null != memoireProcoleX4.getMemoireX4()) {
			EtatMemoireX4 etatMemoireX4 = new EtatMemoireX4();
			etatMemoireX4.setMemoireX4(memoireProcoleX4.getMemoireX4());
			if (memoireProcoleX4.isMemoire() && !memoireProcoleX4.isZoneCompteur()) {
				etatMemoireX4.setValeur(valeur);
			}
			addEtatMemoire(etatMemoireX4);
		}
	}

	@Override
	protected void visitSegmentLcdHorsPage(SegmentLCD segmentLCD, EnumTypeValeur typeValeur) throws VisitorException {
		TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		// The value is read before the displayability check, but the state is updated only when
		// the current segment is displayable.
		String valeur = getValeurChampOuFixe(segmentLCD, null, typeValeur);
		if (currentEstAffichable) {
			EnumTypeSegmentEtiquette typeSegment = templateSegmentLCD.getTypeSegment();
			final EtatMemoirePictogrammeSystemeX4.EnumEtatPictoSystemeX4 typeEtatPictoSysteme;
			// Only ETAT_PICTO_CLIGNOTANT segments give a blinking state; a null or any other
			// segment type gives a fixed one.
			if (null != typeSegment && EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT.equals(typeSegment)) {
				typeEtatPictoSysteme = EtatMemoirePictogrammeSystemeX4.EnumEtatPictoSystemeX4.CLIGNOTANT;
			} else {
				typeEtatPictoSysteme = EtatMemoirePictogrammeSystemeX4.EnumEtatPictoSystemeX4.FIXE;
			}
			EtatMemoirePictogrammeSystemeX4.EnumValeurPictoSystemeX4 state = null;
			// The first character of the value selects the picto value; a null or empty value
			// switches the picto off.
			if (null != valeur && !valeur.isEmpty()) {
				state = EtatMemoirePictogrammeSystemeX4.EnumValeurPictoSystemeX4.getValeur(valeur.charAt(0));
			} else {
				state = EtatMemoirePictogrammeSystemeX4.EnumValeurPictoSystemeX4.ETEINDS;
			}

			try {
				switch (templateSegmentLCD.gimeNotNullTypeValeur()) {
				case PICTO_PORTABLE:
					int pictoIndicePortable = getPictoIndicePortable(templateSegmentLCD.getIdSegment());
					// Portable pictos are always set to LIBRE whatever the value, while plain
					// pictos use the state read from the value.
					etatPictoSysteme.setPicto(pictoIndicePortable, typeEtatPictoSysteme, EtatMemoirePictogrammeSystemeX4.EnumValeurPictoSystemeX4.LIBRE, false);
					break;
				case PICTO:
					int pictoIndice = getPictoIndicePortable(templateSegmentLCD.getIdSegment());
					etatPictoSysteme.setPicto(pictoIndice, typeEtatPictoSysteme, state, false);
					break;
				case PICTO_SYS_INFO:
					etatPictoSysteme.setInformation(typeEtatPictoSysteme, state);
					break;
				case PICTO_SYS_RX_RECENTE:
					etatPictoSysteme.setRxRecent(typeEtatPictoSysteme, state);
					break;
				case PICTO_SYS_PILE:
					etatPictoSysteme.setPile(typeEtatPictoSysteme, state);
					break;
				case PICTO_SYS_RX:
					etatPictoSysteme.setRx(typeEtatPictoSysteme, state);
					break;
				default:
					break;
				}
			} catch (TemplateException e) {
				throw new VisitorException(e);
			}
		}
	}

	/**
	 * The part of the id after its first character must be an integer. Indices 0 to 3 are
	 * reordered to 3, 2, 0 and 1, so an id whose suffix is 2 gives 0. Any other integer is
	 * returned unchanged, and ids shorter than two characters or not numeric throw.
	 */
	private int getPictoIndicePortable(String idSegment) throws VisitorException {
		if (null != idSegment && idSegment.length() >= 2) {
			try {
				int indice = Integer.parseInt(idSegment.substring(1));
				switch (indice) {
				case 0:
					return 3;
				case 1:
					return 2;
				case 2:
					return 0;
				case 3:
					return 1;
				default:
					break;
				}
				return indice;
			} catch (NumberFormatException e) {
				throw new VisitorException("no convenient idSegment (" + idSegment + ") to find picto system. ", e);
			}
		}
		throw new VisitorException("no convenient idSegment (" + idSegment + ") to find picto system. ");
	}

	private void mergeEtatMemoire(EtatMemoireX4 mergeTo, EtatMemoireX4 newValuesToMerge) throws VisitorException {
		// An entry without a value carries pictos: each defined picto other than -1 is ORed into
		// the stored one, with -1 in the stored entry treated as 0.
		if (null == newValuesToMerge.getValeur()) {
			if (newValuesToMerge.isPicto1Defini() && -1 != newValuesToMerge.getPicto1()) {
				int oldPictoValue = Math.max(0, mergeTo.getPicto1()); // peut etre valeur -1
				// on verifie que le comma n'a pas été changé
				if (mergeTo.isPicto1VirguleDefini() && newValuesToMerge.isPicto1VirguleDefini()) {
					// on test le pictogramme virgule qui correspond au bits 2 et 3
					int mergeToCommaPicto1 = oldPictoValue & 0x0C;
					int newValuesToMergeCommaPicto1 = newValuesToMerge.getPicto1() & 0x0C;
					// Example: stored picto1 12 and new picto1 8, both with comma defined, give
					// comma bits 12 and 8, so the merge throws instead of ORing them.
					if (newValuesToMergeCommaPicto1 != mergeToCommaPicto1) {
						throw new VisitorException("a comma definition must be always the same. On memory " + mergeTo.getMemoireX4() + " commas definitions are "
								+ newValuesToMergeCommaPicto1 + " and " + mergeToCommaPicto1);
					}
				}
				mergeTo.setPicto1(oldPictoValue | newValuesToMerge.getPicto1());
				mergeTo.setPicto1Defini(true);
			}
			if (newValuesToMerge.isPicto2Defini() && -1 != newValuesToMerge.getPicto2()) {
				int oldPictoValue = Math.max(0, mergeTo.getPicto2());// peut etre valeur -1
				mergeTo.setPicto2(oldPictoValue | newValuesToMerge.getPicto2());
				mergeTo.setPicto2Defini(true);
			}
		} else {
			// Counter memories combine values with a binary OR through MathUtil.or; for other
			// memories the newest value replaces the old one.
			if (EnumMemoireX4.EnumMemoireX4Type.COMPTEUR.equals(mergeTo.getMemoireX4().getMemoryType())) {
				mergeTo.setValeur(MathUtil.or(mergeTo.getValeur(), newValuesToMerge.getValeur()));
			} else {
				mergeTo.setValeur(newValuesToMerge.getValeur());
			}
		}
	}

	private void setPictoAutresVirgules(EtatMemoireX4 etatMemoireX4, String firstSourceValue, String segmentsCible) throws VisitorException {
		if (null != segmentsCible) {
			etatMemoireX4.setPicto1Defini(true);
			// A value above 15 keeps only its upper bits in picto1, so 48 gives 3 and picto2 stays
			// undefined; 15 or less goes wholly to picto2 with picto1 set to 0.
			int picto = getPictoValue(firstSourceValue, segmentsCible, false);
			if (picto > 15) {
				etatMemoireX4.setPicto1(picto >> 4);
			} else {
				etatMemoireX4.setPicto2Defini(true);
				etatMemoireX4.setPicto1(0);
				etatMemoireX4.setPicto2(picto);
			}
		}
	}

	/**
	 * Both picto1 flags are set before the value is computed, so even a thrown error leaves them
	 * marked. Comma codes 0 to 4 map to picto1 values 0, 8, 12, 4 and 4, and any other code
	 * throws.
	 */
	private void setPictoVirgule(EtatMemoireX4 etatMemoireX4, String firstSourceValue, String segmentsCible) throws CalculEtatX4Exception, VisitorException {
		if (null != segmentsCible) {
			etatMemoireX4.setPicto1Defini(true);
			etatMemoireX4.setPicto1VirguleDefini(true);
			int pictoValue = getPictoValue(firstSourceValue, segmentsCible, true);
			switch (pictoValue) {
			case 0:
				etatMemoireX4.setPicto1(0);
				break;
			case 1:
				etatMemoireX4.setPicto1(8);
				break;
			case 2:
				etatMemoireX4.setPicto1(12);
				break;
			case 3:
				setMillimes();
				etatMemoireX4.setPicto1(4);
				break;
			case 4:
				setMilliers();
				etatMemoireX4.setPicto1(4);
				break;
			default:
				throw new CalculEtatX4Exception(pictoValue
						+ " is not managed for computation of pictogramme virgule. " + "Segments cible are " + segmentsCible);
			}
		}
	}

	private void setMilliers() {
	}

	private void setMillimes() {
	}

	private String getValeurZoneCompteur(String firstSegment, String value) throws CalculEtatX4Exception {
		// Default returned for a counter assignment with no segment, and for a single-bit segment
		// when the value is not "1".
		String valeurZoneCompteur = "0000000000";
		if (null == firstSegment) {
			// CMP sans mention de segment
			// on initialise à 0000000000
			return valeurZoneCompteur;
		}
		// Two-character ids name a segment group read from the LCD definition, whose absence is an
		// error; four-character ids name one bit by their fourth character, e.g. value "1" on bit
		// 3 gives 1 << 3 = 8 as a ten-digit binary string.
		if (2 == firstSegment.length()) {
			IDefinitionSegmentLCD defSegmentLCD = definitionLCD.getDefinitionSegmentParIdentifiantSegment(firstSegment);
			if (null == defSegmentLCD) {
				throw new CalculEtatX4Exception("no IDefinitionSegmentLCD in " + definitionLCD + " for segment " + firstSegment);
			}
			valeurZoneCompteur = getValeurOpenScreen(defSegmentLCD, value);
			// TODO controle que la valeur n'est pas tronquée
		} else if (4 == firstSegment.length()) {
			int bitCible = Integer.parseInt(firstSegment.substring(3));
			if ("1".equals(value)) {
				return MathUtil.toBinaryString(1l << bitCible, 10);
			}
		} else {
			throw new CalculEtatX4Exception("segment " + firstSegment + " is not managed for zone compteur");
		}
		return valeurZoneCompteur;
	}

	private String getValeurOpenScreen(IDefinitionSegmentLCD definitionLCD, String value) {
		int currentBitIndex = 0;
		long result = 0l;
		// Digits are filled from the value's last character backwards, so with value "7" and two
		// digits, digit 0 gets '7' and digit 1 a space.
		for (int i = 0; i < definitionLCD.nombreDeDigit(); i++) {
			String charToManage;
			if (null != value && i < value.length()) {
				charToManage = Character.toString(value.charAt(value.length() - 1 - i));
			} else {
				// specifie qu'il n'y a pas de digit sur cet afficheur
				charToManage = " ";
			}

			IDefinitionSegmentLCD seg = definitionLCD.getDefinitionDigit(i);
			if (null != seg) {
				IMappingValeurOpenScreen map = seg.getMappingValeurOpenScreen();
				if (null != map) {
					int[] indexes = map.getIndexPicto(charToManage);
					// Each digit's picto indexes are placed starting at bit 9 minus the bits
					// already used; the offset then grows by that digit's largest index plus one,
					// so digits occupy consecutive bit ranges.
					result += MathUtil.toLong(9 - currentBitIndex, indexes);
					currentBitIndex += map.getMaxIndex() + 1;
				}
			}
		}
		return MathUtil.toBinaryString(result, 10);
	}

	private int getPictoValue(String valeur, String segmentsCible, boolean isPictoVirgule) throws VisitorException {
		// Null or empty values, and a null or empty target segment, give picto value 0 without
		// calling the helper.
		if (null != valeur && 0 != valeur.length()) {
			try {
				int pictoValue = 0;
				if (null != segmentsCible && segmentsCible.length() > 0) {
					if (isPictoVirgule) {
						pictoValue = HelperProtocole.getPictoVirguleValue(valeur, segmentsCible);
					} else {
						pictoValue = HelperProtocole.getPictoNonVirguleValue(valeur, segmentsCible);
					}
				}
				return pictoValue;
			} catch (IllegalArgumentException e) {
				throw new VisitorException(e);
			}
		}
		return 0;
	}

	/**
	 * Returns the live state object that the visit fills in; it is not a copy.
	 */
	public EtatEtiquetteX4 getEtat() {
		return etat;
	}

	@Override
	protected void copie(String memoire, String idMemoireIntermediaire) {
		// La copie n'est pas gérée en phase d'etat
	}

	@Override
	protected void operation(TemplateSegmentLCD operand1, EnumTypeOperation typeOperation, TemplateSegmentLCD operand2, EnumTypeValeur typeValeur,
			String memoire) {

		// Destination and both sources are resolved to X4 memories before deduplication, so two
		// operations match by their resolved memories and operation type.
		EnumMemoireX4 dest = HelperProtocole.genererEnumMemoireX4(memoire, typeValeur);
		EnumMemoireX4 source1 = HelperProtocole.genererEnumMemoireX4(operand1.getIdMemoire(), operand1.getTypeValeur());
		EnumMemoireX4 source2 = HelperProtocole.genererEnumMemoireX4(operand2.getIdMemoire(), operand2.getTypeValeur());
		OperationX4 operationSansNumOperation = new OperationX4(typeOperation, source1, source2, dest, -1, true);
		// Numbers are handed out in first-seen order starting at 1; a repeated operation keeps its
		// first number and is not added again.
		if (!mapOperationX4.containsKey(operationSansNumOperation)) {
			// les identifiants d'operation doivent commencer par 1
			OperationX4 operationAvecNumOperation = new OperationX4(typeOperation, source1, source2, dest, numOperation++, true);
			mapOperationX4.put(operationSansNumOperation, operationAvecNumOperation);
			etat.getOperation().add(operationAvecNumOperation);
		}
	}

	@Override
	protected void affichageMemoire(String idMemoire, EnumTypeSegmentEtiquette typeSegment, String targetIdSegment) {
		// Direct memory displays are recorded only for target segments that name a known display.
		EnumAfficheurX4 targetAfficheur = EnumAfficheurX4.getAfficheur(targetIdSegment);
		if (null != targetAfficheur) {
			EnumMemoireX4 mem = HelperProtocole.genererEnumMemoireX4(idMemoire, null, targetAfficheur.getIdAfficheurX4());
			etat.addAffichageMemoireDirect(mem, targetAfficheur);
		}
	}

	@Override
	protected void affichageSurMemoireAfficheur(EnumTypeValeur typeValeur, String valeur, EnumTypeSegmentEtiquette typeSegment, String targetIdSegment,
			String memoireAfficheur) throws VisitorException {
		// The display mode comes from the segment being visited rather than from the page; a null
		// mode or an unknown display records nothing.
		final EnumModeAffichagePage mode = segmentLCDEnVisite.getTemplateSegmentLCD().getModeAffichagePage();
		if (null != mode) {
			final EnumAfficheurX4 targetAfficheur = EnumAfficheurX4.getAfficheur(targetIdSegment);
			if (null != targetAfficheur) {
				switch (mode) {
				case modeAffichageSequence:
					// In sequence mode this display slot is filled with the RIEN memory for the
					// current alternance.
					addSequence(EnumMemoireX4.RIEN, targetAfficheur);
					break;
				case modeAffichageDirect:
					addAffichageDirect(typeValeur, valeur, typeSegment, targetAfficheur, targetIdSegment);
					break;
				default:
					break;

				}
			}
		}
	}

	private void addAffichageDirect(EnumTypeValeur typeValeur, String valeur, EnumTypeSegmentEtiquette typeSegment, EnumAfficheurX4 targetAfficheurDirect,
			String targetIdSegment) throws VisitorException {
		switch (typeValeur) {
		case PICTO:
		case BITMAP_7_SEGMENTS:
			// Bitmap and picto values change only the main bitmap of the first display; other
			// displays ignore them.
			switch (targetAfficheurDirect) {
			case AFFICHEUR1:
				if (EnumTypeValeur.BITMAP_7_SEGMENTS.equals(typeValeur) && EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS.equals(typeSegment)) {
					if (null == valeur) {
						throw new VisitorException("new value (type=" + typeValeur + ") is null for display " + targetAfficheurDirect + " for segment "
								+ targetIdSegment + " (type=" + typeSegment + ")");
					}
					if (etat.getAffichageBitmap() == null) {
						// The bitmap is created on first use with the firmware's infinite timer
						// value.
						etat.setAffichageBitmap(new AffichageBitmapZonePrincipale(modelMemoire.getContrainteFirmware().getValeurTemporisationInfini()));
					}
					// The 35-bit value is widened to 40 bits and ORed into the bitmap, so several
					// bitmap segments add up instead of replacing each other.
					String newValue = modelMemoire.getContrainteFirmware().convert35BitsTo40Bits(valeur);
					etat.getAffichageBitmap().setBinaryValue(MathUtil.or(etat.getAffichageBitmap().getBinaryValue(), newValue));
				} else if (EnumTypeValeur.PICTO.equals(typeValeur) && EnumTypeSegmentEtiquette.ETAT_PICTO.equals(typeSegment)) {
					// le binary value doit avoir un 1 ou un 0 a la place de l'affichage
					if (etat.getAffichageBitmap() == null) {
						etat.setAffichageBitmap(new AffichageBitmapZonePrincipale(modelMemoire.getContrainteFirmware().getValeurTemporisationInfini()));
					}
					StringBuilder builder = new StringBuilder(etat.getAffichageBitmap().getBinaryValue());
					// recherche du bit a positionner
					int numBitToSet = 7 + 8 * Integer.parseInt(Character.toString(targetIdSegment.charAt(3)));
					builder.setCharAt(numBitToSet, valeur.charAt(0));
					etat.getAffichageBitmap().setBinaryValue(builder.toString());
				}
				break;
			default:
				break;
			}
			break;
		case ADRESSE_LONGUE:
			// Long address values record a direct EAN display on the target display, and battery
			// state values turn on the battery test display.
			etat.addAffichageEANDirect(targetAfficheurDirect);
			break;
		case ETAT_PILE:
			etat.setAffichageTestDeLaPile(true);
			break;
		default:
			break;
		}
	}
}
