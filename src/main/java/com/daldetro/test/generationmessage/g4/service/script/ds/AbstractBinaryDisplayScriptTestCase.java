/*
 * Base for the display-script tests: it owns one binary writer and checks the writer's finished
 * output against an expected hex string. Before comparing, it wraps that string with the version
 * digit that is written first and the end tag that is written last.
 */
package com.daldetro.test.generationmessage.g4.service.script.ds;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.BinaryDisplayScriptWriterImpl;

public abstract class AbstractBinaryDisplayScriptTestCase extends AbstractTest {

	protected final BinaryDisplayScriptWriterImpl binaryWriter;

	/**
	 * Constructor
	 */
	protected AbstractBinaryDisplayScriptTestCase() {
		super();
		this.binaryWriter = new BinaryDisplayScriptWriterImpl();
	}

	protected void checkWritenOutDecorated(String expected) {
		Binary result = binaryWriter.generateBinary();
		final StringBuilder decoratedExpectedString = new StringBuilder();
		// Current version
		decoratedExpectedString.append("0");
		decoratedExpectedString.append(expected);
		// endTag
		decoratedExpectedString.append("00");
		// The hex is taken over getBitCount bits, so the decorated string may have an odd number
		// of digits, as "00A00" does for an expected "0A".
		final String hexStringResult = MathUtil.toHexString(result.getData(), result.getBitCount());
		assertEquals(decoratedExpectedString.toString(), hexStringResult);
	}

}
