/*
 * Unit tests that pin the expected outputs of HelperProtocole's static helpers: picking an
 * EnumMemoireX4 from a memory id and a value type (with and without a display id), the hex string
 * getValeur7Segments builds from a text, and the integers returned for picto ids with and without
 * a V marker. Each test method is independent and shares only the two constant ids, so the cases
 * can run in any order.
 */
package com.daldetro.test.generationmessage.v4.assistant;

import com.daldetro.AbstractTest;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.assistant.HelperProtocole;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;

public class TestHelperProtocole extends AbstractTest
{
	/**
	 * These are the only ids here that give a result other than RIEN; ids beginning with another
	 * letter, such as F12Z or F22, give RIEN for every value type.
	 */
	private static final String ALPHA_MEMORY = "M12";
	private static final String NUMERIC_MEMORY = "M2";
	
	/**
	 * Without a display id, M12 maps ALPHA to ALPHA_1 and every other type to its D variant
	 * (COEFF_D, EAN_D, PRIX_D); NUMERIQUE and PICTO share PRIX_D.
	 */
	public void testGenererEnumMemoireX4()
	{
		assertSame(EnumMemoireX4.ALPHA_1, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.ALPHA));
		assertSame(EnumMemoireX4.COEFF_D, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.COEF));
		assertSame(EnumMemoireX4.EAN_D, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.ADRESSE_LONGUE));
		assertSame(EnumMemoireX4.PRIX_D, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.NUMERIQUE));
		assertSame(EnumMemoireX4.PRIX_D, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.PICTO));
		
		// For M2 the variant becomes 3, and ALPHA has no memory at all, so it returns RIEN rather
		// than an alpha slot.
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.ALPHA));
		assertSame(EnumMemoireX4.COEFF_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.COEF));
		assertSame(EnumMemoireX4.EAN_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.ADRESSE_LONGUE));
		assertSame(EnumMemoireX4.PRIX_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.NUMERIQUE));
		assertSame(EnumMemoireX4.PRIX_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.PICTO));
		
		// Ids that are not recognised, including lower-case and single-letter ones, fall back to
		// RIEN whatever the value type.
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("F12Z", EnumTypeValeur.ALPHA));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("F22", EnumTypeValeur.COEF));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("G", EnumTypeValeur.ADRESSE_LONGUE));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("Az", EnumTypeValeur.NUMERIQUE));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("ff", EnumTypeValeur.PICTO));
	}
	
	/**
	 * With the ALPHANUM display id, M12 returns ALPHA_1 for all five value types, so the display
	 * overrides the type-based choice of the two-argument overload.
	 */
	public void testGenererEnumMemoireX4Afficheur()
	{
		assertSame(EnumMemoireX4.ALPHA_1, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.ALPHA, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.ALPHA_1, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.COEF, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.ALPHA_1, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.ADRESSE_LONGUE, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.ALPHA_1, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.NUMERIQUE, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.ALPHA_1, HelperProtocole.genererEnumMemoireX4(ALPHA_MEMORY, EnumTypeValeur.PICTO, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		
		// For M2 and for unrecognised ids the results match the two-argument overload exactly, so
		// here the display id changes the outcome only for M12.
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.ALPHA, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.COEFF_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.COEF, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.EAN_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.ADRESSE_LONGUE, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.PRIX_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.NUMERIQUE, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.PRIX_3, HelperProtocole.genererEnumMemoireX4(NUMERIC_MEMORY, EnumTypeValeur.PICTO, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("F12Z", EnumTypeValeur.ALPHA, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("F22", EnumTypeValeur.COEF, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("G", EnumTypeValeur.ADRESSE_LONGUE, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("Az", EnumTypeValeur.NUMERIQUE, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
		assertSame(EnumMemoireX4.RIEN, HelperProtocole.genererEnumMemoireX4("ff", EnumTypeValeur.PICTO, EnumAfficheurX4.ALPHANUM.getIdAfficheurX4()));
	}
	
	/**
	 * Each input character adds two hex digits to the result, so a five-character text gives ten
	 * digits and a single character gives two.
	 */
	public void testGetValeur7Segments() throws ProtocoleException
	{
		assertEquals("E41C7C7802", HelperProtocole.getValeur7Segments("7LUJ-"));
		assertEquals("601E000000", HelperProtocole.getValeur7Segments("lt   "));
		// Sixteen characters give 32 hex digits; each dash gives 02, as in the first case, and
		// each space gives 00.
		assertEquals("3A3EFC60DAF266B6BEE4FEF602020000", HelperProtocole.getValeur7Segments("ab0123456789--  "));
		assertEquals("00", HelperProtocole.getValeur7Segments(" "));
		assertEquals("FC", HelperProtocole.getValeur7Segments("0"));
	}
	
	/**
	 * Every call passes the value 1 and expects a single power of two between 1 and 32; several
	 * ids share a value (A0X3, A1X2, A4X2 and A3X1 all give 1), so a value alone does not identify
	 * its id.
	 */
	public void testGetPictoNonVirgule()
	{
		assertEquals(16, HelperProtocole.getPictoNonVirguleValue("1", "A0X0"));
		assertEquals(32, HelperProtocole.getPictoNonVirguleValue("1", "A0X1"));
		assertEquals(1, HelperProtocole.getPictoNonVirguleValue("1", "A0X3"));
		assertEquals(2, HelperProtocole.getPictoNonVirguleValue("1", "A0X2"));
		
		assertEquals(1, HelperProtocole.getPictoNonVirguleValue("1", "A1X2"));
		assertEquals(2, HelperProtocole.getPictoNonVirguleValue("1", "A1X3"));
		assertEquals(4, HelperProtocole.getPictoNonVirguleValue("1", "A1X4"));
		assertEquals(8, HelperProtocole.getPictoNonVirguleValue("1", "A1X5"));
		
		assertEquals(4, HelperProtocole.getPictoNonVirguleValue("1", "A2X1"));
		assertEquals(1, HelperProtocole.getPictoNonVirguleValue("1", "A4X2"));
		assertEquals(8, HelperProtocole.getPictoNonVirguleValue("1", "A2X2"));
		assertEquals(2, HelperProtocole.getPictoNonVirguleValue("1", "A4X3"));
		assertEquals(4, HelperProtocole.getPictoNonVirguleValue("1", "A4X4"));
		
		assertEquals(1, HelperProtocole.getPictoNonVirguleValue("1", "A3X1"));
		assertEquals(2, HelperProtocole.getPictoNonVirguleValue("1", "A3X2"));
		assertEquals(8, HelperProtocole.getPictoNonVirguleValue("1", "A4X5"));
	}
	
	/**
	 * For ids ending in V plus a digit, the result is that digit plus one whenever the value is a
	 * non-empty string other than 0; the values 0, empty and null all give 0.
	 */
	public void testGetPictoVirgule()
	{	
		assertEquals(0, HelperProtocole.getPictoVirguleValue("0", "A0V0"));
		for (int i=0;i<4;i++)
		{
			for (String idMemoire : new String[] {"A0V"+i,"A1V"+i,"A2V"+i,"A3V"+i,"A4V"+i,"A5V"+i})
			{
				assertEquals(i+1, HelperProtocole.getPictoVirguleValue("145564", idMemoire));
				// A non-numeric value counts the same as 1, so here the value is only checked for
				// being set, not parsed.
				assertEquals(i+1, HelperProtocole.getPictoVirguleValue("KLJLKj", idMemoire));
				assertEquals(i+1, HelperProtocole.getPictoVirguleValue("1", idMemoire));
				assertEquals(0, HelperProtocole.getPictoVirguleValue("0", idMemoire));
				assertEquals(0, HelperProtocole.getPictoVirguleValue("", idMemoire));
				assertEquals(0, HelperProtocole.getPictoVirguleValue(null, idMemoire));
			}
		}
		
		// For ids ending in a bare V, the value itself comes back as an integer: for example value
		// 3 with A2V gives 3, while null and empty still give 0.
		for (int j=0;j<=4;j++)
		{
			assertEquals(0, HelperProtocole.getPictoVirguleValue(null, "A"+j+"V"));
			assertEquals(0, HelperProtocole.getPictoVirguleValue("", "A"+j+"V"));
			for (int i=0;i<=4;i++)
			{
				assertEquals(i, HelperProtocole.getPictoVirguleValue(Integer.toString(i), "A"+j+"V"));
			}
		}
	}
}
