/*
 * Exercises the static helpers of HelperProtocoleV2 with fixed inputs and expected outputs. The
 * helpers covered read short display codes into a display enum and boolean flags, map price
 * memories to their coefficient memories, turn characters into seven-segment bytes, and encode or
 * decode alpha and coefficient values as hex-digit strings. The class has no fields and each test
 * method calls only static methods, so the tests share no state and can run in any order. The
 * expected values act as the specification of each encoding, so a change to a mapping in the
 * helper must be mirrored here.
 */
package com.daldetro.generationmessage.v2.assistant;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;

public class TestHelperProtocoleV2 extends AbstractTest
{
    /**
     * Display codes carry an optional leading M, then A and a digit. In these cases the returned
     * value char is that digit plus one: "A0X" gives '1', "MA1V" gives '2' and "A2" gives '3'. A
     * one-character code, or one with no digit after the A such as "AAAAA", yields null rather
     * than throwing, so callers must check for null before reading the value.
     */
    public void testGenererAfficheurProtocoleV2()
    {
        EnumAfficheurV2 display = HelperProtocoleV2.genererAfficheurProtocoleV2("L");
        this.assertEquals(null,display);

        display = HelperProtocoleV2.genererAfficheurProtocoleV2("AAAAA");
        this.assertEquals(null,display);

        display = HelperProtocoleV2.genererAfficheurProtocoleV2("A0X");
        this.assertEquals('1',display.getValue());

        display = HelperProtocoleV2.genererAfficheurProtocoleV2("MA1V");
        this.assertEquals('2',display.getValue());

        display = HelperProtocoleV2.genererAfficheurProtocoleV2("A2");
        this.assertEquals('3',display.getValue());
    }

    /**
     * Only the four PRIX_PS memories have a coefficient partner, matched by index. Every other
     * memory tested, including a coefficient itself, PRIX_PP, PRIX_Mem6 and NON_DEFINI, falls back
     * to NON_DEFINI instead of null.
     */
    public void testAssociatedCoefficient()
    {
        EnumMemoireV2 mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.PRIX_PS0);
        this.assertEquals(EnumMemoireV2.COEFF_0,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.PRIX_PS1);
        this.assertEquals(EnumMemoireV2.COEFF_1,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.PRIX_PS2);
        this.assertEquals(EnumMemoireV2.COEFF_2,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.PRIX_PS3);
        this.assertEquals(EnumMemoireV2.COEFF_3,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.PRIX_PP);
        this.assertEquals(EnumMemoireV2.NON_DEFINI,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.COEFF_0);
        this.assertEquals(EnumMemoireV2.NON_DEFINI,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.PRIX_Mem6);
        this.assertEquals(EnumMemoireV2.NON_DEFINI,mem);

        mem = HelperProtocoleV2.gimeAssociatedCoefficient(EnumMemoireV2.NON_DEFINI);
        this.assertEquals(EnumMemoireV2.NON_DEFINI,mem);

    }

    /**
     * The comma flag depends on a V that follows the A-and-digit prefix, so "A0V" and "MA1V2" are
     * true. A bare "V" is false, and null and the empty string must return false without throwing.
     */
    public void testIsVirgule()
    {
        boolean virgule = HelperProtocoleV2.isVirgule("AAAAA");
        this.assertEquals(false,virgule);

        virgule = HelperProtocoleV2.isVirgule(null);
        this.assertEquals(false,virgule);

        virgule = HelperProtocoleV2.isVirgule("");
        this.assertEquals(false,virgule);

        virgule = HelperProtocoleV2.isVirgule("V");
        this.assertEquals(false,virgule);

        virgule = HelperProtocoleV2.isVirgule("A0V");
        this.assertEquals(true,virgule);

        virgule = HelperProtocoleV2.isVirgule("MA1V2");
        this.assertEquals(true,virgule);
    }

    /**
     * The currency flag needs an M after the digit. A leading M only marks the prefix, so "MA2V"
     * is false while "MA2M" is true.
     */
    public void testIsMonnaie()
    {
        boolean monnaie = HelperProtocoleV2.isMonnaie(null);
        this.assertEquals(false,monnaie);

        monnaie = HelperProtocoleV2.isMonnaie("");
        this.assertEquals(false,monnaie);

        monnaie = HelperProtocoleV2.isMonnaie("A0X");
        this.assertEquals(false,monnaie);

        monnaie = HelperProtocoleV2.isMonnaie("MA2V");
        this.assertEquals(false,monnaie);

        monnaie = HelperProtocoleV2.isMonnaie("A1M");
        this.assertEquals(true,monnaie);

        monnaie = HelperProtocoleV2.isMonnaie("MA2M");
        this.assertEquals(true,monnaie);
    }

    /**
     * Only NUMERO_PICTO_DANS_GROUPE counts as a group pictogram. ETAT_PICTO is false even though
     * it is also a pictogram type, and a null argument is accepted and gives false.
     */
    public void testIsGroupePicto()
    {
        boolean groupePicto = HelperProtocoleV2.isGroupePicto(null);
        this.assertEquals(false,groupePicto);

        groupePicto = HelperProtocoleV2.isGroupePicto(EnumTypeSegmentEtiquette.ETAT_PICTO);
        this.assertEquals(false,groupePicto);

        groupePicto = HelperProtocoleV2.isGroupePicto(EnumTypeSegmentEtiquette.NUMERIQUE);
        this.assertEquals(false,groupePicto);

        groupePicto = HelperProtocoleV2.isGroupePicto(EnumTypeSegmentEtiquette.ALPHANUMERIQUE);
        this.assertEquals(false,groupePicto);

        groupePicto = HelperProtocoleV2.isGroupePicto(EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE);
        this.assertEquals(true,groupePicto);
    }

    /**
     * The pictogram flag needs an X after the A-and-digit prefix, whether or not a leading M or
     * trailing characters are present. "A0" alone has no marker and is false.
     */
    public void testIsPicto()
    {
        boolean picto = HelperProtocoleV2.isPicto(null);
        this.assertEquals(false,picto);

        picto = HelperProtocoleV2.isPicto("");
        this.assertEquals(false,picto);

        picto = HelperProtocoleV2.isPicto("A0");
        this.assertEquals(false,picto);

        picto = HelperProtocoleV2.isPicto("MA0X");
        this.assertEquals(true,picto);

        picto = HelperProtocoleV2.isPicto("A1X0");
        this.assertEquals(true,picto);
    }

    /**
     * A D after the prefix marks a digit segment, and trailing characters such as "1A" do not
     * change the result. A V in that place gives false.
     */
    public void testIsDigit()
    {
        boolean digit = HelperProtocoleV2.isDigit(null);
        this.assertEquals(false,digit);

        digit = HelperProtocoleV2.isDigit("");
        this.assertEquals(false,digit);

        digit = HelperProtocoleV2.isDigit("A0V1");
        this.assertEquals(false,digit);

        digit = HelperProtocoleV2.isDigit("A0D0");
        this.assertEquals(true, digit);

        digit = HelperProtocoleV2.isDigit("A0D1A");
        this.assertEquals(true, digit);
    }

    /**
     * Unlike the other flags, the arrow flag is read at the start of the code: S must be the first
     * character. So "S2" and "S3" are true, while "2S" and "MS2" are false.
     */
    public void testIsFleche()
    {
        boolean fleche = HelperProtocoleV2.isFleche(null);
        this.assertEquals(false,fleche);

        fleche = HelperProtocoleV2.isFleche("");
        this.assertEquals(false,fleche);

        fleche = HelperProtocoleV2.isFleche("2S");
        this.assertEquals(false,fleche);

        fleche = HelperProtocoleV2.isFleche("S2");
        this.assertEquals(true,fleche);

        fleche = HelperProtocoleV2.isFleche("MS2");
        this.assertEquals(false, fleche);

        fleche = HelperProtocoleV2.isFleche("S3");
        this.assertEquals(true,fleche);
    }

    /**
     * Currency, comma, pictogram and digit codes are each expected to be rejected as plain values;
     * no input here produces true.
     */
    public void testIsValeur()
    {
        boolean valeur = HelperProtocoleV2.isValeur("A1M");
        this.assertEquals(false,valeur);

        valeur = HelperProtocoleV2.isValeur("A0V");
        this.assertEquals(false,valeur);

        valeur = HelperProtocoleV2.isValeur("A1X");
        this.assertEquals(false,valeur);

        valeur = HelperProtocoleV2.isValeur("MA2D");
        this.assertEquals(false,valeur);
    }

    /**
     * Each character maps to one byte, checked as two uppercase hex digits through MathUtil, and a
     * space maps to zero. Some characters share a pattern across case or shape, so '0' equals 'O',
     * 'n' equals 'm' and 'e' equals 'E'.
     */
    public void testGetValeur7Segments()
    {
        int hexaValue = HelperProtocoleV2.getValeur7Segments(' ');
        this.assertEquals("00",MathUtil.toHexString(hexaValue,2));
        hexaValue = HelperProtocoleV2.getValeur7Segments('0');
        int hexaValue2 = HelperProtocoleV2.getValeur7Segments('O');
        this.assertEquals("FC",MathUtil.toHexString(hexaValue,2));
        this.assertEquals(hexaValue,hexaValue2);

        hexaValue = HelperProtocoleV2.getValeur7Segments('n');
        hexaValue2 = HelperProtocoleV2.getValeur7Segments('m');
        this.assertEquals("2A",MathUtil.toHexString(hexaValue,2));
        this.assertEquals(hexaValue,hexaValue2);

        hexaValue = HelperProtocoleV2.getValeur7Segments('e');
        hexaValue2 = HelperProtocoleV2.getValeur7Segments('E');
        this.assertEquals("9E",MathUtil.toHexString(hexaValue,2));
        this.assertEquals(hexaValue,hexaValue2);
    }

    /**
     * With both flags false, the string form concatenates the two-hex-digit byte of each character
     * with no padding, so the output is twice the input length. For example, "Err" gives 9E, the
     * same byte as the single 'E', then 0A twice. The last two asserts fix the whole lowercase and
     * uppercase tables in one string each.
     */
    public void testGetValeur7SegmentsForString()
    {
        String bitmapValue = HelperProtocoleV2.getValeur7Segments("   ",false,false);
        this.assertEquals("000000",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("000",false,false);
        this.assertEquals("FCFCFC",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("LOVE",false,false);
        this.assertEquals("1CFC7C9E",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("Err",false,false);
        this.assertEquals("9E0A0A",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("incon",false,false);
        this.assertEquals("202A1A3A2A",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("0123456789-",false,false);
        this.assertEquals("FC60DAF266B6BEE4FEF602",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("abcdefghijklmnopqrstuvwxyz",false,false);
        this.assertEquals("3A3E1A7A9E8EF62E20702E602A2A3ACEE60AB61E3838386E76DA",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("ABCDEFGHIJKLMNOPQRSTUVWXYZ",false,false);
        this.assertEquals("EE3E9C7A9E8EBE6E60702E1CECECFCCEE6EEB61E7C7C7C6E76DA",bitmapValue);
    }

    /**
     * The second flag turns on padding with zero bytes, and in these cases the result reaches six
     * characters, or twelve hex digits. The third flag chooses the side: true puts the filler
     * before the text and false puts it after. For "incon", five characters, one 00 is added.
     * Empty and null inputs both give six zero bytes instead of failing.
     */
    public void testCompletionValeurBitmap()
    {
        String bitmapValue = HelperProtocoleV2.getValeur7Segments("incon",true,true);
        this.assertEquals("00202A1A3A2A",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("incon",true,false);
        this.assertEquals("202A1A3A2A00",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments("",true,true);
        this.assertEquals("000000000000",bitmapValue);

        bitmapValue = HelperProtocoleV2.getValeur7Segments(null,true,true);
        this.assertEquals("000000000000",bitmapValue);
    }

    /**
     * Encoded alpha values are always seven characters here, left-filled with A, which is also the
     * code for a space. The pairs shown fix the mapping: F to B, = to C, U to E, C to F, t to D,
     * and digits unchanged. Unsupported characters, such as Z and the dots in "9.87.2", are
     * dropped before padding. So " t C3 ", with six kept characters, gets one leading filler A.
     */
    public void testEncodeAlphaValue()
    {
        String encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue("F=35");
        assertEquals("AAABC35",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue("12UC");
        assertEquals("AAA12EF",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue("t C3");
        assertEquals("AAADAF3",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue(" t C3 ");
        assertEquals("AADAF3A",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue("Z12UC");
        assertEquals("AAA12EF",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue("");
        assertEquals("AAAAAAA",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue(null);
        assertEquals("AAAAAAA",encodedAlphaValue);

        encodedAlphaValue = HelperProtocoleV2.encodeAlphaValue("9.87.2");
        assertEquals("AAA9872",encodedAlphaValue);
    }

    /**
     * Decoding reverses the same mapping and strips only the leading A filler, while inner A's
     * become spaces as in "DAF3". So "AAAAAF3" gives "C3", and an all-A or null input gives the
     * empty string. Unknown characters such as Z are dropped, as in the encoder.
     */
    public void testDecodeAlphaValue()
    {
        String decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue("BC35");
        assertEquals("F=35",decodedAlphaValue);

        decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue("12EF");
        assertEquals("12UC",decodedAlphaValue);

        decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue("DAF3");
        assertEquals("t C3",decodedAlphaValue);

        decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue("Z12EF");
        assertEquals("12UC",decodedAlphaValue);

        decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue("AAAAAF3");
        assertEquals("C3",decodedAlphaValue);

        decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue("AAAAAAA");
        assertEquals("",decodedAlphaValue);

        decodedAlphaValue = HelperProtocoleV2.decodeAlphaValue(null);
        assertEquals("",decodedAlphaValue);
    }

    /**
     * A coefficient becomes one hex digit for its decimal exponent, offset so that 1 maps to 8,
     * followed by its significant digits with leading and trailing zeros removed. For "45.57", the
     * value is 4.557 times ten, so exponent 1 gives 9 and the result is "94557"; "2000" gives B
     * then 2. The ladder at the end pins the exponent range from 0.00000001 at 0 up to 10000000 at
     * F.
     */
    public void testEncodeCoefficientValue()
    {
        String encodedCoefValue;
        // Negative and infinite inputs must raise SesRuntimeException. The empty catch blocks are
        // the expected path, and fail runs only when no exception is thrown.
        try
        {
            encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("-1.0");
            fail("Should have thrown a SesRuntimeException");
        }
        catch(SesRuntimeException exception)
        {

        }

        final String infinityValue = "Infinity";
        try
        {
            encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue(infinityValue);
            fail("Should have thrown a SesRuntimeException");
        }
        catch(SesRuntimeException exception)
        {

        }

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("6.55957");
        assertEquals("8655957",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.152449");
        assertEquals("7152449",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.333333");
        assertEquals("7333333",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("1");
        assertEquals("81",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.1");
        assertEquals("71",encodedCoefValue);

        // Trailing zeros in the input do not change the output: "0.0045" and "0.004500" both give
        // exponent digit 5, from 8 minus 3, followed by 45.
        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.0045");
        assertEquals("545",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.004500");
        assertEquals("545",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("45.57");
        assertEquals("94557",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("20");
        assertEquals("92",encodedCoefValue);

        // No more than six digits follow the exponent, so 0.01695874265, which is 1.695874265
        // times ten to the minus two, becomes 6 then 169587.
        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.01695874265");
        assertEquals("6169587",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("2000");
        assertEquals("B2",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.00000001");
        assertEquals("01",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.0000001");
        assertEquals("11",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.000001");
        assertEquals("21",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.00001");
        assertEquals("31",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.0001");
        assertEquals("41",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.001");
        assertEquals("51",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.01");
        assertEquals("61",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("0.1");
        assertEquals("71",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("1.0");
        assertEquals("81",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("10");
        assertEquals("91",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("100");
        assertEquals("A1",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("1000");
        assertEquals("B1",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("10000");
        assertEquals("C1",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("100000");
        assertEquals("D1",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("1000000");
        assertEquals("E1",encodedCoefValue);

        encodedCoefValue = HelperProtocoleV2.encodeCoefficientValue("10000000");
        assertEquals("F1",encodedCoefValue);
    }
}
