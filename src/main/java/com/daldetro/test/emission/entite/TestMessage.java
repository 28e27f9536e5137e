/*
 * Tests the Message bean against a V2 emission. setUp builds a fresh EmissionMessageV2 tied to one
 * label before each test. The tests check how a Message is linked to that emission, its initial
 * state, the allowed state changes, and equality and hash code driven by its byte value. A Message
 * reports an emission only after setMessageEnAttente has been called on that emission, and a
 * Message built on its own reports none. Every Message here is built with the same four zero
 * numeric arguments, so the byte value and the trailing collective flag are the only inputs that
 * vary.
 */
package com.daldetro.test.emission.entite;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionMessageV2;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Test des messages.
 */
public class TestMessage extends AbstractEmetteurTestCase {

  private static final Logger LOGGER = Logger.getLogger(TestMessage.class);

  /**
   * Shared byte value; the tests compare a message's value with a new "0123" array through
   * Arrays.equals, because Java arrays compare by identity under equals.
   */
  private static final byte[] VALEUR_MESSAGE = "0123".getBytes();

  /**
   * Static, but rebuilt by every setUp, so each test works on its own emission.
   */
  private static EmissionMessageV2 emisisonV2;

  /**
   * Constructeur.
   */
  public TestMessage() {
    super(EnumFamilleFirmwareEtiquette.V2);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    emisisonV2 = new EmissionMessageV2("V3STDb");
    IdentiteEtiquette identite = new IdentiteEtiquette();
    identite.setCodeMagasin("123");
    identite.setAdresseLongue("3000000000007");
    Etiquette etiquette = newEtiquette("3000000000007");
    // The constraints use a null first argument and zero; creer then links the emission to the
    // label built just above, passed as both of its first two arguments.
    ContrainteEmission rContraintes = new ContrainteEmission(null, 0);
    emisisonV2.creer(etiquette, etiquette, rContraintes);
  }
  

  /**
   * {@test} la construction.
   */
  public void testConstruction() throws EmissionException {
    Message m = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0, true);
    // Attaching the message must set its back-reference, which is checked with assertSame against
    // this very emission.
    emisisonV2.setMessageEnAttente(m);
    assertSame("pas objet emission attendu", emisisonV2, m.getEmission());
    // The last constructor argument, true here, gives a collective message, and false below gives
    // a non-collective one.
    assertTrue("message doit \u00eatre collectif", m.isCollectif());
    assertTrue("valeur pas bonne", Arrays.equals("0123".getBytes(), m.getValeur()));
    // A new message starts in the EN_ATTENTE state.
    assertEquals("pas bon \ufffdtat transmission", EnumEtatMessage.EN_ATTENTE, m.getEtatMessage());

    m = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0,  false);
    emisisonV2.setMessageEnAttente(m);
    assertFalse("message doit pas \u00eatre collectif", m.isCollectif());

    // This third message is never attached, so getEmission must return null while its value, flag
    // and state match the attached case.
    m = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0,  false);
    assertNull("emission ne doit pas \ufffdtre d\ufffdfinit", m.getEmission());
    assertFalse("message doit pas \u00eatre collectif", m.isCollectif());
    assertTrue("valeur pas bonne", Arrays.equals("0123".getBytes(), m.getValeur()));
    assertEquals("pas bon \u00e9tat transmission", EnumEtatMessage.EN_ATTENTE, m.getEtatMessage());

  }

  /**
   * {@test} le changement d'etat.
   */
  public void testChangement() {
    Message m = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0,  true);
    try {
      emisisonV2.setMessageEnAttente(m);
    } catch (EmissionException e) {
      fail("erreur:" + e);
    }

    // Going straight from EN_ATTENTE to emitted must throw EmissionRuntimeException; reaching fail
    // means that rule was not enforced.
    try {
      m.changeStatusToEmis();
      fail("passage \u00e9tat en attente \u00e0 emis doit \u00eatre refus\u00e9");
    } catch (EmissionRuntimeException exception) {
      LOGGER.debug("exception normale");
    }

    // The allowed path goes through positionnerEtatEnEmission first, after which
    // changeStatusToEmis must succeed without throwing.
    m.positionnerEtatEnEmission();
    m.changeStatusToEmis();

  }

  /**
   * Deux messages identiques ont le même hashcode.
   */
  public void testHashCode() {
    // Both messages receive the same VALEUR_MESSAGE array and identical arguments, so their hash
    // codes are required to match.
    Message message1 = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0,  true);
    Message message2 = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0,  true);
    assertEquals("doit avoir m\u00eame hashcode", message1.hashCode(), message2.hashCode());
  }

  /**
   * {@test} l'equalite entre deux messages.
   */
  public void testEgalite() {
    // Each getBytes call makes a new array, so message1 and message2 can only be equal through
    // their byte contents; message3 differs from them only by its value.
    Message message1 = new Message(familleFirmwareEtiquette, "123".getBytes(), 0, 0, 0, 0,  true);
    Message message2 = new Message(familleFirmwareEtiquette, "123".getBytes(), 0, 0, 0, 0, true);
    Message message3 = new Message(familleFirmwareEtiquette, "456".getBytes(), 0, 0, 0, 0, true);

    assertEquals("message doivent \u00eatre identiques", message1, message2);
    assertEquals("message doivent avoir m\u00eame hashcode", message1.hashCode(), message2.hashCode());
    assertTrue("message doivent avoir m\u00eame hashcode", message1.hashCode() == message2.hashCode());
    assertFalse("message doivent \u00eatre differents", message1.equals(message3));

  }
  
  /**
   * {@test} la sérialisation.
   */
  public void xtestSerialisation() throws EmissionException {
    // The message is attached to the emission first, so it is checked in its linked state;
    // serializeTest comes from the base test class.
    Message message1 = new Message(familleFirmwareEtiquette, VALEUR_MESSAGE, 0, 0, 0, 0, true);
    emisisonV2.setMessageEnAttente(message1);
    serializeTest(message1);
  }

}
