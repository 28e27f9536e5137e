/*
 * Checks, as JUnit 3 tests, that EslCompiler turns each kind of ESL command object, from EslCmd1
 * to EslCmdD, into one exact message string. Each test sets up a command through its setters and
 * passes it to compile. The result is compared with a string that is either written out in full or
 * built by the helpers testCmdAddr, testCmdExtAddr and testCmdExtColl. Those helpers wrap a
 * payload in address and checksum framing using EslCompiler's own checksum functions. Expected
 * strings are built from the same Ean13 given to the command, so tests that use
 * Ean13.generateEan13 hold whatever EAN it returns. Several tests change one command and compile
 * it again, which shows that settings build up on a command and are read when it is compiled.
 */
package com.daldetro.test.jesl.model.eslmessagemaker.base;

import com.daldetro.AbstractTest;
import com.daldetro.jesl.model.eslmessagemaker.base.EslBitmaps;
import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayDisplayAndClear;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayPosition;
import com.daldetro.jesl.model.eslmessagemaker.base.EslPicto;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTempo;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTransmissionServerWrongAlphanumException;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;
import com.daldetro.jesl.model.eslmessagemaker.base.V3M;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCaracterization;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd1;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd2;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd4;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd5;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd7;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd8;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd9;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdA;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdB;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdC;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdD;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdParameter;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCompiler;
import com.daldetro.jesl.model.eslmessagemaker.command.EslMessageMakerWrongParameterException;
import com.daldetro.jesl.model.eslmessagemaker.command.EslParameterSizeException;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class TestEslInstr extends AbstractTest  {

	/**
	 * Used only by testInstr5, to log a result that is not asserted.
	 */
	private static final Logger LOGGER = Logger.getLogger(TestEslInstr.class);

    /**
     * Number of passes for each looped test. With 1 every loop body runs once; a larger value
     * repeats the same checks, each time with new EANs from Ean13.generateEan13.
     */
    private static final int LOOPBIG = 1;

	
	/**
	 * No-argument constructor, kept beside the name constructor so the case can be built either
	 * way.
	 */
	public TestEslInstr() {}
	
	/**
	* Create the test case
	*
	* @param arg0 testCase's name
	*/
	public TestEslInstr(String arg0) {
		super(arg0);
	}
	/**
	* Test checksum computation
	*/
	public void testCheckSums() {
		// The expected 120 equals 0+1+...+15, the total of the sixteen hex digit values in the
		// input string.
		assertEquals(EslCompiler.hexsum("0123456789ABCDEF"), 120);
	}
	/**
	 * Checks that a characterization command rejects one parameter pairing with
	 * EslParameterSizeException. For a valid pairing it must produce the framed message whose
	 * checksum covers the command digit, the characterization and the first 12 EAN characters.
	 */
	public void testInstr1() throws Exception {
		for (int i=0; i < LOOPBIG; i++) {
			// A new compiler is made on every pass here, while the other tests reuse one compiler
			// for many compiles.
			EslCompiler compiler1 =new EslCompiler();
			try {
				EslCmd1 cmd1 = new EslCmd1(new EslCmdParameter.CaracterizationNumber(new EslCaracterization("234")), new EslCmdParameter.CaracterisationCompletion("1234567896783"));
				compiler1.compile(cmd1);
				// Reached only if compile accepted the parameters; the test requires
				// characterization "234" with completion "1234567896783" to be rejected.
				fail("Must have raised EslParametersSizeException");
			} catch (EslParameterSizeException eps) {
				// Ok exception expected
			}
			try {
				Ean13 tmpEAN2 =Ean13.generateEan13();
				EslEan13Address tmpEAN =new  EslEan13Address(tmpEAN2);
				EslCmd1 cmd1Bis = new EslCmd1(new EslCmdParameter.CaracterizationNumber(new EslCaracterization("123")), new EslCmdParameter.CaracterisationCompletion(tmpEAN.toString()));
				String  message =compiler1.compile(cmd1Bis);
				// Worked shape: "1" + chechsumCaracterisation("1" + "123" + first 12 EAN
				// characters) + "123" + the same 12 characters + "M". The thirteenth EAN character
				// never appears in the expected message.
				assertEquals(message, "1" + EslCompiler.chechsumCaracterisation("1123" + tmpEAN2.toString().substring(0, 12)) + "123" + tmpEAN2.toString().substring(0, 12) + "M");
			} catch (EslParameterSizeException eps) {
				eps.printStackTrace();				
			}
		}
	}
	
	
	
	/**
	 * Checks that a Coef built from the String "43" encodes like a numeric coefficient. On CF3 it
	 * gives data "D843", the same pattern as "D85" for Coef(5) in testInstr2.
	 */
	public void testInstr2CoefAlphanum() {
		EslCompiler compiler = new EslCompiler();
		String  value = "43";
		try {
			EslCmdParameter.Coef coef = new EslCmdParameter.Coef(value);
			Ean13 cmdEAN13 = Ean13.generateEan13();
			EslCmd2 cmd2= new EslCmd2(new EslEan13Address(cmdEAN13));
			cmd2.setRegister(V3.Reg.CF3, coef);
			assertEquals(compiler.compile(cmd2), testCmdAddr(cmdEAN13,"2", "D843"));
		} catch (EslTransmissionServerWrongAlphanumException e) {
			e.printStackTrace();
		}
		
	}
	public void testInstr2Bitmap() {
		EslCompiler compiler = new EslCompiler();
		EslCmd2 cmd2= new EslCmd2(new EslEan13Address(new Ean13("7852692222298")));
		// getEslBitmap turns the text into a bitmap string, which is wrapped in EslBitmaps and
		// stored in register N8 of the V3M register set.
		EslCmdParameter.BitMaps bitmap = new EslCmdParameter.BitMaps(new EslBitmaps(EslCmd8.getEslBitmap("  SuPP")));
		cmd2.setRegister(V3M.Reg.N8, bitmap);
		// The EAN is fixed, so the whole expected message, both checksums included, is written
		// out; any change to the bitmap encoding or the framing breaks this assertion.
		assertEquals(compiler.compile(cmd2), "297852692222290SB80000B638CECEM");
	}
	public void testInstr2() {
		EslCompiler compiler =new EslCompiler();
		for (int i=0; i < LOOPBIG; i++) {
			Ean13 tmpEAN =Ean13.generateEan13();
			EslCmd2 i2c0 = new EslCmd2(new EslEan13Address(tmpEAN));
			// Each block below uses a fresh EAN and a fresh EslCmd2 with a single register set, so
			// the data holds only that register's encoding. Coefficients on CF0 to CF3 with values
			// 2 to 5 give A82, B83, C84 and D85.
			i2c0.setRegister(V3.Reg.CF0, new EslCmdParameter.Coef(2));
			String message =compiler.compile(i2c0);
			assertEquals(testCmdAddr(tmpEAN, "2", "A82"), message );
			Ean13 tmpEAN1 =Ean13.generateEan13();
			EslCmd2 i2c1 = new EslCmd2(new EslEan13Address(tmpEAN1));
			i2c1.setRegister(V3.Reg.CF1, new EslCmdParameter.Coef(3));
			String message1 =compiler.compile(i2c1);
			// Here the command prefix comes from getCode().toString(), while the first block
			// writes "2" directly; for EslCmd2 both must produce the same expected string.
			assertEquals(testCmdAddr(tmpEAN1, i2c1.getCode().toString(), "B83"), message1 );
			Ean13 tmpEAN2 =Ean13.generateEan13();
			EslCmd2 i2c2 = new EslCmd2(new EslEan13Address(tmpEAN2));
			i2c2.setRegister(V3.Reg.CF2, new EslCmdParameter.Coef(4));
			String message2 =compiler.compile(i2c2);
			assertEquals(testCmdAddr(tmpEAN2, i2c2.getCode().toString(), "C84"), message2);
			Ean13 tmpEAN3 =Ean13.generateEan13();
			EslCmd2 i2c3 = new EslCmd2(new EslEan13Address(tmpEAN3));
			i2c3.setRegister(V3.Reg.CF3, new EslCmdParameter.Coef(5));
			String message3 =compiler.compile(i2c3);
			assertEquals(testCmdAddr(tmpEAN3, i2c3.getCode().toString(), "D85"), message3 );
			Ean13 tmpEAN4 =Ean13.generateEan13();
			EslCmd2 i2pp = new EslCmd2(new EslEan13Address(tmpEAN4));
			// The price blocks use PP, PS0, PS1, PS2 and PS3 in turn. Their expected data differ
			// only in the leading digit, 1 to 5, and in the price digits; for example, Price(8100)
			// on PP expects "1810000".
			i2pp.setRegister(V3.Reg.PP, new EslCmdParameter.Price(8100));
			String message4 =compiler.compile(i2pp);
			assertEquals(testCmdAddr(tmpEAN4, i2pp.getCode().toString(), "1810000"), message4 );
			Ean13 tmpEAN5 =Ean13.generateEan13();
			EslCmd2 i2p0 = new EslCmd2(new EslEan13Address(tmpEAN5));
			i2p0.setRegister(V3.Reg.PS0, new EslCmdParameter.Price(8200));
			String message5 =compiler.compile(i2p0);
			assertEquals(testCmdAddr(tmpEAN5, i2p0.getCode().toString(), "2820000"), message5 );
			Ean13 tmpEAN6 =Ean13.generateEan13();
			EslCmd2 i2p1 = new EslCmd2(new EslEan13Address(tmpEAN6));
			i2p1.setRegister(V3.Reg.PS1, new EslCmdParameter.Price(8300));
			String message6 =compiler.compile(i2p1);
			assertEquals(testCmdAddr(tmpEAN6, i2p1.getCode().toString(), "3830000"),  message6);
			Ean13 tmpEAN7 =Ean13.generateEan13();
			EslCmd2 i2p2 = new EslCmd2(new EslEan13Address(tmpEAN7));
			i2p2.setRegister(V3.Reg.PS2, new EslCmdParameter.Price(8400));
			String message7 =compiler.compile(i2p2);
			assertEquals(testCmdAddr(tmpEAN7, i2p2.getCode().toString(), "4840000"), message7);
			Ean13 tmpEAN8 =Ean13.generateEan13();
			EslCmd2 i2p3 = new EslCmd2(new EslEan13Address(tmpEAN8));
			i2p3.setRegister(V3.Reg.PS3, new EslCmdParameter.Price(8500));
			String message8 =compiler.compile(i2p3);
			assertEquals(testCmdAddr(tmpEAN8, i2p3.getCode().toString(), "5850000"), message8);
			Ean13 tmpEAN9 =Ean13.generateEan13();
			EslCmd2 i2p31 = new EslCmd2(new EslEan13Address(tmpEAN9));
			i2p31.setRegister(V3.Reg.PS3, new EslCmdParameter.Price(8500));
			// Adding comma/money c2s3 to the PS3 price appends "E" to the "5850000" expected in
			// the previous block.
			i2p31.setCommaMoney(EslComoney.c2s3);
			EslPicto lPicto = new EslPicto();
			lPicto.setAllPicto();
			String message9 =compiler.compile(i2p31);
			assertEquals(testCmdAddr(tmpEAN9, i2p31.getCode().toString(), "5850000E"), message9);
			Ean13 tmpEAN10 =Ean13.generateEan13();
			EslCmd2 i2p32 = new EslCmd2(new EslEan13Address(tmpEAN10));
			i2p32.setRegister(V3.Reg.PS3, new EslCmdParameter.Price(8500));
			i2p32.setCommaMoney(EslComoney.c2s3);
			EslPicto lPicto1 = new EslPicto();
			lPicto1.setAllPicto();
			// setPicto().setKilo() on the command adds "4" after the "E", giving "5850000E4".
			i2p32.setPicto().setKilo();
			String message10 =compiler.compile(i2p32);
			assertEquals(testCmdAddr(tmpEAN10, i2p32.getCode().toString(), "5850000E4"), message10);
			Ean13 tmpEAN11 =Ean13.generateEan13();
			EslCmd2 i2p33 = new EslCmd2(new EslEan13Address(tmpEAN11));
			i2p33.setRegister(V3.Reg.PS3, new EslCmdParameter.Price(8500));
			i2p33.setCommaMoney(EslComoney.c2s3);
			EslPicto lPicto2 = new EslPicto();
			lPicto2.setAllPicto();
			i2p33.setPicto().setKilo();
			// These display, calculated-price and general-flag settings extend the expected data
			// from "5850000E4" to "5850000E4FED7".
			i2p33.setPriceInAff2().setPs0().setPs1().setPs2().setPs3();
			i2p33.setCalculatedPrices().setPs1().setPs2().setPs3();
			i2p33.setGeneralFlag().clear();
			i2p33.setGeneralFlag().setCyclic().setAutoDisplay().setMainPriceDisplay();
			i2p33.setPriceInAff3().setPs0().setPs1().setPs2();
			String message11 =compiler.compile(i2p33);
			assertEquals(testCmdAddr(tmpEAN11, i2p33.getCode().toString(), "5850000E4FED7"), message11);
			
		}
	}
	// Copy Register
	public void testInstrD() throws EslMessageMakerWrongParameterException, EslCmdSizeException {
		EslCompiler compiler =new EslCompiler();
		for (int i=0; i < LOOPBIG; i++) {
			// This EslCmdD gathers two copies, a promo stop and start, and two flag changes.
			Ean13 ean13Tmp =new  Ean13("330274184910698789875");
			EslCmdD cmdD =new  EslCmdD(new  EslEan13Address(ean13Tmp));
			cmdD.copy(V3.Reg.CF0, V3.Reg.CF1, 6);
			cmdD.copy(V3.Reg.CF1, V3.Reg.CF0, 8);
			cmdD.stopPromo();
			cmdD.startPromo();
			cmdD.modifyFlags(new EslCmdParameter.AuthFlag().setPs0().setPs1(), new EslCmdParameter.AuthFlag().setPs0().setPs1(), new EslCmdParameter.GeneralFlag().setDefault(), new EslCmdParameter.AuthFlag().setPs0().setPs1().setPs2());
			cmdD.modifyFlags(new EslCmdParameter.AuthFlag().setPs1(), new EslCmdParameter.AuthFlag().setPs1(), new EslCmdParameter.GeneralFlag().setDefault(), new EslCmdParameter.AuthFlag().setPs1().setPs2());
			String message =compiler.compile(cmdD);
			// For the combined command the test requires compile to return null, as the assertion
			// message states, rather than a message string.
			assertNull("Command D must be null because compile catch EslCmdException", message);
			Ean13 tmpEANOne =Ean13.generateEan13();
			EslCmdD cmdDTestOne =new  EslCmdD(new  EslEan13Address(tmpEANOne));
			// A single copy from PS3 to PP gives payload "851" inside the extended addressed
			// framing.
			cmdDTestOne.copy(V3.Reg.PS3, V3.Reg.PP);
			assertEquals( testCmdExtAddr(tmpEANOne, "D", "851"), compiler.compile(cmdDTestOne));
			
			// Without an address, the same copy must compile to the collective framing around the
			// identical "D851" payload.
			EslCmdD pD2 =new EslCmdD();
			pD2.copy(V3.Reg.PS3, V3.Reg.PP);
			String pBis =compiler.compile(pD2);
			assertEquals(testCmdExtColl("D", "851"), pBis);
		}
	}
	public void testInstr4() {
		EslCompiler compiler =new EslCompiler();
		for (int i=0; i < LOOPBIG; i++) {
			Ean13 tmpEANOne =Ean13.generateEan13();
			EslCmd4 i4One = new EslCmd4(new EslEan13Address(tmpEANOne));
			// With no promotion, comma or flags, the main price is written without padding or
			// decimal point: 0.01 gives "1", 28.10 gives "2810" and 282.10 gives "28210".
			EslCmdParameter.Price newPrice = new EslCmdParameter.Price(0.01F);
			i4One.setMainPrice(newPrice);
			String message =compiler.compile(i4One);
			assertEquals(testCmdAddr(tmpEANOne, "4", "1"),  message );   
			Ean13 tmpEANOne1 =Ean13.generateEan13();
			EslCmd4 i4One1 = new EslCmd4(new EslEan13Address(tmpEANOne1));
			EslCmdParameter.Price newPrice1 = new EslCmdParameter.Price(28.10F);
			i4One1.setMainPrice(newPrice1);
			// The zero-prefix flag is set after the Price has been passed to setMainPrice, yet
			// "002810" is expected. So the command reads the Price object's state when it is
			// compiled, not when the price is set.
			newPrice1.setPrefixCompletedWithZero(true);
			String message1 =compiler.compile(i4One1);
			assertEquals(testCmdAddr(tmpEANOne1, "4", "002810"),  message1 );
			Ean13 tmpEANOne2 =Ean13.generateEan13();
			EslCmd4 i4One2 = new EslCmd4(new EslEan13Address(tmpEANOne2));
			EslCmdParameter.Price newPrice2 = new EslCmdParameter.Price(28.10F);
			i4One2.setMainPrice(newPrice2);
			String message2 =compiler.compile(i4One2);
			assertEquals(testCmdAddr(tmpEANOne2, "4", "2810"),  message2 );
			// A new command on the already used tmpEANOne2; its expectation is built from that
			// same EAN, so reusing it is harmless.
			EslCmd4 i4One2Bis = new EslCmd4(new EslEan13Address(tmpEANOne2));
			i4One2Bis.setMainPrice(new EslCmdParameter.Price(621.37F));
			i4One2Bis.setPromotion(true);
			i4One2Bis.setCommaMoney(EslComoney.c2s2);
			i4One2Bis.setPriceInAff2().setPs1();
			i4One2Bis.setCalculatedPrices().setPs1();
			i4One2Bis.setGeneralFlag().setDefault();
			i4One2Bis.setPriceInAff3().setPs2();
			String message21 =compiler.compile(i4One2Bis);
			assertEquals(testCmdAddr(tmpEANOne2, "4", "062137A122D4"),  message21 );		
			Ean13 tmpEANTestOne =Ean13.generateEan13();
			EslCmd4 i4TestOne = new EslCmd4(new EslEan13Address(tmpEANTestOne));
			EslCmdParameter.Price newPriceTest = new EslCmdParameter.Price(282.10F);
			i4TestOne.setMainPrice(newPriceTest);
			i4TestOne.setPromotion(true);
			i4TestOne.setCommaMoney(EslComoney.c2s3);
			String resultTest =compiler.compile(i4TestOne);
			// With promotion and c2s3 the expected data pads the price to six digits and appends
			// "E1": 282.10 gives "028210E1", and 3.44 gives "000344E1".
			assertEquals(testCmdAddr(tmpEANTestOne, "4", "028210E1"), resultTest );
			
			Ean13 tmpEAN =Ean13.generateEan13();
			EslCmd4 i4 = new EslCmd4(new EslEan13Address(tmpEAN));
			EslCmdParameter.Price newPrice3 = new EslCmdParameter.Price(3.44F);
			i4.setMainPrice(newPrice3);
			i4.setPromotion(true);
			i4.setCommaMoney(EslComoney.c2s3);
			String message3 =compiler.compile(i4);
			assertEquals(testCmdAddr(tmpEAN, "4", "000344E1"),  message3 );
			Ean13 tmpEANbis =Ean13.generateEan13();
			EslCmd4 i4bis = new EslCmd4(new EslEan13Address(tmpEANbis));
			EslCmdParameter.Price newPricebis = new EslCmdParameter.Price(2671.0F);
			i4bis.setMainPrice(newPricebis);
			i4bis.setPromotion(true);
			i4bis.setCommaMoney(EslComoney.c0s2);
			i4bis.setPriceInAff2().setPs1();
			String pBis =compiler.compile(i4bis);
			// With c0s2 and PS1 in the second display set, 2671.0 is expected as "267100" followed
			// by "812".
			assertEquals(testCmdAddr(tmpEANbis, "4", "267100812"),  pBis );
			Ean13 tmpEANTest =Ean13.generateEan13();
			EslCmd4 i5Test = new EslCmd4(new EslEan13Address(tmpEANTest));
			EslCmdParameter.Price newPriceTest3 = new EslCmdParameter.Price(282.10F);
			i5Test.setPromotion(false);
			i5Test.setMainPrice(newPriceTest3);
			i5Test.setCommaMoney(EslComoney.c0s2);
			i5Test.setPriceInAff2().setPs1().setPs3();
			i5Test.setCalculatedPrices().setPs0().setPs2();
			i5Test.setGeneralFlag().setDefault();
			i5Test.setPriceInAff3().setPs1();
			i5Test.setPriceInAff3().setPs3().setPs2();
			String pTest =compiler.compile(i5Test);
			assertEquals(testCmdAddr(tmpEANTest, "4", "02821080A5DE"), pTest );
			Ean13 tmpEANTest1 =Ean13.generateEan13();
			EslCmd4 i4Test = new EslCmd4(new EslEan13Address(tmpEANTest1));
			EslCmdParameter.Price newPriceTest4 = new EslCmdParameter.Price(282.10F);
			i4Test.setMainPrice(newPriceTest4);
			String pTest1 =compiler.compile(i4Test);
			// Same price as i4TestOne but with no promotion or comma setting, so the expected data
			// is the bare "28210".
			assertEquals(testCmdAddr(tmpEANTest1, "4", "28210"), pTest1 );
		}
	}
	
	public void testInstr5() throws Exception {
		EslCompiler compiler =new EslCompiler();
		Ean13 tmpEANOne =new Ean13("3257980178961");
		EslCmd5 i5 = new EslCmd5(new EslEan13Address(tmpEANOne));
		EslCmdParameter.Price newPrice = new EslCmdParameter.Price(719.0F);
		// The promotion prefix is set on the Price object itself, not through a command setter.
		newPrice.setPromotionPrefix(true);
		i5.setBarredPrice(newPrice);
		String res =compiler.compile(i5);
		// This first result is only logged, so this part of the test checks only that compile
		// completes without throwing.
		LOGGER.info(res);
		Ean13 tmpEAN =Ean13.generateEan13();
		EslCmd5 i5bis = new EslCmd5(new EslEan13Address(tmpEAN));
		EslCmdParameter.Price newPricebis = new EslCmdParameter.Price(2671.0F);
		i5bis.setBarredPrice(newPricebis);
		i5bis.setCommaMoney(EslComoney.c2s3);
		i5bis.setPriceInAff2().setPs1();
		i5bis.setPicto().setLiter().setBarredSquare();
		String res1 =compiler.compile(i5bis);
		assertEquals(testCmdAddr(tmpEAN, "5", "267100EA2"), res1 );
		// The same settings as the previous block, with setPriceInAff2 called first, must give the
		// identical message, so the encoding does not depend on the order of the setters.
		i5bis = new EslCmd5(new EslEan13Address(tmpEAN));
		i5bis.setPriceInAff2().setPs1();
		i5bis.setBarredPrice(new EslCmdParameter.Price(2671.0F));
		i5bis.setCommaMoney(EslComoney.c2s3);
		i5bis.setPicto().setLiter().setBarredSquare();
		String res11 =compiler.compile(i5bis);
		assertEquals(res1, res11);
		i5bis = new EslCmd5(new EslEan13Address(tmpEAN));
		i5bis.setBarredPrice(new EslCmdParameter.Price(2671.0F));
		i5bis.setCommaMoney(EslComoney.c2s3);
		i5bis.setPicto().setLiter().setBarredSquare();
		// The display set is cleared and refilled with PS2 instead of PS1, which changes the
		// expected tail from "EA2" to "EA40".
		i5bis.setPriceInAff2().clear();
		i5bis.setPriceInAff2().setPs2();
		i5bis.setCalculatedPrices().clear();
		i5bis.setCalculatedPrices().clearPs0();
		String res3 =compiler.compile(i5bis);
		assertEquals(testCmdAddr(tmpEAN, "5", "267100EA40"), res3 );
		// The same command is changed further and compiled again; the expected "267100A26AD5"
		// reflects these settings together with those made before the earlier compile.
		i5bis.setCommaMoney(EslComoney.c2s2);
		i5bis.setPriceInAff2().setPs1();
		i5bis.setCalculatedPrices().setPs1().setPs3();
		i5bis.setGeneralFlag().setDefault();
		i5bis.setPriceInAff3().setPs0().setPs2();
		i5bis.setPicto().clear();
		i5bis.setPicto().setLiter();
		res1 =compiler.compile(i5bis);
		assertEquals(testCmdAddr(tmpEAN, "5", "267100A26AD5"), res1 );
	}


	public void testInstr7() throws Exception {
		EslCompiler compiler =new EslCompiler();
		// The EAN is fixed, so every expectation here is a literal in which the three-character
		// suffix given to EslEan13Address appears just before the 13 EAN digits.
		Ean13 tmpEAN =new Ean13("3257980178961");
		EslCmd7 i7 = new EslCmd7(new EslEan13Address(tmpEAN, "234"));
		i7.setGeneralFlag().setDefault();
		i7.setArrows().setDown();
		String res =compiler.compile(i7);
		assertEquals("7D23432579801789612D1M",  res );   
		i7 = new EslCmd7(new EslEan13Address(tmpEAN, "321"));
		i7.setGeneralFlag().clearAllFlags();
		// setNo() comes before the arrow choice; on cleared general flags, up and down give the
		// tails "E02" and "F01".
		i7.setArrows().setNo().setUp();
		res =compiler.compile(i7);
		assertEquals("703213257980178961E02M",  res );   
		// Only the arrows of the already compiled i7 are changed, and only the tail of the
		// recompiled message differs.
		i7.setArrows().setNo().setDown();
		res =compiler.compile(i7);
		assertEquals("703213257980178961F01M",  res );
		Ean13 tmpEAN2 =new Ean13("2010540005616");
		EslCmd7 i7a = new EslCmd7(new EslEan13Address(tmpEAN2, "234"));
		i7a.setGeneralFlag().setDefault();
		i7a.setArrows().setBoth();
		res =compiler.compile(i7a);
		assertEquals("7123420105400056160D3M",  res );   
	}
	
	/**
	 * For EslCmd9 the payload begins with one character chosen by the tempo (MIN_5 "3", MIN_29
	 * "5", MIN_14 "4", H_0942 "B", SEC_9 "1"), followed by the encoding of each requested
	 * operation.
	 */
	public void testInstr9() throws Exception {
		EslCompiler compiler =new EslCompiler();
		for (int i=0; i < LOOPBIG; i++) {
			Ean13 tmpEAN0 =Ean13.generateEan13();
			EslCmd9 i9 = new EslCmd9(EslTempo.MIN_5, new EslEan13Address( tmpEAN0));
			i9.showAddress(V3.Field.PRXP2);
			assertEquals( testCmdExtAddr(tmpEAN0, "9", "313"), compiler.compile(i9));   
			Ean13 tmpEAN1 =Ean13.generateEan13();
			EslCmd9 i900 = new EslCmd9(EslTempo.MIN_5, new EslEan13Address( tmpEAN1));
			i900.testBattery(V3.Field.MAIN);
			assertEquals( testCmdExtAddr(tmpEAN1, "9", "301"), compiler.compile(i900));   
			EslCmd9 i901 = new EslCmd9(EslTempo.MIN_5, new EslEan13Address( tmpEAN1));
			i901.testBattery(V3.Field.PRXP2);
			assertEquals( testCmdExtAddr(tmpEAN1,"9", "303"), compiler.compile(i901));   
			EslCmd9 i902 = new EslCmd9(EslTempo.MIN_29, new EslEan13Address( tmpEAN1));
			i902.testBattery(V3.Field.KGL);
			assertEquals( testCmdExtAddr(tmpEAN1,"9", "502"), compiler.compile(i902));	
			Ean13 tmpEANShowAddress =Ean13.generateEan13();
			EslCmd9 i910 = new EslCmd9(EslTempo.MIN_5, new EslEan13Address( tmpEANShowAddress));
			i910.showAddress(V3.Field.MAIN);
			assertEquals( testCmdExtAddr(tmpEANShowAddress, "9", "311"), compiler.compile(i910));	

			EslCmd9 i911 = new EslCmd9(EslTempo.MIN_5, new EslEan13Address( tmpEANShowAddress));
			i911.showAddress(V3.Field.PRXP2);
			assertEquals( testCmdExtAddr(tmpEANShowAddress, "9", "313"), compiler.compile(i911));	

			EslCmd9 i912 = new EslCmd9(EslTempo.MIN_5, new EslEan13Address( tmpEANShowAddress));
			i912.showAddress(V3.Field.KGL);
			assertEquals( testCmdExtAddr(tmpEANShowAddress, "9", "312"), compiler.compile(i912));	
			Ean13 tmpEAN2 =Ean13.generateEan13();
			EslCmd9 i960 = new EslCmd9(EslTempo.H_0942, new EslEan13Address( tmpEAN2));
			i960.showMemory(V3.Field.MAIN, V3.Reg.CF0);
			String pi960 = compiler.compile(i960);
			assertEquals(testCmdExtAddr(tmpEAN2, "9", "B61A"), pi960);

			EslCmd9 i961 = new EslCmd9(EslTempo.H_0942, new EslEan13Address( tmpEAN2));
			i961.showMemory(V3.Field.PRXP2, V3.Reg.CF1);
			String pi961 = compiler.compile(i961);
			assertEquals(testCmdExtAddr(tmpEAN2, "9", "B63B"), pi961);
			Ean13 tmpEAN3 =Ean13.generateEan13();
			EslCmd9 i96060 = new EslCmd9(EslTempo.MIN_14, new EslEan13Address( tmpEAN3));
			i96060.showMemory(V3.Field.MAIN, V3.Reg.CF0);
			i96060.testBattery(V3.Field.KGL);
			i96060.showMemory(V3.Field.PRXP2, V3.Reg.CF1);
			// Worked example: MIN_14 gives "4", showMemory MAIN CF0 gives "61A", testBattery KGL
			// gives "02", and showMemory PRXP2 CF1 gives "63B". Concatenated in call order they
			// form "461A0263B".
			assertEquals( testCmdExtAddr(tmpEAN3, "9", "461A0263B"), compiler.compile(i96060));			
			Ean13 tmpEAN4 =Ean13.generateEan13();
			EslCmd9 i96067 = new EslCmd9(EslTempo.MIN_14, new EslEan13Address( tmpEAN4));
			i96067.showMemory(V3.Field.MAIN, V3.Reg.CF0);
			i96067.testBattery(V3.Field.KGL);
			i96067.showMemory(V3.Field.PRXP2, V3.Reg.CF1);
			i96067.startFlashPromo();
			// startFlashPromo appends "7" after the same three operations; stopFlashPromo, below,
			// appends "8".
			assertEquals( testCmdExtAddr(tmpEAN4, "9", "461A0263B7"), compiler.compile(i96067));			
			Ean13 tmpEAN5 =Ean13.generateEan13();
			EslCmd9 i96068 = new EslCmd9(EslTempo.MIN_14, new EslEan13Address( tmpEAN5));
			i96068.showMemory(V3.Field.MAIN, V3.Reg.CF0);
			i96068.testBattery(V3.Field.KGL);
			i96068.showMemory(V3.Field.PRXP2, V3.Reg.CF1);
			i96068.stopFlashPromo();
			assertEquals( testCmdExtAddr(tmpEAN5, "9", "461A0263B8"), compiler.compile(i96068));
			
			EslCmd9 i9b = new EslCmd9(EslTempo.MIN_5);
			i9b.testBattery(V3.Field.PRXP2);
			// A command built without an address must report itself as broadcast.
			assertEquals( i9b.isBroadcast(), true);
			Ean13 tmpEAN6 =Ean13.generateEan13();
			EslCmd9 i91 = new EslCmd9(EslTempo.SEC_9, new EslEan13Address( tmpEAN6));
			i91.modifyStatusAndMakeTempo(new EslCmdParameter.AuthFlag().setPs0().setPs1(), new EslCmdParameter.AuthFlag().setPs1(), new EslCmdParameter.GeneralFlag().setDefault(), new EslCmdParameter.AuthFlag().setPs1());
			String result =compiler.compile(i91);
			assertEquals( testCmdExtAddr(tmpEAN6, "9", "1432D2"), result);   					
		}
	}
	
	public void testInstrA() {
		for (int i=0; i < LOOPBIG; i++) {
			EslCompiler compiler =new EslCompiler();
			EslCmdA iA = new EslCmdA();
			// EslCmdA is built without an address; the first two expectations are written out in
			// full, the third uses the collective helper.
			iA.setRegister(V3.Reg.CF0, new EslCmdParameter.Coef(12.33F));
			String message =compiler.compile(iA);
			// The coefficient digits appear without a decimal point: 12.33 shows as "1233" here
			// and 6.55957 as "655957" below.
			assertEquals("6EAA91233M", message);
			EslCmdA iA2 = new EslCmdA();
			iA2.setRegister(V3.Reg.CF3, new EslCmdParameter.Coef(6.55957F));
			String  pA2 =compiler.compile(iA2);
			assertEquals("6EAD8655957M", pA2);
			EslCmdA iAbis = new EslCmdA();
			iAbis.setRegister(V3.Reg.PP, new EslCmdParameter.Price(1560));
			String message2 =compiler.compile(iAbis);
			assertEquals(testCmdExtColl("A", "1156000"),  message2 );
		}
	}
	public void testInstr8() {
		EslCompiler compiler8 =new EslCompiler();
		for (int i=0; i < LOOPBIG; i++) {
			// The collective and addressed forms of this text command must carry the same payload
			// "412769EB6"; only the framing depends on the address.
			EslCmd8 cmd8=new EslCmd8(EslTempo.MIN_14,EslNumericDisplayDisplayAndClear.PRINCIPAL_DISPLAY_FIELD_NO_CLEAR,EslNumericDisplayPosition.secondDigit,"YES");
			String result=compiler8.compile(cmd8);
			assertEquals(testCmdExtColl("8", "412769EB6"), result );
			Ean13 tmpEAN = Ean13.generateEan13();
			EslCmd8 i8Bis=new EslCmd8(EslTempo.MIN_14, new EslEan13Address(tmpEAN),EslNumericDisplayDisplayAndClear.PRINCIPAL_DISPLAY_FIELD_NO_CLEAR,EslNumericDisplayPosition.secondDigit,"YES");
			String resultBis=compiler8.compile(i8Bis);
			assertEquals(testCmdExtAddr(tmpEAN, "8",  "412769EB6"), resultBis);
			Ean13 eanBis = Ean13.generateEan13();
			EslCmd8 i8Ter=new EslCmd8(EslTempo.MIN_14, new EslEan13Address(eanBis),EslNumericDisplayDisplayAndClear.SECOND_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,EslNumericDisplayPosition.FIRSTDIGIT,"YES");
			String resultTer=compiler8.compile(i8Ter);
			// Changing display field and digit position alters the two characters after the tempo
			// digit, "12" becoming "A0", while the text part "769EB6" stays the same.
			assertEquals(testCmdExtAddr(eanBis, "8",  "4A0769EB6"), resultTer);
			EslCmd8 i8der = new EslCmd8(EslTempo.MIN_14,EslNumericDisplayDisplayAndClear.THIRD_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,EslNumericDisplayPosition.FIRSTDIGIT,"INCO");
			String resultFor=compiler8.compile(i8der);
			assertEquals(testCmdExtColl("8", "4B0602A9CFC"), resultFor );
		}
		// getEslBitmap is static; " SUPP" and " SuPP" differ in the case of one letter, and their
		// expected bitmaps differ only in the matching pair of characters, "7C" against "38".
		assertEquals(EslCmd8.getEslBitmap(" SUPP"), "00B67CCECE");
		assertEquals(EslCmd8.getEslBitmap(" SuPP"), "00B638CECE");
	}
	public void testInstrC() {
		EslCompiler compilerC =new EslCompiler();
		EslCmdC cmdC=new EslCmdC(EslTempo.MIN_14,EslNumericDisplayDisplayAndClear.THIRD_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,EslNumericDisplayPosition.FIRSTDIGIT,"UC  30");
		String result=compilerC.compile(cmdC);
		// As with EslCmd8, "4B0" follows from MIN_14 with the third field and first digit.
		// Switching to the principal field, below, gives "490" with the same text encoding.
		assertEquals(testCmdExtColl("C", "4B0EFAA30"), result);	
		Ean13 tmpEAN = Ean13.generateEan13();
		EslCmdC iCBis=new EslCmdC(EslTempo.MIN_14, new EslEan13Address(tmpEAN),EslNumericDisplayDisplayAndClear.PRINCIPAL_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,EslNumericDisplayPosition.FIRSTDIGIT,"UC  30");
		String pIcBis=compilerC.compile(iCBis);
		assertEquals(testCmdExtAddr(tmpEAN, "C",  "490EFAA30"), pIcBis);
	}
	
	public void testInstrBnew() throws Exception {
		EslCompiler compiler =new EslCompiler();
		Ean13 tmpEAN =new Ean13("7852692222298");
		EslCmdB cmdB = new EslCmdB(new EslEan13Address(tmpEAN));
		// Several operations are queued on one EslCmdB; the expected payload "8004020746743" is
		// their combined encoding.
		cmdB.modifyDisplayCalculFlags(new EslCmdParameter.AuthFlag().setPsNo(), new EslCmdParameter.AuthFlag().setPsNo(), new EslCmdParameter.GeneralFlag().setDefault().clearAutoDisplay().clearMainPriceDisplay(), new EslCmdParameter.AuthFlag().setPsNo());
		cmdB.setFieldPromoStat(0);
		cmdB.showM8Pp();
		cmdB.saveRestoreFlags2();
		cmdB.setClearRedisplay(3);
		assertEquals( testCmdExtAddr(tmpEAN, "B", "8004020746743"), compiler.compile(cmdB) );
		cmdB.modifyDisplayCalculFlags(new EslCmdParameter.AuthFlag().setPsNo(), new EslCmdParameter.AuthFlag().setPsNo(), new EslCmdParameter.GeneralFlag().setDefault().clearAutoDisplay().clearMainPriceDisplay(), new EslCmdParameter.AuthFlag().setPsNo());
	}
	
	public void testInstrB() throws EslMessageMakerWrongParameterException, EslCmdSizeException {
		EslCompiler compilerB =new EslCompiler();
		Ean13 tmpEAN =Ean13.generateEan13();
		EslCmdB cmdB=new EslCmdB(new EslEan13Address(tmpEAN));
		cmdB.setArrows(2);
		String result=compilerB.compile(cmdB);
		// setArrows(2) alone gives payload "12".
		assertEquals(testCmdExtAddr(tmpEAN,"B", "12"), result);
		cmdB.setRythmDisplaySecondaryPrice("4");
		// The same command, compiled again after setRythmDisplaySecondaryPrice("4"), gives "1234".
		// The earlier arrow setting is kept, and the new operation is emitted after it.
		assertEquals(testCmdExtAddr(tmpEAN,"B", "1234"), compilerB.compile(cmdB));
		Ean13 tmpEAN1 =Ean13.generateEan13();
		EslCmdB cmdB1 = new EslCmdB(new EslEan13Address(tmpEAN1));
		cmdB1.modifyDisplayCalculFlags(new EslCmdParameter.AuthFlag().setPs0().setPs1().setPs2().setPs3(), new EslCmdParameter.AuthFlag().setPs0().setPs1().setPs2().setPs3(), new EslCmdParameter.GeneralFlag().setDefault(), new EslCmdParameter.AuthFlag().setPs0().setPs1().setPs2().setPs3());
		String result1 =compilerB.compile(cmdB1);
		assertEquals( testCmdExtAddr(tmpEAN1, "B", "8FFDF"), result1);
		Ean13 tmpEAN2 =Ean13.generateEan13();
		EslCmdB cmdB2 = new EslCmdB(new EslEan13Address(tmpEAN2));
		EslCmdParameter.GeneralFlag fgnAND =new EslCmdParameter.GeneralFlag();
		fgnAND.clear();
		fgnAND.setCyclic();
		EslCmdParameter.GeneralFlag fgnOR =new EslCmdParameter.GeneralFlag();
		fgnOR.clear();
		fgnOR.clearAllFlags();;
		// The AND mask holds only the cyclic flag and the OR mask is cleared; the expected payload
		// for this pair is "540".
		cmdB2.setResetGeneralStatus(fgnAND, fgnOR);
		assertEquals(testCmdExtAddr(tmpEAN2, "B", "540"), compilerB.compile(cmdB2));
		Ean13 tmpEAN3 =Ean13.generateEan13();
		EslCmdB cmdB3 = new EslCmdB(new EslEan13Address(tmpEAN3));
		cmdB3.modifyPrincipalPriceAttributs(EslComoney.c2s2, false);
		String res =compilerB.compile(cmdB3);
		assertEquals( testCmdExtAddr(tmpEAN3, "B", "9A0"),  res);
		Ean13 tmpEAN4 =Ean13.generateEan13();
		EslCmdB cmdB4 = new EslCmdB(new EslEan13Address(tmpEAN4));
		cmdB4.modifySecondZeroAttributs(EslComoney.c2s2, new EslCmdParameter.Picto().setAllPicto());
		String resBis =compilerB.compile(cmdB4);
		assertEquals( testCmdExtAddr(tmpEAN4, "B", "AAF"),  resBis);
		// Without an address this command uses the collective framing; the clear-redisplay setting
		// adds to the attribute change in payload "D2043".
		EslCmdB cmdBBug = new EslCmdB();
		cmdBBug.modifySecondThreeAttributs(EslComoney.c2s0, new EslCmdParameter.Picto().setPictoNo());
		cmdBBug.setClearRedisplay(3);
		String resultBBug =compilerB.compile(cmdBBug);
		assertEquals(testCmdExtColl("B", "D2043"), resultBBug);	
	}

	
	/**
	 * Builds the expected collective message. Worked example for p "D" and message "851": result
	 * is "D851", and the return value is "6" + checkSumColl("6D8510") + "D851" + "M". The checksum
	 * covers a trailing "0" that is not itself in the message. JUnit 3's TestSuite collects only
	 * public void no-argument methods whose names start with "test", so this helper and the next
	 * two, which take arguments and return a String, are not run as tests.
	 */
	public String  testCmdExtColl(String  p, String  message) {
		String result =p +message;
		result ="6" + EslCompiler.checkSumColl("6" + result + "0")+result+"M";
		return  result;
	}
	/**
	 * Builds the expected extended addressed message: "3" + checksumAddr("3" + EAN) + EAN + "S" +
	 * checksumAddr(p + message) + p + message + "M". The address part always starts with "3", and
	 * the command code p sits in the data part, covered by the data checksum.
	 */
	public String  testCmdExtAddr(Ean13 tmpEAN, String  p, String  message) {
		String result =p +message;
		String  tmpAdr="3" + tmpEAN;
		String  tmpAdr1 = "3" + EslCompiler.checksumAddr(tmpAdr)+tmpEAN+"S";
		tmpAdr1=tmpAdr1+EslCompiler.checksumAddr(result)+result+"M";
		return  tmpAdr1;
	}
	/**
	 * Builds the expected basic addressed message: p + checksumAddr(p + EAN) + EAN + "S" +
	 * checksumData(message) + message + "M". Here the command code leads and is covered by the
	 * address checksum. For example, EslCmd2 with "A82" gives "2" + checksum of "2" and the EAN +
	 * EAN + "S" + checksumData("A82") + "A82" + "M".
	 */
	public String  testCmdAddr(Ean13 tmpEAN, String  p, String  message) {
		String  tmpAdr = p + EslCompiler.checksumAddr(p+tmpEAN)+tmpEAN+"S";
		tmpAdr = tmpAdr + EslCompiler.checksumData(message)+message+"M";
		return tmpAdr;
	}
	
    /**
     * @return the suite of tests being tested
     */
    public static Test suite() {
        // The suite is built by reflection from this class's test methods, so a new test runs only
        // if it follows the public void no-argument "test" naming pattern.
        return new TestSuite(TestEslInstr.class);
    }
	
}
