/*
 * Turns control-script and display-script source text into encoded bytes, either raw binary or the
 * bytes of a hexadecimal string. Each String or file-path entry point wraps its input in a stream
 * and calls the matching InputStream overload. That overload builds a new parser and writer, lets
 * the parser push parsed content into the writer, and then asks the writer for the binary. The
 * hexadecimal variants reuse the binary result. No state is kept between calls.
 */
package com.daldetro.generationmessage.g4.service.script.impl;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.service.script.IScript;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.parser.impl.ControlScriptParser;
import com.daldetro.generationmessage.g4.service.script.cs.writer.IBinaryControlScriptWriter;
import com.daldetro.generationmessage.g4.service.script.cs.writer.impl.BinaryControlScriptWriterImpl;
import com.daldetro.generationmessage.g4.service.script.ds.parser.impl.DisplayScriptParser;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IBinaryDisplayScriptWriter;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.BinaryDisplayScriptWriterImpl;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ScriptImpl implements IScript {

	@Override
	public byte[] generateControlScriptBinary(final String script) throws ScriptException {
		// String.getBytes() uses the JVM's default charset, so a script with non-ASCII characters
		// can encode differently from one platform to another.
		return generateControlScriptBinary(new ByteArrayInputStream(script.getBytes()));
	}

	@Override
	public byte[] generateControlScriptBinaryFromFile(final String filePath) throws ScriptException {
		try {
			// FileUtil reports a missing file as FileNotFoundException; it is wrapped in
			// ScriptException so callers of every entry point handle one exception type.
			return generateControlScriptBinary(FileUtil.getInputStream(filePath));
		} catch (final FileNotFoundException exception) {
			throw new ScriptException(exception);
		}
	}

	@Override
	public byte[] generateControlScriptHexadecimal(final String script) throws ScriptException {
		// Same wrapping as the binary variant; only the final encoding step differs.
		return generateControlScriptHexadecimal(new ByteArrayInputStream(script.getBytes()));
	}

	@Override
	public byte[] generateControlScriptHexadecimalFromFile(final String filePath) throws ScriptException {
		try {
			return generateControlScriptHexadecimal(FileUtil.getInputStream(filePath));
		} catch (final FileNotFoundException exception) {
			throw new ScriptException(exception);
		}
	}

	@Override
	public byte[] generateDisplayScriptBinary(final String script) throws ScriptException {
		return generateDisplayScriptBinary(new ByteArrayInputStream(script.getBytes()));
	}

	@Override
	public byte[] generateDisplayScriptBinaryFromFile(final String filePath) throws ScriptException {
		try {
			return generateDisplayScriptBinary(FileUtil.getInputStream(filePath));
		} catch (final FileNotFoundException exception) {
			throw new ScriptException(exception);
		}
	}

	@Override
	public byte[] generateDisplayScriptHexadecimal(final String script) throws ScriptException {
		return generateDisplayScriptHexadecimal(new ByteArrayInputStream(script.getBytes()));
	}

	@Override
	public byte[] generateDisplayScriptHexadecimalFromFile(final String filePath) throws ScriptException {
		try {
			return generateDisplayScriptHexadecimal(FileUtil.getInputStream(filePath));
		} catch (final FileNotFoundException exception) {
			throw new ScriptException(exception);
		}
	}

	@Override
	public byte[] generateControlScriptBinary(final InputStream scriptInputStream) throws ScriptException {
		// A new parser and writer are made on each call, so two calls never share parse or output
		// state.
		final ControlScriptParser controlScriptParser = new ControlScriptParser(scriptInputStream);
		final IBinaryControlScriptWriter controlScriptWriter = new BinaryControlScriptWriterImpl();

		// parse must run before generateBinary, because the writer can only produce output from
		// what the parser has written into it.
		controlScriptParser.parse(controlScriptWriter);

		return controlScriptWriter.generateBinary().getData();
	}

	@Override
	public byte[] generateControlScriptHexadecimal(final InputStream scriptInputStream) throws ScriptException {
		// The binary is produced first and then rendered as text, so the returned array holds the
		// characters of the hex string, not the binary itself.
		return MathUtil.toHexString(generateControlScriptBinary(scriptInputStream)).getBytes();
	}

	@Override
	public byte[] generateDisplayScriptBinary(final InputStream scriptInputStream) throws ScriptException {
		// The display path has the same parse-then-generate order as the control path, with
		// display-specific parser and writer types.
		final DisplayScriptParser displayScriptParser = new DisplayScriptParser(scriptInputStream);
		final IBinaryDisplayScriptWriter displayScriptWriter = new BinaryDisplayScriptWriterImpl();

		displayScriptParser.parse(displayScriptWriter);

		return displayScriptWriter.generateBinary().getData();
	}

	@Override
	public byte[] generateDisplayScriptHexadecimal(final InputStream scriptInputStream) throws ScriptException {
		return MathUtil.toHexString(generateDisplayScriptBinary(scriptInputStream)).getBytes();
	}

}
