package com.daldetro.generationmessage.g4.service.script.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.service.script.IScript;
import com.daldetro.generationmessage.g4.service.script.ScriptException;

import org.junit.Test;

/**
 * Display and control scripts compiled to binary by the script parsers and the binary writers.
 * Each case checks the code that a script compiles to, in hexadecimal, or that a faulty script is refused.
 */
public class ScriptImplTest {

	private final IScript script = new ScriptImpl();

	/**
	 * Hexadecimal text of the binary, the last byte padded with zeros.
	 */
	private static String hexa(byte[] binary) {
		return MathUtil.toHexString(binary);
	}

	@Test
	public void displayScriptToBinary() throws ScriptException {
		// version 0, set_global_params (hexadecimal and negative numbers, booleans as words and as
		// digits), a pen bitmap, place_string, conditional without parentheses, end tag 00
		String displayScript = "VERSION(0);\n"
				+ "SET_GLOBAL_PARAMS(0x5,3,1,true,1,false);   // a comment\n"
				+ "SET_GLOBAL_PARAMS(-0x5,3,1,1,1,0);\n"
				+ "/* block\n comment */ WRITE_PEN(1,4,3,{{1,1,0},{0,1,0},{1,1,1},{1,0,0}});\n"
				+ "PLACE_STRING(MOVE_X(1),MOVE_Y(2),GLYPH(3));\n"
				+ "CONDITIONAL_LD(1, 2, 0, 2);\nELSE_LD;\nEND_CONDITIONAL_LD;\n";
		assertEquals("0" + "BDDAB3DA" + "C110C2CBC" + "D1A0E103FF" + "D4014D5D6" + "00" + "0",
				hexa(script.generateDisplayScriptBinary(displayScript)));
	}

	@Test
	public void controlScriptToBinary() throws ScriptException {
		String controlScript = "CONTROL_SCRIPT_DEFINITION(0,0);\nVERSION(0);\nGLOBAL_LABEL();\n"
				+ "JUMP_EVENT(\"TOTO\", 45);\nJUMP_EVENT_WITH_CALL(\"TOTO2\",53);\nEND;\n"
				+ "LABEL(\"TOTO\",1,0);\nSHOW_SPRITE(5,0);\nANIMATE({1,1,0,0},{0,0,0,0});\nSHOW_FRAME(0x8);\n"
				+ "SHOW_FRAME(9);\nON_EXIT;\nSHOW_NO_SPRITE();\nEND;\n"
				+ "LABEL(\"TOTO2\",0,1);\nSHOW_SPRITE(9,2);\nEND;\n";
		assertEquals("002000F001A002B4002D48135F4250350001819C20F2298F",
				hexa(script.generateControlScriptBinary(controlScript)));
		// the hexadecimal form is the same code as text
		assertEquals("002000F001A002B4002D48135F4250350001819C20F2298F",
				new String(script.generateControlScriptHexadecimal(controlScript)));
	}

	/**
	 * A RAM script jumps to a label of the ROM script by the number that the ROM script gives it: the
	 * ROM labels are numbered from 0 in the order they are declared.
	 */
	@Test
	public void jumpToRomLabel() throws ScriptException {
		String controlScript = "CONTROL_SCRIPT_DEFINITION(1,0);\nVERSION(0);\nGLOBAL_LABEL();\nSHOW_FRAME(1);\n"
				+ "DECLARE_ROM_LABEL(\"IDLE\");\nDECLARE_ROM_LABEL(\"PRICE\");\nJUMP_EVENT(\"PRICE\", 1);\nEND;\n";
		// header: version, no glyph, no event, no label but the global one at 7; body: show_frame 1,
		// jump (4, no call) to label 1 on event 1, end, padding
		assertEquals("0" + "00" + "00" + "00" + "0007" + "11" + "40101" + "F" + "0", hexa(script.generateControlScriptBinary(controlScript)));
	}

	/**
	 * A display script between BEGIN_DS; and END_DS; is compiled inline after the graphics
	 * instruction of the control script.
	 */
	@Test
	public void displayScriptEmbeddedInControlScript() throws ScriptException {
		String head = "CONTROL_SCRIPT_DEFINITION(0,0);\nVERSION(0);\nGLOBAL_LABEL();\n";
		String withoutDisplayScript = hexa(script.generateControlScriptBinary(head + "END;\n"));
		String withDisplayScript = hexa(script.generateControlScriptBinary(head + "BEGIN_DS;\nVERSION(0);\nUSE_PEN(10);\nEND_DS;\nEND;\n"));
		// the header gives the same label addresses, the body holds the display script code
		// (version 0, use_pen 8A, end tag 00) after its instruction
		assertTrue(withDisplayScript, withDisplayScript.contains("08A00"));
		assertTrue(withDisplayScript.length() > withoutDisplayScript.length());
	}

	@Test
	public void shippedControlScriptCompiles() throws ScriptException {
		// read by the G4 factorization from the working directory
		assertTrue(script.generateControlScriptBinaryFromFile("cfg/emission/control-script.txt").length > 0);
	}

	@Test
	public void errorsAreReportedAsScriptException() {
		String[] badScripts = { "VERSION(0);\nUNKNOWN_COMMAND(1);", "VERSION(0);\nUSE_PEN(1,2);", "VERSION(0);\nFREE_FRAME(16);",
				"VERSION(0);\nUSE_PEN(1;", "VERSION(0);\nSET_PEN_MODE(9,1);" };
		for (String badScript : badScripts) {
			try {
				script.generateDisplayScriptBinary(badScript);
				fail("ScriptException expected for " + badScript);
			} catch (ScriptException e) {
				// expected
			}
		}
		String[] badControlScripts = { "CONTROL_SCRIPT_DEFINITION(0,0);\nVERSION(0);\nJUMP_EVENT(\"NOWHERE\", 1);\nEND;",
				"CONTROL_SCRIPT_DEFINITION(0,0);\nVERSION(0);\nBEGIN_DS;\nVERSION(0);",
				"CONTROL_SCRIPT_DEFINITION(0,0);\nVERSION(0);\nOVERRIDE_GLYPH({5,3});",
				"CONTROL_SCRIPT_DEFINITION(0,0);\nVERSION(0);\nLABEL(\"A\",2,0);" };
		for (String badScript : badControlScripts) {
			try {
				script.generateControlScriptBinary(badScript);
				fail("ScriptException expected for " + badScript);
			} catch (ScriptException e) {
				// expected
			}
		}
	}
}
