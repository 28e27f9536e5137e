/*
 * Feeds display-script source text through DisplayScriptParser into the inherited binary writer
 * and checks the hex that results. Each test appends statements to a builder. checkParser then
 * wraps them with a VERSION(0) header and a trailing newline, parses them, and compares the result
 * through checkWritenOutDecorated. The expected values match those of the writer tests for the
 * same instructions, so both suites pin the parser and the writer to one encoding.
 */
package com.daldetro.test.generationmessage.g4.service.script.ds.parser.impl;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.ds.parser.impl.DisplayScriptParser;
import com.daldetro.test.generationmessage.g4.service.script.ds.AbstractBinaryDisplayScriptTestCase;

import java.io.ByteArrayInputStream;

public class TestBinaryDisplayScriptParserImpl extends AbstractBinaryDisplayScriptTestCase {

	/**
	 * Collects the statements of one test; tests only append to it, and checkParser reads it once.
	 */
	private final StringBuilder builder;

	/**
	 * Constructor
	 */
	public TestBinaryDisplayScriptParserImpl() {
		super();
		this.builder = new StringBuilder();
	}

	private String getParseStringDecorated() {
		final StringBuilder decorated = new StringBuilder();
		// The VERSION(0) statement is what produces the leading "0" that checkWritenOutDecorated
		// adds to every expectation.
		decorated.append("VERSION(0);\n");
		decorated.append(this.builder.toString());
		decorated.append("\n");
		return decorated.toString();
	}

	private void checkParser(String hexaExpected) {
		final String inputDecorated = getParseStringDecorated();
		try {
			// getBytes uses the platform default charset, and the script text here is plain ASCII.
			// The parser writes straight into binaryWriter, so the writer's accumulated state is
			// what gets checked afterwards.
			new DisplayScriptParser(new ByteArrayInputStream(inputDecorated.toString().getBytes())).parse(binaryWriter);
		} catch (final ScriptException e) {
			// A parse failure fails the test with the full trace rather than letting the checked
			// exception escape the test method.
			fail(ThrowableExplorer.getTrace(e));
		}
		checkWritenOutDecorated(hexaExpected);
	}

	public void testCdWidth() {
		builder.append("SET_CD_WIDTH(0xA);");
		checkParser("0A");
	}

	public void testMoveRel() {
		builder.append("MOVE_REL(0x2,0x3);");
		checkParser("18A3");
	}

	public void testMoveAbs() {
		builder.append("MOVE_ABS(4,5);");
		checkParser("20405");
	}

	public void testSetGlobalParams() {
		builder.append("SET_GLOBAL_PARAMS(0x5,3,1,true,1,false);");
		// Numeric 1 and 0 stand where the first call uses true and false. The writer test passes
		// BOTTOM_RIGHT and TOP_RIGHT in the places of 3 and 1 and expects the same "BDDAB3DA".
		builder.append("SET_GLOBAL_PARAMS(-0x5,3,1,1,1,0);");
		checkParser("BDDAB3DA");
	}

	public void testPlaceGlyphCd() {
		builder.append("SET_GLOBAL_PARAMS(5,3,1,1,1,0);");
		builder.append("PLACE_GLYPH_CD(1);");
		checkParser("BDDA51");
	}

	public void testPlaceGlyphCdWithoutArgs() {
		// A fifth argument of 0 goes with the argument-less PLACE_GLYPH_CD, while testPlaceGlyphCd
		// uses 1 with an index. The writer tests show that the swapped combinations throw
		// IllegalArgumentException.
		builder.append("SET_GLOBAL_PARAMS(5,3,1,true,0,false);");
		builder.append("PLACE_GLYPH_CD();");
		checkParser("BDD85");
	}

	public void testPlaceStringUnicast() {
		builder.append("PLACE_STRING_UNICAST();");
		checkParser("6");
	}

	public void testFillBox() {
		builder.append("FILL_BOX(9,8,7,6);");
		checkParser("709080605");
	}

	public void testUsePen() {
		builder.append("USE_PEN(10);");
		checkParser("8A");
	}

	public void testSetFrame() {
		builder.append("SET_FRAME(11);");
		checkParser("9B");
	}

	public void testSetSprite() {
		builder.append("SET_SPRITE(12);");
		checkParser("AC");
	}

	public void testSetPenMode() {
		builder.append("SET_PEN_MODE(2,1);");
		checkParser("C0A");
	}

	public void testWritePen() {
		builder.append("WRITE_PEN(1,4,3,{{1,1,0},{0,1,0},{1,1,1},{1,0,0}});");
		checkParser("C110C2CBC");
	}

	public void testWritePenShort() {
		builder.append("WRITE_PEN_SHORT(9,3,4,{{1,1,0},{0,1,0},{1,1,1},{1,0,0}});");
		checkParser("C29BCBC");
	}

	public void testFreeFrame() {
		builder.append("FREE_FRAME(1);");
		checkParser("C31");
	}

	public void testInitSprite() {
		builder.append("INIT_SPRITE(8,1,9);");
		checkParser("C480008");
	}

	public void testFreeSprite() {
		builder.append("FREE_SPRITE(6);");
		checkParser("C56");
	}

	public void testLine() {
		builder.append("LINE(8,5,7,6,4);");
		checkParser("C6805070604");
	}

	public void testLineMode() {
		builder.append("LINE_MODE(2);");
		checkParser("C72");
	}

	public void testRectangle() {
		builder.append("RECTANGLE(4,8,2,4,8);");
		checkParser("C8408020307");
	}

	public void testFillFrame() {
		// The line breaks inside argument lists, here and in the tests below, check that the
		// parser skips newlines between tokens.
		builder.append("FILL_FRAME(\n2);");
		checkParser("C92");
	}

	public void testCopyFrame() {
		builder.append("COPY_FRAME(1);");
		checkParser("CA1");
	}

	public void testCopyBlock() {
		builder.append("COPY_BLOCK(2,5,3,2,4\n);");
		checkParser("CB205030103");
	}

	public void testInvertBlock() {
		builder.append("INVERT_BLOCK(7,8,\n5,2);");
		checkParser("CC07080401");
	}

	public void testCopyExBlock() {
		builder.append("COPY_EX_BLOCK(4\n,2,3,6,4);");
		checkParser("CD402030503");
	}

	public void testSetMultiPlace() {
		// Pairs are written as braced groups. The output differs from the writer test's
		// "CE829A5CDE" only because the writer passes -3 where this script passes 3.
		builder.append("SET_MULTI_PLACE(8,2,\n{1,2},{3,4},\n{5,6}\n);");
		checkParser("CE829ABCDE");
	}

	public void testSetRotate() {
		builder.append("SET_ROTATE(3,0,1);");
		checkParser("CFD");
	}

	public void testSetScale() {
		builder.append("SET_SCALE(2,1);");
		checkParser("D05");
	}

	public void testPlaceString() {
		// MOVE_X, MOVE_Y and GLYPH give the same hex as PlaceStringInstructionMoveRel(true, ...),
		// PlaceStringInstructionMoveRel(false, ...) and PlaceStringInstructionPlaceGlyph in the
		// writer test.
		builder.append("PLACE_STRING(MOVE_X(1),MOVE_Y(2),GLYPH(3));");
		checkParser("D1A0E103FF");
	}

	public void testPlaceSequenceLd() {
		builder.append("PLACE_SEQUENCE_LD(9,4);");
		checkParser("D20904");
	}

	public void testPlaceGlyphLd() {
		builder.append("PLACE_GLYPH_LD(4);");
		checkParser("D304");
	}

	public void testConditionalElseEndLd() {
		builder.append("CONDITIONAL_LD(1, 2, 0, 2);");
		builder.append("ELSE_LD;");
		builder.append("END_CONDITIONAL_LD;");
		// ELSE_LD and END_CONDITIONAL_LD take no parentheses, and each adds two digits after the
		// conditional's "D4014".
		checkParser("D4014D5D6");
	}

}
