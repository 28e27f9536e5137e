/*
 * Tests the X4 delta calculator held in the inherited calculDeltaEtatX4Impl field, in two forms.
 * The one-label form computes the delta from nothing to a target label, and the two-label form
 * computes it from a source label to a destination label. Each test builds labels through the
 * EtatPhysiqueEtiquettePourTestFactory singleton and asks for a DeltaEtatEtiquetteX4. It then
 * checks that object's four lists: memory states to write, operations to create, sequences to
 * create and operation numbers to delete. Warnings are not thrown; they are appended to a list of
 * CreateurMessageWarning that the test creates, so each test checks its size and types after the
 * call. The last test also turns deltas into protocol commands through the inherited
 * deltaEtatToMessage and protocole fields.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.OperationX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every test method here is public, void and takes no parameters. All of them depend on the
 * calculator, converter and protocol fields, and on the assertion methods, that this class
 * inherits from AbstractTestScenario.
 */
public class TestCalculDeltaEtatX4AndCalculEtatX4 extends AbstractTestScenario {

    public void testCalculEtatVideAvecDefLCDManquand() {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getDefaultEtiquetteBuilder().getBuild();
        // Blanks the type identifier on the label's template; with this change the one-label call
        // is expected to throw instead of returning a delta.
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette("");
        // The empty catch block is the passing path: fail is reached only if calculDeltaEtat
        // returns normally.
        try {
            calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
            fail("CalculDeltaEtatX4Exception is expected");
        } catch (CalculDeltaEtatX4Exception e) {
        }
    }

    /**
     * From the default label there is nothing to write, so all four lists must be empty. The
     * calculator still reports exactly one warning, of type NO_CADENCE_DEFINED, so an empty delta
     * does not mean an empty warning list.
     */
    public void testCalculEtatVide() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getDefaultEtiquetteBuilder().getBuild();
        final DeltaEtatEtiquetteX4 deltaEtatX4 = calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, createurMessageWarning);
        assertEquals(0, deltaEtatX4.getNewEtatsMemoireX4().size());
        assertEquals(0, deltaEtatX4.getNewOperations().size());
        assertEquals(0, deltaEtatX4.getNewSequences().size());
        assertEquals(0, deltaEtatX4.getOperationToDelete().size());
        assertEquals(1, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(0).getTypeWarning());
    }

    /**
     * Comparing a reference state with itself must produce an empty delta in all four lists. Only
     * the warnings differ between the three states: two NO_CADENCE_DEFINED for state 1, none for
     * state 2 and ten VALIDATION_AFFICHEUR_FAILED for state 3.
     */
    public void testCalculEtatWithSameState() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        DeltaEtatEtiquetteX4 deltaEtatX4Between1And1 = calculDeltaEtatX4Impl.calculDeltaEtat(EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState1(), EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState1(), createurMessageWarning);

        assertEquals(0, deltaEtatX4Between1And1.getNewEtatsMemoireX4().size());
        assertEquals(0, deltaEtatX4Between1And1.getNewOperations().size());
        assertEquals(0, deltaEtatX4Between1And1.getNewSequences().size());
        assertEquals(0, deltaEtatX4Between1And1.getOperationToDelete().size());
        assertEquals(2, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(0).getTypeWarning());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(1).getTypeWarning());


        // The warning list is shared by the three comparisons, so it is cleared after the state 1
        // checks. It is not cleared again before state 3; that is harmless only because state 2
        // asserts zero warnings, so the ten counted at the end come from state 3 alone.
        createurMessageWarning.clear();
        DeltaEtatEtiquetteX4 deltaEtatX4Between2And2 = calculDeltaEtatX4Impl.calculDeltaEtat(EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState2(), EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState2(), createurMessageWarning);

        assertEquals(0, deltaEtatX4Between2And2.getNewEtatsMemoireX4().size());
        assertEquals(0, deltaEtatX4Between2And2.getNewOperations().size());
        assertEquals(0, deltaEtatX4Between2And2.getNewSequences().size());
        assertEquals(0, deltaEtatX4Between2And2.getOperationToDelete().size());
        assertEquals(0, createurMessageWarning.size());

        final DeltaEtatEtiquetteX4 deltaEtatX4Between3And3 = calculDeltaEtatX4Impl.calculDeltaEtat(EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState3(), EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState3(), createurMessageWarning);

        assertEquals(0, deltaEtatX4Between3And3.getNewEtatsMemoireX4().size());
        assertEquals(0, deltaEtatX4Between3And3.getNewOperations().size());
        assertEquals(0, deltaEtatX4Between3And3.getNewSequences().size());
        assertEquals(0, deltaEtatX4Between3And3.getOperationToDelete().size());
        assertEquals(10, createurMessageWarning.size());
        // The count of ten is asserted first, so get(i) for i from 0 to 9 cannot go out of range,
        // and each of those warnings must be of the display-validation type.
        for (int i = 0; i < 10; i++) {
            assertEquals(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED, createurMessageWarning.get(i).getTypeWarning());
        }
    }

    /**
     * One-label form on state 1: the result holds every write needed to reach state 1 from
     * nothing. Expected: one ADDITION numbered 1 that computes PRIX_3 from PRIX_1 and PRIX_D, no
     * sequence, two memory states, no deletion and one NO_CADENCE_DEFINED warning.
     */
    public void testCalculDeltaEtatWithState1() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etatPhysiqueDest = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState1();

        final DeltaEtatEtiquetteX4 deltaEtatX4 = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueDest, createurMessageWarning);

        // The identity collection of the delta must include the identity of the target label,
        // which ties the delta to the label it is meant for.
        assertTrue(deltaEtatX4.getIdentiteEtiquette().contains(etatPhysiqueDest.getIdentiteEtiquette()));
        assertEquals(1, deltaEtatX4.getNewOperations().size());
        final OperationX4 operation = deltaEtatX4.getNewOperations().get(0);
        assertEquals(EnumTypeOperation.ADDITION, operation.getTypeOperation());
        assertEquals(EnumMemoireX4.PRIX_3, operation.getDest());
        assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
        assertEquals(EnumMemoireX4.PRIX_D, operation.getSource2());
        assertEquals(1, operation.getNumeroOperation());
        assertEquals(0, deltaEtatX4.getNewSequences().size());
        assertEquals(2, deltaEtatX4.getNewEtatsMemoireX4().size());
        // Each expected memory adds a different power of ten: PRIX_D adds 1 and PRIX_1 adds 10.
        // With two entries, the total 11 is reached only if each appears once; two PRIX_D would
        // give 2 and two PRIX_1 would give 20. Any other memory fails inside the loop.
        int memoryTestChecker = 0;
        for (EtatMemoireX4 etatMemoireToTest : deltaEtatX4.getNewEtatsMemoireX4()) {
            if (EnumMemoireX4.PRIX_D.equals(etatMemoireToTest.getMemoireX4())) {
                assertEquals("4321", etatMemoireToTest.getValeur());
                memoryTestChecker++;
            } else if (EnumMemoireX4.PRIX_1.equals(etatMemoireToTest.getMemoireX4())) {
                assertEquals("1235", etatMemoireToTest.getValeur());
                memoryTestChecker += 10;
            } else {
                fail(etatMemoireToTest + " is not check");
            }
            // Both memory states of state 1 carry both pictogram flags as defined, with value 0,
            // so explicit zero pictograms are written even though no pictogram is shown.
            assertTrue(etatMemoireToTest.isPicto1Defini());
            assertTrue(etatMemoireToTest.isPicto2Defini());
            assertEquals(0, etatMemoireToTest.getPicto1());
            assertEquals(0, etatMemoireToTest.getPicto2());
        }
        assertEquals("all mmemories have not been tested", 11, memoryTestChecker);
        assertEquals(0, deltaEtatX4.getOperationToDelete().size());
        assertEquals(1, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(0).getTypeWarning());

    }

    /**
     * Teste le calcul du delta lorsque l'on ne met à jour que l'etat du prix sans mise à jour des pictogrammes
     *
     * @throws CalculDeltaEtatX4Exception en cas de problème
     */
    public void testStateSimpleAvecMiseAJourDePrix() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        // Two simple labels that differ only in their price text, 789 and 456, both built with the
        // two pictogram flags false; the call goes from the first label to the second.
        final Etiquette etatPhysiqueSansPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, false, "789");
        final Etiquette etatPhysiqueSansPictoAvecMajPrix = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, false, "456");
        final DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansPicto, etatPhysiqueSansPictoAvecMajPrix, createurMessageWarning);

        // Only the price changes, so exactly one memory state is expected, carrying the
        // destination value 456. Both pictogram flags stay undefined because neither label shows a
        // pictogram, and no warning may be raised.
        assertEquals("un nouvel état mémoire est attendu", 1, delta.getNewEtatsMemoireX4().size());
        final EtatMemoireX4 mem1 = delta.getNewEtatsMemoireX4().get(0);
        assertEquals("456", mem1.getValeur());
        assertFalse(mem1.isPicto1Defini());
        assertFalse(mem1.isPicto2Defini());
        assertEquals(0, createurMessageWarning.size());
    }

    /**
     * Teste le calcul du delta lorsque l'on met à jour l'état du prix et l'état des pictogrammes
     *
     * @throws CalculDeltaEtatX4Exception en cas de problème
     */
    public void testStateSimpleAvecMiseAJourDePrixEtPertesDePicto() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        // The 123 label has both pictogram flags off and the 321 label has both on; the first call
        // goes from the label with pictograms to the one without.
        final Etiquette etatPhysiqueSansPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, false, "123");
        final Etiquette etatPhysiqueAvecMajPrixAvecPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(true, true, "321");

        // The source shows pictograms and the destination does not. The memory is rewritten with
        // the destination price 123, and both pictograms are written as defined with value 0 to
        // clear what the label still displays.
        final DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueAvecMajPrixAvecPicto, etatPhysiqueSansPicto, createurMessageWarning);
        final EtatMemoireX4 mem1 = delta.getNewEtatsMemoireX4().get(0);
        assertEquals("123", mem1.getValeur());
        assertTrue(mem1.isPicto1Defini());
        assertTrue(mem1.isPicto2Defini());
        assertEquals(0, mem1.getPicto1());
        assertEquals(0, mem1.getPicto2());

        // Reverse direction on the same warning list: the memory carries 321 with both pictogram
        // flags set, since the destination now shows both pictograms.
        final DeltaEtatEtiquetteX4 deltaInv = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansPicto, etatPhysiqueAvecMajPrixAvecPicto, createurMessageWarning);
        final EtatMemoireX4 mem1Inv = deltaInv.getNewEtatsMemoireX4().get(0);
        assertEquals("321", mem1Inv.getValeur());
        assertTrue(mem1Inv.isPicto1Defini());
        assertTrue(mem1Inv.isPicto2Defini());
        assertNotSame(0, mem1Inv.getPicto1());
        assertNotSame(0, mem1Inv.getPicto2());
        // The warning list is shared by both calls, so a size of 0 here means that neither
        // direction raised a warning.
        assertEquals(0, createurMessageWarning.size());
    }

    /**
     * Teste le calcul du delta lorsque l'on perd l'affichage des deux pictogrammes mais que l'on ne remet pas à jour le prix
     *
     * @throws CalculDeltaEtatX4Exception en cas de problème
     */
    public void testStateSimpleSansMiseAJourDePrixEtPertesDePicto1() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        // Both labels hold the same price 45 and differ only in their pictogram flags, which
        // isolates a change of pictograms with no price update.
        final Etiquette etatPhysiqueSansPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, false, "45");
        final Etiquette etatPhysiqueSansMajPrixAvecPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(true, true, "45");

        // Even with an unchanged price, losing the pictograms forces a memory state. The value 45
        // is written again with it because a single EtatMemoireX4 holds both the value and the
        // pictogram fields, and both pictograms become defined zeros.
        final DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansMajPrixAvecPicto, etatPhysiqueSansPicto, createurMessageWarning);
        final EtatMemoireX4 mem1 = delta.getNewEtatsMemoireX4().get(0);
        assertEquals("45", mem1.getValeur());
        assertTrue(mem1.isPicto1Defini());
        assertTrue(mem1.isPicto2Defini());
        assertEquals(0, mem1.getPicto1());
        assertEquals(0, mem1.getPicto2());
        assertEquals(0, createurMessageWarning.size());

        // In the opposite direction, gaining pictograms likewise forces the unchanged price 45 to
        // be rewritten, this time with both pictogram flags defined.
        final DeltaEtatEtiquetteX4 deltaInv = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansPicto, etatPhysiqueSansMajPrixAvecPicto, createurMessageWarning);
        final EtatMemoireX4 mem1Inv = deltaInv.getNewEtatsMemoireX4().get(0);

        assertEquals("45", mem1Inv.getValeur());
        assertTrue(mem1Inv.isPicto1Defini());
        assertTrue(mem1Inv.isPicto2Defini());
        assertNotSame(0, mem1Inv.getPicto1());
        assertNotSame(0, mem1Inv.getPicto2());
        assertEquals(0, createurMessageWarning.size());
    }

    /**
     * Teste le calcul du delta lorsque l'on perd l'affichage du pictogram 
     *
     * @throws CalculDeltaEtatX4Exception en cas de problème
     */
    public void testStateSimpleSansMiseAJourDePrixEtPerteDuPicto1() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etatPhysiqueSansPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, false, "45");
        // Here the richer label is built with the flags (false, true), so it differs from the bare
        // label only in its second pictogram flag.
        final Etiquette etatPhysiqueSansMajPrixAvecPicto = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, true, "45");

        // Going from (false, true) to (false, false) writes both pictograms as defined zeros,
        // including the one that was already off, rather than writing only the pictogram that
        // changed.
        final DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansMajPrixAvecPicto, etatPhysiqueSansPicto, createurMessageWarning);
        final EtatMemoireX4 mem1 = delta.getNewEtatsMemoireX4().get(0);
        assertEquals("45", mem1.getValeur());
        assertTrue(mem1.isPicto1Defini());
        assertTrue(mem1.isPicto2Defini());
        assertEquals(0, mem1.getPicto1());
        assertEquals(0, mem1.getPicto2());
        assertEquals(0, createurMessageWarning.size());

        // In the reverse direction picto 1 stays at 0, and only picto 2 is expected to take its
        // value from the destination label.
        final DeltaEtatEtiquetteX4 deltaInv = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansPicto, etatPhysiqueSansMajPrixAvecPicto, createurMessageWarning);
        final EtatMemoireX4 mem1Inv = deltaInv.getNewEtatsMemoireX4().get(0);

        assertEquals("45", mem1Inv.getValeur());
        assertTrue(mem1Inv.isPicto1Defini());
        assertTrue(mem1Inv.isPicto2Defini());
        assertEquals(0, mem1Inv.getPicto1());
        assertNotSame(0, mem1Inv.getPicto2());
        assertEquals(0, createurMessageWarning.size());
    }


    /**
     * Teste le calcul du delta lorsque l'on perd l'affichage du pictogram 2 sur un modèle avec 2 pictogrammes
     *
     * @throws CalculDeltaEtatX4Exception en cas de problème
     */
    public void testStateSimpleSansMiseAJourDePrixEtPertesDePicto2() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        // Both labels keep the first flag on and share the price 45; only the second pictogram
        // flag differs between them.
        final Etiquette etatPhysiqueSansPicto2 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(true, false, "45");
        final Etiquette etatPhysiqueSansMajPrixAvecPicto2 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(true, true, "45");

        // From (true, true) to (true, false): picto 2 is cleared to 0, while picto 1 keeps a value
        // from the destination, and both stay flagged as defined.
        final DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansMajPrixAvecPicto2, etatPhysiqueSansPicto2, createurMessageWarning);
        final EtatMemoireX4 mem1 = delta.getNewEtatsMemoireX4().get(0);
        assertEquals("45", mem1.getValeur());
        assertTrue(mem1.isPicto1Defini());
        assertTrue(mem1.isPicto2Defini());
        assertNotSame(0, mem1.getPicto1());
        assertEquals(0, mem1.getPicto2());
        assertEquals(0, createurMessageWarning.size());

        // From (true, false) to (true, true): both pictograms are written with values from the
        // destination, and no warning is added to the shared list.
        final DeltaEtatEtiquetteX4 deltaInv = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansPicto2, etatPhysiqueSansMajPrixAvecPicto2, createurMessageWarning);
        final EtatMemoireX4 mem1Inv = deltaInv.getNewEtatsMemoireX4().get(0);

        assertEquals("45", mem1Inv.getValeur());
        assertTrue(mem1Inv.isPicto1Defini());
        assertTrue(mem1Inv.isPicto2Defini());
        assertNotSame(0, mem1Inv.getPicto1());
        assertNotSame(0, mem1Inv.getPicto2());
        assertEquals(0, createurMessageWarning.size());
    }

    /**
     * Teste le calcul du delta lorsque l'on perd l'affichage du pictogram sur un modèle avec 1 pictogramme
     *
     * @throws CalculDeltaEtatX4Exception en cas de problème
     */
    public void testStateSimpleSansMiseAJourDePrixEtPerteDuPicto1SansPicto2() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        // Both labels leave the second flag off, so this case shows what happens to a pictogram
        // that neither state uses.
        final Etiquette etatPhysiqueSansPicto1 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(false, false, "45");
        final Etiquette etatPhysiqueSansMajPrixAvecPicto1 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteStateSimple(true, false, "45");

        // Unlike the two-pictogram cases, picto 2 stays undefined here: a pictogram that neither
        // state uses is not written, while picto 1 is cleared to a defined 0.
        final DeltaEtatEtiquetteX4 delta = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansMajPrixAvecPicto1, etatPhysiqueSansPicto1, createurMessageWarning);
        final EtatMemoireX4 mem1 = delta.getNewEtatsMemoireX4().get(0);
        assertEquals("45", mem1.getValeur());
        assertTrue(mem1.isPicto1Defini());
        assertFalse(mem1.isPicto2Defini());
        assertEquals(0, mem1.getPicto1());
        assertEquals(0, createurMessageWarning.size());

        // In the reverse direction picto 1 becomes defined with a value from the destination, and
        // picto 2 is still undefined.
        final DeltaEtatEtiquetteX4 deltaInv = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSansPicto1, etatPhysiqueSansMajPrixAvecPicto1, createurMessageWarning);
        final EtatMemoireX4 mem1Inv = deltaInv.getNewEtatsMemoireX4().get(0);

        assertEquals("45", mem1Inv.getValeur());
        assertTrue(mem1Inv.isPicto1Defini());
        assertFalse(mem1Inv.isPicto2Defini());
        assertNotSame(0, mem1Inv.getPicto1());
        assertEquals(0, createurMessageWarning.size());
    }

    /**
     * One-label form on state 2. Expected: two operations, one sequence, three memory states, no
     * deletion and, unlike state 1, no warning at all.
     */
    public void testCalculDeltaEtatWithState2() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etatPhysiqueDest = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState2();

        final DeltaEtatEtiquetteX4 deltaEtatX4 = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueDest, createurMessageWarning);

        assertTrue(deltaEtatX4.getIdentiteEtiquette().contains(etatPhysiqueDest.getIdentiteEtiquette()));
        assertEquals(2, deltaEtatX4.getNewOperations().size());
        // The addition adds 1 and any other operation adds 100, so with two operations the total
        // 101 needs exactly one of each. The multiplication PRIX_D = PRIX_1 × COEFF_2 is number 1,
        // and the addition is number 2, whereas it was number 1 in state 1.
        int counterOperation = 0;
        for (OperationX4 operation : deltaEtatX4.getNewOperations()) {
            if (operation.getTypeOperation().equals(EnumTypeOperation.ADDITION)) {
                assertEquals(EnumMemoireX4.PRIX_3, operation.getDest());
                assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
                assertEquals(EnumMemoireX4.PRIX_D, operation.getSource2());
                assertEquals(2, operation.getNumeroOperation());
                counterOperation++;
            } else {
                assertEquals(EnumMemoireX4.PRIX_D, operation.getDest());
                assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
                assertEquals(EnumMemoireX4.COEFF_2, operation.getSource2());
                assertEquals(EnumTypeOperation.MULTIPLICATION, operation.getTypeOperation());
                assertEquals(1, operation.getNumeroOperation());
                counterOperation += 100;
            }
        }
        assertEquals("at least one operation has not been created", 101, counterOperation);
        assertEquals(1, deltaEtatX4.getNewSequences().size());
        // The single sequence sets only its first two alternation slots, both to PRIX_1, and
        // leaves the last two null; compare the RIEN-filled slots checked elsewhere.
        final SequenceX4 sequence1 = deltaEtatX4.getNewSequences().get(0);
        assertEquals(EnumMemoireX4.PRIX_1, sequence1.getMemoireAlternance0());
        assertEquals(EnumMemoireX4.PRIX_1, sequence1.getMemoireAlternance1());
        assertNull(sequence1.getMemoireAlternance2());
        assertNull(sequence1.getMemoireAlternance3());
        assertEquals(3, deltaEtatX4.getNewEtatsMemoireX4().size());
        // Same power-of-ten scheme as above with three entries: PRIX_1 adds 1, PRIX_D adds 10 and
        // COEFF_2 adds 100, and only one of each reaches 111.
        int memoryCounter = 0;
        for (EtatMemoireX4 etatMemoireToTest : deltaEtatX4.getNewEtatsMemoireX4()) {
            final EnumMemoireX4 testingMemory = etatMemoireToTest.getMemoireX4();
            if (EnumMemoireX4.PRIX_1.equals(testingMemory)) {
                assertEquals("1234", etatMemoireToTest.getValeur());
                memoryCounter++;
            } else if (EnumMemoireX4.PRIX_D.equals(etatMemoireToTest.getMemoireX4())) {
                assertEquals("4321", etatMemoireToTest.getValeur());
                memoryCounter += 10;
            } else if (EnumMemoireX4.COEFF_2.equals(etatMemoireToTest.getMemoireX4())) {
                // COEFF_2 is kept as the text 43.21 with a decimal point, while the price memories
                // hold plain digit strings.
                assertEquals("43.21", etatMemoireToTest.getValeur());
                memoryCounter += 100;
            } else {
                fail(etatMemoireToTest + " is not check");
            }
        }
        assertEquals("all memory counter have not been tested", 111, memoryCounter);
        assertEquals(0, deltaEtatX4.getOperationToDelete().size());
        assertEquals(0, createurMessageWarning.size());
    }

    /**
     * One-label form on state 3, the richest fixture: several displays, pictograms, counter
     * memories and five warnings.
     */
    public void testCalculDeltaEtatWithState3() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etatPhysiqueDest = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState3();

        final DeltaEtatEtiquetteX4 deltaEtatX4 = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueDest, createurMessageWarning);

        assertTrue(deltaEtatX4.getIdentiteEtiquette().contains(etatPhysiqueDest.getIdentiteEtiquette()));
        assertEquals(1, deltaEtatX4.getNewOperations().size());
        // One operation numbered 1 is expected: a SOUSTRACTION that computes PRIX_D from PRIX_1
        // and PRIX_2.
        final OperationX4 operation = deltaEtatX4.getNewOperations().get(0);
        assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
        assertEquals(EnumTypeOperation.SOUSTRACTION, operation.getTypeOperation());
        assertEquals(EnumMemoireX4.PRIX_2, operation.getSource2());
        assertEquals(EnumMemoireX4.PRIX_D, operation.getDest());
        assertEquals(1, operation.getNumeroOperation());
        // Each (sequence number, display) pair adds its own power of ten, from 1 up to 10000.
        // Since the size check below allows five sequences, 11111 is reached only when each pair
        // appears once; a duplicate would give a digit of 2. A sequence that matches no branch
        // adds nothing, so it would lower the total.
        int sequenceCounter = 0;
        // Sequence number 0 exists for AFFICHEUR1, AFFICHEUR2 and COMPTEUR, and number 1 exists
        // only for the first two displays.
        for (SequenceX4 seq : deltaEtatX4.getNewSequences()) {
            if (0 == seq.getNumeroSequence()) {
                if (EnumAfficheurX4.AFFICHEUR1.equals(seq.getAfficheur())) {
                    assertEquals(EnumMemoireX4.PRIX_1, seq.getMemoireAlternance0());
                    assertEquals(EnumMemoireX4.PRIX_6, seq.getMemoireAlternance1());
                    assertEquals(EnumMemoireX4.PRIX_D, seq.getMemoireAlternance2());
                    assertEquals(EnumMemoireX4.PRIX_D, seq.getMemoireAlternance3());
                    sequenceCounter++;
                } else if (EnumAfficheurX4.AFFICHEUR2.equals(seq.getAfficheur())) {
                    assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance0());
                    assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance1());
                    assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance2());
                    assertEquals(EnumMemoireX4.PRIX_2, seq.getMemoireAlternance3());
                    sequenceCounter += 10;
                } else if (EnumAfficheurX4.COMPTEUR.equals(seq.getAfficheur())) {
                    assertEquals(EnumMemoireX4.COMPTEUR_1, seq.getMemoireAlternance0());
                    assertEquals(EnumMemoireX4.COMPTEUR_1, seq.getMemoireAlternance1());
                    assertEquals(EnumMemoireX4.COMPTEUR_2, seq.getMemoireAlternance2());
                    assertEquals(EnumMemoireX4.COMPTEUR_3, seq.getMemoireAlternance3());
                    sequenceCounter += 100;
                }
            } else if (1 == seq.getNumeroSequence()) {
                if (EnumAfficheurX4.AFFICHEUR1.equals(seq.getAfficheur())) {
                    assertEquals(EnumMemoireX4.PRIX_6, seq.getMemoireAlternance0());
                    assertEquals(EnumMemoireX4.PRIX_D, seq.getMemoireAlternance1());
                    // Unused slots of sequence 1 on AFFICHEUR1 are filled with RIEN rather than
                    // left null.
                    assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance2());
                    assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance3());
                    sequenceCounter += 1000;
                } else if (EnumAfficheurX4.AFFICHEUR2.equals(seq.getAfficheur())) {
                    assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance0());
                    assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance1());
                    assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance2());
                    assertEquals(EnumMemoireX4.PRIX_A, seq.getMemoireAlternance3());
                    sequenceCounter += 10000;
                }
            }
        }
        assertEquals("all sequences are not present !", 11111, sequenceCounter);
        assertEquals(5, deltaEtatX4.getNewSequences().size());
        // Nine memory states are expected. Six of them get specific checks, and any other memory
        // must have both pictograms defined as 0.
        assertEquals(9, deltaEtatX4.getNewEtatsMemoireX4().size());
        for (EtatMemoireX4 mem : deltaEtatX4.getNewEtatsMemoireX4()) {
            // PRIX_6 carries pictograms 10 and 4, and only its picto 1 flag is asserted.
            if (EnumMemoireX4.PRIX_6.equals(mem.getMemoireX4())) {
                assertTrue("picto is not defined", mem.isPicto1Defini());
                assertEquals(10, mem.getPicto1());
                assertEquals(4, mem.getPicto2());
            } else if (EnumMemoireX4.PRIX_A.equals(mem.getMemoireX4())) {
                assertTrue("picto 1 is not defined", mem.isPicto1Defini());
                assertTrue("picto 2 is not defined", mem.isPicto2Defini());
                assertEquals(14, mem.getPicto1());
                assertEquals(0, mem.getPicto2());
            } else if (EnumMemoireX4.PRIX_2.equals(mem.getMemoireX4())) {
                assertTrue("picto 1 is not defined", mem.isPicto1Defini());
                assertTrue("picto 2 is not defined", mem.isPicto2Defini());
                assertEquals(0, mem.getPicto1());
                assertEquals(0, mem.getPicto2());
            } else if (EnumMemoireX4.COMPTEUR_1.equals(mem.getMemoireX4())) {
                assertFalse("picto 1 is defined", mem.isPicto1Defini());
                assertFalse("picto 2 is defined", mem.isPicto2Defini());
                assertEquals("0110000000", mem.getValeur());
            } else if (EnumMemoireX4.COMPTEUR_2.equals(mem.getMemoireX4())) {
                assertFalse("picto 1 is defined", mem.isPicto1Defini());
                assertFalse("picto 2 is defined", mem.isPicto2Defini());
                assertEquals("1111110101", mem.getValeur());
            } else if (EnumMemoireX4.COMPTEUR_3.equals(mem.getMemoireX4())) {
                assertFalse("picto 1 is defined", mem.isPicto1Defini());
                assertFalse("picto 2 is defined", mem.isPicto2Defini());
                assertEquals("1011011110", mem.getValeur());
            } else {
                assertTrue(mem.isPicto1Defini());
                assertTrue(mem.isPicto2Defini());
                assertEquals(0, mem.getPicto1());
                assertEquals(0, mem.getPicto2());
            }
        }
        assertEquals(0, deltaEtatX4.getOperationToDelete().size());
        // Five warnings come from the one-label form of state 3, against ten when state 3 is
        // compared with itself; their types are not checked here.
        assertEquals(5, createurMessageWarning.size());
    }


    /**
     * Two-label form from state 1 to state 2, the counterpart of the test from state 2 to state 1
     * below.
     */
    public void testCalculEtatWithState1And2() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etatPhysiqueSourceState1 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState1();
        final Etiquette etatPhysiqueDestState2 = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState2();

        final DeltaEtatEtiquetteX4 deltaEtatX4State1ToState2 = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSourceState1, etatPhysiqueDestState2, createurMessageWarning);

        assertTrue(deltaEtatX4State1ToState2.getIdentiteEtiquette().contains(etatPhysiqueDestState2.getIdentiteEtiquette()));
        // Both operations count as new, even though state 1 already had the same addition. It was
        // number 1 there and must become number 2 here, where the multiplication takes number 1.
        assertEquals(2, deltaEtatX4State1ToState2.getNewOperations().size());
        int counterOperation = 0;
        for (OperationX4 operation : deltaEtatX4State1ToState2.getNewOperations()) {
            if (operation.getTypeOperation().equals(EnumTypeOperation.ADDITION)) {
                assertEquals(EnumMemoireX4.PRIX_3, operation.getDest());
                assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
                assertEquals(EnumMemoireX4.PRIX_D, operation.getSource2());
                assertEquals(2, operation.getNumeroOperation());
                counterOperation++;
            } else {
                assertEquals(EnumMemoireX4.PRIX_D, operation.getDest());
                assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
                assertEquals(EnumMemoireX4.COEFF_2, operation.getSource2());
                assertEquals(EnumTypeOperation.MULTIPLICATION, operation.getTypeOperation());
                assertEquals(1, operation.getNumeroOperation());
                counterOperation += 100;
            }
        }
        assertEquals("at least one operation has not been created", 101, counterOperation);
        assertEquals(1, deltaEtatX4State1ToState2.getNewSequences().size());
        final SequenceX4 sequence1 = deltaEtatX4State1ToState2.getNewSequences().get(0);
        assertEquals(EnumMemoireX4.PRIX_1, sequence1.getMemoireAlternance0());
        assertEquals(EnumMemoireX4.PRIX_1, sequence1.getMemoireAlternance1());
        assertNull(sequence1.getMemoireAlternance2());
        assertNull(sequence1.getMemoireAlternance3());
        // Only two memory states are written. PRIX_1 changes from 1235 to 1234 and COEFF_2 is new,
        // while PRIX_D holds 4321 in both states and is not sent again.
        assertEquals(2, deltaEtatX4State1ToState2.getNewEtatsMemoireX4().size());
        // The map acts as a set of memories already seen. The assertNull fails if a memory appears
        // twice, and the final size of 2 proves that both expected memories were distinct.
        Map<EnumMemoireX4, EnumMemoireX4> counterMemory = new HashMap<EnumMemoireX4, EnumMemoireX4>();
        for (EtatMemoireX4 etatMemoireToTest : deltaEtatX4State1ToState2.getNewEtatsMemoireX4()) {
            final EnumMemoireX4 testingMemory = etatMemoireToTest.getMemoireX4();
            if (EnumMemoireX4.PRIX_1.equals(testingMemory)) {
                assertEquals("1234", etatMemoireToTest.getValeur());
            } else if (EnumMemoireX4.COEFF_2.equals(etatMemoireToTest.getMemoireX4())) {
                assertEquals("43.21", etatMemoireToTest.getValeur());
            } else {
                fail(etatMemoireToTest + " is not check");
            }
            assertNull("memory " + testingMemory + " have already been tested", counterMemory.get(testingMemory));
            counterMemory.put(testingMemory, etatMemoireToTest.getMemoireX4());

        }
        assertEquals("all memories has not been tested", 2, counterMemory.size());
        assertEquals(0, deltaEtatX4State1ToState2.getOperationToDelete().size());
        assertEquals(1, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(0).getTypeWarning());
    }

    /**
     * Two labels whose identities differ must be rejected in both argument orders.
     */
    public void testTwoStatesWithDifferentAddressCauseAnException() {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etiquette = EtatPhysiqueEtiquettePourTestFactory.getInstance().getDefaultEtiquetteBuilder().getBuild();
        // The second label is bare except for an identity with only a store code and a long
        // address set, so its identity differs from that of the default label.
        final Etiquette etat2 = new Etiquette();
        final IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setCodeMagasin("123");
        identiteEtiquette.setAdresseLongue("123456");
        etat2.setIdentiteEtiquette(identiteEtiquette);
        try {
            calculDeltaEtatX4Impl.calculDeltaEtat(etiquette, etat2, createurMessageWarning);
            fail("CalculDeltaEtatX4Exception is expected because shelf label address are not the same");
        } catch (CalculDeltaEtatX4Exception e) {
        }
        // The arguments are swapped here, so the identity check must fail whichever label comes
        // first.
        try {
            calculDeltaEtatX4Impl.calculDeltaEtat(etat2, etiquette, createurMessageWarning);
            fail("CalculDeltaEtatX4Exception is expected because shelf label address are not the same");
        } catch (CalculDeltaEtatX4Exception e) {
        }

    }

    /**
     * From state 2 back to state 1. State 2 had the multiplication at number 1 and the addition at
     * number 2; state 1 has only the addition, at number 1.
     */
    public void testCalculEtatWithState2And1() throws CalculDeltaEtatX4Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        final Etiquette etatPhysiqueSource = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState2();
        final Etiquette etatPhysiqueDest = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState1();
        final DeltaEtatEtiquetteX4 deltaEtatX4 = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSource, etatPhysiqueDest, createurMessageWarning);
        assertTrue(deltaEtatX4.getIdentiteEtiquette().contains(etatPhysiqueDest.getIdentiteEtiquette()));
        // Only the addition is created, now numbered 1, and it overwrites the multiplication slot.
        // Any other operation type fails the test.
        assertEquals(1, deltaEtatX4.getNewOperations().size());
        for (OperationX4 operation : deltaEtatX4.getNewOperations()) {
            if (operation.getTypeOperation().equals(EnumTypeOperation.ADDITION)) {
                assertEquals(EnumMemoireX4.PRIX_3, operation.getDest());
                assertEquals(EnumMemoireX4.PRIX_1, operation.getSource1());
                assertEquals(EnumMemoireX4.PRIX_D, operation.getSource2());
                assertEquals(1, operation.getNumeroOperation());
            } else {
                fail("only addition for this test");
            }
        }
        // State 1 has no sequence, so the single sequence from state 2 on AFFICHEUR1 is reset with
        // RIEN in all four slots instead of being left out.
        assertEquals(1, deltaEtatX4.getNewSequences().size());
        final SequenceX4 seq = deltaEtatX4.getNewSequences().get(0);
        assertEquals(EnumAfficheurX4.AFFICHEUR1, seq.getAfficheur());
        assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance0());
        assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance1());
        assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance2());
        assertEquals(EnumMemoireX4.RIEN, seq.getMemoireAlternance3());
        // Only PRIX_1 is rewritten, from 1234 to 1235. PRIX_D keeps 4321, and COEFF_2, which state
        // 1 does not use, is neither rewritten nor cleared.
        assertEquals(1, deltaEtatX4.getNewEtatsMemoireX4().size());
        final EtatMemoireX4 mem1 = deltaEtatX4.getNewEtatsMemoireX4().get(0);
        assertEquals(EnumMemoireX4.PRIX_1, mem1.getMemoireX4());
        assertEquals("1235", mem1.getValeur());
        // Operation number 2, the slot that held the addition in state 2, is listed for deletion
        // as an Integer. Slot 1 is not listed because the new addition takes it over.
        assertEquals(1, deltaEtatX4.getOperationToDelete().size());
        assertEquals(new Integer(2), deltaEtatX4.getOperationToDelete().get(0));
        assertEquals(1, createurMessageWarning.size());
        assertEquals(EnumTypeWarning.NO_CADENCE_DEFINED, createurMessageWarning.get(0).getTypeWarning());
    }

    /**
     * @throws CalculDeltaEtatX4Exception en cas de probleme
     * @throws ProtocoleException         en cas de probleme
     */
    public void testDiparitionAfficheurEntreSourceEtDest() throws CalculDeltaEtatX4Exception, ProtocoleException {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        // Two variants of state 3 that differ only in the boolean passed to the factory; the
        // source uses true and the destination false.
        final Etiquette etatPhysiqueSource = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState3(true);
        final Etiquette etatPhysiqueDest = EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState3(false);
        final DeltaEtatEtiquetteX4 deltaEtatX4SourceToDest = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueSource, etatPhysiqueDest, createurMessageWarning);
        // This direction must produce exactly two sequences.
        assertEquals(2, deltaEtatX4SourceToDest.getNewSequences().size());
        // Converts the delta into protocol commands through the inherited deltaEtatToMessage; the
        // two sequence commands are expected first in the command list.
        final ShelfLabelCommande commandeSourceToDest = deltaEtatToMessage.getCommandes(deltaEtatX4SourceToDest);
        // The expected command is built by protocole from sequence 0 on AFFICHEUR1 with RIEN in
        // every slot. Both sides are wrapped in new String so their contents are compared, because
        // assertEquals on two arrays would compare references.
        assertEquals(new String(protocole.makeCommandSequence(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN))), new String(commandeSourceToDest.getCommandeList().get(0)));
        assertEquals(new String(protocole.makeCommandSequence(new SequenceX4(1, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN))), new String(commandeSourceToDest.getCommandeList().get(1)));

        // The reverse direction reuses the warning list, whose contents this test never checks.
        final DeltaEtatEtiquetteX4 deltaEtatX4DestToSource = calculDeltaEtatX4Impl.calculDeltaEtat(etatPhysiqueDest, etatPhysiqueSource, createurMessageWarning);
        assertEquals(2, deltaEtatX4DestToSource.getNewSequences().size());
        final SequenceX4 seqDestToSource = deltaEtatX4DestToSource.getNewSequences().get(0);
        assertEquals(EnumAfficheurX4.AFFICHEUR1, seqDestToSource.getAfficheur());
        assertEquals(0, seqDestToSource.getNumeroSequence());
        final ShelfLabelCommande commandeDestToSource = deltaEtatToMessage.getCommandes(deltaEtatX4DestToSource);
        // In the reverse direction, sequences 0 and 1 on AFFICHEUR1 go back to PRIX_1 in the first
        // two slots and null in the last two, the same slot layout as the state 2 sequence.
        assertEquals(new String(protocole.makeCommandSequence(new SequenceX4(0, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_1, null, null))), new String(commandeDestToSource.getCommandeList().get(0)));
        assertEquals(new String(protocole.makeCommandSequence(new SequenceX4(1, EnumAfficheurX4.AFFICHEUR1, EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_1, null, null))), new String(commandeDestToSource.getCommandeList().get(1)));
    }
}
