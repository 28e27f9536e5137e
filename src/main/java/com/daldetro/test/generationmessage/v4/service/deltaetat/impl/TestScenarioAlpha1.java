/*
 * Tests the delta calculation for labels that send an alphanumeric value and a numeric value to
 * display memories. Each test asks EtatPhysiqueEtiquettePourTestFactory for a label, runs the
 * inherited calculDeltaEtatX4Impl, and inspects the new memory states and the warnings it appends
 * to a caller-owned list. The alpha tests cover scrolling with special characters, accented input,
 * a fifteen-character value and numeric values that are too large or contain a letter. The
 * remaining tests cover numeric memories shown on other displays and an alpha display on a numeric
 * label. Numeric values appear in memory with the decimal point dropped, for example "45.54"
 * becomes "4554".
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioAlpha1 extends AbstractTestScenario {

    /**
     * The alpha text starts with an underscore and has spaces at both ends; it must be stored
     * unchanged and with scrolling turned on.
     */
    public void testAfficherAlphaToMA4AvecCaractereSpecialScrolling() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        String alphaValue = "_ ABC ";
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioAlpha1("M12", 15, "45.54", alphaValue);
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        // Passing the list as the message prints its warnings if the assertion fails.
        assertEquals(createurMessageWarning.toString(), 0, createurMessageWarning.size());
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(2, newEtatMemoire.size());
        // The counter adds 1 for the ALPHA_1 memory and 10 for any other memory. With two
        // memories, a total of 11 proves exactly one of each: two ALPHA_1 would give 2 and two
        // others would give 20.
        int compteur = 0;
        for(EtatMemoireX4 mem : newEtatMemoire) {
            if (EnumMemoireX4.ALPHA_1.equals(mem.getMemoireX4())) {
                assertEquals(alphaValue, mem.getValeur());
                assertTrue("scrolling must be activated", mem.isScrolling());
                compteur++;
            } else {
                assertEquals("4554", mem.getValeur());
                compteur += 10;
            }
        }
        assertEquals(11, compteur);
    }

    /**
     * Checks how accented and special characters are converted for the alpha memory; scrolling is
     * still expected to be on.
     */
    public void testAfficherAlphaToMA4AvecAccents() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        String alphaValue = "éféêÖÔÕ$€e";
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioAlpha1("M12", 15, "45.54", alphaValue);
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(2, newEtatMemoire.size());
        int compteur = 0;
        for(EtatMemoireX4 mem : newEtatMemoire) {
            if (EnumMemoireX4.ALPHA_1.equals(mem.getMemoireX4())) {
                // The expected text shows each accented letter as its plain uppercase letter, the
                // euro sign as E and the final e uppercased, while $ is kept.
                assertEquals("EFEEOOO$EE", mem.getValeur());
                assertTrue("scrolling must be true", mem.isScrolling());
                compteur++;
            } else {
                assertEquals("4554", mem.getValeur());
                compteur += 10;
            }
        }
        assertEquals(11, compteur);
    }

    /**
     * A fifteen-character alpha value, the same number passed as the factory's second argument
     * here, is stored whole.
     */
    public void testAfficherAlphaToMA4AvecGrandeValeur() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        String alphaValue = "012345678901234";
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioAlpha1("M12", 15, "45.54", alphaValue);
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(2, newEtatMemoire.size());
        int compteur = 0;
        for(EtatMemoireX4 mem : newEtatMemoire) {
            if (EnumMemoireX4.ALPHA_1.equals(mem.getMemoireX4())) {
                assertEquals("012345678901234", mem.getValeur());
                compteur++;
            } else {
                assertEquals("4554", mem.getValeur());
                compteur += 10;
            }
        }
        assertEquals(11, compteur);
    }

    /**
     * With "M14", 7 and the numeric value "91234567.89", nothing is stored and three warnings are
     * raised.
     */
    public void testAfficherNumeriqueToMA1AvecTropGrandeValeur() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioAlpha1("M14", 7, "91234567.89", "012345678901234");
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(0, newEtatMemoire.size());
        // The order is checked as well as the count: display validation fails first, then memory
        // validation, then the missing cadence is reported.
        assertEquals(3, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED, createurMessageWarning.get(0).getTypeWarning());
        assertEquals(EnumTypeWarning.MEMORY_VALIDATION_FAILED, createurMessageWarning.get(1).getTypeWarning());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(2).getTypeWarning());
    }

    /**
     * Same setup as the previous test, but the numeric value contains the letter F; it must fail
     * with the same three warnings in the same order.
     */
    public void testAfficherNumeriqueToMA1AvecTropGrandeValeurAlpha() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioAlpha1("M14", 7, "9123F567.89", "012345678901234");
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(0, newEtatMemoire.size());
        assertEquals(3, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED,createurMessageWarning.get(0).getTypeWarning());
        assertEquals(EnumTypeWarning.MEMORY_VALIDATION_FAILED,createurMessageWarning.get(1).getTypeWarning());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED,createurMessageWarning.get(2).getTypeWarning());
    }

    /**
     * A numeric value sent through "M14" ends up in the single PRIX_F memory as "45645", with the
     * point removed from "456.45".
     */
    public void testAfficherMemAlphaToMA0() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioNumericToNumeric("M14", 6, "456.45");
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(1, newEtatMemoire.size());
        // Counting the loop passes confirms the single memory was actually visited.
        int compteur = 0;
        for(EtatMemoireX4 mem : newEtatMemoire) {
            assertEquals("45645", mem.getValeur());
            assertEquals(EnumMemoireX4.PRIX_F, mem.getMemoireX4());
            compteur++;
        }
        assertEquals(1, compteur);
    }

    /**
     * A numeric memory sent through "M0" to an alpha display gives one PRIX_1 memory with the
     * digits of "456.45" and the point removed.
     */
    public void testAfficherMemNumeriqueToMA4() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        List<EtatMemoireX4> newEtatMemoire;
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioMemoireNumeriqueToAfficheurAlpha("M0", 6, "456.45");
        DeltaEtatEtiquetteX4 delta = this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        newEtatMemoire = delta.getNewEtatsMemoireX4();
        assertEquals(1, newEtatMemoire.size());
        int compteur = 0;
        for(EtatMemoireX4 mem : newEtatMemoire) {
            assertEquals("45645", mem.getValeur());
            assertEquals(EnumMemoireX4.PRIX_1, mem.getMemoireX4());
            compteur ++;
        }
        assertEquals(1, compteur);
    }

    /**
     * The returned delta is ignored; only the warnings matter. The first warning must name the
     * segment "A4" as having no id, and the second reports the missing cadence.
     */
    public void testAfficherAlphaSurEtiquetteNumerique() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteScenarioNumeriqueAvecNumericToAlpha("M13", 6, "456.45");
        this.calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        assertEquals(2, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.NO_ID_SEGMENT_DEFINED, createurMessageWarning.get(0).getTypeWarning());
        assertEquals("A4", createurMessageWarning.get(0).getWarningElements().get(0));
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(1).getTypeWarning());
    }
}
