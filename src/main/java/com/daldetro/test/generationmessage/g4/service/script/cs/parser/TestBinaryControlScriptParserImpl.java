/*
 * Checks that the text control-script parser produces the same binary as direct writer calls. Each
 * test appends script lines to builder, then checkParser parses them into the inherited
 * binaryWriter and compares the generated bits as hex. The expected strings in testScript1 to
 * testScript4 are identical to those in the writer tests of the same names, so both paths must
 * agree bit for bit. testScriptBigScreen uses SHOW_SPRITE_AT and has its own expected value.
 */
package com.daldetro.test.generationmessage.g4.service.script.cs.parser;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.parser.impl.ControlScriptParser;
import com.daldetro.test.generationmessage.g4.service.script.cs.AbstractBinaryControlScriptTestCase;

import java.io.ByteArrayInputStream;

public class TestBinaryControlScriptParserImpl extends AbstractBinaryControlScriptTestCase {

	/**
	 * Tests only append to it, so its content is the whole script that checkParser reads.
	 */
	private final StringBuilder builder = new StringBuilder();

	private void checkParser(final String hexaExpected) {
		try {
			// The text becomes bytes in the platform default charset, and the scripts here are
			// plain ASCII. Parsing writes each command into binaryWriter, so a ScriptException
			// from parsing fails the test with its full trace before any binary is checked.
			new ControlScriptParser(new ByteArrayInputStream(builder.toString().getBytes())).parse(binaryWriter);
		} catch (ScriptException e) {
			fail(ThrowableExplorer.getTrace(e));
		}
		checkWritenOutDecorated(hexaExpected);
	}

	public void testScript1() {
		builder.append("CONTROL_SCRIPT_DEFINITION(1,0);\n");

		builder.append("VERSION(0);\n");
		builder.append("OVERRIDE_GLYPH({5,3},{128,42},{7,9});\n");
		builder.append("THROW_EVENT({5,128,1});\n");

		builder.append("GLOBAL_LABEL();\n");

		// 0x2D is 45, and the writer test calls jumpEvent(TOTO, 45) with the same expected hex, so
		// numeric arguments may be hexadecimal or decimal. TOTO and TOTO2 are defined further
		// down, so forward references must be accepted.
		builder.append("JUMP_EVENT(\"TOTO\",0x2D);\n");
		builder.append("JUMP_EVENT_WITH_CALL(\"TOTO2\",53);\n");
		builder.append("END;\n");

		// The flags 1 and 0 correspond to label(TOTO, true, false) in the writer test.
		builder.append("LABEL(\"TOTO\",0x1,0);\n");

		// The second argument selects the composite mode. In the matching writer tests, 0 maps to
		// ZERO_IS_ALPHA, 1 to ONE_IS_ALPHA and 2 to NO_ALPHA.
		builder.append("SHOW_SPRITE(5,0x0);\n");
		builder.append("ANIMATE({1,1,0,0},{0,0,0,0});\n");

		builder.append("SHOW_FRAME(8);\n");
		builder.append("SHOW_FRAME(9);\n");
		builder.append("ON_EXIT;\n");
		builder.append("SHOW_SPRITE(1,0);\n");

		builder.append("END;\n");

		builder.append("FUNCTION(\"TOTO2\");\n");

		builder.append("SHOW_SPRITE(9,1);\n");

		builder.append("RETURN;\n");

		builder.append("FUNCTION(\"TOTO3\");\n");


		builder.append("SHOW_NO_SPRITE();\n");

		builder.append("RETURN;\n");

		checkParser("00300500308002A00700903058001030013001E003000354202D4A135F4250350001819C210F8294E820E");
	}

	public void testScript2() {
		builder.append("CONTROL_SCRIPT_DEFINITION(1,0);\n");

		builder.append("VERSION(0);\n");
		builder.append("OVERRIDE_GLYPH({5,3},{128,42},{7,9});\n");
		builder.append("THROW_EVENT({5,128,1});\n");

		builder.append("GLOBAL_LABEL();\n");

		builder.append("JUMP_EVENT(\"TOTO\",45);\n");
		builder.append("JUMP_EVENT_WITH_CALL(\"TOTO2\",53);\n");
		// FUNCTION_TOTO is declared below as a FUNCTION rather than a LABEL, and is reached
		// through CALL_EVENT.
		builder.append("CALL_EVENT(\"FUNCTION_TOTO\", 58);\n");
		builder.append("JUMP_ABSTIME_WITH_CALL(\"TOTO\", 54654, 68549879);\n");
		builder.append("JUMP_ABSTIME(\"TOTO\", 897, 1);\n");
		builder.append("JUMP_DATA_WITH_CALL(\"TOTO\", 45, 5, 1, 241);\n");
		builder.append("JUMP_DATA(\"TOTO2\", 45, 2, 1, 15);\n");

		builder.append("END;\n");

		builder.append("LABEL(\"TOTO\",1,0);\n");
		builder.append("JUMP_TIMEOUT_WITH_CALL(\"TOTO\", 15464);\n");
		builder.append("JUMP_TIMEOUT(\"TOTO\", 4857987);\n");

		builder.append("ANIMATE({1,1,0,0},{0,0,0,0});\n");

		builder.append("SHOW_FRAME(8);\n");
		builder.append("SHOW_FRAME(9);\n");
		builder.append("ON_EXIT;\n");
		builder.append("SHOW_NO_SPRITE();\n");

		builder.append("END;\n");

		builder.append("LABEL(\"TOTO2\",1,0);\n");

		builder.append("SHOW_SPRITE(9,1);\n");

		builder.append("END;\n");

		builder.append("FUNCTION(\"FUNCTION_TOTO\");\n");

		builder.append("SHOW_NO_SPRITE();\n");

		builder.append("RETURN;\n");

		checkParser("00300500308002A00700903058001030013004B006B00704202D4A1354223A6A08D57EE415FCF7620638117A02DBF17212D50FF45A083C68520C4A2083350001819C20F4294F820E");
	}

	public void testScript3() {
		builder.append("CONTROL_SCRIPT_DEFINITION(1,0);\n");
		builder.append("VERSION(0);\n");
		builder.append("OVERRIDE_GLYPH({5,3},{128,42},{7,9});\n");
		builder.append("THROW_EVENT({5,128,1});\n");

		builder.append("GLOBAL_LABEL();\n");

		builder.append("JUMP_EVENT(\"TOTO2\",45);\n");
		builder.append("END;\n");

		builder.append("LABEL(\"TOTO2\",1,0);\n");
		builder.append("SHOW_SPRITE(9,0);\n");
		builder.append("OUTPUT(1, 0, 0, 0);\n");
		builder.append("OUTPUT(0, 1, 1, 1);\n");
		
		builder.append("END;\n");

		// The space before the parenthesis is tolerated, since the result still matches the writer
		// test.
		builder.append("FUNCTION (\"FUNCTION_TOTO\");\n");
		builder.append("CLEAR;\n");
		builder.append("RETURN;\n");

		checkParser("00300500308002A0070090305800102000F001500204202DF4290D01D86F8BE");
	}

	public void testScript4() {
		// Flags 0,0 match controlScriptDefinition(false, false). This script has no OVERRIDE_GLYPH
		// or THROW_EVENT lines.
		builder.append("CONTROL_SCRIPT_DEFINITION(0,0);\n");
		builder.append("VERSION(0);\n");

		builder.append("GLOBAL_LABEL();\n");

		builder.append("JUMP_EVENT(\"TOTO\", 45);\n");
		builder.append("JUMP_EVENT_WITH_CALL(\"TOTO2\",53);\n");
		builder.append("END;\n");

		builder.append("LABEL(\"TOTO\",1,0);\n");
		builder.append("SHOW_SPRITE(5,0);\n");
		builder.append("ANIMATE({1,1,0,0},{0,0,0,0});\n");
		builder.append("SHOW_FRAME(0x8);\n");
		builder.append("SHOW_FRAME(9);\n");
		builder.append("ON_EXIT;\n");
		builder.append("SHOW_NO_SPRITE();\n");
		builder.append("END;\n");

		builder.append("LABEL(\"TOTO2\",0,1);\n");

		builder.append("SHOW_SPRITE(9,2);\n");
		builder.append("END;\n");

		checkParser("002000F001A002B4002D48135F4250350001819C20F2298F");
	}
	
	public void testScriptBigScreen() {
		builder.append("CONTROL_SCRIPT_DEFINITION(1,1);\n");
		builder.append("VERSION(0);\n");

		builder.append("GLOBAL_LABEL();\n");

		builder.append("JUMP_EVENT(\"TOTO\", 45);\n");
		builder.append("END;\n");

		builder.append("LABEL(\"TOTO\",0,1);\n");
		// 0x190 is 400, the same value the last argument gives in decimal. With the third argument
		// true, coordinates may exceed 255, unlike the small-screen case that the writer tests
		// reject.
		builder.append("SHOW_SPRITE_AT(9,2,true,0x190,400);\n");
		builder.append("END;\n");

		checkParser("0000001000B00114202DF229B64190F");
	}
}
