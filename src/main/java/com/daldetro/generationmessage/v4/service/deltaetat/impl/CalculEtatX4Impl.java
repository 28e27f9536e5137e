/*
 * Computes the X4 display state of a label by building a visitor from the configuration stored by
 * initialiser and running it over a label, so initialiser must be called before either calculation
 * method. For a page change, an empty-article instance is built from a copy of the template that
 * holds only the active page, and the visitor runs on that. For a full label the visitor runs on
 * the label given, and then the four alternance memories of every sequence and their cadences are
 * made consistent. Any exception raised along the way is rethrown wrapped in
 * CalculEtatX4Exception.
 */
package com.daldetro.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV4TO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;
import com.daldetro.generationmessage.v4.service.deltaetat.ICalculEtatX4;

import java.util.List;

import org.apache.log4j.Logger;

public class CalculEtatX4Impl implements ICalculEtatX4 {
	
	protected final transient Logger logger = Logger.getLogger(getClass());
	
	private IConfigurationLCD configurationLCD;
	private EtiquetteConfigurationTO etiquetteConfiguration;
	/**
	 * Passed unchanged to every visitor this class builds; set only by initialiser.
	 */
	private boolean mappingUnique;
	

	public CalculEtatX4Impl() {
		
	}
	
	
	@Override
	public EtatEtiquetteX4 calculPourChangementDePage(TemplateEtiquette templateEtiquette,
			TemplatePage templatePageActif, List<CreateurMessageWarning> createurMessageWarning) 
		throws CalculEtatX4Exception {

		try {
			// Only a warning: the whole page is still used below, whatever number of LCD templates
			// it holds.
			if (templatePageActif.getListeTemplateLCD().size() > 1) {
				logger.warn("More than one TemplateLCD in templatePage");
			}
			
			// The fourth argument is true here and false in calculEtatEtiquette; that flag is the
			// only difference between the two visitors.
			EtiquetteVisitX4 etiquetteVisit = new EtiquetteVisitX4(etiquetteConfiguration, configurationLCD, mappingUnique, true, createurMessageWarning); 
			
			//etat pour les effacements
			TemplateEtiquette templateEtiquetteCopy = templateEtiquette.deepCopy();
			// Only the deep copy is changed, so the caller's template keeps all its pages; the
			// copy holds just the active page, so the instance built next and the visit cover that
			// page alone.
			templateEtiquetteCopy.getListeTemplatePage().clear();
			templateEtiquetteCopy.getListeTemplatePage().add(templatePageActif);
			
			// on créé une instance de l'article vide juste pour faire l'effacement
			Etiquette etiquette = templateEtiquetteCopy.newInstance(new Article(), true);
			
			// on remet l'identité (l'instance en a besoin pour la configuration)
			etiquette.setIdentiteEtiquette(new IdentiteEtiquette(
						new IdentiteEtiquetteV4TO("", "", new GroupeTechniqueV4TO(), new FamilleTypeEtiquetteTO(templateEtiquette.getIdentifiantTypeEtiquette(),
							EnumVersionFirmwareEtiquette.V4a, 
							templateEtiquette.gimeFamilleFirmwareEtiquette()
						))
			));
			
			// The state is complete only after the visit, so getEtat must come after accept.
			etiquette.accept(etiquetteVisit);
			return etiquetteVisit.getEtat();
		} catch (Exception e) {
			// Catches runtime exceptions too, so callers only ever see CalculEtatX4Exception from
			// this method.
			throw new CalculEtatX4Exception(e);
		}
	}

	

	@Override
	public EtatEtiquetteX4 calculEtatEtiquette(Etiquette etiquette, List<CreateurMessageWarning> createurMessageWarning) throws CalculEtatX4Exception {
		
		try {
			EtiquetteVisitX4 etiquetteVisit = new EtiquetteVisitX4(etiquetteConfiguration, configurationLCD, mappingUnique, false, createurMessageWarning); 
			etiquette.accept(etiquetteVisit);
			EtatEtiquetteX4 etatEtiquette = etiquetteVisit.getEtat();
			
			// Works on the same state object that is returned, so the normalised sequences and
			// cadences are what the caller receives.
			definirToutesLesAternances(etatEtiquette, createurMessageWarning);
	
			return etatEtiquette;
		} catch (Exception e) {
			throw new CalculEtatX4Exception(e);
		}
	}

	/**
	 * Checks each of the four alternance slots against all sequences: a slot counts as defined if
	 * at least one sequence sets it. Slots no sequence uses get cadence 0. If no cadence is left
	 * positive, the method warns or logs. Otherwise it packs and fills each sequence's slots so
	 * that every defined slot holds a memory.
	 */
	private void definirToutesLesAternances(EtatEtiquetteX4 etatEtiquette, List<CreateurMessageWarning> createurMessageWarning) {

		
		// Analyse de toutes les sequences pour déterminer quelles mémoires d'alternance sont définies
		boolean alternance0Defined = false;
		boolean alternance1Defined = false;
		boolean alternance2Defined = false;
		boolean alternance3Defined = false;
		// The flags are ORed over all sequences, so a single sequence using a slot is enough to
		// mark it defined for every sequence.
		for (SequenceX4 seq : etatEtiquette.getSequence()) {
			alternance0Defined |= (null != seq.getMemoireAlternance0());
			alternance1Defined |= (null != seq.getMemoireAlternance1());
			alternance2Defined |= (null != seq.getMemoireAlternance2());
			alternance3Defined |= (null != seq.getMemoireAlternance3());
		}
		
		// Vérification des cadences des mémoires d'alternance. Si pas définie tout vaut zéro.  
		int [] cadences = etatEtiquette.getValeurDesCadencesAffichage();
		// Writes into the array returned by getValeurDesCadencesAffichage; the cadence of a slot
		// that no sequence uses is forced to zero.
		if (!alternance0Defined) cadences[0] = 0;
		if (!alternance1Defined) cadences[1] = 0;
		if (!alternance2Defined) cadences[2] = 0;
		if (!alternance3Defined) cadences[3] = 0;

		// Recherche de la plus grande cadence défini
		int maxCadenceDefined = -1;
		// Ends as the highest index with a positive cadence, for example {5,0,3,0} gives 2. Only
		// its comparison with -1 is used afterwards.
		for(int i = 0; i < 4; i++) 
			if (cadences[i] > 0)
				maxCadenceDefined = i;
			
			
		// With no positive cadence, a NO_CADENCE_DEFINED warning is added only when there is also
		// no bitmap, direct memory or direct EAN display. Otherwise the case is just logged.
		if (-1 == maxCadenceDefined) {
			// Y a t'il des messages définis autre qu'alternance ?
			if ((null == etatEtiquette.getAffichageBitmap()) && (null == etatEtiquette.getAffichageMemoireDirect()) &&
				(null == etatEtiquette.getAffichageEANDirect())) {
				// Pas de bitmap pas d'afficheurs directs pas de EAN direct
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.NO_CADENCE_DEFINED, etatEtiquette, etatEtiquette.toString()));
			} else {
				logger.info("no cadence defined for " + etatEtiquette);
			}
		} else {
			for (SequenceX4 seq : etatEtiquette.getSequence()) {
				// The shift runs before the count, so the switch below sees the defined memories
				// already packed toward slot 0.
				seq.shiftLeftMemoireAlternance();

				// Copies memories into the later defined slots, depending on how many memories the
				// sequence holds. With all four slots defined, one memory A becomes A,A,A,A. Two
				// memories A,B become A,A,B,B: slot 2 takes B, slot 3 takes B, then slot 1 takes
				// A. Three memories A,B,C become A,B,C,C. Any other count leaves the sequence
				// unchanged.
				switch (seq.getCountMemoireAlternanceDefined()) {
				case 0 :
					// A sequence with no memory gets RIEN in slot 0, and in every other slot that
					// some sequence defines.
					seq.setMemoireAlternance0(EnumMemoireX4.RIEN);
					if (alternance1Defined) seq.setMemoireAlternance1(EnumMemoireX4.RIEN);
					if (alternance2Defined) seq.setMemoireAlternance2(EnumMemoireX4.RIEN);
					if (alternance3Defined) seq.setMemoireAlternance3(EnumMemoireX4.RIEN);
					break;
				case 1 :
					if (alternance1Defined)	seq.setMemoireAlternance1(seq.getMemoireAlternance0());
					if (alternance2Defined) seq.setMemoireAlternance2(seq.getMemoireAlternance0());
					if (alternance3Defined)	seq.setMemoireAlternance3(seq.getMemoireAlternance0());
					break;
				case 2 :
					if (alternance2Defined) seq.setMemoireAlternance2(seq.getMemoireAlternance1());
					if (alternance3Defined) {
						seq.setMemoireAlternance3(seq.getMemoireAlternance1());
						seq.setMemoireAlternance1(seq.getMemoireAlternance0());
					}
					break;
				case 3 :
					if (alternance3Defined)	seq.setMemoireAlternance3(seq.getMemoireAlternance2());
					break;
				}
			}
		}
		
	}


	@Override
	public void initialiser(IEtiquetteConfigurationTO pEtiquetteConfiguration, IConfigurationLCD pConfigurationLCD, boolean pMappingUnique) {

		// A null argument also fails this instanceof test, so it is rejected with
		// IllegalArgumentException as well.
		if (!(pEtiquetteConfiguration instanceof EtiquetteConfigurationTO))
			throw new IllegalArgumentException("etiquetteConfiguration must be instance of EtiquetteConfigurationV4TO. Configuration argument is: \n" + pEtiquetteConfiguration);
			
		this.etiquetteConfiguration = (EtiquetteConfigurationTO) pEtiquetteConfiguration;
		this.configurationLCD = pConfigurationLCD;
		this.mappingUnique = pMappingUnique;
	}


	
}
