/*
 * Base for control-script tests: subclasses feed commands into the shared binaryWriter, then
 * checkWritenOutDecorated builds the binary and compares its hex form with an expected string.
 */
package com.daldetro.test.generationmessage.g4.service.script.cs;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.writer.IBinaryControlScriptWriter;
import com.daldetro.generationmessage.g4.service.script.cs.writer.impl.BinaryControlScriptWriterImpl;

/**
 * Abstract test case to test methods of ControlScriptParser
 * 
 */
public abstract class AbstractBinaryControlScriptTestCase extends AbstractTest {

	/**
	 * Commands a test issues pile up here and are turned into a Binary only when generateBinary is
	 * called after them.
	 */
	protected final IBinaryControlScriptWriter binaryWriter = new BinaryControlScriptWriterImpl();

	protected void checkWritenOutDecorated(String expected) {
		Binary result = null;
		try {
			result = binaryWriter.generateBinary();
		} catch (ScriptException e) {
			fail(ThrowableExplorer.getTrace(e));
		}

		// A bit count that is not a multiple of 4 cannot map to whole hex digits, so a 10-bit
		// result, for example, fails here before the string comparison.
		assertEquals("binary must be modulo 4", 0, result.getBitCount() % 4);

		StringBuilder decoratedExpectedString = new StringBuilder();
		decoratedExpectedString.append(expected);

		String hexStringResult = MathUtil.toHexString(result.getData(),
				result.getBitCount());
		assertEquals(decoratedExpectedString.toString(), hexStringResult);
	}
}
