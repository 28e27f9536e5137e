/*
 * Drives the label state calculation (the inherited calculEtat.calculEtatEtiquette) over labels
 * built by EtatPhysiqueEtiquetteV2PourTestFactory or its EtiquetteBuilder, then checks the
 * EtatEtiquetteV2 it returns. Each test follows the same sequence. It builds an IdentiteEtiquette
 * from the shared address, store code and default label type, and gets a label filled with an
 * article supplied by the base class. It attaches that identity and the TYPE_ETIQUETTE identifier
 * to the label, then calls the service with a new warning list. Assertions cover the display
 * flags, memory states, memory copies, timed EAN and battery displays, and the warnings the
 * service adds to the list instead of throwing.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.CopieMemoireV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumEtatFlecheV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Test unitaire du service {@link CalculEtatV2Impl}
 */
public class TestCalculEtatV2Impl extends AbstractTestScenarioV2 {

	
	/**
	 * Store code shared by every test's identity, so only the label content changes between
	 * scenarios.
	 */
	private static final String CODE_MAGASIN = "123";

	private static final String ADRESSE = "56789";

	/**
	 * Thirteen-digit code passed to the factory methods that take an EAN; the builder-based tests
	 * do not use it.
	 */
	private static final String EAN = "4902505134678";

	/**
	 * Set on the template of every label just before the calculation, so all scenarios run against
	 * the same label type identifier.
	 */
	private static final String TYPE_ETIQUETTE = "V3STDb";
	
	/**
	 * Baseline case. A label with an empty article yields no memories, copies, timed displays or
	 * warnings, yet the general flag is still 13, as it is in every test here whatever the
	 * content.
	 */
	public void testCalculEtatVide() throws CalculEtatV2Exception, UnknownFieldException {
		
		// A new list per test keeps the final size check limited to the warnings raised by this
		// one call.
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		// The factory is reached through getInstance and returns a complete label for a named
		// scenario; here that is the empty one, paired with the empty article.
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteVide(EAN,getArticleVide());
		// Identity and type identifier are set on the built label before the call, so the service
		// sees the shared values rather than whatever the factory put there.
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		// The service returns the computed state and reports problems by appending to the list it
		// is given, which is why the list is checked after the call.
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0,etat.getFlagAfficheur2());
		assertEquals(0,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertEquals(0,etat.getEtatMemoireV2().size());
		assertEquals(0,etat.getCopieMemoireV2().size());
		assertFalse(etat.hasAffichageEAN());
		assertFalse(etat.hasAffichagesTemporises());
		
		assertFalse(etat.hasAffichageTestBatterie());
		assertEquals(0, createurMessageWarning.size());
	}
	
	/**
	 * Scenario 1 with article state 1. It expects two display flags to be set (1 and 2) and three
	 * filled memories, PRIX_PP, PRIX_PS0 and PRIX_PS1, each with a defined pictogram and comma
	 * position, and no copies.
	 */
	public void testCalculEtatSimple() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteScenario1(EAN,getArticleEtat1());
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(1,etat.getFlagAfficheur2());
		assertEquals(2,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertFalse(etat.hasAffichageEAN());
		assertFalse(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		assertEquals(0, createurMessageWarning.size());

		assertEquals(0,etat.getCopieMemoireV2().size());
		
		// The size is asserted before the loop because the loop only checks memories it
		// recognises; without this, a missing memory would go unnoticed.
		assertEquals(3,etat.getEtatMemoireV2().size());
		for (EtatMemoireV2 mem : etat.getEtatMemoireV2()){
			if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())){
				// The expected value is the article's PV field with every dot removed. For example
				// "19.90" becomes "1990". The dot is escaped because replaceAll takes a regular
				// expression, where a bare dot would match every character.
				assertEquals(etiquette.getArticle().getValueChamp("PV").replaceAll("\\.",""),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(1,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(14,mem.getVirguleMonnaie());
			}
			else if (EnumMemoireV2.PRIX_PS0.equals(mem.getMemoireV2())){
				assertEquals(etiquette.getArticle().getValueChamp("PKL").replaceAll("\\.",""),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(9,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(10,mem.getVirguleMonnaie());
			}
			else if (EnumMemoireV2.PRIX_PS1.equals(mem.getMemoireV2())){
				// ECO is compared as the raw field value, with no dot removal, unlike PV and PKL
				// in this test.
				assertEquals(etiquette.getArticle().getValueChamp("ECO"),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(3,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(6,mem.getVirguleMonnaie());
			}
		}
		
		// The arrow state is the only assertion on arrows in these tests; here the lower arrow is
		// on and the upper one off.
		assertEquals(EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautEteint, etat.getEtatFlecheV2());
	}
	
	/**
	 * A label with only the full EAN display. No memories are filled, but the state reports timed
	 * displays through the EAN display, which holds exactly three entries.
	 */
	public void testCalculEtatAvecEAN() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteFullEAN(EAN,getArticleVide());
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0,etat.getFlagAfficheur2());
		assertEquals(0,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertEquals(0,etat.getEtatMemoireV2().size());
		assertEquals(0,etat.getCopieMemoireV2().size());
		
		// hasAffichagesTemporises is true here with no battery display, so an EAN display on its
		// own is enough to make it true.
		assertTrue(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		assertTrue(etat.hasAffichageEAN());
		assertEquals(3,etat.getAffichageEAN().size());
		
		assertEquals(0, createurMessageWarning.size());
	}
	
	/**
	 * EAN and battery test displays together give one EAN entry and two battery entries, and both
	 * count as timed displays.
	 */
	public void testCalculEtatAvecEANEtBatterie() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteEANEtBatterie(EAN,getArticleVide());
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0,etat.getFlagAfficheur2());
		assertEquals(0,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertEquals(0,etat.getEtatMemoireV2().size());
		assertEquals(0,etat.getCopieMemoireV2().size());
		
		assertTrue(etat.hasAffichagesTemporises());
		assertTrue(etat.hasAffichageTestBatterie());
		assertTrue(etat.hasAffichageEAN());
		assertEquals(1,etat.getAffichageEAN().size());
		assertEquals(2,etat.getAffichageTestBatterie().size());
		
		assertEquals(0, createurMessageWarning.size());
	}
	
	/**
	 * Copy scenario with article state 7. Values land in PRIX_PP, PRIX_PS2 and PRIX_PS3, and two
	 * copies move PRIX_PS2 to PRIX_PS0 and PRIX_PS3 to PRIX_PS1. In this scenario both display
	 * flags stay at 0.
	 */
	public void testCalculEtatAvecCopieMemoire() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteCopieMemoirePourEtat(EAN,getArticleEtat7());
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0,etat.getFlagAfficheur2());
		assertEquals(0,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertFalse(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		assertFalse(etat.hasAffichageEAN());
		
		assertEquals(3,etat.getEtatMemoireV2().size());
		for (EtatMemoireV2 mem : etat.getEtatMemoireV2()){
			if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())){
				assertEquals(etiquette.getArticle().getValueChamp("PV").replaceAll("\\.",""),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(1,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(14,mem.getVirguleMonnaie());
			}
			else if (EnumMemoireV2.PRIX_PS2.equals(mem.getMemoireV2())){
				// Unlike the simple scenario, PKL is compared here without removing dots.
				assertEquals(etiquette.getArticle().getValueChamp("PKL"),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(1,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(10,mem.getVirguleMonnaie());
			}
			else if (EnumMemoireV2.PRIX_PS3.equals(mem.getMemoireV2())){
				assertEquals(etiquette.getArticle().getValueChamp("ECO"),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(2,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(6,mem.getVirguleMonnaie());
			}
		}
		
		// Copies are matched by source. A copy with any other source would pass the loop
		// unchecked, so the size of 2 is what rules out extra or missing copies.
		assertEquals(2,etat.getCopieMemoireV2().size());
		for (CopieMemoireV2 copie : etat.getCopieMemoireV2()){
			if (EnumMemoireV2.PRIX_PS2.equals(copie.getSource())){
				assertEquals(EnumMemoireV2.PRIX_PS0,copie.getDestination());
			}
			else if (EnumMemoireV2.PRIX_PS3.equals(copie.getSource())){
				assertEquals(EnumMemoireV2.PRIX_PS1,copie.getDestination());
			}
		}
		
		assertEquals(0, createurMessageWarning.size());
	}
	
	/**
	 * Reallocation scenario: the PKL and ECO values are placed in COEFF_0 and COEFF_2 and copied
	 * to PRIX_PS0 and PRIX_PS3. PRIX_PS3 itself also appears as a memory state, and the third
	 * display flag becomes 12.
	 */
	public void testCalculEtatAvecCopieMemoireEtReallocation() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteCopieMemoireAvecReallocation(getArticleEtat7());
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(1,etat.getFlagAfficheur2());
		assertEquals(12,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertFalse(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		assertFalse(etat.hasAffichageEAN());
		
		// Four memory states are expected: PRIX_PP, PRIX_PS3, COEFF_0 and COEFF_2.
		assertEquals(4,etat.getEtatMemoireV2().size());
		
		for (EtatMemoireV2 mem : etat.getEtatMemoireV2()){
			if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())){
				assertEquals(etiquette.getArticle().getValueChamp("PV").replaceAll("\\.",""),mem.getValeur());
				// In this scenario PRIX_PP has no pictogram defined but keeps comma position 14,
				// unlike the other scenarios where its pictogram is 1.
				assertFalse(mem.isPictoDefini());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(14,mem.getVirguleMonnaie());

			}
			else if (EnumMemoireV2.PRIX_PS3.equals(mem.getMemoireV2())){
				// PRIX_PS3 carries no value of its own, only a pictogram and a comma position; its
				// value comes from the copy out of COEFF_2.
				assertNull(mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(1,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(2,mem.getVirguleMonnaie());
			}
			else if (EnumMemoireV2.COEFF_0.equals(mem.getMemoireV2())){
				assertEquals(etiquette.getArticle().getValueChamp("PKL").replaceAll("\\.",""),mem.getValeur());
				assertTrue(mem.isPictoDefini());
				assertEquals(1,mem.getPicto());
				assertTrue(mem.isVirguleMonnaieDefini());
				assertEquals(10,mem.getVirguleMonnaie());
			}
			else if (EnumMemoireV2.COEFF_2.equals(mem.getMemoireV2())){
				// ECO is dot-stripped here, unlike in the simple and copy scenarios, because it is
				// stored in a coefficient memory.
				assertEquals(etiquette.getArticle().getValueChamp("ECO").replaceAll("\\.",""),mem.getValeur());
				assertFalse(mem.isPictoDefini());
				// COEFF_2 defines neither a pictogram nor a comma position; only its value is set.
				assertFalse(mem.isVirguleMonnaieDefini());
				
			}
		}
		
		// Same matching by source as in the copy test, with COEFF_0 and COEFF_2 as sources this
		// time.
		assertEquals(2,etat.getCopieMemoireV2().size());
		for (CopieMemoireV2 copie : etat.getCopieMemoireV2()){
			if (EnumMemoireV2.COEFF_0.equals(copie.getSource())){
				assertEquals(EnumMemoireV2.PRIX_PS0,copie.getDestination());
			}
			else if (EnumMemoireV2.COEFF_2.equals(copie.getSource())){
				assertEquals(EnumMemoireV2.PRIX_PS3,copie.getDestination());
			}
		}
		
		assertEquals(0, createurMessageWarning.size());
	}
	
	/**
	 * Two alphanumeric displays fed by article state 7. Only the flags and the counts are checked:
	 * three memory states and two copies, with no check on their contents or on warnings.
	 */
	public void testCalculEtatAffichageAlphaNum() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteDeuxAlphaNum(getArticleEtat7());
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(1,etat.getFlagAfficheur2());
		assertEquals(2,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		
		assertEquals(3,etat.getEtatMemoireV2().size());
		assertEquals(2,etat.getCopieMemoireV2().size());
	}
	
	
	/**
	 * Error case: a label built with a single numeric LCD segment must still produce a complete
	 * state with no memories. It also raises exactly one NO_ID_SEGMENT_DEFINED warning rather than
	 * throwing.
	 */
	public void testCalculEtatErreurIdSegmentManquant() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		
		// The default builder starts from the factory's base label, so the scenario differs only
		// by the segments added below.
		EtiquetteBuilder builder = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getDefaultEtiquetteBuilder();
		// The value "1990" and ninth argument "XXX" are what separate this case from the
		// validation case below, which passes "1990125" and "A0".
		builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE,"1990", "PP", EnumTypeSegmentEtiquette.NUMERIQUE,"XXX",6);
		// Built with the empty article and the STANDARD state, so the segment template alone
		// decides the outcome.
		Etiquette etiquette = builder.getBuild(getArticleVide(),EnumEtiquetteState.STANDARD);
		
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0,etat.getFlagAfficheur2());
		assertEquals(0,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertEquals(0,etat.getEtatMemoireV2().size());
		assertEquals(0,etat.getCopieMemoireV2().size());
		assertFalse(etat.hasAffichageEAN());
		assertFalse(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		// Exactly one warning is expected, and its type identifies which check failed.
		assertEquals(1, createurMessageWarning.size());
		assertEquals(EnumTypeWarning.NO_ID_SEGMENT_DEFINED, createurMessageWarning.get(0).getTypeWarning());
	}
	
	/**
	 * A numeric segment with the seven-digit value "1990125" and "A0" produces one
	 * VALIDATION_AFFICHEUR_FAILED warning. The memories, copies and display flags stay empty.
	 */
	public void testCalculEtatErreurValidationAfficheurEchouee() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
		
		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		
		EtiquetteBuilder builder = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getDefaultEtiquetteBuilder();
		// Same argument layout as the missing-id case; only the value string and the ninth
		// argument change.
		builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE,"1990125", "PP", EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
		Etiquette etiquette = builder.getBuild(getArticleVide(),EnumEtiquetteState.STANDARD);
		
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0,etat.getFlagAfficheur2());
		assertEquals(0,etat.getFlagAfficheur3());
		assertEquals(0,etat.getFlagCal());
		assertEquals(13,etat.getFlagGeneraux());
		assertEquals(0,etat.getEtatMemoireV2().size());
		assertEquals(0,etat.getCopieMemoireV2().size());
		assertFalse(etat.hasAffichageEAN());
		assertFalse(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		assertEquals(1, createurMessageWarning.size());
		assertEquals(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED, createurMessageWarning.get(0).getTypeWarning());
	}
	
	
	/**
	 * A pictogram segment (PICTO value "1", ETAT_PICTO type, "P0") for which no display memory
	 * matches. It leaves the state empty and raises one AUCUNE_MEMOIRE_AFFICHEUR_NE_CORRESPOND
	 * warning.
	 */
	public void testCalculEtatErreurMemoireAfficheur() throws CalculEtatV2Exception, UnknownFieldException {
		
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();

		IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(ADRESSE, CODE_MAGASIN, getDefaultTypeEtiquette()));
		
		EtiquetteBuilder builder = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getDefaultEtiquetteBuilder();
		
		// Unlike the two previous error cases, the value type and segment type here are PICTO and
		// ETAT_PICTO rather than NUMERIQUE.
		builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1",
				"P0", EnumTypeSegmentEtiquette.ETAT_PICTO,"A0",6);
		Etiquette etiquette = builder.getBuild(getArticleVide(),EnumEtiquetteState.STANDARD);
		etiquette.setIdentiteEtiquette(identite);
		etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette(TYPE_ETIQUETTE);
		
		EtatEtiquetteV2 etat = calculEtat.calculEtatEtiquette(etiquette,createurMessageWarning);
		
		assertEquals(0, etat.getFlagAfficheur2());
		assertEquals(0, etat.getFlagAfficheur3());
		assertEquals(0, etat.getFlagCal());
		// The general flag stays at 13 even when a warning is raised, as in the other error cases.
		assertEquals(13, etat.getFlagGeneraux());
		assertEquals(0, etat.getEtatMemoireV2().size());
		assertEquals(0, etat.getCopieMemoireV2().size());
		assertFalse(etat.hasAffichageEAN());
		assertFalse(etat.hasAffichagesTemporises());
		assertFalse(etat.hasAffichageTestBatterie());
		assertEquals(1, createurMessageWarning.size());
		assertEquals(EnumTypeWarning.AUCUNE_MEMOIRE_AFFICHEUR_NE_CORRESPOND, createurMessageWarning.get(0).getTypeWarning());
	}
	
	public void testCalculEtatErreurMemoireInconnue() throws CalculEtatV2Exception, UnknownFieldException {
		
	}

	
	public void testCalculEtatErreurValidationMemoireEchouee() throws CalculEtatV2Exception, UnknownFieldException {
		
	}
	
	public void testCalculEtatErreurMemoireNonDefinie() throws CalculEtatV2Exception, UnknownFieldException {

	}
}
