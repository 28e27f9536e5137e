/*
 * Walks one label's template segments through the superclass callbacks and builds the label's
 * physical state for protocol V2: one state per memory, memory copies, links between screens and
 * memories, direct displays, arrow state and four bit flags. Each callback updates fields shared
 * across the visit, and retourneEtat then finalizes them into one EtatEtiquetteV2. Order matters:
 * addEtatMemoire reads flagCal (set by operation) and listCopieMemoire (filled by copie), so a
 * price value is moved onto its coefficient only if those calls came first. Bad input mostly adds
 * a warning to createurMessageWarning instead of throwing.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.service.impl.v2x4.AbstractEtiquetteVisitorPourEtatPhysiqueV2X4;
import com.daldetro.generationmessage.v2.assistant.HelperProtocoleV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.AffichageDirectBitmapV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.CopieMemoireV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumAffichageTemporiseV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumEtatFlecheV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;
import com.daldetro.generationmessage.v4.entite.deltaetat.IdentiteEtatEtiquette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * No method clears the collections or resets the flags, so one instance gathers the state of one
 * visit.
 */
public class EtiquetteVisitV2 extends AbstractEtiquetteVisitorPourEtatPhysiqueV2X4{

	/**
	 * The four flags use -1 for "not yet set"; sequenceAffichage, operation and affectationMemoire
	 * start from it, and retourneEtat turns any remaining -1 into a default (0 for Aff2, Aff3 and
	 * calcul, 0x0D or 0x02 for generaux).
	 */
	private transient int flagAfficheur2 = -1;
	private transient int flagAfficheur3 = -1;
	private transient int flagCal = -1;
	private transient int flagGeneraux = -1;

	/**
	 * Driven by updateTypeAffichageBitmap as a small state machine, starting undefined.
	 */
	private transient EnumTypeAffichageBitmap typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageNonDefini;

	/**
	 * Holds one merged state per memory; after the redirect in addEtatMemoire, a price state can
	 * be stored under its coefficient's key.
	 */
	private final transient Map<EnumMemoireV2, EtatMemoireV2> mapEtatMemoireV2 = new HashMap<>();
	/**
	 * Kept in the order copie is called; duplicates are not filtered, and hasMemoryCopy scans the
	 * list linearly.
	 */
	private final transient List<CopieMemoireV2> listCopieMemoire    = new ArrayList<>();
	/**
	 * Filled from direct displays; a later display on the same screen replaces the earlier one.
	 */
	private final transient Map<EnumAfficheurV2, EnumAffichageTemporiseV2> affichagesTemporises = new HashMap<>();
	/**
	 * Screen to memory, set only for plain (non-picto) segments; a later association for the same
	 * screen overwrites it.
	 */
	private final transient Map<EnumAfficheurV2, EnumMemoireV2> affichagesMemoireTemporises = new HashMap<>();
	/**
	 * True when the last segment seen for the screen was a picto, comma, currency or picto-group
	 * segment, false when it was a plain memory link.
	 */
	private final Map<EnumAfficheurV2, Boolean> affichagesPictoMemoireTemporise = new HashMap<>();

	/**
	 * Updated by the S2 and S3 out-of-page segments, each changing one arrow and keeping the
	 * other.
	 */
	private transient EnumEtatFlecheV2 etatFleche = EnumEtatFlecheV2.EtatFlecheNonDefini;
	private transient IdentiteEtiquette identiteEtiquette;

	/**
	 * Keeps at most one bitmap per screen; addAffichageDirect rejects a second one with a warning.
	 */
	private final transient AffichageDirectBitmapV2 affichageBitmap = new AffichageDirectBitmapV2();


	public EtiquetteVisitV2(IEtiquetteConfigurationTO etiquetteConfiguration,
			IConfigurationLCD configurationLCD, boolean mappingUnique,
			boolean pourChangementDePage, List<CreateurMessageWarning> createurMessageWarning) {
		super(etiquetteConfiguration, configurationLCD, mappingUnique, pourChangementDePage,
				createurMessageWarning);
	}

	/**
	 * The identity field is set only after super.visitEtiquette returns, so code running inside
	 * that call still sees the previous value, null on a first visit. The log line calls toString
	 * on the identity, so a label without one fails with a NullPointerException before anything is
	 * visited.
	 */
	@Override
	protected void visitEtiquette(final Etiquette etiquette) throws VisitorException {
		logger.info("Etiquette visit starting : " + etiquette.getIdentiteEtiquette().toString());
		super.visitEtiquette(etiquette);
		identiteEtiquette = etiquette.getIdentiteEtiquette();
	}

	/**
	 * S3 sets the down arrow and S2 the up arrow, each reading the current state to keep the other
	 * arrow as it is. "1" means lit and any other non-null value means off; a null value or
	 * another segment id leaves the state unchanged. Example: from
	 * EtatFlecheBasEteintFlecheHautAllume, S3 with "1" gives EtatFlecheBasAllumeFlecheHautAllume.
	 */
	@Override
	protected void visitSegmentLcdHorsPage(final SegmentLCD segmentLCD, final EnumTypeValeur typeValeur) throws VisitorException {
		String valeur = getValeurChampOuFixe(segmentLCD, null, typeValeur);
		final TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();

		if (null != valeur) {
			if(logger.isDebugEnabled()){
				logger.debug("LCD segment out of page '" + valeur + "' in memory '" + templateSegmentLCD.getIdSegment() + "'");
			}
			if("S3".equals(templateSegmentLCD.getIdSegment())) {
				if (etatFleche.isFlecheHautAllume()) {
					if("1".equals(valeur)) {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautAllume;
					} else {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasEteintFlecheHautAllume;
					}
				} else {
					if("1".equals(valeur)) {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautEteint;
					} else {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasEteintFlecheHautEteint;
					}
				}
			} else if("S2".equals(templateSegmentLCD.getIdSegment())) {
				if (etatFleche.isFlecheBasAllume()) {
					if("1".equals(valeur)) {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautAllume;
					} else {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautEteint;
					}
				} else {
					if("1".equals(valeur)) {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasEteintFlecheHautAllume;
					} else {
						etatFleche = EnumEtatFlecheV2.EtatFlecheBasEteintFlecheHautEteint;
					}
				}
			}
		}
	}

	/**
	 * Turns a single-segment on value "1" into its contribution to the shared memory field, then
	 * hands off to the three-argument overload. The segment kind is tested in order picto, comma,
	 * currency; any other segment, or a value other than "1", passes through unchanged.
	 */
	@Override
	protected void affectationMemoire(final EnumTypeValeur typeValeur, String valeur, final String idMemoire, EnumTypeSegmentEtiquette typeSegment, String idSegment, String idMemoireAfficheur)
			throws VisitorException {
		if(logger.isDebugEnabled()){
			logger.debug("idSegment:"+idSegment+"|idMemoireAfficheur:"+idMemoireAfficheur+"|valeur:"+valeur);
		}

		final String valeurSortie;
		if(HelperProtocoleV2.isPicto(idSegment)){
			// The last character of the segment id picks the bit: picto 0 to 3 with value "1" give
			// 1, 2, 4, 8, for example a picto segment ending in 2 gives "4".
			String picto = idSegment.substring(idSegment.length()-1, idSegment.length());
			String valeurLong = "1";
			if("0".equals(picto) && valeurLong.equals(valeur)){
				valeurSortie = "1";
			}else if("1".equals(picto) && valeurLong.equals(valeur)){
				valeurSortie = "2";
			}else if("2".equals(picto) && valeurLong.equals(valeur)){
				valeurSortie = "4";
			}else if("3".equals(picto) && valeurLong.equals(valeur)){
				valeurSortie = "8";
			}else{
				valeurSortie = valeur;
			}
		}else if(HelperProtocoleV2.isVirgule(idSegment)){
			// Comma segments give a code from 1 to 3 rather than one bit per segment.
			String picto = idSegment.substring(idSegment.length()-1, idSegment.length());
			if("0".equals(picto) && "1".equals(valeur)){
				valeurSortie = "1";
			}else if("1".equals(picto) && "1".equals(valeur)){
				valeurSortie = "2";
			}else if("2".equals(picto) && "1".equals(valeur)){
				valeurSortie = "3";
			}else{
				valeurSortie = valeur;
			}
		}else if(HelperProtocoleV2.isMonnaie(idSegment)){
			// Currency codes 4, 8 and 12 are 1, 2 and 3 shifted left by two, so they sit above the
			// comma codes 1 to 3.
			String picto = idSegment.substring(idSegment.length()-1, idSegment.length());
			if("0".equals(picto) && "1".equals(valeur)){
				valeurSortie = "4";
			}else if("1".equals(picto) && "1".equals(valeur)){
				valeurSortie = "8";
			}else if("2".equals(picto) && "1".equals(valeur)){
				valeurSortie = "12";
			}else{
				valeurSortie = valeur;
			}
		}else{
			valeurSortie = valeur;
		}

		affectationMemoire(typeValeur, valeurSortie, idMemoire);
	}

	/**
	 * Resolves the memory id and stores the value by kind. An unknown memory or a null value adds
	 * a warning and stores nothing. FLAG_GENERAUX skips the map and goes straight into
	 * flagGeneraux. Anything else becomes a new EtatMemoireV2 that addEtatMemoire merges in. A
	 * number that fails to parse is caught below and turns into a VALUE_NUMBER_FORMAT_FAIL warning
	 * with nothing stored.
	 */
	@Override
	protected void affectationMemoire(final EnumTypeValeur typeValeur, String valeur, final String idMemoire) throws VisitorException {
		if(logger.isDebugEnabled()){
			logger.debug("Memory allocation : memoryId=" + idMemoire + " | value=" + valeur);
		}

		final EnumMemoireV2 memoire = HelperProtocoleV2.genererMemoireProtocoleV2(idMemoire);

		try {
			if(EnumMemoireV2.NON_DEFINI.equals(memoire)) {
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.AUCUNE_MEMOIRE_NE_CORRESPOND, segmentLCDEnVisite, idMemoire));
				if(logger.isDebugEnabled()){
					logger.debug("Unrecognized memory : " + idMemoire);
				}
			}
			else if (null == valeur) {
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.MEMORY_VALIDATION_FAILED, segmentLCDEnVisite, idMemoire));
				if(logger.isDebugEnabled()){
					logger.debug("Value we are trying to affect is null");
				}
			}

			else if (EnumMemoireV2.FLAG_GENERAUX.equals(memoire)) {
				// Once set here, flagGeneraux is no longer -1, so a main-screen display in
				// sequenceAffichage keeps this value; a later assignment overwrites whatever
				// sequenceAffichage set.
				flagGeneraux = Integer.valueOf(valeur).intValue();
			}

			else {
				EtatMemoireV2 etat = new EtatMemoireV2();
				etat.setMemoireV2(memoire);

				// Comma and currency both go through updateVirguleMonnaie and mark the
				// comma/currency part as defined, so mergeEtatMemoire can combine them later.
				if (HelperProtocoleV2.isVirgule(idMemoire)) {
					etat.setVirguleMonnaieDefini(true);
					etat.updateVirguleMonnaie(Integer.parseInt(valeur));
				} else if (HelperProtocoleV2.isMonnaie(idMemoire)) {
					etat.setVirguleMonnaieDefini(true);
					etat.updateVirguleMonnaie(Integer.parseInt(valeur));
				} else if (HelperProtocoleV2.isPicto(idMemoire)) {
					etat.setPictoDefini(true);
					etat.setPicto(Integer.parseInt(valeur));
				} else if (HelperProtocoleV2.isValeur(idMemoire)) {
					etat.setValeur(valeur);
					etat.setValueType(typeValeur);
				} else {
					//Comportement non défini
					if(logger.isDebugEnabled()){
						logger.debug("Incomplete data for memory " + memoire + "(" + idMemoire + ")");
					}
				}
				// Reached even when no kind matched, so a state holding only its memory is still
				// added.
				addEtatMemoire(etat);
			}
		} catch (NumberFormatException exception) {
			createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.VALUE_NUMBER_FORMAT_FAIL, segmentLCDEnVisite, idMemoire));
			if(logger.isDebugEnabled()){
				logger.debug("Value we are trying to affect is not in correct format");
			}
		}
	}

	/**
	 * A price memory is moved onto its associated coefficient when a copy from that coefficient to
	 * this memory was recorded, or when flagCal marks this price memory as computed. Example: with
	 * flagCal 0x02, a state for PRIX_PS1 is stored under its coefficient, as long as
	 * gimeAssociatedCoefficient returns one. Both checks read state from earlier calls, so copie
	 * and operation must come before the assignment.
	 */
	private void addEtatMemoire(EtatMemoireV2 etat) {
		EnumMemoireV2 memory = etat.getMemoireV2();
		EnumMemoireV2 associatedCoefficient = HelperProtocoleV2.gimeAssociatedCoefficient(etat.getMemoireV2());
		if(EnumMemoireV2.NON_DEFINI != associatedCoefficient && (hasMemoryCopy(new CopieMemoireV2(associatedCoefficient, memory)) || hasPsCalculate(memory))) {
			memory = associatedCoefficient;
			etat.setMemoireV2(memory);
		}
		if(mapEtatMemoireV2.containsKey(memory)) {
			mergeEtatMemoire(mapEtatMemoireV2.get(memory), etat);
			if(logger.isDebugEnabled()){
				logger.debug("Memory state updated : " + mapEtatMemoireV2.get(memory).toString());
			}
		} else {
			mapEtatMemoireV2.put(memory, etat);
			if(logger.isDebugEnabled()){
				logger.debug("Memory state added : " + mapEtatMemoireV2.get(memory).toString());
			}
		}
	}

	/**
	 * A new value replaces the stored value and type, and its comma or picto part is ignored.
	 * Without a value, the comma/currency part is merged first, and the picto part only when
	 * comma/currency is not defined.
	 */
	private void mergeEtatMemoire(EtatMemoireV2 mergeTo, EtatMemoireV2 newValuesToMerge) {
		if(null == newValuesToMerge.getValeur()) {
			if(newValuesToMerge.isVirguleMonnaieDefini()) {
				mergeTo.updateVirguleMonnaie(newValuesToMerge.getVirguleMonnaie());
				mergeTo.setVirguleMonnaieDefini(true);

			} else if (newValuesToMerge.isPictoDefini()) {
				mergeTo.updatePictogramme(newValuesToMerge.getPicto());
				mergeTo.setPictoDefini(true);
			}
		} else {
			mergeTo.setValeur(newValuesToMerge.getValeur());
			mergeTo.setValueType(newValuesToMerge.getValueType());
		}
		// Stores the object again under its own memory, which is the key it was read from.
		mapEtatMemoireV2.put(mergeTo.getMemoireV2(), mergeTo);
	}

	/**
	 * The source comes from the intermediate id and the destination from idMemoire. If either
	 * memory is unknown, the warning names the destination id when the destination is unknown,
	 * otherwise the intermediate id, and no copy is recorded.
	 */
	@Override
	protected void copie(final String idMemoire, final String idMemoireIntermediaire) throws VisitorException {
		final EnumMemoireV2 source = HelperProtocoleV2.genererMemoireProtocoleV2(idMemoireIntermediaire);
		final EnumMemoireV2 dest = HelperProtocoleV2.genererMemoireProtocoleV2(idMemoire);
		if(EnumMemoireV2.NON_DEFINI.equals(dest) || EnumMemoireV2.NON_DEFINI.equals(source)){
			String warnElement = (EnumMemoireV2.NON_DEFINI.equals(dest)) ? idMemoire : idMemoireIntermediaire;
			createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.AUCUNE_MEMOIRE_NE_CORRESPOND, segmentLCDEnVisite, warnElement));
			if(logger.isDebugEnabled()){
				logger.debug("Inconsistent memory copy from " + source +" ("+idMemoire+") to " + dest + " ("+idMemoireIntermediaire+")");
			}
		}else{
			final CopieMemoireV2 copieMemoireV2 = new CopieMemoireV2(source, dest);
			listCopieMemoire.add(copieMemoireV2);
			if(logger.isDebugEnabled()){
				logger.debug("Memory copy from " + source + " to " + dest);
			}
		}
	}

	/**
	 * Relies on CopieMemoireV2.equals to match source and destination.
	 */
	private boolean hasMemoryCopy(CopieMemoireV2 copy) {
		for (CopieMemoireV2 aCopy : listCopieMemoire) {
			if (aCopy.equals(copy)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The -1 guard is needed because -1 has every bit set, so without it every price memory would
	 * look computed before any multiplication. Bits 1, 2, 4 and 8 stand for PRIX_PS0 to PRIX_PS3,
	 * and any other memory returns false.
	 */
	private boolean hasPsCalculate(EnumMemoireV2 memoire){
		if(flagCal==-1)
			return false;

		if(EnumMemoireV2.PRIX_PS0.equals(memoire) && (flagCal & 1) == 1) {
			return true;
		}

		if(EnumMemoireV2.PRIX_PS1.equals(memoire) && (flagCal & 2) == 2) {
			return true;
		}

		if(EnumMemoireV2.PRIX_PS2.equals(memoire) && (flagCal & 4) == 4) {
			return true;
		}

		if(EnumMemoireV2.PRIX_PS3.equals(memoire) && (flagCal & 8) == 8){
			return true;
		}

		return false;
	}

	/**
	 * Plain segments link their screen to the memory and mark the screen as non-picto. A missing
	 * screen or an unknown memory gives a warning naming the segment or the memory id. Picto,
	 * comma, currency and picto-group segments only mark their screen as picto, with no memory
	 * link.
	 */
	@Override
	protected void affichageMemoire(final String idMemoire, final EnumTypeSegmentEtiquette typeSegment, final String idSegment) {
		if (!HelperProtocoleV2.isPicto(idSegment)
				&& !HelperProtocoleV2.isVirgule(idSegment)
				&& !HelperProtocoleV2.isMonnaie(idSegment)
				&& !HelperProtocoleV2.isGroupePicto(typeSegment)) {
			final EnumAfficheurV2 afficheur = HelperProtocoleV2.genererAfficheurProtocoleV2(idSegment);
			final EnumMemoireV2 memoire = HelperProtocoleV2.genererMemoireProtocoleV2(idMemoire);

			if ((afficheur != null) && (!EnumMemoireV2.NON_DEFINI.equals(memoire))) {
				affichagesMemoireTemporises.put(afficheur,memoire);
				affichagesPictoMemoireTemporise.put(afficheur, false);
			} else {
				EnumTypeWarning warnType;
				String warnElement;
				if(null == afficheur) {
					warnType = EnumTypeWarning.AUCUNE_MEMOIRE_AFFICHEUR_NE_CORRESPOND;
					warnElement = idSegment;
				} else {
					warnType = EnumTypeWarning.AUCUNE_MEMOIRE_NE_CORRESPOND;
					warnElement = idMemoire;
				}
				createurMessageWarning.add(new CreateurMessageWarning(warnType, segmentLCDEnVisite, warnElement));
				if(logger.isDebugEnabled()){
					logger.debug("Inconsistent association of memory " + memoire +" ("+idMemoire+") with screen " + afficheur + " ("+ idSegment+")");
				}
			}
		}else{
			final EnumAfficheurV2 afficheur = HelperProtocoleV2.genererAfficheurProtocoleV2(idSegment);
			affichagesPictoMemoireTemporise.put(afficheur, true);
		}
	}

	/**
	 * Mem7 moves undefined to Mem7 and Mem8 to Mem7Mem8, and keeps Mem7Mem8; any other mode,
	 * including Mem7 again, warns and resets to Mem7. Mem8 on the main screen is accepted only
	 * from undefined, giving Mem8Pp4, and otherwise warns and forces Mem8Pp4. Mem8 on another
	 * screen mirrors the Mem7 rules. Other memories change nothing. Example: Mem7 on Affichage2,
	 * then Mem8 on Affichage3, gives Mem7 and then Mem7Mem8.
	 */
	private void updateTypeAffichageBitmap(final EnumMemoireV2 memoire, final EnumAfficheurV2 afficheur) {
		if(memoire.equals(EnumMemoireV2.PRIX_Mem7)) {
			if(EnumTypeAffichageBitmap.AffichageNonDefini == typeAffichageBitmap) {
				typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem7;
			} else if(EnumTypeAffichageBitmap.AffichageMem8 == typeAffichageBitmap) {
				typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem7Mem8;
			} else if (EnumTypeAffichageBitmap.AffichageMem7Mem8 == typeAffichageBitmap) {
				// already in combined Mem7/Mem8 mode: nothing to change
			} else {
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.INCONSISTENT_USAGE_OF_MEM7_WITH_ACTUAL_BITMAP_DISPLAY_MODE, segmentLCDEnVisite, typeAffichageBitmap.toString()));
				if(logger.isDebugEnabled()){
					logger.debug("Usage of Mem7 is inconsistent with the actual bitmap display mode : " + typeAffichageBitmap);
				}
				typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem7;
			}
		} else if (EnumMemoireV2.PRIX_Mem8.equals(memoire)) {
			if(EnumAfficheurV2.Affichage_Principal.equals(afficheur)) {
				if(EnumTypeAffichageBitmap.AffichageNonDefini == typeAffichageBitmap) {
					typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem8Pp4;
				} else {
					createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.INCONSISTENT_USAGE_OF_MEM8_WITH_ACTUAL_BITMAP_DISPLAY_MODE, segmentLCDEnVisite, afficheur.toString(), typeAffichageBitmap.toString()));
					if(logger.isDebugEnabled()){
						logger.debug("Usage of Mem8, associated with main screen, is inconsistent with the actual bitmap display mode :" + typeAffichageBitmap);
					}
					typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem8Pp4;
				}
			} else {
				if(EnumTypeAffichageBitmap.AffichageNonDefini == typeAffichageBitmap) {
					typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem8;
				} else if(EnumTypeAffichageBitmap.AffichageMem7 == typeAffichageBitmap) {
					typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem7Mem8;
				} else if (EnumTypeAffichageBitmap.AffichageMem7Mem8 == typeAffichageBitmap) {
					// already in combined Mem7/Mem8 mode: nothing to change
				} else {
					createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.INCONSISTENT_USAGE_OF_MEM8_WITH_ACTUAL_BITMAP_DISPLAY_MODE, segmentLCDEnVisite, afficheur.toString(), typeAffichageBitmap.toString()));
					if(logger.isDebugEnabled()){
						logger.debug("Usage of Mem8 is inconsistent with the actual bitmap display mode : " + typeAffichageBitmap);
					}
					typeAffichageBitmap = EnumTypeAffichageBitmap.AffichageMem8;
				}
			}
		}
	}

	/**
	 * An unknown screen is only logged: no warning, no bitmap mode and no flag change. Otherwise
	 * the bitmap mode is updated before the flags.
	 */
	@Override
	protected void sequenceAffichage(final String idMemoire, final EnumTypeSegmentEtiquette typeSegment, final String idSegment) throws VisitorException {
		final EnumMemoireV2 memoire = HelperProtocoleV2.genererMemoireProtocoleV2(idMemoire);
		final EnumAfficheurV2 afficheur = HelperProtocoleV2.genererAfficheurProtocoleV2(idSegment);

		if(afficheur == null) {
			logger.warn("Unrecognized screen for segment id : " + idSegment);
		} else {
			if(logger.isDebugEnabled()){
				logger.debug("Display of memory " + memoire + " ("+idMemoire+") on screen " + afficheur + " ("+ idSegment+")");
			}
			updateTypeAffichageBitmap(memoire, afficheur);

			// Each secondary screen flag starts at 0 on first use, then ORs one bit per slot:
			// PS0/CF0 give 1, PS1/CF1 give 2, PS2/CF2 give 4, PS3/CF3 give 8. Mem7 and Mem8 share
			// bit 8 with slot 3. Example: PRIX_PS1 then COEFF_3 on Affichage2 give 0x0A.
			if (EnumAfficheurV2.Affichage2.equals(afficheur)) {
				if(-1==flagAfficheur2) {
					flagAfficheur2 = 0x00;
				}

				if (EnumMemoireV2.PRIX_PS0.equals(memoire) || EnumMemoireV2.COEFF_0.equals(memoire)) {
					flagAfficheur2|= 0x01;
				}
				if (EnumMemoireV2.PRIX_PS1.equals(memoire) || EnumMemoireV2.COEFF_1.equals(memoire)) {
					flagAfficheur2|= 0x02;
				}
				if (EnumMemoireV2.PRIX_PS2.equals(memoire) || EnumMemoireV2.COEFF_2.equals(memoire)) {
					flagAfficheur2|= 0x04;
				}
				if (EnumMemoireV2.PRIX_PS3.equals(memoire) || EnumMemoireV2.COEFF_3.equals(memoire)) {
					flagAfficheur2|= 0x08;
				}

				if (EnumMemoireV2.PRIX_Mem7.equals(memoire) || EnumMemoireV2.PRIX_Mem8.equals(memoire)) {
					flagAfficheur2|= 0x08;
				}

			}else if (EnumAfficheurV2.Affichage3.equals(afficheur)) {
				if(-1==flagAfficheur3) {
					flagAfficheur3 = 0x00;
				}

				if (EnumMemoireV2.PRIX_PS0.equals(memoire) || EnumMemoireV2.COEFF_0.equals(memoire)) {
					flagAfficheur3|= 0x01;
				}
				if (EnumMemoireV2.PRIX_PS1.equals(memoire) || EnumMemoireV2.COEFF_1.equals(memoire)) {
					flagAfficheur3|= 0x02;
				}
				if (EnumMemoireV2.PRIX_PS2.equals(memoire) || EnumMemoireV2.COEFF_2.equals(memoire)) {
					flagAfficheur3|= 0x04;
				}
				if (EnumMemoireV2.PRIX_PS3.equals(memoire) || EnumMemoireV2.COEFF_3.equals(memoire)) {
					flagAfficheur3|= 0x08;
				}

				if (EnumMemoireV2.PRIX_Mem7.equals(memoire) || EnumMemoireV2.PRIX_Mem8.equals(memoire)) {
					flagAfficheur3|= 0x08;
				}

			} else if (EnumAfficheurV2.Affichage_Principal.equals(afficheur)){
				// Only the first main-screen display decides: 0x0D, or 0x05 when it shows Mem8
				// (0x0D XOR 0x08). Later displays, or a value already set through FLAG_GENERAUX,
				// leave it as it is.
				if(-1 == flagGeneraux) {
					flagGeneraux = 0x0D; // 1101
					if (EnumMemoireV2.PRIX_Mem8.equals(memoire)) {
						flagGeneraux ^= 0x08;
					}
				}
			}

			if(logger.isDebugEnabled()){
				logger.debug("Flags : [calcul="+flagCal+"] [gen="+flagGeneraux+"] [Aff2="+flagAfficheur2+"] [Aff3="+flagAfficheur3+"]");
			}
		}
	}

	/**
	 * Only the operator and the result memory are read; operands and value type play no part. An
	 * unknown result memory is only logged and leaves flagCal untouched. A known memory that is
	 * not PS0 to PS3 still moves flagCal from -1 to 0 without setting a bit.
	 */
	@Override
	protected void operation(TemplateSegmentLCD operand1, EnumTypeOperation operateur, TemplateSegmentLCD operand2, EnumTypeValeur typeValeur, String idMemoire) throws VisitorException {
		if(EnumTypeOperation.MULTIPLICATION.equals(operateur)) {
			final EnumMemoireV2 memoire = HelperProtocoleV2.genererMemoireProtocoleV2(idMemoire);
			if(EnumMemoireV2.NON_DEFINI.equals(memoire)){
				if(logger.isDebugEnabled()){
					logger.debug("Unrecognized memory for operation : " + idMemoire);
				}
			}
			else{
				if(logger.isDebugEnabled()){
					logger.debug("Defining multiplication operation with result assigned to memory : " + memoire.toString());
				}
				if(-1 == flagCal) {
					flagCal = 0x00;
				}
				if (EnumMemoireV2.PRIX_PS0.equals(memoire)) {
					flagCal|= 0x01;
				}else if (EnumMemoireV2.PRIX_PS1.equals(memoire)) {
					flagCal|= 0x02;
				}else if (EnumMemoireV2.PRIX_PS2.equals(memoire)) {
					flagCal|= 0x04;
				}else if (EnumMemoireV2.PRIX_PS3.equals(memoire)) {
					flagCal|= 0x08;
				}
			}
		} else {
			throw new VisitorException("Protocole V2 only support multiplication");
		}
	}

	/**
	 * For each coefficient in the map, the price memory is found by replacing every "CF" in its
	 * identifier with "PS". When that price memory has a state and is marked computed in flagCal,
	 * its comma/currency and picto parts are copied onto the coefficient with setters, replacing
	 * rather than merging the coefficient's own parts, and the price state is dropped. Removal
	 * waits until after the loop so the key set is not changed while it is being iterated.
	 */
	private void finalizeMemoryStateForPriceComputing() {
		LinkedList<EnumMemoireV2> memoryStateToDelete = new LinkedList<>();

		for (EnumMemoireV2 memory : mapEtatMemoireV2.keySet()) {
			if(!memoryStateToDelete.contains(memory) && EnumMemoireV2.EnumMemoireV2Type.COEFF.equals(memory.getMemoryType())) {
				String psMemoryId = memory.getIdentifiant().replaceAll("CF", "PS");
				EnumMemoireV2 psMemory = EnumMemoireV2.getMemoireParId(psMemoryId);
				if(mapEtatMemoireV2.containsKey(psMemory) && hasPsCalculate(psMemory)) {
					EtatMemoireV2 cfMemoryState = mapEtatMemoireV2.get(memory);
					EtatMemoireV2 psMemoryState = mapEtatMemoireV2.get(psMemory);
					if(psMemoryState.isVirguleMonnaieDefini()) {
						cfMemoryState.setVirguleMonnaie(psMemoryState.getVirguleMonnaie());
						cfMemoryState.setVirguleMonnaieDefini(true);
					}
					if(psMemoryState.isPictoDefini()) {
						cfMemoryState.setPicto(psMemoryState.getPicto());
						cfMemoryState.setPictoDefini(true);
					}
					memoryStateToDelete.add(psMemory);
				}
			}
		}
		if(!memoryStateToDelete.isEmpty()) {
			for (EnumMemoireV2 memoryToDelete : memoryStateToDelete) {
				mapEtatMemoireV2.remove(memoryToDelete);
			}
		}
	}

	/**
	 * Runs when building a page change, or else only if the visited page is active, and only for
	 * segments in direct display mode. An unknown screen gives a warning and nothing is added.
	 */
	@Override
	protected void affichageSurMemoireAfficheur(final EnumTypeValeur typeValeur, final String valeur, final EnumTypeSegmentEtiquette typeSegment, final String idSegment, final String memoireAfficheur) throws VisitorException {
		if (pourChangementDePage || (!pourChangementDePage && pageEnVisite.getEstActive())) {
			final EnumModeAffichagePage mode = segmentLCDEnVisite.getTemplateSegmentLCD().getModeAffichagePage();
			if (EnumModeAffichagePage.modeAffichageDirect.equals(mode)) {
				final EnumAfficheurV2 afficheur = HelperProtocoleV2.genererAfficheurProtocoleV2(idSegment);
				if(null == afficheur) {
					createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.AUCUNE_MEMOIRE_AFFICHEUR_NE_CORRESPOND, segmentLCDEnVisite, idSegment));
					if(logger.isDebugEnabled()){
						logger.debug("Unrecognized screen for segment id : " + idSegment);
					}
				} else {
					addAffichageDirect(typeValeur, valeur, typeSegment, afficheur);
				}
			}
		}
	}

	/**
	 * Long address and battery state become timed displays on the screen, and picto values are
	 * ignored. A bitmap is kept only when the segment type is also BITMAP_7_SEGMENTS, and only the
	 * first one per screen; later ones warn. Other value types are only logged.
	 */
	private void addAffichageDirect(final EnumTypeValeur typeValeur, final String valeur, final EnumTypeSegmentEtiquette typeSegment, final EnumAfficheurV2 afficheur) {
		if(logger.isDebugEnabled()){
			logger.debug("Add direct display of value '" + valeur + "' of type " + typeValeur.toString() + " on screen " + afficheur.toString());
		}
		switch(typeValeur) {
		case ADRESSE_LONGUE:
			affichagesTemporises.put(afficheur, EnumAffichageTemporiseV2.afficheEAN);
			break;
		case ETAT_PILE:
			affichagesTemporises.put(afficheur, EnumAffichageTemporiseV2.afficheBatterie);
			break;
		case PICTO:
			break;
		case BITMAP_7_SEGMENTS:
			if(EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS.equals(typeSegment)) {
				if (null == affichageBitmap.getAffichage(afficheur)) {
					affichageBitmap.addAffichage(afficheur, valeur);
				} else {
					createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.MORE_THAN_ONE_DATA_ON_A_DISPLAY, segmentLCDEnVisite, afficheur.toString(), typeValeur.toString(), valeur));
					if(logger.isDebugEnabled()){
						logger.debug("Try to redefine a bitmap display on screen " + afficheur + " (direct display)");
					}
				}
			}
			break;
		default:
			logger.warn("Value of type '" + typeValeur + "' is not supported here.");
		}
	}


	/**
	 * Price-computing finalization runs before the general merge, so computed price memories move
	 * onto their coefficients first, and finalizeMergeMemory then handles the valueless price
	 * states that are left. Both change the map and flags in place.
	 */
	public EtatEtiquetteV2 retourneEtat() {
		finalizeMemoryStateForPriceComputing();
		finalizeMergeMemory();

		final EtatEtiquetteV2 etat = new EtatEtiquetteV2();
		etat.setCopieMemoireV2(listCopieMemoire);

		List<EtatMemoireV2> listEtatMemoire = new ArrayList<>();
		for(EtatMemoireV2 mem : mapEtatMemoireV2.values()) {
			// A state marked value-defined but holding a null value is left out of the result.
			if(mem.isValeurDefini() && mem.getValeur() == null) {
				//to not save it
			}else{
				listEtatMemoire.add(mem);
			}
		}

		etat.setEtatMemoireV2(listEtatMemoire);

		// The 0x02 default for a direct bitmap must come before the generic 0x0D default below,
		// which only fills a flag that is still -1.
		if(affichageBitmap.hasAffichages()) {
			etat.setAffichageDirectBitmap(affichageBitmap);
			if(-1 == flagGeneraux) {
				flagGeneraux = 0x02;
			}
		}
		if(flagAfficheur3==-1){
			flagAfficheur3 = 0x00;
		}
		if(flagAfficheur2==-1){
			flagAfficheur2 = 0x00;
		}
		if(flagCal==-1){
			flagCal = 0x00;
		}
		if(flagGeneraux==-1){
			flagGeneraux = 0x0D;
		}
		etat.setFlagAfficheur2(flagAfficheur2);
		etat.setFlagAfficheur3(flagAfficheur3);
		etat.setFlagCal(flagCal);
		etat.setFlagGeneraux(flagGeneraux);
		etat.setEtatFlecheV2(etatFleche);
		etat.setAffichagesTemporises(affichagesTemporises);
		etat.setAffichagesMemoireTemporises(affichagesMemoireTemporises);
		etat.setAffichagesPictoMemoireTemporise(affichagesPictoMemoireTemporise);
		etat.setTypeAffichageBitmap(typeAffichageBitmap);
		etat.setIdentiteEtiquette(new IdentiteEtatEtiquette(identiteEtiquette, false));

		return etat;
	}

	/**
	 * Unlike the price-computing step, this ignores flagCal: any price state with no value hands
	 * its comma/currency and picto parts to the matching coefficient and is removed, while a price
	 * state that has a value stays next to the coefficient. Example: CF state with a value and PS
	 * state with only a comma code leave one CF state carrying that comma.
	 */
	private void finalizeMergeMemory() {
		LinkedList<EnumMemoireV2> memoryStateToDelete = new LinkedList<>();

		for (EnumMemoireV2 memory : mapEtatMemoireV2.keySet()) {
			if(!memoryStateToDelete.contains(memory) && EnumMemoireV2.EnumMemoireV2Type.COEFF.equals(memory.getMemoryType())) {
				String psMemoryId = memory.getIdentifiant().replaceAll("CF", "PS");
				EnumMemoireV2 psMemory = EnumMemoireV2.getMemoireParId(psMemoryId);
				if(mapEtatMemoireV2.containsKey(psMemory)) {
					EtatMemoireV2 psMemoryState = mapEtatMemoireV2.get(psMemory);

					logger.info("psMemory:"+psMemoryState);
					if(psMemoryState.getValeur()==null){
						EtatMemoireV2 cfMemoryState = mapEtatMemoireV2.get(memory);
						if(psMemoryState.isVirguleMonnaieDefini()) {
							cfMemoryState.setVirguleMonnaie(psMemoryState.getVirguleMonnaie());
							cfMemoryState.setVirguleMonnaieDefini(true);
						}
						if(psMemoryState.isPictoDefini()) {
							cfMemoryState.setPicto(psMemoryState.getPicto());
							cfMemoryState.setPictoDefini(true);
						}
						memoryStateToDelete.add(psMemory);
					}

				}
			}
		}
		if(!memoryStateToDelete.isEmpty()) {
			for (EnumMemoireV2 memoryToDelete : memoryStateToDelete) {
				logger.info("delete memory "+memoryToDelete.getIdentifiant());
				mapEtatMemoireV2.remove(memoryToDelete);
			}
		}
	}

	/**
	 * Returns the value unchanged whatever the mode, type, memory or maximum length, so
	 * longueurMax is not enforced here.
	 */
	@Override
	protected String validerParLaMemoire(EnumModeAffichagePage modePage, EnumTypeValeur typeValeur, String value, String idMemoire, int longueurMax){
		return value;
	}

}
