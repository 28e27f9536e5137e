/*
 * Pins down, character for character, the command strings that ProtocoleX4FactoryImpl builds for
 * each kind of X4 command: memory writes for prices, counters, coefficients and alpha text,
 * arithmetic and copy operations, display sequences, pictogram and display settings, open-screen
 * transfers, and messages that wrap commands. Every check gets the factory through getFactory,
 * turns the returned byte array into a String with the platform default charset, and compares it
 * with a literal. Each error case uses a try block where reaching fail means no ProtocoleException
 * was thrown. The sequence tests reuse one mutable SequenceX4, so each assertion in them depends
 * on the setters called before it.
 */
package com.daldetro.test.generationmessage.v4.service.protocole.impl;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.protocole.impl.ProtocoleX4FactoryImpl;
import com.daldetro.test.generationmessage.v4g4.service.protocole.impl.AbstractTestProtocoleX4G4Factory;

import java.util.Arrays;

/**
 * Reuses the shared X4/G4 test base by handing it a new ProtocoleX4FactoryImpl. The test methods
 * call builders that exist only on the implementation, which is why getFactory is narrowed at the
 * end of the class.
 */
public class TestProtocoleX4Factory extends AbstractTestProtocoleX4G4Factory {

   /**
    * Checks the two-argument makeCommandMemory on the main price. PRIX_1 and MAIN_PRICE produce
    * the same bytes. An empty value and a zero value give different strings ("011" against "110"),
    * and a run of zeros collapses to the same output as a single "0".
    */
   public void testMakeMainPriceMessage() throws ProtocoleException {
      // Trace: "1234" comes out unchanged as the last four characters, after the prefix "14". No
      // padding is added when the pictogram overload is not used.
      assertEquals("141234", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_1, "1234")));
      assertEquals("141234", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "1234")));
      // An empty price is not treated as zero. The output is "011", while "0" gives "110" on the
      // next line.
      assertEquals("011", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "")));
      assertEquals("110", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "0")));
      // "000000" gives the same "110" as "0", so leading zeros are reduced to a single zero before
      // encoding.
      assertEquals("110", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "000000")));
   }

   /**
    * Supplies a fresh ProtocoleX4FactoryImpl to the superclass. getFactory casts the superclass's
    * factory back to this type, so the cast depends on this argument.
    */
   public TestProtocoleX4Factory() {
      super(new ProtocoleX4FactoryImpl());
   }

   /**
    * Exercises the overload with a pictogram flag and two numbers. The price is right-aligned in a
    * six-character field padded on the left with E. Each number follows it as one hex digit, so 13
    * and 14 appear as "D" and "E".
    */
   public void testSendMainPriceAndPictogramme() throws ProtocoleException {
      String expectedMessage = "18EEE37688";
      // Trace: "376" becomes "EEE376", followed by "8" and "8", giving "18EEE37688". PRIX_1 and
      // MAIN_PRICE again give the same string.
      assertEquals(expectedMessage, new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_1, "376", true, 8, 8)));
      assertEquals(expectedMessage, new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "376", true, 8, 8)));
      // A zero price with pictograms 13 and 14 becomes "EEEEE0" followed by "DE". The zero is kept
      // as one digit inside the padded field.
      assertEquals("18EEEEE0DE", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "0", true, 13, 14)));
      assertEquals("18EEEEE011", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "0", true, 1, 1)));
      // Six digits fill the field exactly, so no E is added.
      assertEquals("1811111111", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "111111", true, 1, 1)));
      // Dots and commas are removed before padding: "1..1,,1..111" reduces to "111111" and gives
      // the same output as the line above.
      assertEquals("1811111111",
                   new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "1..1,,1..111", true, 1, 1)));
      // An empty price with pictograms turns into six E characters, followed by "A" for 10 and "B"
      // for 11.
      assertEquals("18EEEEEEAB", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "", true, 10, 11)));
      // The three-argument overload with a single int appends only one trailing digit ("4"). The
      // field is still padded to six, and the prefix is "17" instead of "18".
      assertEquals("17EEE6564", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "656", 4)));
      // Leading spaces in the value are written as E: "  6564" becomes "EE6564". No pictogram
      // digits follow.
      assertEquals("16EE6564", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "  6564")));
      // Trace: "65" with 6 and 4 becomes "EEEE65" followed by "6" and "4".
      assertEquals("18EEEE6564", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.MAIN_PRICE, "65", true, 6, 4)));
   }

   /**
    * Covers memories other than the main price. Their memory character ("3", "F", "E") comes
    * before the padded six-character field, which is why these strings start with "09" or "08"
    * instead of "18" or "17".
    */
   public void testSendPriceAndPictogramme() throws ProtocoleException {
      // Trace: "2.35" with pictograms 12 and 1 gives "3" for PRIX_3, then "EEE235", then "C" for
      // 12 and "1".
      assertEquals("093EEE235C1", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "2.35", true, 12, 1)));
      // Mixed separators are dropped the same way: "2.3,5" and "235" produce the same string as
      // "2.35".
      assertEquals("093EEE235C1", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "2.3,5", true, 12, 1)));
      assertEquals("093EEE235C1", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "235", true, 12, 1)));
      // Trace: PRIX_F with "4328", 12 and 4 gives "F", "EE4328", "C", "4".
      assertEquals("09FEE4328C4", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_F, "4328", true, 12, 4)));
      // PRIX_E with the single-int overload: "E" for the memory, "EEE656" for the price, then "4".
      assertEquals("08EEEE6564", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_E, "656", 4)));
      assertEquals("08EEE65674", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_E, "6567", 4)));
      // Six digits take the whole field, so only the memory character "E" precedes "666567".
      assertEquals("08E6665674", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_E, "666567", 4)));
      // Five digits with two pictograms: "E", "E66656", "7", "4".
      assertEquals("09EE6665674", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_E, "66656", true, 7, 4)));
   }

   /**
    * Counter values are ten-character binary strings. The ten bits, followed by two zero bits,
    * form three hex digits after the counter number. Trace: "0000000010" plus "00" is
    * 000000001000, which is "008".
    */
   public void testMakeCommandMemoryForCompteur() throws ProtocoleException {
      // makeCommandMemory on a counter produces the same layout as makeCommandMemoryCounter. All
      // zeros give "1" for COMPTEUR_1 followed by "000".
      assertEquals("341000", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "0000000000")));
      assertEquals("341008", new String(this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COMPTEUR_1, "0000000010")));
      // COMPTEUR_4 puts "4" in the counter position. Trace: "0000000001" plus "00" is
      // 000000000100, which is "004".
      assertEquals("344004", new String(this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COMPTEUR_4, "0000000001")));
      // Trace: "1111110000" plus "00" is 1111 1100 0000, which is "FC0".
      assertEquals("341FC0", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1111110000")));
      // Trace: "1011111000" plus "00" is 1011 1110 0000, which is "BE0".
      assertEquals("341BE0", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1011111000")));
      assertEquals("341FD0", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1111110100")));
      assertEquals("341610", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "0110000100")));
      assertEquals("341DB0", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1101101100")));
      assertEquals("341F30", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1111001100")));
      assertEquals("341670", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "0110011100")));
      // Trace: "1111011110" plus "00" is 1111 0111 1000, which is "F78". The last bit of the input
      // lands in the third hex digit.
      assertEquals("341F78", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1111011110")));
      assertEquals("341B60", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "1011011000")));
      assertEquals("344FD0", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_4, "1111110100")));
      // The dedicated counter builder on COMPTEUR_4: "1111011100" plus "00" is 1111 0111 0000,
      // which is "F70".
      assertEquals("344F70", new String(this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COMPTEUR_4, "1111011100")));
   }

   /**
    * Collects rejected counter calls. They are: the pictogram overload on a counter with
    * pictograms 65 and 66; makeCommandMemoryCounter on a price or a coefficient memory; and null,
    * one-character and twelve-character values, which leaves ten characters as the accepted length
    * in the positive cases above.
    */
   public void testMakeCommandMemoryForCompteurOnError() {
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, MathUtil.toBinaryFromHex("000"), true, 65, 66);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         // Even when given a string produced by MathUtil, makeCommandMemoryCounter refuses a price
         // memory. The memory kind is checked, not only the value.
         this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.PRIX_1, MathUtil.toBinaryFromHex("000"));
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COEFF_1, MathUtil.toBinaryFromHex("ABC"));
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         // The cast to String selects the String overload of makeCommandMemoryCounter. A null
         // value must give ProtocoleException, not a NullPointerException.
         this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COMPTEUR_2, (String) null);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COMPTEUR_2, "0");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandMemoryCounter(EnumMemoireX4.COMPTEUR_2, "000000000000");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Shows how non-digit characters map in price fields: F stays F, '-' becomes C, '=' becomes D,
    * a space becomes E, '°' becomes B and 'o' becomes A. Digits pass unchanged, and six characters
    * fill the field without padding.
    */
   public void testMakeCommandMemoryForPriceWithSpecialCharacter() throws ProtocoleException {
      assertEquals("073FFFFFF", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "FFFFFF")));
      // Trace: "FF-= F" becomes "FF", "C", "D", "E", "F", which is "FFCDEF" after the memory
      // character "3".
      assertEquals("073FFCDEF", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "FF-= F")));
      // Trace: "°oF-= " becomes "B", "A", "F", "C", "D", "E". The trailing space becomes the last
      // E.
      assertEquals("073BAFCDE", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "°oF-= ")));
      assertEquals("073BA9CDE", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "°o9-= ")));
      assertEquals("073FEDE45", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "F = 45")));
      // Without pictograms and with fewer than six characters, no E padding is added. The leading
      // zero of "0F=" is dropped, leaving "FD" after "A".
      assertEquals("03AFD", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_A, "0F=")));
      // "-0.01" becomes "C001". The minus becomes C and the dot is dropped, but the zero that
      // follows the minus is kept.
      assertEquals("05FC001", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_F, "-0.01")));
      // The same "0F=" in the pictogram overload is padded to "EEEEFD", then 10 gives "A" and 1
      // gives "1".
      assertEquals("09AEEEEFDA1", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_A, "0F=", true, 10, 1)));
   }

   /**
    * Plain price writes need no padding: the memory character is followed directly by the digits.
    * An empty value on PRIX_F gives only "F" after "01", which matches the empty main-price case
    * in form.
    */
   public void testMakeCommandMemoryForPrice() throws ProtocoleException {
      assertEquals("043235", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "235")));
      assertEquals("05F4328", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_F, "4328")));
      assertEquals("01F", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_F, "")));
   }

   /**
    * The pictogram overload rejects a counter memory even with a simple "0" value. Pictograms of
    * 65 are passed here as well.
    */
   public void testMakeCommandMemoryForCompteurWithPicto() {
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.COMPTEUR_1, "0", true, 65, 65);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Seven integer digits do not fit the six-character price field, so ProtocoleException is
    * expected instead of truncation.
    */
   public void testMakeCommandMemoryForPriceInErrorCase() {
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_1, "1000000");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   public void testMakeCommandMemoryForPriceWithIncorrectValue() throws ProtocoleException {
      // Characters with no mapping are written as E: "235ZE^" becomes "235EEE". The literal E in
      // the input also stays E.
      assertEquals("073235EEE", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.PRIX_3, "235ZE^")));
   }

   /**
    * Coefficients reject more than six integer digits ("1000000") and any negative value
    * ("-0.01"), even though a price memory accepts "-0.01" (it gives "05FC001" above).
    */
   public void testMakeCommandMemoryForCoeffInErrorCase() {
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "1000000");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "-0.01");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Checks the length limits of the alpha memories: fifteen characters for ALPHA_1 and seven for
    * ALPHA_2 and ALPHA_3. In each block the first call uses the largest length and the second adds
    * one character, and only the longer call is meant to throw.
    */
   public void testMakeCommandMemoryForAlphaErrorCase() {
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "012345678901234");
         this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "0123456789012345");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_2, "0123456");
         this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_2, "01234567");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3, "0123456");
         this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3, "01234567");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Alpha text is encoded into hex-like characters. The expected values are written in lower case
    * and upper-cased to compare with the factory's upper-case output. Across ALPHA_1, ALPHA_2 and
    * ALPHA_3 only the fourth character changes (D, E, F). The two pictogram numbers show up as the
    * fifth and sixth characters: "00" for 0 and 0, "AC" for 10 and 12, "A5" for 10 and 5.
    */
   public void testMakeCommandMemoryForAlpha() throws ProtocoleException {
      assertEquals("e11e00e16341e281c1c5".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_2, "FRANCE", true, 0, 0)));
      assertEquals("e11d00848484848484c5".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "", true, 0, 0)));
      assertEquals("e11d0083C18325C183A2".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "SES-ESL", true, 0, 0)));
      // With the pictogram flag false, and in the two-argument overload below, "SES-ESL" gives the
      // same bytes as with true, 0, 0.
      assertEquals("e11d0083C18325C183A2".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "SES-ESL", false, 0, 0)));
      assertEquals("e11d0083C18325C183A2".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "SES-ESL")));
      assertEquals("e11f00e14181c4204060".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3, "FAC=123", true, 0, 0)));
      assertEquals("e1fd00e1034263c18441c32484e342e283".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "FOIRE AUX VINS", true, 0, 0)));
      assertEquals("e15d00236303c203a34203e2".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "PROMOTION", true, 0, 0)));
      assertEquals("E17D002101E0C0A08060402000".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "9876543210", true, 0, 0)));
      assertEquals("e15d00236303c203a34203e2".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1, "PROMOTION", true, 0, 0)));
      assertEquals("e11fa5238484848484c5".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3, "P", true, 10, 5)));
      // The same text "P$o°+=" with pictograms 10 and 12 is checked for all three alpha memories.
      // Only the memory character differs (D, E, F), so the text encoding does not depend on which
      // alpha memory is targeted.
      assertEquals("E11DAC2345A585A4C4C5", new String(this.getFactory().makeCommandMemory(
                                                                                                 EnumMemoireX4.ALPHA_1,
                                                                                                 "P$o°+=",
                                                                                                 true,
                                                                                                 10,
                                                                                                 12)));
      assertEquals("E11EAC2345A585A4C4C5", new String(this.getFactory().makeCommandMemory(
                                                                                                 EnumMemoireX4.ALPHA_2,
                                                                                                 "P$o°+=",
                                                                                                 true,
                                                                                                 10,
                                                                                                 12)));
      assertEquals("E11FAC2345A585A4C4C5", new String(this.getFactory().makeCommandMemory(
                                                                                                 EnumMemoireX4.ALPHA_3,
                                                                                                 "P$o°+=",
                                                                                                 true,
                                                                                                 10,
                                                                                                 12)));
      // A leading and a trailing space are part of the encoded text: " AC 12 " gives the same body
      // for all three alpha memories.
      assertEquals("E11D0084418184204084".toUpperCase(), new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_1,
                                                                                                               " AC 12 ",
                                                                                                               true,
                                                                                                               0,
                                                                                                               0)));
      assertEquals("E11E0084418184204084".toUpperCase(), new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_2,
                                                                                                               " AC 12 ",
                                                                                                               true,
                                                                                                               0,
                                                                                                               0)));
      assertEquals("E11F0084418184204084".toUpperCase(), new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3,
                                                                                                               " AC 12 ",
                                                                                                               true,
                                                                                                               0,
                                                                                                               0)));
      // Dropping the final characters ("AC 1" instead of "AC 12 ") changes only the tail of the
      // string. The output length stays the same as for " AC 12 ".
      assertEquals("E11F00844181842084C5".toUpperCase(), new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3,
                                                                                                               " AC 1",
                                                                                                               true,
                                                                                                               0,
                                                                                                               0)));
      // A leading underscore changes the second character from "1" to "0" and gives a shorter
      // string than " AC 1" alone. Prepending it is not a plain one-character change.
      assertEquals("E0DF008441818420".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3, "_ AC 1", true, 0, 0)));
      assertEquals("E05F0084".toUpperCase(),
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.ALPHA_3, "_ ", true, 0, 0)));
   }

   /**
    * Coefficient encoding puts the memory character first, then one digit for the number of
    * decimal places kept, then at most six significant digits. An empty value writes only the
    * memory character.
    */
   public void testMakeCommandMemoryForCoeff() throws ProtocoleException {
      assertEquals("211", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, "")));
      assertEquals("214", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "")));
      // Trace: "0" on COEFF_4 gives "4", "0" decimal places, digit "0", which is "23400".
      assertEquals("23400", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "0")));
      // Six integer digits use all six positions, so the fractional part is dropped:
      // "999999.999999" gives "0" decimal places and "999999".
      assertEquals("2840999999", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "999999.999999")));
      // Trace: "0.999999" gives "6" decimal places and digits "999999". The integer zero is not
      // stored.
      assertEquals("2846999999", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "0.999999")));
      // Trace: "0.000009" gives "6" decimal places and the single digit "9". Leading zeros are
      // stripped once the decimal count is known.
      assertEquals("23469", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "0.000009")));
      // Trace: "0.9" gives "1" decimal place and "9", while "9" on the next line gives "0" and
      // "9".
      assertEquals("23419", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "0.9")));
      assertEquals("23409", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "9")));

      // Trace: "6.55957" gives "B", "5" decimal places, "655957". The two lines after it show that
      // a trailing zero after the point and a leading zero before it are ignored.
      assertEquals("28B5655957", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "6.55957")));
      assertEquals("28B5655957", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "6.559570")));
      assertEquals("28B5655957", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "06.55957")));
      // Trace: "000000.000005" keeps six decimals, giving "6" and "5".
      assertEquals("23B65", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "000000.000005")));
      // A seventh decimal is beyond the six-place limit, so "000000.0000005" becomes zero, "0" and
      // "0", the same form as an exact zero.
      assertEquals("23B00", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "000000.0000005")));
      // Every spelling of zero checked below gives "23100", including ".0", fifteen zeros, and a
      // digit past the sixth decimal.
      String expectedFor0 = "23100";
      assertEquals(expectedFor0, new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, "0.0")));
      assertEquals(expectedFor0, new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, ".0")));
      assertEquals(expectedFor0, new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, "0")));
      assertEquals(expectedFor0,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, "000000000000000")));
      assertEquals(expectedFor0,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, "000000.000000000")));
      assertEquals(expectedFor0,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_1, "000000.000000000005")));

      // Every spelling of five hundredths gives "2" decimal places and digit "5". Trailing zeros
      // after the last significant decimal are not counted.
      String expectedFor5 = "23B25";
      assertEquals(expectedFor5,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "000000.050000000"))
                                .toUpperCase());
      assertEquals(expectedFor5,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "000000.05")).toUpperCase());
      assertEquals(expectedFor5,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "0.05")).toUpperCase());
      assertEquals(expectedFor5,
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, ".05")).toUpperCase());
      assertEquals("23B05", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "5")).toUpperCase());
      // "545954" has six integer digits, so no decimals are kept: "0" followed by "545954".
      assertEquals("28B0545954",
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "545954")).toUpperCase());
      // Trace: "544564.65654654654645" keeps only the integer part, "544564", with "0" decimal
      // places.
      assertEquals("28F0544564",
                          new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_F, "544564.65654654654645"))
                                .toUpperCase());
      assertEquals("26B45465", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_B, "0.5465")));
      // Trace: "0.5465789754654654654" keeps six decimals, "546578". The seventh digit 9 is
      // dropped, so the value is cut off, not rounded up to 546579.
      assertEquals("2826546578", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_2, "0.5465789754654654654")));
      // Trace: "54.65" gives "2" decimal places and digits "5465".
      assertEquals("26425465", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "54.65")));
      // "100000" keeps its integer zeros ("0100000"), while "100.000" and "100" give "0100". Only
      // zeros after the point are discarded.
      assertEquals("2840100000", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "100000")));
      assertEquals("2540100", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "100.000")));
      assertEquals("2540100", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "100")));
      // Trace: "100.001" gives "3" decimal places and "100001".
      assertEquals("2843100001", new String(this.getFactory().makeCommandMemory(EnumMemoireX4.COEFF_4, "100.001")));
   }

   /**
    * Cancel commands for indexes 1 to 4: the index is the only part that changes, between "51" and
    * "0". Out-of-range indexes are covered in testOperationError.
    */
   public void testMakeCancelOperation() throws ProtocoleException {
      for (int i = 1; i <= 4; i++) {
         assertEquals("51" + i + "0", new String(this.getFactory().makeCommandCancelOperation(i)));
      }
   }

   /**
    * Calls inside this method use an API marked deprecated. The annotation only silences that
    * warning for this method.
    */
   @SuppressWarnings("deprecation")
   public void testMakeOperation() throws ProtocoleException {
      // After "55", the characters are: operation index, operation digit, first operand, second
      // operand, result memory. Trace: ADDITION with false gives "1", "0", "1", "2", "3".
      assertEquals("5510123", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_1,
                                                                                EnumTypeOperation.ADDITION,
                                                                                EnumMemoireX4.PRIX_2,
                                                                                EnumMemoireX4.PRIX_3,
                                                                                1,
                                                                                false)));
      // The boolean changes the operation digit from "0" to "8". The other positions are
      // unchanged.
      assertEquals("5518123", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_1,
                                                                                EnumTypeOperation.ADDITION,
                                                                                EnumMemoireX4.PRIX_2,
                                                                                EnumMemoireX4.PRIX_3,
                                                                                1,
                                                                                true)));

      // MULTIPLICATION with true gives "A", and with false gives "2" (see below). In these cases
      // setting the boolean adds 8 to the operation digit. The coefficient operand COEFF_4 is
      // written as "4".
      assertEquals("551A143", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_1,
                                                                                EnumTypeOperation.MULTIPLICATION,
                                                                                EnumMemoireX4.COEFF_4,
                                                                                EnumMemoireX4.PRIX_3,
                                                                                1,
                                                                                true)));
      // Index 4 with PRIX_A, COEFF_F and PRIX_F: "4", "A", "A", "F", "F". Memory letters are
      // reused as operand characters.
      assertEquals("554AAFF", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_A,
                                                                                EnumTypeOperation.MULTIPLICATION,
                                                                                EnumMemoireX4.COEFF_F,
                                                                                EnumMemoireX4.PRIX_F,
                                                                                4,
                                                                                true)));
      // SOUSTRACTION with true gives "9". In the false form the digit would be "1" if the +8
      // pattern holds.
      assertEquals("5519193", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_1,
                                                                                EnumTypeOperation.SOUSTRACTION,
                                                                                EnumMemoireX4.PRIX_9,
                                                                                EnumMemoireX4.PRIX_3,
                                                                                1,
                                                                                true)));
      assertEquals("5542193", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_1,
                                                                                EnumTypeOperation.MULTIPLICATION,
                                                                                EnumMemoireX4.COEFF_9,
                                                                                EnumMemoireX4.PRIX_3,
                                                                                4,
                                                                                false)));

      // PRIX_9 and COEFF_9 both appear as "9", so the operand kind is not visible in the character
      // itself.
      assertEquals("5542993", new String(this.getFactory().makeCommandOperation(
                                                                                EnumMemoireX4.PRIX_9,
                                                                                EnumTypeOperation.MULTIPLICATION,
                                                                                EnumMemoireX4.COEFF_9,
                                                                                EnumMemoireX4.PRIX_3,
                                                                                4,
                                                                                false)));
   }

   /**
    * After "55", a copy command has the index, "0", the source character, "0", and the destination
    * character. MAIN_PRICE is written as "1", like PRIX_1.
    */
   public void testMakeCommandCopy() throws ProtocoleException {
      assertEquals("5540901", new String(this.getFactory().makeCommandCopy(EnumMemoireX4.PRIX_9, EnumMemoireX4.PRIX_1, 4)));
      assertEquals("551010F", new String(this.getFactory().makeCommandCopy(EnumMemoireX4.MAIN_PRICE, EnumMemoireX4.PRIX_F, 1)));
      assertEquals("5530F0A", new String(this.getFactory().makeCommandCopy(EnumMemoireX4.PRIX_F, EnumMemoireX4.PRIX_A, 3)));
   }

   /**
    * Rejected copies: source equal to destination, a coefficient as source, and a counter as
    * destination.
    */
   public void testOperationCopyError() {
      try {
         this.getFactory().makeCommandCopy(EnumMemoireX4.PRIX_1, EnumMemoireX4.PRIX_1, 4);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandCopy(EnumMemoireX4.COEFF_1, EnumMemoireX4.PRIX_1, 4);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandCopy(EnumMemoireX4.PRIX_F, EnumMemoireX4.COMPTEUR_3, 4);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Rejected operations. A coefficient may not be an operand of addition or subtraction. A
    * coefficient may not be the first factor of a multiplication. Coefficients and counters may
    * not be the result. The two operands may not be equal. The result may not reuse either
    * operand. Each block changes one thing from an otherwise accepted form.
    */
   public void testOperationError() {
      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.COEFF_1,
                                                EnumTypeOperation.ADDITION,
                                                EnumMemoireX4.COEFF_9,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.COEFF_1,
                                                EnumTypeOperation.ADDITION,
                                                EnumMemoireX4.PRIX_1,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_1,
                                                EnumTypeOperation.ADDITION,
                                                EnumMemoireX4.COEFF_9,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_1,
                                                EnumTypeOperation.ADDITION,
                                                EnumMemoireX4.PRIX_2,
                                                EnumMemoireX4.COEFF_1,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.COEFF_1,
                                                EnumTypeOperation.MULTIPLICATION,
                                                EnumMemoireX4.PRIX_6,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.COEFF_1,
                                                EnumTypeOperation.SOUSTRACTION,
                                                EnumMemoireX4.COEFF_9,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         // Same operand twice (PRIX_1 + PRIX_1) is refused even though every memory kind is
         // allowed.
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_1,
                                                EnumTypeOperation.ADDITION,
                                                EnumMemoireX4.PRIX_1,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         // PRIX_3 × COEFF_9 into PRIX_3 is refused: the result may not overwrite the first
         // operand.
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_3,
                                                EnumTypeOperation.MULTIPLICATION,
                                                EnumMemoireX4.COEFF_9,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_3,
                                                EnumTypeOperation.ADDITION,
                                                EnumMemoireX4.PRIX_3,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_3,
                                                EnumTypeOperation.SOUSTRACTION,
                                                EnumMemoireX4.PRIX_3,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         // PRIX_4 − PRIX_3 into PRIX_3 is refused: the result may not overwrite the second operand
         // either.
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_4,
                                                EnumTypeOperation.SOUSTRACTION,
                                                EnumMemoireX4.PRIX_3,
                                                EnumMemoireX4.PRIX_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_4,
                                                EnumTypeOperation.SOUSTRACTION,
                                                EnumMemoireX4.PRIX_3,
                                                EnumMemoireX4.COMPTEUR_3,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      // Only indexes 1 to 4 are valid. For 0 and 5 to 9, both makeCommandOperation and
      // makeCommandCancelOperation must throw, while 1 to 4 are skipped because they succeed
      // elsewhere.
      for (int i = 0; i < 10; i++) {
         if (i <= 0 || i > 4) {
            try {
               this.getFactory().makeCommandOperation(
                                                      EnumMemoireX4.PRIX_4,
                                                      EnumTypeOperation.SOUSTRACTION,
                                                      EnumMemoireX4.PRIX_3,
                                                      EnumMemoireX4.PRIX_1,
                                                      i,
                                                      false);
               fail("ProtocoleException is expected");
            } catch (ProtocoleException e) {
            }
            try {
               this.getFactory().makeCommandCancelOperation(i);
               fail("ProtocoleException is expected");
            } catch (ProtocoleException e) {
            }
         }
      }
   }

   /**
    * DIVISION is rejected even with price operands and a distinct result memory, which shows the
    * operation type alone decides here.
    */
   public void testOperationDivision() {
      try {
         this.getFactory().makeCommandOperation(
                                                EnumMemoireX4.PRIX_4,
                                                EnumTypeOperation.DIVISION,
                                                EnumMemoireX4.PRIX_3,
                                                EnumMemoireX4.PRIX_8,
                                                4,
                                                false);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Builds one SequenceX4 and changes it step by step, so each assertion depends on every setter
    * above it. After "4" and a count-like digit, the output has the display character, then one
    * character per alternance slot up to the last set slot.
    */
   public void testMakeSequenceCompteur() throws ProtocoleException {
      SequenceX4 sequence = new SequenceX4();
      sequence.setAfficheur(EnumAfficheurX4.COMPTEUR);
      sequence.setMemoireAlternance0(EnumMemoireX4.COMPTEUR_1);
      sequence.setMemoireAlternance1(EnumMemoireX4.COMPTEUR_2);
      sequence.setMemoireAlternance2(EnumMemoireX4.COMPTEUR_3);
      sequence.setMemoireAlternance3(EnumMemoireX4.COMPTEUR_4);
      sequence.setNumeroSequence(1);
      // Trace: COMPTEUR display with sequence 1 gives "D", then counters 1 to 4 give "1234".
      assertEquals("45D1234", new String(this.getFactory().makeCommandSequence(sequence)));

      sequence.setMemoireAlternance2(EnumMemoireX4.RIEN);
      // RIEN is written as "0" in its slot and does not shorten the output.
      assertEquals("45D1204", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance3(null);
      // A null last slot is dropped instead of written, so the output loses one character:
      // "44D120".
      assertEquals("44D120", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setNumeroSequence(0);
      // With sequence number 0 the display character becomes "5" instead of "D". In this file
      // sequence 1 adds 8 to the display digit (5+8=13=D).
      assertEquals("445120", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance0(EnumMemoireX4.COMPTEUR_4);
      sequence.setMemoireAlternance1(null);
      sequence.setMemoireAlternance2(null);
      sequence.setMemoireAlternance3(null);
      // Only the first slot set: "4", "2", "5", "4".
      assertEquals("4254", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance0(EnumMemoireX4.RIEN);
      sequence.setMemoireAlternance1(EnumMemoireX4.COMPTEUR_2);
      sequence.setMemoireAlternance2(null);
      assertEquals("43502", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance2(EnumMemoireX4.RIEN);
      sequence.setMemoireAlternance3(EnumMemoireX4.COMPTEUR_2);
      // A RIEN in the third slot is kept as "0" because a later slot (COMPTEUR_2) is set.
      assertEquals("4550202", new String(this.getFactory().makeCommandSequence(sequence)));

      sequence.setMemoireAlternance0(null);
      sequence.setMemoireAlternance1(null);
      sequence.setMemoireAlternance2(null);
      sequence.setMemoireAlternance3(null);
      // With all four slots null, only the display character is left after "41".
      assertEquals("415", new String(this.getFactory().makeCommandSequence(sequence)));
   }

   /**
    * Null slots before a set slot are written as "0": null, null, PRIX_3, PRIX_E gives "003E". A
    * null after the last set slot is omitted.
    */
   public void testMakeSequence() throws ProtocoleException {
      SequenceX4 sequence = new SequenceX4();
      sequence.setAfficheur(EnumAfficheurX4.AFFICHEUR4);
      sequence.setMemoireAlternance0(null);
      sequence.setMemoireAlternance1(null);
      sequence.setMemoireAlternance2(EnumMemoireX4.PRIX_3);
      sequence.setMemoireAlternance3(EnumMemoireX4.PRIX_E);
      sequence.setNumeroSequence(1);
      assertEquals("45C003E", new String(this.getFactory().makeCommandSequence(sequence)));

      SequenceX4 sequence2 = new SequenceX4();
      sequence2.setAfficheur(EnumAfficheurX4.AFFICHEUR4);
      sequence2.setMemoireAlternance0(null);
      sequence2.setMemoireAlternance1(EnumMemoireX4.RIEN);
      sequence2.setMemoireAlternance2(EnumMemoireX4.PRIX_3);
      sequence2.setMemoireAlternance3(null);
      sequence2.setNumeroSequence(1);
      // RIEN in the second slot and null in the last: "0" for the first null, "0" for RIEN, "3"
      // for PRIX_3, nothing for the trailing null.
      assertEquals("44C003", new String(this.getFactory().makeCommandSequence(sequence2)));

      SequenceX4 sequence3 = new SequenceX4();
      sequence3.setAfficheur(EnumAfficheurX4.ALPHANUM);
      sequence3.setMemoireAlternance0(null);
      sequence3.setMemoireAlternance1(EnumMemoireX4.RIEN);
      sequence3.setMemoireAlternance2(EnumMemoireX4.PRIX_3);
      sequence3.setMemoireAlternance3(null);
      sequence3.setNumeroSequence(1);
      // ALPHANUM with sequence 1 gives "B", the same character AFFICHEUR3 gives later at sequence
      // 1.
      assertEquals("44B003", new String(this.getFactory().makeCommandSequence(sequence3)));
   }

   /**
    * Price-memory sequences across the four displays. With sequence 0 the display character is the
    * display number (1, 2, 4). With sequence 1 it is that number plus 8 (9, B, C).
    */
   public void testMakeSequenceClientGestion() throws ProtocoleException {
      SequenceX4 sequence = new SequenceX4();
      sequence.setAfficheur(EnumAfficheurX4.AFFICHEUR4);
      sequence.setMemoireAlternance0(EnumMemoireX4.PRIX_1);
      sequence.setMemoireAlternance1(EnumMemoireX4.PRIX_2);
      sequence.setMemoireAlternance2(EnumMemoireX4.PRIX_3);
      sequence.setMemoireAlternance3(EnumMemoireX4.PRIX_E);
      sequence.setNumeroSequence(1);
      // Trace: AFFICHEUR4 at sequence 1 is "C", and PRIX_1, PRIX_2, PRIX_3, PRIX_E give "123E".
      assertEquals("45C123E", new String(this.getFactory().makeCommandSequence(sequence)));

      sequence.setAfficheur(EnumAfficheurX4.AFFICHEUR1);
      sequence.setMemoireAlternance2(EnumMemoireX4.RIEN);
      assertEquals("459120E", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance3(null);
      assertEquals("449120", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setNumeroSequence(0);
      assertEquals("441120", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance0(EnumMemoireX4.PRIX_4);
      sequence.setMemoireAlternance1(null);
      sequence.setMemoireAlternance2(null);
      sequence.setMemoireAlternance3(null);
      assertEquals("4214", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setAfficheur(EnumAfficheurX4.AFFICHEUR4);
      assertEquals("4244", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setAfficheur(EnumAfficheurX4.AFFICHEUR2);
      assertEquals("4224", new String(this.getFactory().makeCommandSequence(sequence)));
      // This switch to AFFICHEUR3 is only checked after the sequence number is set back to 1,
      // which gives "B" at the next assertion.
      sequence.setAfficheur(EnumAfficheurX4.AFFICHEUR3);

      sequence.setNumeroSequence(1);
      assertEquals("42B4", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance0(EnumMemoireX4.PRIX_A);
      sequence.setMemoireAlternance1(EnumMemoireX4.PRIX_8);
      sequence.setMemoireAlternance2(null);
      // Two slots set and the third null: "A" and "8" follow the display character.
      assertEquals("43BA8", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance0(EnumMemoireX4.RIEN);
      assertEquals("43B08", new String(this.getFactory().makeCommandSequence(sequence)));
      sequence.setMemoireAlternance2(EnumMemoireX4.RIEN);
      sequence.setMemoireAlternance3(EnumMemoireX4.RIEN);
      // Trailing RIEN slots are kept as "0" characters, unlike trailing nulls: "0800".
      assertEquals("45B0800", new String(this.getFactory().makeCommandSequence(sequence)));

      sequence.setMemoireAlternance0(null);
      sequence.setMemoireAlternance1(null);
      sequence.setMemoireAlternance2(null);
      sequence.setMemoireAlternance3(null);
      assertEquals("41B", new String(this.getFactory().makeCommandSequence(sequence)));
   }

   /**
    * Clearing every sequence takes no argument and always gives the same three characters.
    */
   public void testResetAllSequence() {
      assertEquals("410", new String(this.getFactory().makeCommandResetAllSequences()));
   }

   /**
    * Pictogram update: memory character, then one hex digit per pictogram. MAIN_PRICE is written
    * as "1", the same as PRIX_1, so the two targets cannot be told apart in the output.
    */
   public void testUpdatePictogramme() throws ProtocoleException {
      assertEquals("94EFAB", new String(this.getFactory().makeCommandUpdatePicto(EnumMemoireX4.PRIX_F, 10, 11)));
      assertEquals("94E1AB", new String(this.getFactory().makeCommandUpdatePicto(EnumMemoireX4.PRIX_1, 10, 11)));
      assertEquals("94E1AB", new String(this.getFactory().makeCommandUpdatePicto(EnumMemoireX4.MAIN_PRICE, 10, 11)));
      assertEquals("94E118", new String(this.getFactory().makeCommandUpdatePicto(EnumMemoireX4.MAIN_PRICE, 1, 8)));
   }

   /**
    * Fixed commands without arguments. This one and the three below differ only in their last
    * character (3, 4, 5, 6).
    */
   public void testMakeCommandZonePrincipalClignotante() {
      assertEquals("913", new String(this.getFactory().makeCommandZonePrincipalClignotante()));
   }

   public void testMakeCommandZonePrincipalStatique() {
      assertEquals("914", new String(this.getFactory().makeCommandZonePrincipalStatique()));
   }

   public void testMakeCommandSortiePilotable() {
      assertEquals("915", new String(this.getFactory().makeCommandSortiePilotable()));
   }

   public void testMakeCommandSortieNonPilotable() {
      assertEquals("916", new String(this.getFactory().makeCommandSortieNonPilotable()));
   }

   /**
    * Restoring a sequence: the sequence number is appended as one digit after "928", for 0 to 3.
    */
   public void testMakeCommandRestaurationSequence() {
      assertEquals("9280", new String(this.getFactory().makeCommandRestaurationSequence(0)));
      assertEquals("9281", new String(this.getFactory().makeCommandRestaurationSequence(1)));
      assertEquals("9282", new String(this.getFactory().makeCommandRestaurationSequence(2)));
      assertEquals("9283", new String(this.getFactory().makeCommandRestaurationSequence(3)));
   }

   /**
    * Another fixed command; it shares the "91" prefix with the zone and output commands above.
    */
   public void testMakeCommandTestPileSansAffichageBattOuYes() {
      assertEquals("919", new String(this.getFactory().makeCommandTestPileSansAffichageBattOuYes()));
   }

   /**
    * Delays of -1, 16 and 1006 are all refused. No accepted delay is asserted in this file.
    */
   public void testMakeCommandTemporisationErrorCase() {
      try {
         this.getFactory().makeCommandTemporisation(-1);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandTemporisation(16);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandTemporisation(1006);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }


   /**
    * Fixed commands sharing the "91" prefix, ending in "B" and "C".
    */
   public void testMakeCommandMillimes() {
      assertEquals("91B", new String(this.getFactory().makeCommandMillimes()));
   }

   public void testMakeCommandMilliers() {
      assertEquals("91C", new String(this.getFactory().makeCommandMilliers()));
   }

   /**
    * Each four-element boolean array becomes one hex digit, with the first element as the highest
    * bit. Trace: true, false, false, true is 1001, which is "9"; four trues are 1111, which is
    * "F".
    */
   public void testMakeCommandAndOrCompteur1() throws ProtocoleException {
      assertEquals("93D9F", new String(this.getFactory().makeCommandAndOrCompteur1(
                                                                                   new boolean[] {true,
                                                                                                  false,
                                                                                                  false,
                                                                                                  true},
                                                                                   new boolean[] {true,
                                                                                                  true,
                                                                                                  true,
                                                                                                  true})));
      // All false still writes both digits as "00"; nothing is omitted.
      assertEquals("93D00", new String(this.getFactory().makeCommandAndOrCompteur1(
                                                                                   new boolean[] {false,
                                                                                                  false,
                                                                                                  false,
                                                                                                  false},
                                                                                   new boolean[] {false,
                                                                                                  false,
                                                                                                  false,
                                                                                                  false})));
   }

   /**
    * Both arrays must have exactly four elements. Empty arrays, or a length of three on either
    * side, are refused.
    */
   public void testMakeCommandAndOrCompteur1ErrorCase() {
      try {
         this.getFactory().makeCommandAndOrCompteur1(new boolean[] {}, new boolean[] {});
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandAndOrCompteur1(new boolean[] {true,
                                                                    false,
                                                                    false,
                                                                    true},
                                                     new boolean[] {true,
                                                                    true,
                                                                    true});
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandAndOrCompteur1(new boolean[] {false,
                                                                    false,
                                                                    true},
                                                     new boolean[] {true,
                                                                    false,
                                                                    true,
                                                                    true});
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * The first array is required. A later array is refused when an earlier one is null: the third
    * without the second, the third and fourth without the second, or the fourth without the second
    * and third.
    */
   public void testMakeCommandConfigurationPictogrammesSystemesErrorCase() {
      try {
         this.getFactory().makeCommandConfigurationPictogrammesSystemes(null,
                                                                        new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true},
                                                                        null,
                                                                        null);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandConfigurationPictogrammesSystemes(new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true},
                                                                        null,
                                                                        new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true},
                                                                        null);
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandConfigurationPictogrammesSystemes(new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true},
                                                                        null,
                                                                        new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true},
                                                                        new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true});
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandConfigurationPictogrammesSystemes(new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true},
                                                                        null,
                                                                        null,
                                                                        new boolean[] {true,
                                                                                       true,
                                                                                       true,
                                                                                       true});
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

   }

   /**
    * Each four-boolean array is packed into one hex digit, with the first element as the highest
    * bit. Null or empty trailing arrays add nothing. In these cases the character after "8" equals
    * the number of digits written (1, 4 or 2).
    */
   public void testMakeCommandConfigurationPictogrammesSystemes() throws ProtocoleException {
      assertEquals("81F", new String(this.getFactory().makeCommandConfigurationPictogrammesSystemes(
                                                                                                    new boolean[] {true,
                                                                                                                   true,
                                                                                                                   true,
                                                                                                                   true},

                                                                                                    null,
                                                                                                    null,
                                                                                                    null)));
      // Empty arrays act like null: only the first array's "F" is written.
      assertEquals("81F", new String(this.getFactory().makeCommandConfigurationPictogrammesSystemes(
                                                                                                    new boolean[] {true,
                                                                                                                   true,
                                                                                                                   true,
                                                                                                                   true},
                                                                                                    new boolean[] {},
                                                                                                    new boolean[] {},
                                                                                                    new boolean[] {})));
      assertEquals("84FFFF", new String(this.getFactory().makeCommandConfigurationPictogrammesSystemes(
                                                                                                       new boolean[] {true,
                                                                                                                      true,
                                                                                                                      true,
                                                                                                                      true},
                                                                                                       new boolean[] {true,
                                                                                                                      true,
                                                                                                                      true,
                                                                                                                      true},
                                                                                                       new boolean[] {true,
                                                                                                                      true,
                                                                                                                      true,
                                                                                                                      true},
                                                                                                       new boolean[] {true,
                                                                                                                      true,
                                                                                                                      true,
                                                                                                                      true})));
      // Trace: 1010 is "A", 1011 is "B", 0000 is "0", 0101 is "5", giving "AB05". An all-false
      // array in the middle is still written.
      assertEquals("84AB05", new String(this.getFactory().makeCommandConfigurationPictogrammesSystemes(
                                                                                                       new boolean[] {true,
                                                                                                                      false,
                                                                                                                      true,
                                                                                                                      false},
                                                                                                       new boolean[] {true,
                                                                                                                      false,
                                                                                                                      true,
                                                                                                                      true},
                                                                                                       new boolean[] {false,
                                                                                                                      false,
                                                                                                                      false,
                                                                                                                      false},
                                                                                                       new boolean[] {false,
                                                                                                                      true,
                                                                                                                      false,
                                                                                                                      true})));

      // An all-false first array is written as "0" because a non-empty array follows it. The empty
      // third and fourth arrays add nothing.
      assertEquals("8205", new String(this.getFactory().makeCommandConfigurationPictogrammesSystemes(
                                                                                                     new boolean[] {false,
                                                                                                                    false,
                                                                                                                    false,
                                                                                                                    false},
                                                                                                     new boolean[] {false,
                                                                                                                    true,
                                                                                                                    false,
                                                                                                                    true},
                                                                                                     new boolean[] {},
                                                                                                     new boolean[] {})));
   }

   /**
    * MathUtil turns the hex text into a binary string for the factory. The expected output shows
    * the same ten hex characters after "7B6", including the all-zero bitmap.
    */
   public void testMakeCommandAffichageBitmap() throws ProtocoleException {
      assertEquals("7B6FFAA00FFCC", new String(this.getFactory().makeCommandAffichageBitmap(MathUtil
            .toBinaryFromHex("FFAA00FFCC"))));
      assertEquals("7B6601E000000", new String(this.getFactory().makeCommandAffichageBitmap(MathUtil.toBinaryFromHex("601E000000"))));
      assertEquals("7B60000000000", new String(this.getFactory().makeCommandAffichageBitmap(MathUtil.toBinaryFromHex("0000000000"))));
   }

   /**
    * Memory display: the memory character, then the display digit. RIEN is "0", ALPHANUM gives "3"
    * like AFFICHEUR3, and ALPHA_1 is "D", the same character it takes in the alpha writes.
    */
   public void testMakeCommandAffichageMemoire() {
      assertEquals("73451", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.PRIX_5, EnumAfficheurX4.AFFICHEUR1)));
      assertEquals("734F4", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.PRIX_F, EnumAfficheurX4.AFFICHEUR4)));
      assertEquals("73402", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.RIEN, EnumAfficheurX4.AFFICHEUR2)));
      assertEquals("73493", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.PRIX_9, EnumAfficheurX4.AFFICHEUR3)));
      assertEquals("73493", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.PRIX_9, EnumAfficheurX4.ALPHANUM)));
      assertEquals("73403", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.RIEN, EnumAfficheurX4.ALPHANUM)));
      assertEquals("734D3", new String(this.getFactory().makeCommandAffichageMemoire(EnumMemoireX4.ALPHA_1, EnumAfficheurX4.ALPHANUM)));
   }

   /**
    * Fixed command with no argument, sharing the "71" prefix with the open-screen switch further
    * down.
    */
   public void testMakeCommandMiseEnVeilleLCD() {
      assertEquals("713", new String(this.getFactory().makeCommandMiseEnVeilleLCD()));
   }

   /**
    * EAN display: the display number 1 to 4 is appended after "722".
    */
   public void testMakeCommandAffichageEAN() {
      assertEquals("7221", new String(this.getFactory().makeCommandAffichageEAN(EnumAfficheurX4.AFFICHEUR1)));
      assertEquals("7222", new String(this.getFactory().makeCommandAffichageEAN(EnumAfficheurX4.AFFICHEUR2)));
      assertEquals("7223", new String(this.getFactory().makeCommandAffichageEAN(EnumAfficheurX4.AFFICHEUR3)));
      assertEquals("7224", new String(this.getFactory().makeCommandAffichageEAN(EnumAfficheurX4.AFFICHEUR4)));
   }

   /**
    * Fixed command; it differs from the LCD standby command only in its last character.
    */
   public void testMakeCommandBascullementOpenScreen() {
      assertEquals("711", new String(this.getFactory().makeCommandBasculementOpenScreen()));
   }

   /**
    * The group address digits are appended unchanged at the end. The characters in front of them
    * differ between the eight-digit and the three-digit input.
    */
   public void testMakeCommandAdresseGroupe2() {
      assertEquals("D0B30200045678", new String(this.getFactory().makeCommandAdresseGroupe2("00045678")));
      assertEquals("D063C0456", new String(this.getFactory().makeCommandAdresseGroupe2("456")));
   }

   /**
    * Each int becomes one hex digit in order (10 to "A" … 15 to "F", 0 to "0"). The character
    * after "6" equals the array size: 7, 3, 1 and 5 here.
    */
   public void testMakeCommandCadenceAffichage() throws ProtocoleException {
      assertEquals("67ABCDEF0", new String(this.getFactory().makeCommandCadenceAffichage(new int[] {10,
                                                                                                    11,
                                                                                                    12,
                                                                                                    13,
                                                                                                    14,
                                                                                                    15,
                                                                                                    0})));
      assertEquals("6360D", new String(this.getFactory().makeCommandCadenceAffichage(new int[] {6, 0, 13})));
      assertEquals("61E", new String(this.getFactory().makeCommandCadenceAffichage(new int[] {14})));
      assertEquals("6530014", new String(this.getFactory().makeCommandCadenceAffichage(new int[] {3, 0, 0, 1, 4})));
   }

   /**
    * Saving an EAN appends the memory character after "92F": "F" for PRIX_F, "4" for PRIX_4.
    */
   public void testMakeCommandSauvegardeEAN() {
      assertEquals("92FF", new String(this.getFactory().makeCommandSauvegardeEAN(EnumMemoireX4.PRIX_F)));
      assertEquals("92F4", new String(this.getFactory().makeCommandSauvegardeEAN(EnumMemoireX4.PRIX_4)));
   }

   /**
    * Refused transfers: a value of 48 (written as -1 + 49), a 48-character payload, a negative
    * value, an int-array form with 4 and "e", and the int form with 4 and a fourteen-character
    * payload. Each is expected to throw ProtocoleException.
    */
   public void testMakeCommandTransmissionOpenScreenErrorCase() {
      try {
         this.getFactory().makeCommandTransmissionOpenScreen(new int[0], -1 + 49, "F");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this
               .getFactory()
               .makeCommandTransmissionOpenScreen(new int[0], 1, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandTransmissionOpenScreen(new int[0], -1, "FF");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      try {
         this.getFactory().makeCommandTransmissionOpenScreen(new int[] {4}, 0, "e");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }

      try {
         this.getFactory().makeCommandTransmissionOpenScreen(4, 0, "FFFFFFFFFFFFFF");
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * In every accepted case the payload string is copied unchanged at the end of the command. The
    * expected values are compared in upper case.
    */
   public void testMakeCommandTransmissionOpenScreen() throws ProtocoleException {
      assertEquals("F12F00FFFFFAFFFFFFFFF", new String(this.getFactory().makeCommandTransmissionOpenScreen(new int[0],
                                                                                                           0,
                                                                                                           "FFFFFAFFFFFFFFF"
                                                                                                                 .toUpperCase())));
      // Integer.parseInt("20", 16) passes 32; the same two characters "20" appear right after the
      // "F05" prefix.
      assertEquals("F05202FF", new String(this.getFactory().makeCommandTransmissionOpenScreen(1, Integer.parseInt("20", 16), "FF")));
      // Integer.parseInt("2D", 16) passes 45, with the int-array form holding 2 and 3.
      assertEquals("F06CD2FFF", new String(this.getFactory().makeCommandTransmissionOpenScreen(new int[] {2, 3}, Integer
            .parseInt("2D", 16), "FFF")));
   }

   /**
    * getMessage writes the address bytes, a colon, the command bytes and one extra trailing
    * character that is not part of the input: "8" after "A", "4" after the sixty-digit command.
    */
   public void testGetTelegrammes() throws ProtocoleException {
      assertEquals("546456:A8", new String(this.getFactory().getMessage("546456".getBytes(),
                                                                               Arrays.asList(new byte[][] {"A".getBytes()}))));
      assertEquals("546456:0123456789012345678901234567890123456789012345678901234567894", new String(this.getFactory()
                  .getMessage(
                              "546456".getBytes(),
                              Arrays.asList(new byte[][] {"012345678901234567890123456789012345678901234567890123456789"
                                    .getBytes()}))));
      // Six commands of 18, 92, 83, 46, 18 and 18 bytes (275 in total) are split by getListMessage
      // into four messages, with an empty address.
      byte[] command0 = new byte[18];
      Arrays.fill(command0, (byte) 0x45);
      byte[] command1 = new byte[92];
      Arrays.fill(command1, (byte) 0x46);
      byte[] command2 = new byte[83];
      Arrays.fill(command2, (byte) 0x38);
      byte[] command3 = new byte[46];
      Arrays.fill(command3, (byte) 0x31);
      byte[] command4 = new byte[18];
      Arrays.fill(command4, (byte) 0x32);
      byte[] command5 = new byte[18];
      Arrays.fill(command5, (byte) 0x33);
      assertEquals(4, this.getFactory().getListMessage(
                                                              "".getBytes(),
                                                              Arrays.asList(new byte[][] {command0,
                                                                                          command1,
                                                                                          command2,
                                                                                          command3,
                                                                                          command4,
                                                                                          command5})).size());
      // A single 186-byte command (all zero bytes, as new arrays start zeroed) is refused by
      // getListMessage instead of being spread over several messages.
      byte[] commande = new byte[186];
      try {
         this.getFactory().getListMessage("546456".getBytes(), Arrays.asList(new byte[][] {commande}));
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
      // getMessage must build one message only, so the same six commands that getListMessage
      // splits are refused here.
      try {
         this.getFactory().getMessage(
                                      "546456".getBytes(),
                                      Arrays.asList(new byte[][] {command0, command1, command2, command3, command4, command5}));
         fail("ProtocoleException is expected");
      } catch (ProtocoleException e) {
      }
   }

   /**
    * Narrows the return type so tests can call builders that exist only on ProtocoleX4FactoryImpl.
    * The cast works because the constructor passed that type to the superclass.
    */
   @Override
   public ProtocoleX4FactoryImpl getFactory() {
      return (ProtocoleX4FactoryImpl) super.getFactory();
   }

}
