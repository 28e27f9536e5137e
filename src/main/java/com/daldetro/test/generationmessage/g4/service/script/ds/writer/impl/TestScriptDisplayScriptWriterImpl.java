/*
 * Checks each display-script writer command by a round trip. Commands go to a
 * ScriptDisplayScriptWriterImpl, and the generated script text is parsed by DisplayScriptParser
 * into the inherited binaryWriter. The result is then compared with an expected string of hex
 * digits by the inherited checkWritenOutDecorated. Every test calls version(0) first, then one or
 * a few commands, then the checking helper once, so output builds up in the writer between those
 * calls. testAllScript chains every command and builds its expected text piece by piece in the
 * same order.
 */
package com.daldetro.test.generationmessage.g4.service.script.ds.writer.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.EnumG4vertex;
import com.daldetro.generationmessage.g4.entity.script.ds.IPlaceStringInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.MultiPlaceDelta;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionMoveRel;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptScaleFactor;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.ds.parser.impl.DisplayScriptParser;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.ScriptDisplayScriptWriterImpl;
import com.daldetro.test.generationmessage.g4.service.script.ds.AbstractBinaryDisplayScriptTestCase;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The binaryWriter and checkWritenOutDecorated used by the helper come from
 * AbstractBinaryDisplayScriptTestCase, while the writer under test is held here.
 */
public class TestScriptDisplayScriptWriterImpl extends AbstractBinaryDisplayScriptTestCase {

	/**
	 * Every command issued in a test appends to this writer, and generateScript is called only
	 * from the helper at the end of the test.
	 */
	private final ScriptDisplayScriptWriterImpl scriptWriter = new ScriptDisplayScriptWriterImpl();

	public void testCdWidth() {
		scriptWriter.version(0);
		scriptWriter.setCdWidth(10);
		// The expected text is a leading 0 followed by 10 as the single hex digit A. usePen,
		// setFrame and setSprite below follow the same one-digit pattern.
		checkWritenOutDecoratedForScriptWriter("0A");
	}

	public void testMoveRel() {
		scriptWriter.version(0);
		scriptWriter.moveRel(new Position2D(2, 3));
		checkWritenOutDecoratedForScriptWriter("18A3");
	}

	public void testMoveAbs() {
		scriptWriter.version(0);
		scriptWriter.moveAbs(new Position2D(4, 5));
		// Each coordinate takes two hex digits here, so 4 and 5 appear as 04 and 05 after the
		// leading 2.
		checkWritenOutDecoratedForScriptWriter("20405");
	}

	public void testSetGlyphOffSet() {
		scriptWriter.version(0);
		scriptWriter.setGlyphOffSet(6);
		checkWritenOutDecoratedForScriptWriter("306");
	}

	public void testPlaceGlyph() {
		scriptWriter.version(0);
		// An empty string is passed as the second argument, and the expected text shows only the
		// glyph number 7 as 07.
		scriptWriter.placeGlyph(7, "");
		checkWritenOutDecoratedForScriptWriter("407");
	}

	public void testPlaceGlyphCd() {
		scriptWriter.version(0);
		// setGlobalParams already writes BDDA, as testSetGlobalParams shows, so only the trailing
		// 51 is produced by placeGlyphCd(1).
		scriptWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT,
				EnumG4vertex.TOP_RIGHT, true, 1, false);
		scriptWriter.placeGlyphCd(1);
		checkWritenOutDecoratedForScriptWriter("BDDA51");
	}

	public void testPlaceGlyphCdWithoutArgs() {
		scriptWriter.version(0);
		// This differs from testPlaceGlyphCd only in the fifth argument, 0 instead of 1. The
		// expected setGlobalParams text changes from BDDA to BDD8, and placeGlyphCd("") adds a
		// bare 5 with no number after it.
		scriptWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT,
				EnumG4vertex.TOP_RIGHT, true, 0, false);
		scriptWriter.placeGlyphCd("");
		checkWritenOutDecoratedForScriptWriter("BDD85");
	}

	public void testPlaceStringUnicast() {
		scriptWriter.version(0);
		scriptWriter.placeStringUnicast("");
		checkWritenOutDecoratedForScriptWriter("6");
	}

	public void testFillBox() {
		scriptWriter.version(0);
		scriptWriter.fillBox(new Position2D(9, 8), new Dimension2D(7, 6));
		// The position 9,8 appears unchanged as 09 08, but the size 7x6 appears as 06 05, one less
		// than given. The expected texts of initSprite, rectangle, copyBlock, invertBlock and
		// copyExBlock reduce their sizes the same way.
		checkWritenOutDecoratedForScriptWriter("709080605");
	}

	public void testUsePen() {
		scriptWriter.version(0);
		scriptWriter.usePen(10);
		checkWritenOutDecoratedForScriptWriter("8A");
	}

	public void testSetFrame() {
		scriptWriter.version(0);
		scriptWriter.setFrame(11);
		checkWritenOutDecoratedForScriptWriter("9B");
	}

	public void testSetSprite() {
		scriptWriter.version(0);
		scriptWriter.setSprite(12);
		checkWritenOutDecoratedForScriptWriter("AC");
	}

	public void testSetGlobalParams() {
		scriptWriter.version(0);
		scriptWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT,
				EnumG4vertex.TOP_RIGHT, true, 1, false);
		checkWritenOutDecoratedForScriptWriter("BDDA");
	}

	public void testSetPenMode() {
		scriptWriter.version(0);
		scriptWriter.setPenMode(EnumDisplayScriptPenMode.NO_ALPHA, true);
		checkWritenOutDecoratedForScriptWriter("C0A");
	}

	public void testWritePen() {
		scriptWriter.version(0);

		boolean[][] values = { { true, true, false }, { false, true, false },
				{ true, true, true }, { true, false, false } };
		// Four rows of three booleans, and the same grid is reused by testWritePenShort.
		BooleanBooleanArray pixels = new BooleanBooleanArray(values);

		// writePen is given the size as 4,3, matching four rows of three.
		scriptWriter.writePen(1, new Dimension2D(4, 3), pixels);
		checkWritenOutDecoratedForScriptWriter("C110C2CBC");
	}

	public void testWritePenShort() {
		scriptWriter.version(0);

		boolean[][] values = { { true, true, false }, { false, true, false },
				{ true, true, true }, { true, false, false } };
		BooleanBooleanArray pixels = new BooleanBooleanArray(values);

		// writePenShort is given the same grid with the size written as 3,4, and a different
		// leading number, 9.
		scriptWriter.writePenShort(9, new Dimension2D(3, 4), pixels);
		checkWritenOutDecoratedForScriptWriter("C29BCBC");
	}

	public void testFreeFrame() {
		scriptWriter.version(0);
		scriptWriter.freeFrame(1);
		checkWritenOutDecoratedForScriptWriter("C31");
	}


  public void testFreeFrameErronerousValue() {
    scriptWriter.version(0);
    // Both 0 and 16 must throw IllegalArgumentException. Reaching fail means the value was
    // accepted, and the empty catch is the passing path.
    try {
      scriptWriter.freeFrame(0);
      fail("IllegalArgumentException is expected");
    } catch (IllegalArgumentException e) {
    }
    // The upper value is tried in its own try block, so a wrongly accepted 16 is caught even when
    // 0 is rejected.
    try {
      scriptWriter.freeFrame(16);
      fail("IllegalArgumentException is expected");
    } catch (IllegalArgumentException e) {
    }
  }
	
	public void testInitSprite() {
		scriptWriter.version(0);
		scriptWriter.initSprite(8, new Dimension2D(1, 9));
		// The size 1x9 appears as 00 08, again one less in each dimension, after the leading 8.
		checkWritenOutDecoratedForScriptWriter("C480008");
	}

	public void testFreeSprite() {
		scriptWriter.version(0);
		scriptWriter.freeSprite(6);
		checkWritenOutDecoratedForScriptWriter("C56");
	}

	public void testLine() {
		scriptWriter.version(0);
		scriptWriter.line(8, new Position2D(5, 7), new Position2D(6, 4));
		// Unlike sizes, both points of a line keep their values: 05 07 for the start, then 06 04.
		checkWritenOutDecoratedForScriptWriter("C6805070604");
	}

	public void testLineMode() {
		scriptWriter.version(0);
		scriptWriter.lineMode(2);
		checkWritenOutDecoratedForScriptWriter("C72");
	}

	public void testRectangle() {
		scriptWriter.version(0);
		scriptWriter.rectangle(4, new Position2D(8, 2), new Dimension2D(4, 8));
		// Position 8,2 stays 08 02 while the size 4x8 becomes 03 07.
		checkWritenOutDecoratedForScriptWriter("C8408020307");
	}

	public void testFillFrame() {
		scriptWriter.version(0);
		scriptWriter.fillFrame(2);
		checkWritenOutDecoratedForScriptWriter("C92");
	}

	public void testCopyFrame() {
		scriptWriter.version(0);
		scriptWriter.copyFrame(1);
		checkWritenOutDecoratedForScriptWriter("CA1");
	}

	public void testCopyBlock() {
		scriptWriter.version(0);
		scriptWriter.copyBlock(2, new Position2D(5, 3), new Dimension2D(2, 4));
		checkWritenOutDecoratedForScriptWriter("CB205030103");
	}

	public void testInvertBlock() {
		scriptWriter.version(0);
		scriptWriter
				.invertBlock(new Position2D(7, 8), new Dimension2D(5, 2));
		checkWritenOutDecoratedForScriptWriter("CC07080401");
	}

	public void testCopyExBlock() {
		scriptWriter.version(0);
		scriptWriter
				.copyExBlock(4, new Position2D(2, 3), new Dimension2D(6, 4));
		checkWritenOutDecoratedForScriptWriter("CD402030503");
	}

	public void testSetMultiPlace() {
		scriptWriter.version(0);
		List<MultiPlaceDelta> deltaList = new ArrayList<MultiPlaceDelta>();
		deltaList.add(new MultiPlaceDelta(1, 2));
		deltaList.add(new MultiPlaceDelta(-3, 4));
		deltaList.add(new MultiPlaceDelta(5, 6));
		// The second delta has a negative x, so this expected text also fixes how a negative
		// offset is written.
		scriptWriter.setMultiPlace(8, 2, deltaList);
		checkWritenOutDecoratedForScriptWriter("CE829A5CDE");
	}

	public void testSetRotate() {
		scriptWriter.version(0);
		scriptWriter.setRotate(3, false, true);
		checkWritenOutDecoratedForScriptWriter("CFD");
	}

	public void testSetScale() {
		scriptWriter.version(0);
		scriptWriter.setScale(EnumDisplayScriptScaleFactor.HALF, true);
		checkWritenOutDecoratedForScriptWriter("D05");
	}

	public void testPlaceString() {
		scriptWriter.version(0);
		List<IPlaceStringInstruction> instructionsList = new ArrayList<IPlaceStringInstruction>();
		instructionsList.add(new PlaceStringInstructionMoveRel(true, 1));
		instructionsList.add(new PlaceStringInstructionMoveRel(false, 2));
		instructionsList.add(new PlaceStringInstructionPlaceGlyph(3));
		scriptWriter.placeString(instructionsList);
		// Two relative moves, one for each flag value, are followed by a glyph placement. The
		// expected text ends in FF after the three instructions.
		checkWritenOutDecoratedForScriptWriter("D1A0E103FF");
	}

	public void testPlaceSequenceLd() {
		scriptWriter.version(0);
		scriptWriter.placeSequenceLd(9, 4);
		checkWritenOutDecoratedForScriptWriter("D20904");
	}

	public void testPlaceSequenceLengthLd() {
		scriptWriter.version(0);

		// Same arguments as placeSequenceLd, and the expected text differs only in the second
		// digit, D7 instead of D2.
		scriptWriter.placeSequenceLengthLD(9, 4);
		checkWritenOutDecoratedForScriptWriter("D70904");
	}

	public void testPlaceGlyphLd() {
		scriptWriter.version(0);
		scriptWriter.placeGlyphLd(4);
		checkWritenOutDecoratedForScriptWriter("D304");
	}

	public void testConditionalElseEndLd() {
		scriptWriter.version(0);

		// The three calls are made in this order, and each adds its own piece: D4014, then D5,
		// then D6. testAllScript shows this by appending them separately.
		scriptWriter.conditionalLd(1, 2, 0, 2);
		scriptWriter.elseLd();
		scriptWriter.endConditionalLd();

		checkWritenOutDecoratedForScriptWriter("D4014D5D6");
	}

	public void testAllScript() {
		// Collects the expected text in the same order as the calls, since the writer keeps
		// everything until the single check at the end.
		StringBuilder allScriptOut = new StringBuilder();

		scriptWriter.version(0);

		// setCdWidth
		scriptWriter.setCdWidth(10);
		allScriptOut.append("0A");
		// moveRel
		scriptWriter.moveRel(new Position2D(2, 3));
		allScriptOut.append("18A3");
		// moveAbs
		scriptWriter.moveAbs(new Position2D(4, 5));
		allScriptOut.append("20405");
		// setGlyphOffSet
		scriptWriter.setGlyphOffSet(6);
		allScriptOut.append("306");
		// placeGlyph
		scriptWriter.placeGlyph(7, "");
		allScriptOut.append("407");
		// setGlobalParams
		scriptWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT,
				EnumG4vertex.TOP_RIGHT, true, 1, false);
		allScriptOut.append("BDDA");
		// placeGlyphCd
		scriptWriter.placeGlyphCd(1);
		// Only 51 is appended here because the BDDA written by setGlobalParams was appended just
		// above.
		allScriptOut.append("51");
		// placeStringUnicast
		scriptWriter.placeStringUnicast("");
		allScriptOut.append("6");
		// fillBox
		scriptWriter.fillBox(new Position2D(9, 8), new Dimension2D(7, 6));
		allScriptOut.append("709080605");
		// usePen
		scriptWriter.usePen(10);
		allScriptOut.append("8A");
		// setFrame
		scriptWriter.setFrame(11);
		allScriptOut.append("9B");
		// setSprite
		scriptWriter.setSprite(12);
		allScriptOut.append("AC");
		// setPenMode
		scriptWriter.setPenMode(EnumDisplayScriptPenMode.NO_ALPHA, true);
		allScriptOut.append("C0A");
		// writePen
		boolean[][] values = { { true, true, false }, { false, true, false },
				{ true, true, true }, { true, false, false } };
		BooleanBooleanArray pixels = new BooleanBooleanArray(values);

		scriptWriter.writePen(1, new Dimension2D(4, 3), pixels);
		allScriptOut.append("C110C2CBC");
		// writePenShort
		boolean[][] values2 = { { true, true, false }, { false, true, false },
				{ true, true, true }, { true, false, false } };
		// A separate but identical grid is built, so writePenShort gets its own
		// BooleanBooleanArray rather than the one given to writePen.
		BooleanBooleanArray pixels2 = new BooleanBooleanArray(values2);

		scriptWriter.writePenShort(9, new Dimension2D(3, 4), pixels2);
		allScriptOut.append("C29BCBC");
		// freeFrame
		scriptWriter.freeFrame(1);
		allScriptOut.append("C31");
		// initSprite
		scriptWriter.initSprite(8, new Dimension2D(1, 9));
		allScriptOut.append("C480008");
		// freeSprite
		scriptWriter.freeSprite(6);
		allScriptOut.append("C56");
		// line
		scriptWriter.line(8, new Position2D(5, 7), new Position2D(6, 4));
		allScriptOut.append("C6805070604");
		// lineMode
		scriptWriter.lineMode(2);
		allScriptOut.append("C72");
		// rectangle
		scriptWriter.rectangle(4, new Position2D(8, 2), new Dimension2D(4, 8));
		allScriptOut.append("C8408020307");
		// fillFrame
		scriptWriter.fillFrame(2);
		allScriptOut.append("C92");
		// copyFrame
		scriptWriter.copyFrame(1);
		allScriptOut.append("CA1");
		// copyBlock
		scriptWriter.copyBlock(2, new Position2D(5, 3), new Dimension2D(2, 4));
		allScriptOut.append("CB205030103");
		// invertBlock
		scriptWriter
				.invertBlock(new Position2D(7, 8), new Dimension2D(5, 2));
		allScriptOut.append("CC07080401");
		// copyExBlock
		scriptWriter
				.copyExBlock(4, new Position2D(2, 3), new Dimension2D(6, 4));
		allScriptOut.append("CD402030503");
		// setMultiPlace
		List<MultiPlaceDelta> deltaList = new ArrayList<MultiPlaceDelta>();
		deltaList.add(new MultiPlaceDelta(1, 2));
		deltaList.add(new MultiPlaceDelta(-3, 4));
		deltaList.add(new MultiPlaceDelta(5, 6));
		scriptWriter.setMultiPlace(8, 2, deltaList);
		allScriptOut.append("CE829A5CDE");
		// setRotate
		scriptWriter.setRotate(3, false, true);
		allScriptOut.append("CFD");
		// setScale
		scriptWriter.setScale(EnumDisplayScriptScaleFactor.HALF, true);
		allScriptOut.append("D05");
		// placeString
		List<IPlaceStringInstruction> instructionsList = new ArrayList<IPlaceStringInstruction>();
		instructionsList.add(new PlaceStringInstructionMoveRel(true, 1));
		instructionsList.add(new PlaceStringInstructionMoveRel(false, 2));
		instructionsList.add(new PlaceStringInstructionPlaceGlyph(3));
		scriptWriter.placeString(instructionsList);
		// The same instruction list as testPlaceString, so the expected piece is identical.
		allScriptOut.append("D1A0E103FF");
		// placeSequenceLd
		scriptWriter.placeSequenceLd(9, 4);
		allScriptOut.append("D20904");
		// placeGlyphLd
		scriptWriter.placeGlyphLd(4);
		allScriptOut.append("D304");
		// conditionalLd
		scriptWriter.conditionalLd(1, 2, 0, 2);
		allScriptOut.append("D4014");
		// elseLd
		scriptWriter.elseLd();
		allScriptOut.append("D5");
		// endConditionalLd
		scriptWriter.endConditionalLd();
		allScriptOut.append("D6");

		// One parse and one comparison cover the whole sequence, so a wrong piece anywhere fails
		// this test.
		checkWritenOutDecoratedForScriptWriter(allScriptOut.toString());
	}

	/**
	 * Turns the accumulated writer output into a script, parses it into binaryWriter, then hands
	 * the expected string to the inherited comparison. It must be called once per test, after all
	 * commands are issued.
	 */
	private void checkWritenOutDecoratedForScriptWriter(String expected) {
		// generateScript returns the full script text for every command given since version(0).
		String scriptWriterResult = scriptWriter.generateScript();

		DisplayScriptParser parser = new DisplayScriptParser(
				new ByteArrayInputStream(scriptWriterResult.getBytes()));
		try {
			// binaryWriter is the inherited target the parser writes its result into.
			parser.parse(binaryWriter);
		} catch (ScriptException e) {
			// A ScriptException becomes a test failure that shows the generated script and the
			// full trace, so a parse error points at the text that caused it.
			fail("failure during parsing of " + scriptWriterResult + "\n"
					+ ThrowableExplorer.getTrace(e));
		}

		// This comparison is reached only after a successful parse, because fail throws and ends
		// the test.
		checkWritenOutDecorated(expected);
	}

}
