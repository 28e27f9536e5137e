/*
 * Holds expected-output tests for an IProtocoleX4G4Factory implementation that a subclass supplies
 * through the constructor. Each test calls one factory method, turns the returned array into a
 * String and compares it with a fixed text. A subclass therefore inherits the whole set of checks
 * against its own factory. The tests share only the factory field and need no call order.
 */
package com.daldetro.test.generationmessage.v4g4.service.protocole.impl;

import com.daldetro.AbstractTest;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4g4.service.protocole.IProtocoleX4G4Factory;

@SuppressWarnings("static-method")
abstract public class AbstractTestProtocoleX4G4Factory extends AbstractTest {

  public static final String PROTOCOL_EXCEPTION_IS_EXPECTED = "ProtocoleException is expected";

  /** transient car non sérializable. */
  protected final transient IProtocoleX4G4Factory factory;

  /**
   * Constructeur.
   */
  public AbstractTestProtocoleX4G4Factory(final IProtocoleX4G4Factory pFactory) {
    // The factory is final and set once here, so every test of a subclass instance runs against
    // the same implementation.
    super();
    factory = pFactory;
  }

/* ************************************************************************* */
/* *********************** Commandes sans paramètres *********************** */

  public void testMakeCommandModeGestion() {
    // Commands without parameters map to a fixed three-character text.
    assertEquals("710", new String(this.factory.makeCommandModeGestion()));
  }


  public void testMakeCommandTestPile() {
    assertEquals("715", new String(this.factory.makeCommandTestPile()));
  }


  public void testMakeCommandAfficheurCompteurDeMessages() {
    assertEquals("718", new String(this.factory.makeCommandAffichageCompteurDeMessages()));
  }


  public void testMakeCommandAffichageTousSegmentsLCD() {
    assertEquals("717", new String(this.factory.makeCommandAffichageTousSegmentsLCD()));
  }


  public void testMakeCommandResetCounter() {
    assertEquals("910", new String(this.factory.makeCommandResetCounter()));
  }


  public void testMakeCommandIncBoucle1() {
    assertEquals("911", new String(this.factory.makeCommandIncBoucle1()));
  }


  public void testMakeCommandIncBoucle2() {
    assertEquals("912", new String(this.factory.makeCommandIncBoucle2()));
  }


  public void testMakeCommandRetourAffichageStandard() {
    assertEquals("917", new String(this.factory.makeCommandRetourAffichageStandard()));
  }

/* ************************************************************************* */
/* *********************** Commandes avec une valeur *********************** */

  public void testMakeCommandTemporisation() throws ProtocoleException {
    // The value ends the text as one uppercase hexadecimal digit: 10 gives "92AA" and 15 gives
    // "92AF"; values above 15 are not exercised.
    assertEquals("92A0", new String(this.factory.makeCommandTemporisation(0)));
    assertEquals("92AA", new String(this.factory.makeCommandTemporisation(10)));
    assertEquals("92AF", new String(this.factory.makeCommandTemporisation(15)));
  }


/* ************************************************************************* */
/* ****************** Commandes avec une valeur optionelle ***************** */
  public void testMakeCommandGroupeTechnique() {
    // Each argument becomes one digit after "A30", so (0, 1) gives "A3001"; the single-value
    // variant instead yields the shorter "A10".
    assertEquals("A3000", new String(this.factory.makeCommandGroupeTechnique(0, 0)));
    assertEquals("A10", new String(this.factory.makeCommandGroupeTechniqueSeul()));
    assertEquals("A3022", new String(this.factory.makeCommandGroupeTechnique(2, 2)));
    assertEquals("A3001", new String(this.factory.makeCommandGroupeTechnique(0, 1)));
    assertEquals("A3020", new String(this.factory.makeCommandGroupeTechnique(2, 0)));
  }


  public void testMakeCommandArretSarabande() {
    assertEquals("A11", new String(this.factory.makeCommandArretSarabande()));
  }


  public void testMakeCommandCompteARebours() {
    // The count is written as two uppercase hexadecimal digits after "A32", zero-padded: 15 gives
    // "0F" and 255 gives "FF".
    assertEquals("A32FF", new String(this.factory.makeCommandCompteARebours(255)));
    assertEquals("A3200", new String(this.factory.makeCommandCompteARebours(0)));
    assertEquals("A3280", new String(this.factory.makeCommandCompteARebours(128)));
    assertEquals("A327F", new String(this.factory.makeCommandCompteARebours(127)));
    assertEquals("A320F", new String(this.factory.makeCommandCompteARebours(15)));
  }


/* ************************************************************************* */
/* *********************** Commandes avec 2 valeurs ************************ */

  public void testMakeCommandCodeMagasin() throws ProtocoleException {
    // The store code is appended unchanged after "B3".
    assertEquals("B3789", new String(this.factory.makeCommandCodeMagasin("789")));
    assertEquals("B3987", new String(this.factory.makeCommandCodeMagasin("987")));
  }


/* ************************************************************************* */
/* *********************** Commandes avec 4 valeurs ************************ */

  public void testMakeCommandInitialisationEtiquette() throws ProtocoleException {
    // The first two ints appear as single hex digits after a four-character prefix, so (5, 10)
    // gives "5A". Then come the code string, two further characters and the long string. Both the
    // prefix and those two characters differ between the 18-digit case ("D1A0", "84") and the
    // 10-digit cases ("D120", "82").
    assertEquals("D1A01012384985471235469870459",
        new String(this.factory.makeCommandInitialisationEtiquette(1, 0, "123", "985471235469870459")));
    assertEquals("D12016123821234567895",
        new String(this.factory.makeCommandInitialisationEtiquette(1, 6, "123", "1234567895")));
    assertEquals("D1201F123821234567895",
        new String(this.factory.makeCommandInitialisationEtiquette(1, 15, "123", "1234567895")));
    assertEquals("D1205A789821234567895",
        new String(this.factory.makeCommandInitialisationEtiquette(5, 10, "789", "1234567895")));
  }


  public void testMakeCommandAdresseCourte() {
    // The address is appended unchanged at the end, and the characters before it change with its
    // length: eight digits give "D0B102", three give "D061C0".
    assertEquals("D0B10200045678", new String(this.factory.makeCommandAdresseCourte("00045678")));
    assertEquals("D061C0321", new String(this.factory.makeCommandAdresseCourte("321")));
  }


  public void testMakeCommandAdresseGroupe1() {
    // Output matches the short-address command except for the fourth character, which is 2 instead
    // of 1.
    assertEquals("D0B20200045678", new String(this.factory.makeCommandAdresseGroupe1("00045678")));
    assertEquals("D062C0222", new String(this.factory.makeCommandAdresseGroupe1("222")));
  }


/*****************************************************************************/

  public IProtocoleX4G4Factory getFactory() {
    return this.factory;
  }
}
