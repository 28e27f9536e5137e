/*
 * Turns control script text into calls on an IControlScriptAPI writer, relying on the ScriptReader
 * of the display script parser for tokens and argument values. parse reads the whole stream, then
 * takes one statement token at a time, collects its arguments, and passes them to callStatement.
 * callStatement picks the writer method by token kind and converts each argument with the
 * ScriptReader helpers, which also check the argument count. Runtime errors from those checks
 * become ScriptException messages that carry the line and the statement.
 */
package com.daldetro.generationmessage.g4.service.script.cs.parser.impl;

import com.daldetro.generationmessage.g4.entity.script.cs.GlyphROMRadio;
import com.daldetro.generationmessage.g4.entity.script.cs.enums.EnumControlScriptCompositeMode;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.parser.IControlScriptParser;
import com.daldetro.generationmessage.g4.service.script.cs.writer.IControlScriptAPI;
import com.daldetro.generationmessage.g4.service.script.ds.parser.impl.DisplayScriptParser.ScriptReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a control script and calls the writer once per statement, in script order.<br/>
 * A statement is a keyword of {@link ControlScriptParserConstants} followed by its arguments
 * between parentheses (none for CLEAR, END, RETURN and ON_EXIT). Labels are quoted strings, lists
 * are between braces, booleans are true, false, 1 or 0. A display script between BEGIN_DS; and
 * END_DS; is handed as text to manageDisplayScript. Tokens are separated as in a display script.
 */
public class ControlScriptParser implements IControlScriptParser, ControlScriptParserConstants {

	private final ScriptReader reader;

	public ControlScriptParser(InputStream stream) {
		// The STRING kind lets quoted labels become tokens; the display script parser passes -1
		// because its scripts have no strings.
		this.reader = new ScriptReader(stream, tokenImage, STRING);
	}

	@Override
	public void parse(IControlScriptAPI controlscriptWriter) throws ScriptException {
		// start must come first: it loads the whole text, closes the stream and resets the
		// position and line count that next relies on.
		reader.start();
		for (ScriptReader.Token statement = reader.next(); EOF != statement.kind; statement = reader.next()) {
			final List<Object> args;
			// The display script is not tokenized here: the raw text up to END_DS; is kept as one
			// string argument. It starts right after the BEGIN_DS word, so the ';' that follows
			// that word is part of it, and the display script tokenizer skips it as a separator.
			if (STARTSCRIPT == statement.kind) {
				args = new ArrayList<Object>();
				args.add(reader.readUntil("END_DS;"));
			} else {
				// A statement not followed by '(' gets an empty list, and the token read ahead is
				// pushed back to be the next statement.
				args = reader.readArguments();
			}
			try {
				callStatement(controlscriptWriter, statement.kind, args);
			} catch (IllegalArgumentException | ArithmeticException | ClassCastException e) {
				throw new ScriptException("line " + statement.line + ": bad " + statement.image + args + ": " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Each helper is given the full expected count, so the count is checked before any index is
	 * read; LABEL("a", true, 0) becomes label("a", true, false).
	 */
	private static void callStatement(IControlScriptAPI writer, int statement, List<Object> args) {
		switch (statement) {
		case CONTROL_SCRIPT_DEFINITION:
			writer.controlScriptDefinition(ScriptReader.booleanArg(args, 0, 2), ScriptReader.booleanArg(args, 1, 2));
			break;
		case VERSION:
			writer.version(ScriptReader.intArg(args, 0, 1));
			break;
		case OVERRIDE_GLYPH:
			// Takes any number of arguments, each a list of two numbers:
			// OVERRIDE_GLYPH({1,2},{3,4}) gives GlyphROMRadio(1,2) and GlyphROMRadio(3,4), and no
			// argument gives an empty list.
			final List<GlyphROMRadio> glyphList = new ArrayList<GlyphROMRadio>();
			for (Object arg : args) {
				final List<Object> glyph = ScriptReader.listArg(arg);
				glyphList.add(new GlyphROMRadio(ScriptReader.intArg(glyph, 0, 2), ScriptReader.intArg(glyph, 1, 2)));
			}
			writer.overrideGlyph(glyphList);
			break;
		case THROW_EVENT:
			// The count is checked here because intArray only checks the elements inside the list.
			ScriptReader.checkCount(args, 1);
			writer.throwEvent(intArray(args.get(0)));
			break;
		case LABEL:
			writer.label(ScriptReader.stringArg(args, 0, 3), ScriptReader.booleanArg(args, 1, 3), ScriptReader.booleanArg(args, 2, 3));
			break;
		case GLOBAL_LABEL:
			ScriptReader.checkCount(args, 0);
			writer.globalLabel();
			break;
		case FUNCTION:
			writer.function(ScriptReader.stringArg(args, 0, 1));
			break;
		case DECLARE_ROM_LABEL:
			writer.declareRomLabel(ScriptReader.stringArg(args, 0, 1));
			break;
		case SHOW_FRAME:
			writer.showFrame(ScriptReader.intArg(args, 0, 1));
			break;
		case SHOW_NO_SPRITE:
			ScriptReader.checkCount(args, 0);
			writer.showNoSprite();
			break;
		case SHOW_SPRITE_AT:
			writer.showSprite(ScriptReader.intArg(args, 0, 5), EnumControlScriptCompositeMode.findCompositeMode(ScriptReader.intArg(args, 1, 5)),
					ScriptReader.booleanArg(args, 2, 5), ScriptReader.intArg(args, 3, 5), ScriptReader.intArg(args, 4, 5));
			break;
		case SHOW_SPRITE:
			writer.showSprite(ScriptReader.intArg(args, 0, 2), EnumControlScriptCompositeMode.findCompositeMode(ScriptReader.intArg(args, 1, 2)));
			break;
		case ANIMATE:
			ScriptReader.checkCount(args, 2);
			writer.animate(intArray(args.get(0)), intArray(args.get(1)));
			break;
		case JUMP_EVENT_WITH_CALL:
			writer.jumpEventWithCall(ScriptReader.stringArg(args, 0, 2), ScriptReader.intArg(args, 1, 2));
			break;
		case JUMP_EVENT:
			writer.jumpEvent(ScriptReader.stringArg(args, 0, 2), ScriptReader.intArg(args, 1, 2));
			break;
		case CALL_EVENT:
			writer.callEvent(ScriptReader.stringArg(args, 0, 2), ScriptReader.intArg(args, 1, 2));
			break;
		case JUMP_TIMEOUT_WITH_CALL:
			// Timeouts and absolute times are read as long, so values beyond int range pass.
			writer.jumpTimeOutWithCall(ScriptReader.stringArg(args, 0, 2), ScriptReader.longArg(args, 1, 2));
			break;
		case JUMP_TIMEOUT:
			writer.jumpTimeOut(ScriptReader.stringArg(args, 0, 2), ScriptReader.longArg(args, 1, 2));
			break;
		case JUMP_ABSTIME_WITH_CALL:
			writer.jumpAbsTimeWithCall(ScriptReader.stringArg(args, 0, 3), ScriptReader.longArg(args, 1, 3), ScriptReader.longArg(args, 2, 3));
			break;
		case JUMP_ABSTIME:
			writer.jumpAbsTime(ScriptReader.stringArg(args, 0, 3), ScriptReader.longArg(args, 1, 3), ScriptReader.longArg(args, 2, 3));
			break;
		case JUMP_DATA_WITH_CALL:
			writer.jumpDataWithCall(ScriptReader.stringArg(args, 0, 5), ScriptReader.intArg(args, 1, 5), ScriptReader.intArg(args, 2, 5),
					ScriptReader.intArg(args, 3, 5), ScriptReader.intArg(args, 4, 5));
			break;
		case JUMP_DATA:
			writer.jumpData(ScriptReader.stringArg(args, 0, 5), ScriptReader.intArg(args, 1, 5), ScriptReader.intArg(args, 2, 5),
					ScriptReader.intArg(args, 3, 5), ScriptReader.intArg(args, 4, 5));
			break;
		case CALL_DATA:
			writer.callData(ScriptReader.stringArg(args, 0, 5), ScriptReader.intArg(args, 1, 5), ScriptReader.intArg(args, 2, 5),
					ScriptReader.intArg(args, 3, 5), ScriptReader.intArg(args, 4, 5));
			break;
		case CLEAR:
			ScriptReader.checkCount(args, 0);
			writer.clear();
			break;
		case END:
			ScriptReader.checkCount(args, 0);
			writer.end();
			break;
		case RETURN:
			ScriptReader.checkCount(args, 0);
			writer.returnCS();
			break;
		case ON_EXIT:
			ScriptReader.checkCount(args, 0);
			writer.onExit();
			break;
		case OUTPUT:
			writer.output(ScriptReader.booleanArg(args, 0, 4), ScriptReader.booleanArg(args, 1, 4), ScriptReader.booleanArg(args, 2, 4),
					ScriptReader.booleanArg(args, 3, 4));
			break;
		case STARTSCRIPT:
			// The only argument is the string that parse built from the text before END_DS;.
			writer.manageDisplayScript((String) args.get(0));
			break;
		default:
			// Reached by any token kind without a case, such as a '(' or a quoted string standing
			// where a statement should be.
			throw new IllegalArgumentException("not a control script statement");
		}
	}

	/**
	 * Converts a braced list of numbers, {1,2,3} to [1,2,3] and {} to an empty array; since the
	 * count given is the list's own size, only the type and int range of each element can fail.
	 */
	private static int[] intArray(Object arg) {
		final List<Object> values = ScriptReader.listArg(arg);
		final int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ScriptReader.intArg(values, i, values.size());
		}
		return result;
	}
}
