/*
 * Drives BinaryDisplayScriptWriterImpl directly and checks the hex it produces for each
 * display-script instruction. Each test calls version(0) first, then issues one or a few
 * instructions, then compares the output through checkWritenOutDecorated. State set by
 * setGlobalParams carries over to later calls: its fifth argument decides which placeGlyphCd form
 * is accepted, and its last argument changes how moveRel, moveAbs, fillBox and line are written.
 * testAllScript chains the single-instruction cases and expects the plain concatenation of their
 * outputs.
 */
package com.daldetro.test.generationmessage.g4.service.script.ds.writer.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.EnumG4vertex;
import com.daldetro.generationmessage.g4.entity.script.ds.IPlaceStringInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.MultiPlaceDelta;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionMoveRel;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptScaleFactor;
import com.daldetro.test.generationmessage.g4.service.script.ds.AbstractBinaryDisplayScriptTestCase;

import java.util.ArrayList;
import java.util.List;

public class TestBinaryDisplayScriptWriterImpl extends AbstractBinaryDisplayScriptTestCase {

	public void testCdWidth() {
		// version(0) comes first in every single-instruction test, matching the "0" that
		// checkWritenOutDecorated puts before each expectation.
		binaryWriter.version(0);
		binaryWriter.setCdWidth(10);
		checkWritenOutDecorated("0A");
	}

	public void testMoveRel() {
		binaryWriter.version(0);
		binaryWriter.moveRel(new Position2D(2, 3));
		checkWritenOutDecorated("18A3");
	}

	public void testMoveAbs() {
		binaryWriter.version(0);
		binaryWriter.moveAbs(new Position2D(4, 5));
		checkWritenOutDecorated("20405");
	}

	public void testSetGlyphOffSet() {
		binaryWriter.version(0);
		binaryWriter.setGlyphOffSet(6);
		checkWritenOutDecorated("306");
	}

	public void testPlaceGlyph() {
		binaryWriter.version(0);
		binaryWriter.placeGlyph(7, "");
		checkWritenOutDecorated("407");
	}

	public void testPlaceGlyphCd() {
		binaryWriter.version(0);
		// With the fifth argument at 1, placeGlyphCd(int) is accepted. Here setGlobalParams yields
		// "BDDA" and placeGlyphCd yields "51".
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, false);
		binaryWriter.placeGlyphCd(1);
		checkWritenOutDecorated("BDDA51");
	}

	public void testPlaceGlyphCdWithWrongCdIndexBits() {
		binaryWriter.version(0);
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 0, false);
		try {
			binaryWriter.placeGlyphCd(1);
			// Reaching this line means no IllegalArgumentException was thrown for a fifth argument
			// of 0, so the test fails.
			fail("IllegalArgumentException expected");
		} catch (final IllegalArgumentException e) {
			// Normal behavior
		}
	}

	public void testPlaceGlyphCdWithoutArgs() {
		binaryWriter.version(0);
		// Here the fifth argument is 0, and the index-less placeGlyphCd succeeds. The next test
		// shows that the same call is rejected when that argument is 1.
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 0, false);
		binaryWriter.placeGlyphCd("");
		checkWritenOutDecorated("BDD85");
	}

	public void testPlaceGlyphCdWithoutArgsWithWrongCdIndexBits() {
		binaryWriter.version(0);
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, false);
		try {
			binaryWriter.placeGlyphCd("");
			fail("IllegalArgumentException expected");
		} catch (final IllegalArgumentException e) {
			// Normal behavior
		}
	}

	public void testPlaceStringUnicast() {
		binaryWriter.version(0);
		binaryWriter.placeStringUnicast("");
		checkWritenOutDecorated("6");
	}

	public void testFillBox() {
		binaryWriter.version(0);
		binaryWriter.fillBox(new Position2D(9, 8), new Dimension2D(7, 6));
		checkWritenOutDecorated("709080605");
	}

	public void testUsePen() {
		binaryWriter.version(0);
		binaryWriter.usePen(10);
		checkWritenOutDecorated("8A");
	}

	public void testSetFrame() {
		binaryWriter.version(0);
		binaryWriter.setFrame(11);
		checkWritenOutDecorated("9B");
	}

	public void testSetSprite() {
		binaryWriter.version(0);
		binaryWriter.setSprite(12);
		checkWritenOutDecorated("AC");
	}

	public void testSetGlobalParams() {
		binaryWriter.version(0);
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, false);
		// Only the sign of the first argument differs from the call above, and the output changes
		// from "BDDA" to "B3DA".
		binaryWriter.setGlobalParams(-5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, false);
		checkWritenOutDecorated("BDDAB3DA");
	}

	public void testSetPenMode() {
		binaryWriter.version(0);
		// NO_ALPHA with true yields the same "C0A" that the parser test gets from
		// SET_PEN_MODE(2,1).
		binaryWriter.setPenMode(EnumDisplayScriptPenMode.NO_ALPHA, true);
		checkWritenOutDecorated("C0A");
	}

	public void testWritePen() {
		binaryWriter.version(0);
		// The grid has four rows of three pixels. writePen gets Dimension2D(4, 3) for it, while
		// writePenShort below gets Dimension2D(3, 4) for an identical grid.
		final boolean[][] values = { { true, true, false }, { false, true, false }, { true, true, true },
				{ true, false, false } };
		final BooleanBooleanArray pixels = new BooleanBooleanArray(values);
		binaryWriter.writePen(1, new Dimension2D(4, 3), pixels);
		checkWritenOutDecorated("C110C2CBC");
	}

	public void testWritePenShort() {
		binaryWriter.version(0);
		final boolean[][] values = { { true, true, false }, { false, true, false }, { true, true, true },
				{ true, false, false } };
		final BooleanBooleanArray pixels = new BooleanBooleanArray(values);
		binaryWriter.writePenShort(9, new Dimension2D(3, 4), pixels);
		checkWritenOutDecorated("C29BCBC");
	}

	public void testFreeFrame() {
		binaryWriter.version(0);
		binaryWriter.freeFrame(1);
		checkWritenOutDecorated("C31");
	}

	public void testFreeFrameErronerousValue() {
		binaryWriter.version(0);
		try {
			// Both 0 and 16 are rejected, while testFreeFrame accepts 1. Each bound sits in its
			// own try block, so a missing exception on either one fails the test.
			binaryWriter.freeFrame(0);
			fail("IllegalArgumentException is expected");
		} catch (final IllegalArgumentException e) {
			// Normal use case
		}

		try {
			binaryWriter.freeFrame(16);
			fail("IllegalArgumentException is expected");
		} catch (final IllegalArgumentException e) {
			// Normal use case
		}
	}

	public void testInitSprite() {
		binaryWriter.version(0);
		binaryWriter.initSprite(8, new Dimension2D(1, 9));
		checkWritenOutDecorated("C480008");
	}

	public void testFreeSprite() {
		binaryWriter.version(0);
		binaryWriter.freeSprite(6);
		checkWritenOutDecorated("C56");
	}

	public void testLine() {
		binaryWriter.version(0);
		binaryWriter.line(8, new Position2D(5, 7), new Position2D(6, 4));
		checkWritenOutDecorated("C6805070604");
	}

	public void testLineMode() {
		binaryWriter.version(0);
		binaryWriter.lineMode(2);
		checkWritenOutDecorated("C72");
	}

	public void testRectangle() {
		binaryWriter.version(0);
		binaryWriter.rectangle(4, new Position2D(8, 2), new Dimension2D(4, 8));
		checkWritenOutDecorated("C8408020307");
	}

	public void testFillFrame() {
		binaryWriter.version(0);
		binaryWriter.fillFrame(2);
		checkWritenOutDecorated("C92");
	}

	public void testCopyFrame() {
		binaryWriter.version(0);
		binaryWriter.copyFrame(1);
		checkWritenOutDecorated("CA1");
	}

	public void testCopyBlock() {
		binaryWriter.version(0);
		binaryWriter.copyBlock(2, new Position2D(5, 3), new Dimension2D(2, 4));
		checkWritenOutDecorated("CB205030103");
	}

	public void testInvertBlock() {
		binaryWriter.version(0);
		binaryWriter.invertBlock(new Position2D(7, 8), new Dimension2D(5, 2));
		checkWritenOutDecorated("CC07080401");
	}

	public void testCopyExBlock() {
		binaryWriter.version(0);
		binaryWriter.copyExBlock(4, new Position2D(2, 3), new Dimension2D(6, 4));
		checkWritenOutDecorated("CD402030503");
	}

	public void testSetMultiPlace() {
		binaryWriter.version(0);
		final List<MultiPlaceDelta> deltaList = new ArrayList<MultiPlaceDelta>();
		deltaList.add(new MultiPlaceDelta(1, 2));
		// This negative value is the only input difference from the parser test, whose output has
		// B where this one has 5.
		deltaList.add(new MultiPlaceDelta(-3, 4));
		deltaList.add(new MultiPlaceDelta(5, 6));
		binaryWriter.setMultiPlace(8, 2, deltaList);
		checkWritenOutDecorated("CE829A5CDE");
	}

	public void testSetRotate() {
		binaryWriter.version(0);
		binaryWriter.setRotate(3, false, true);
		checkWritenOutDecorated("CFD");
	}

	public void testSetScale() {
		binaryWriter.version(0);
		binaryWriter.setScale(EnumDisplayScriptScaleFactor.HALF, true);
		checkWritenOutDecorated("D05");
	}

	public void testPlaceString() {
		binaryWriter.version(0);
		final List<IPlaceStringInstruction> instructionsList = new ArrayList<IPlaceStringInstruction>();
		// true and false select the same encodings as MOVE_X and MOVE_Y in the parser test, and
		// the list is written out in order.
		instructionsList.add(new PlaceStringInstructionMoveRel(true, 1));
		instructionsList.add(new PlaceStringInstructionMoveRel(false, 2));
		instructionsList.add(new PlaceStringInstructionPlaceGlyph(3));
		binaryWriter.placeString(instructionsList);
		checkWritenOutDecorated("D1A0E103FF");
	}

	public void testPlaceSequenceLd() {
		binaryWriter.version(0);
		binaryWriter.placeSequenceLd(9, 4);
		checkWritenOutDecorated("D20904");
	}

	public void testPlaceSequenceLengthLd() {
		binaryWriter.version(0);
		// The arguments are the same as placeSequenceLd's, and only the second digit differs: D7
		// against D2.
		binaryWriter.placeSequenceLengthLD(9, 4);
		checkWritenOutDecorated("D70904");
	}

	public void testPlaceGlyphLd() {
		binaryWriter.version(0);
		binaryWriter.placeGlyphLd(4);
		checkWritenOutDecorated("D304");
	}

	public void testConditionalElseEndLd() {
		binaryWriter.version(0);
		// These three calls run in this order; the two argument-less calls add "D5" and "D6".
		binaryWriter.conditionalLd(1, 2, 0, 2);
		binaryWriter.elseLd();
		binaryWriter.endConditionalLd();
		checkWritenOutDecorated("D4014D5D6");
	}

	public void testAllScript() {
		// Builds the expected string in step with the writer calls, reusing each
		// single-instruction expectation. The calls share one writer, and the test expects their
		// outputs to follow one another with nothing between them, so a mismatch anywhere shows up
		// as the single comparison at the end.
		final StringBuilder allScriptOut = new StringBuilder();
		binaryWriter.version(0);
		binaryWriter.setCdWidth(10);
		allScriptOut.append("0A");
		binaryWriter.moveRel(new Position2D(2, 3));
		allScriptOut.append("18A3");
		binaryWriter.moveAbs(new Position2D(4, 5));
		allScriptOut.append("20405");
		binaryWriter.setGlyphOffSet(6);
		allScriptOut.append("306");
		binaryWriter.placeGlyph(7, "");
		allScriptOut.append("407");
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, false);
		// The setGlobalParams output is appended apart from placeGlyphCd's "51", together matching
		// testPlaceGlyphCd's "BDDA51".
		allScriptOut.append("BDDA");
		binaryWriter.placeGlyphCd(1);
		allScriptOut.append("51");
		binaryWriter.placeStringUnicast("");
		allScriptOut.append("6");
		binaryWriter.fillBox(new Position2D(9, 8), new Dimension2D(7, 6));
		allScriptOut.append("709080605");
		binaryWriter.usePen(10);
		allScriptOut.append("8A");
		binaryWriter.setFrame(11);
		allScriptOut.append("9B");
		binaryWriter.setSprite(12);
		allScriptOut.append("AC");
		binaryWriter.setPenMode(EnumDisplayScriptPenMode.NO_ALPHA, true);
		allScriptOut.append("C0A");
		{
			// The braces scope the local arrays and lists, so the same data can be rebuilt for
			// each call without clashing names.
			final boolean[][] values = { { true, true, false }, { false, true, false }, { true, true, true },
					{ true, false, false } };
			final BooleanBooleanArray pixels = new BooleanBooleanArray(values);
			binaryWriter.writePen(1, new Dimension2D(4, 3), pixels);
			allScriptOut.append("C110C2CBC");
			final boolean[][] values2 = { { true, true, false }, { false, true, false }, { true, true, true },
					{ true, false, false } };
			final BooleanBooleanArray pixels2 = new BooleanBooleanArray(values2);
			binaryWriter.writePenShort(9, new Dimension2D(3, 4), pixels2);
			allScriptOut.append("C29BCBC");
		}
		binaryWriter.freeFrame(1);
		allScriptOut.append("C31");
		binaryWriter.initSprite(8, new Dimension2D(1, 9));
		allScriptOut.append("C480008");
		binaryWriter.freeSprite(6);
		allScriptOut.append("C56");
		binaryWriter.line(8, new Position2D(5, 7), new Position2D(6, 4));
		allScriptOut.append("C6805070604");
		binaryWriter.lineMode(2);
		allScriptOut.append("C72");
		binaryWriter.rectangle(4, new Position2D(8, 2), new Dimension2D(4, 8));
		allScriptOut.append("C8408020307");
		binaryWriter.fillFrame(2);
		allScriptOut.append("C92");
		binaryWriter.copyFrame(1);
		allScriptOut.append("CA1");
		binaryWriter.copyBlock(2, new Position2D(5, 3), new Dimension2D(2, 4));
		allScriptOut.append("CB205030103");
		binaryWriter.invertBlock(new Position2D(7, 8), new Dimension2D(5, 2));
		allScriptOut.append("CC07080401");
		binaryWriter.copyExBlock(4, new Position2D(2, 3), new Dimension2D(6, 4));
		allScriptOut.append("CD402030503");
		{
			final List<MultiPlaceDelta> deltaList = new ArrayList<MultiPlaceDelta>();
			deltaList.add(new MultiPlaceDelta(1, 2));
			deltaList.add(new MultiPlaceDelta(-3, 4));
			deltaList.add(new MultiPlaceDelta(5, 6));
			binaryWriter.setMultiPlace(8, 2, deltaList);
			allScriptOut.append("CE829A5CDE");
		}
		binaryWriter.setRotate(3, false, true);
		allScriptOut.append("CFD");
		binaryWriter.setScale(EnumDisplayScriptScaleFactor.HALF, true);
		allScriptOut.append("D05");
		{
			final List<IPlaceStringInstruction> instructionsList = new ArrayList<IPlaceStringInstruction>();
			instructionsList.add(new PlaceStringInstructionMoveRel(true, 1));
			instructionsList.add(new PlaceStringInstructionMoveRel(false, 2));
			instructionsList.add(new PlaceStringInstructionPlaceGlyph(3));
			binaryWriter.placeString(instructionsList);
			allScriptOut.append("D1A0E103FF");
		}
		{
			binaryWriter.placeSequenceLd(9, 4);
			allScriptOut.append("D20904");
			binaryWriter.placeGlyphLd(4);
			allScriptOut.append("D304");
		}
		binaryWriter.conditionalLd(1, 2, 0, 2);
		// The conditional contributes "D4014", and elseLd and endConditionalLd then follow as in
		// testConditionalElseEndLd.
		allScriptOut.append("D4014");
		{
			binaryWriter.elseLd();
			allScriptOut.append("D5");
			binaryWriter.endConditionalLd();
			allScriptOut.append("D6");
		}
		// This one check covers the whole chain together with the version and end-tag wrapping.
		checkWritenOutDecorated(allScriptOut.toString());
	}

	public void testMoveRelBigScreen() {
		binaryWriter.version(0);
		// With the last argument true, this call emits "BDDB" instead of "BDDA". The moveRel below
		// then emits "18283" where testMoveRel gets "18A3".
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, true);
		binaryWriter.moveRel(new Position2D(2, 3));
		checkWritenOutDecorated("BDDB18283");
	}

	public void testMoveAbsBigScreen() {
		binaryWriter.version(0);
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, true);
		binaryWriter.moveAbs(new Position2D(4, 5));
		// The same flag changes moveAbs from testMoveAbs's "20405" to "201005".
		checkWritenOutDecorated("BDDB201005");
	}

	public void testFillBoxBigScreen() {
		binaryWriter.version(0);
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, true);
		// A width of 1000 is used only in this flagged form; the expected "702408F9C05" differs
		// from testFillBox's "709080605".
		binaryWriter.fillBox(new Position2D(9, 8), new Dimension2D(1000, 6));
		checkWritenOutDecorated("BDDB702408F9C05");
	}

	public void testLineBigScreen() {
		binaryWriter.version(0);
		binaryWriter.setGlobalParams(5, EnumG4vertex.BOTTOM_RIGHT, EnumG4vertex.TOP_RIGHT, true, 1, true);
		binaryWriter.line(8, new Position2D(5, 7), new Position2D(6, 4));
		// Line output changes too after the flag: "C680140701804" against testLine's
		// "C6805070604".
		checkWritenOutDecorated("BDDBC680140701804");
	}
}
