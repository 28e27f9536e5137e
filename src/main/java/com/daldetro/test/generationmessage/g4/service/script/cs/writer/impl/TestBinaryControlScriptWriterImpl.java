/*
 * Drives the binary control-script writer directly and checks its output. Each test issues
 * commands in script order on the inherited binaryWriter, then checkWritenOutDecorated generates
 * the binary and compares its hex form. Jump targets are resolved when the binary is generated, so
 * a target may be defined after the jumps that use it. An unknown target surfaces as a
 * ScriptException from generateBinary. Sprite coordinate ranges are checked at the call itself, as
 * the small-screen tests show.
 */
package com.daldetro.test.generationmessage.g4.service.script.cs.writer.impl;

import com.daldetro.generationmessage.g4.entity.script.cs.GlyphROMRadio;
import com.daldetro.generationmessage.g4.entity.script.cs.enums.EnumControlScriptCompositeMode;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.test.generationmessage.g4.service.script.cs.AbstractBinaryControlScriptTestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Test case to test methods of BinaryControlScriptWriterImpl
 * 
 */
public class TestBinaryControlScriptWriterImpl extends AbstractBinaryControlScriptTestCase {
	/**
	 * Shared names that the tests use both as jump targets and as the names passed to label or
	 * function.
	 */
	private final static String TOTO = "TOTO";
	private final static String TOTO2 = "TOTO2";

	public void testScript1() {
		binaryWriter.controlScriptDefinition(true, false);

		binaryWriter.version(0);

		final List<GlyphROMRadio> glyphRomRadioList = new ArrayList<GlyphROMRadio>();
		glyphRomRadioList.add(new GlyphROMRadio(5, 3));
		glyphRomRadioList.add(new GlyphROMRadio(128, 42));
		glyphRomRadioList.add(new GlyphROMRadio(7, 9));
		// Each GlyphROMRadio pairs two numbers, giving three pairs in list order, which matches
		// OVERRIDE_GLYPH({5,3},{128,42},{7,9}) in the parser test.
		binaryWriter.overrideGlyph(glyphRomRadioList);
		binaryWriter.throwEvent(new int[] {5, 128, 1});

		binaryWriter.globalLabel();

		// TOTO and TOTO2 are declared only later, by label and function, so these forward
		// references are resolved in generateBinary.
		binaryWriter.jumpEvent(TOTO, 45);
		binaryWriter.jumpEventWithCall(TOTO2, 53);
		binaryWriter.end();

		binaryWriter.label(TOTO, true, false);

		binaryWriter.showSprite(5, EnumControlScriptCompositeMode.ZERO_IS_ALPHA);
		final int[] repeatFrames = {1, 1, 0, 0};
		final int[] repeatSprites = {0, 0, 0, 0};
		// Both arrays hold four entries, matching ANIMATE({1,1,0,0},{0,0,0,0}) in the parser test.
		binaryWriter.animate(repeatFrames, repeatSprites);

		binaryWriter.showFrame(8);
		binaryWriter.showFrame(9);
		binaryWriter.onExit();
		binaryWriter.showSprite(1, EnumControlScriptCompositeMode.ZERO_IS_ALPHA);
		binaryWriter.end();

		// A function ends with returnCS rather than end. TOTO2 is reached from the
		// jumpEventWithCall above.
		binaryWriter.function(TOTO2);

		binaryWriter.showSprite(9, EnumControlScriptCompositeMode.ONE_IS_ALPHA);
		binaryWriter.returnCS();

		binaryWriter.function("TOTO3");

		binaryWriter.showNoSprite();
		binaryWriter.returnCS();

		checkWritenOutDecorated("00300500308002A00700903058001030013001E003000354202D4A135F4250350001819C210F8294E820E");
	}

	public void testScript2() {
		binaryWriter.controlScriptDefinition(true, false);
		binaryWriter.version(0);

		final List<GlyphROMRadio> glyphRomRadioList = new ArrayList<GlyphROMRadio>();
		glyphRomRadioList.add(new GlyphROMRadio(5, 3));
		glyphRomRadioList.add(new GlyphROMRadio(128, 42));
		glyphRomRadioList.add(new GlyphROMRadio(7, 9));
		binaryWriter.overrideGlyph(glyphRomRadioList);

		binaryWriter.throwEvent(new int[] {5, 128, 1});
		binaryWriter.globalLabel();

		binaryWriter.jumpEvent(TOTO, 45);
		binaryWriter.jumpEventWithCall(TOTO2, 53);
		binaryWriter.callEvent("FUNCTION_TOTO", 58);
		// Time arguments are longs, and 68549879 needs more than 16 bits. The parser test gives
		// the same numbers in text.
		binaryWriter.jumpAbsTimeWithCall(TOTO, 54654L, 68549879L);
		binaryWriter.jumpAbsTime(TOTO, 897L, 1L);
		binaryWriter.jumpDataWithCall(TOTO, 45, 5, 1, 241);
		binaryWriter.jumpData(TOTO2, 45, 2, 1, 15);
		
		binaryWriter.end();

		binaryWriter.label(TOTO, true, false);
		
		binaryWriter.jumpTimeOutWithCall(TOTO, 15464L);
		binaryWriter.jumpTimeOut(TOTO, 4857987L);

		final int[] repeatFrames = {1, 1, 0, 0};
		final int[] repeatSprites = {0, 0, 0, 0};
		binaryWriter.animate(repeatFrames, repeatSprites);

		binaryWriter.showFrame(8);
		binaryWriter.showFrame(9);
		binaryWriter.onExit();
		binaryWriter.showNoSprite();
		binaryWriter.end();

		binaryWriter.label(TOTO2, true, false);

		binaryWriter.showSprite(9, EnumControlScriptCompositeMode.ONE_IS_ALPHA);
		binaryWriter.end();
		
		binaryWriter.function("FUNCTION_TOTO");

		binaryWriter.showNoSprite();
		binaryWriter.returnCS();

		checkWritenOutDecorated("00300500308002A00700903058001030013004B006B00704202D4A1354223A6A08D57EE415FCF7620638117A02DBF17212D50FF45A083C68520C4A2083350001819C20F4294F820E");
	}

	public void testScript3() {
		binaryWriter.controlScriptDefinition(true, false);
		binaryWriter.version(0);

		final List<GlyphROMRadio> glyphRomRadioList = new ArrayList<GlyphROMRadio>();
		glyphRomRadioList.add(new GlyphROMRadio(5, 3));
		glyphRomRadioList.add(new GlyphROMRadio(128, 42));
		glyphRomRadioList.add(new GlyphROMRadio(7, 9));
		binaryWriter.overrideGlyph(glyphRomRadioList);
		binaryWriter.throwEvent(new int[] {5, 128, 1});

		binaryWriter.globalLabel();

		binaryWriter.jumpEvent(TOTO2, 45);
		binaryWriter.end();

		binaryWriter.label(TOTO2, true, false);

		binaryWriter.showSprite(9, EnumControlScriptCompositeMode.ZERO_IS_ALPHA);
		binaryWriter.output(true, false, false, false);
		binaryWriter.output(false, true, true, true);
		
		binaryWriter.end();
		
		binaryWriter.function("FUNCTION_TOTO");
		binaryWriter.clear();
		
		binaryWriter.returnCS();		

		checkWritenOutDecorated("00300500308002A0070090305800102000F001500204202DF4290D01D86F8BE");
	}

	public void testScript4() {
		// Both flags are false, and there are no overrideGlyph or throwEvent calls, so those
		// sections are optional for the writer.
		binaryWriter.controlScriptDefinition(false, false);
		binaryWriter.version(0);
		binaryWriter.globalLabel();

		binaryWriter.jumpEvent(TOTO, 45);
		binaryWriter.jumpEventWithCall(TOTO2, 53);
		binaryWriter.end();

		binaryWriter.label(TOTO, true, false);

		binaryWriter.showSprite(5, EnumControlScriptCompositeMode.ZERO_IS_ALPHA);
		final int[] repeatFrames = {1, 1, 0, 0};
		final int[] repeatSprites = {0, 0, 0, 0};
		binaryWriter.animate(repeatFrames, repeatSprites);

		binaryWriter.showFrame(8);
		binaryWriter.showFrame(9);
		binaryWriter.onExit();

		binaryWriter.showNoSprite();
		binaryWriter.end();

		// The flags are false,true here against true,false above. The parser test writes this as
		// LABEL("TOTO2",0,1).
		binaryWriter.label(TOTO2, false, true);

		// NO_ALPHA corresponds to mode value 2 in the parser text SHOW_SPRITE(9,2).
		binaryWriter.showSprite(9, EnumControlScriptCompositeMode.NO_ALPHA);

		binaryWriter.end();

		checkWritenOutDecorated("002000F001A002B4002D48135F4250350001819C20F2298F");
	}

	public void testScriptNoExistStateJump(){
		binaryWriter.controlScriptDefinition(true, false);
		binaryWriter.version(0);
		
		binaryWriter.globalLabel();

		// TOTO2023 is never declared as a label or function. jumpEvent is called outside the try,
		// so it must accept the name, and the error must come from generateBinary.
		binaryWriter.jumpEvent(TOTO+"2023", 45);
		binaryWriter.end();
		
		try {
			binaryWriter.generateBinary();
			fail("ScriptException is expected");
		} catch (ScriptException e) {
			//all is ok
		}
	}
	
	public void testScriptBigScreen(){
		// The second flag is true, as in every test here that uses the five-argument showSprite.
		binaryWriter.controlScriptDefinition(true, true);
		binaryWriter.version(0);
		
		binaryWriter.globalLabel();

		// With the third argument true, 400 is accepted for both coordinates. The parser test
		// writes the same 400 once as 0x190.
		binaryWriter.showSprite(5, EnumControlScriptCompositeMode.ZERO_IS_ALPHA, true, 400, 400);
		binaryWriter.end();
		
		checkWritenOutDecorated("0000000000725364190F");
	}
	
	public void testScriptSmallScreen(){
		binaryWriter.controlScriptDefinition(true, true);
		binaryWriter.version(0);
		
		binaryWriter.globalLabel();

		// 255 is accepted here with the third argument false, while the next test shows that 256
		// is rejected.
		binaryWriter.showSprite(5, EnumControlScriptCompositeMode.ZERO_IS_ALPHA, false, 255, 255);
		binaryWriter.end();
		
		checkWritenOutDecorated("00000000007252FFFFF");
	}
	
	public void testScriptSmallScreenErrorBigValue(){
		binaryWriter.controlScriptDefinition(true, true);
		binaryWriter.version(0);
		
		binaryWriter.globalLabel();

		try {
			// The range check happens inside showSprite itself, so the exception is thrown at the
			// call and no binary is generated. Only the first coordinate exceeds 255 here.
			binaryWriter.showSprite(5, EnumControlScriptCompositeMode.ZERO_IS_ALPHA, false, 256, 255);
			fail("IllegalArgumentException is expected");
		} catch (IllegalArgumentException e) {
			//all is ok
		}
	}
}
