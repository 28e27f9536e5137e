/*
 * Tests the V2 awaiting-emission list. Each test starts from an empty
 * AwaitingEmissionMessageV2List built in setUp and fills it through addOrReplace with emissions
 * fetched from the HelperTestEmission singleton. It then drains the list with
 * removeMostPriorityEmission, removeEmission or deleteEmission and checks the order, identity and
 * count of what comes out. The expected order follows the emission names as they stand: the Prio0
 * ones before the Prio1 ones, and within each group in the order they were added. Every test ends
 * by checking that one more removal returns null, so nothing was left behind.
 */
package com.daldetro.test.emission.entite;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.EmissionMessageV2;
import com.daldetro.emission.entite.list.AbstractAwaitingEmissionMessageList;
import com.daldetro.emission.entite.list.AwaitingEmissionMessageV2List;
import com.daldetro.emission.service.EmissionException;

public class TestListeEmissionEnAttente extends AbstractEmetteurTestCase {
  
  /**
   * Shared assertion message for every addOrReplace call that is expected to add a new entry and
   * so return true.
   */
  private final static String DOIT_ETRE_AJOUT = "doit \u00eatre ajout";

  /**
   * Typed by the abstract list so that the tests only go through its public contract; it is
   * rebuilt in setUp so that no test sees entries left by another.
   */
  private AbstractAwaitingEmissionMessageList listeEmissionEnAttente;

  private HelperTestEmission helper;

  /**
   * Constructeur.
   */
  public TestListeEmissionEnAttente() {
    // Passes the V2 family to the base test class, matching the V2 list and the V2 emissions used
    // below.
    super(EnumFamilleFirmwareEtiquette.V2);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // A fresh list for each test keeps the final null checks meaningful.
    listeEmissionEnAttente = new AwaitingEmissionMessageV2List();
    helper = HelperTestEmission.getInstance();
  }

  protected void initialize() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initializeTransmission() {
    
  }

  public void testAjouterRetirer() throws EmissionException {
    // Eight distinct emissions each return true, meaning each one creates a new entry rather than
    // replacing an existing one.
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0aV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0bV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0cV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0dV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio1aV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio1bV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio1cV2()));
    assertTrue(DOIT_ETRE_AJOUT, listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio1dV2()));
    // Removal must yield all four Prio0 emissions in insertion order a, b, c, d before any Prio1
    // one, and each is compared with equals.
    assertEquals("0a attendue", helper.getEmissionPrio0aV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("0b attendue", helper.getEmissionPrio0bV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("0c attendue", helper.getEmissionPrio0cV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("0d attendue", helper.getEmissionPrio0dV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("1a attendue", helper.getEmissionPrio1aV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("1b attendue", helper.getEmissionPrio1bV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("1c attendue", helper.getEmissionPrio1cV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("1d attendue", helper.getEmissionPrio1dV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    // Once all eight have been taken, a removal on the empty list returns null rather than
    // throwing.
    assertNull("liste doit \u00eatre vide", listeEmissionEnAttente.removeMostPriorityEmission());

  }

  public void testDonner() throws EmissionException {
    EmissionMessageV2 emissionPrio0a = helper.getEmissionPrio0aV2();
    EmissionMessageV2 emissionPrio0b = helper.getEmissionPrio0bV2();
    listeEmissionEnAttente.addOrReplace(emissionPrio0a);
    listeEmissionEnAttente.addOrReplace(emissionPrio0b);
    // removeEmission fetches an emission by its gimeId key, whatever its place in the order, and
    // takes it out of the list, as the final null check shows.
    AbstractEmission emissionLue = listeEmissionEnAttente.removeEmission(emissionPrio0a.gimeId());
    assertEquals("doit \u00eatre emission 0a", emissionPrio0a, emissionLue);
    emissionLue = listeEmissionEnAttente.removeEmission(emissionPrio0b.gimeId());
    assertEquals("doit \u00eatre emission 0b", emissionPrio0b, emissionLue);
    assertNull("liste doit \u00eatre vide", listeEmissionEnAttente.removeMostPriorityEmission());
  }

  public void testRemplacer() throws EmissionException {
    
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0aV2());
    EmissionMessageV2 emissionPrio0aBis = helper.getEmissionPrio0aBisV2();
    // Adding the Bis variant after 0a must return false, which marks a replacement of the existing
    // entry rather than the addition of a second one.
    assertFalse("doit \u00eatre remplcement", listeEmissionEnAttente.addOrReplace(emissionPrio0aBis));
    // assertSame requires the stored object to be the replacing instance itself, not the first
    // one, and the null check that follows shows that only one entry was kept.
    assertSame("doit \u00eatre instance de celui qui remplace", emissionPrio0aBis,
        listeEmissionEnAttente.removeMostPriorityEmission());
    assertNull("lise doit \u00eatre vide", listeEmissionEnAttente.removeMostPriorityEmission());
  }

  public void testSupprimer() throws EmissionException {
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0aV2());
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0bV2());
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0cV2());

    // deleteEmission returns false for an id that was never added, here 1a, and leaves the three
    // entries in place.
    assertFalse("doit pas pouvoir supprimer", listeEmissionEnAttente.deleteEmission(helper.getEmissionPrio1aV2().gimeId()));
    // Deleting the middle entry returns true and keeps 0a and 0c in their original order, as the
    // two removals below check.
    assertTrue("doit avoir supprim\u00e9 emission", listeEmissionEnAttente.deleteEmission(helper.getEmissionPrio0bV2().gimeId()));

    assertEquals("0a attendue", helper.getEmissionPrio0aV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertEquals("0c attendue", helper.getEmissionPrio0cV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertNull("lise doit \ufffdtre vide", listeEmissionEnAttente.removeMostPriorityEmission());
    
  }
  
  public void testPrio() throws EmissionException {
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio0aV2());
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio1aV2());
    // Three adds are followed by only two removals before null, so adding 1aPrio must take the
    // place of 1a rather than sit beside it.
    listeEmissionEnAttente.addOrReplace(helper.getEmissionPrio1aPrioV2());

    assertEquals("0a attendue", helper.getEmissionPrio0aV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    // The entry that comes out after 0a is 1aPrio, so the replacement is what the list keeps, not
    // 1a.
    assertEquals("1aprio attendue", helper.getEmissionPrio1aPrioV2(), listeEmissionEnAttente
        .removeMostPriorityEmission());
    assertNull("lise doit \u00eatre vide", listeEmissionEnAttente.removeMostPriorityEmission());
  }

}
