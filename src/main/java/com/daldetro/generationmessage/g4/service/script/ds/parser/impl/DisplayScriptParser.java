/*
 * Turns display script text into calls on an IDisplayScriptAPI writer, and holds ScriptReader, the
 * tokenizer that the control script parser uses too. parse loads the whole text, then for each
 * command token reads the arguments between parentheses as Long numbers, Booleans, Strings, nested
 * lists or Call objects for nested commands. callCommand chooses the writer method by token kind
 * and builds positions, dimensions, pixel arrays and place-string instructions from those values.
 * The static helpers check the argument count and type and throw runtime exceptions, which parse
 * rethrows as ScriptException with the line of the command.
 */
package com.daldetro.generationmessage.g4.service.script.ds.parser.impl;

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
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.ds.parser.IDisplayScriptParser;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a display script and calls the writer once per command, in script order.<br/>
 * A command is a keyword of {@link DisplayScriptParserConstants}, followed by its arguments between
 * parentheses (none for ELSE_LD and END_CONDITIONAL_LD). An argument is a number (decimal or 0x
 * hexadecimal, with an optional minus), a boolean (true, false, 1 or 0), a list between braces, or
 * a nested command such as GLYPH(3) in PLACE_STRING. Spaces, line ends, ';' and comments (slash
 * star and double slash) separate the tokens.
 */
public class DisplayScriptParser implements IDisplayScriptParser, DisplayScriptParserConstants {

	private final ScriptReader reader;

	public DisplayScriptParser(InputStream stream) {
		// With -1 a '"' is never read as a string; it only gets a kind if the token image list
		// holds it as a single character.
		this.reader = new ScriptReader(stream, tokenImage, -1);
	}

	@Override
	public void parse(IDisplayScriptAPI displayScriptWriter) throws ScriptException {
		reader.start();
		// The loop stops on the kind-0 token that next returns once the text is used up.
		for (ScriptReader.Token command = reader.next(); EOF != command.kind; command = reader.next()) {
			final List<Object> args = reader.readArguments();
			try {
				callCommand(displayScriptWriter, command.kind, args);
			} catch (IllegalArgumentException | ArithmeticException | ClassCastException e) {
				throw new ScriptException("line " + command.line + ": bad " + command.image + args + ": " + e.getMessage(), e);
			}
		}
	}

	private static void callCommand(IDisplayScriptAPI writer, int command, List<Object> args) {
		switch (command) {
		case VERSION:
			writer.version(ScriptReader.intArg(args, 0, 1));
			break;
		case SET_CD_WIDTH:
			writer.setCdWidth(ScriptReader.intArg(args, 0, 1));
			break;
		case MOVE_REL:
			writer.moveRel(new Position2D(ScriptReader.intArg(args, 0, 2), ScriptReader.intArg(args, 1, 2)));
			break;
		case MOVE_ABS:
			writer.moveAbs(new Position2D(ScriptReader.intArg(args, 0, 2), ScriptReader.intArg(args, 1, 2)));
			break;
		case SET_GLYPH_OFFSET:
			writer.setGlyphOffSet(ScriptReader.intArg(args, 0, 1));
			break;
		case PLACE_GLYPH:
			writer.placeGlyph(ScriptReader.intArg(args, 0, 1), "");
			break;
		case PLACE_GLYPH_CD:
			// Both PLACE_GLYPH_CD and PLACE_GLYPH_CD() give no arguments and choose the String
			// overload; a single number chooses the int overload.
			if (args.isEmpty()) {
				writer.placeGlyphCd("");
			} else {
				writer.placeGlyphCd(ScriptReader.intArg(args, 0, 1));
			}
			break;
		case PLACE_STRING_UNICAST:
			ScriptReader.checkCount(args, 0);
			writer.placeStringUnicast("");
			break;
		case FILL_BOX:
			// FILL_BOX(1, 2, 30, 40) gives position (1,2) and dimension (30,40).
			writer.fillBox(position(args, 0, 4), dimension(args, 2, 4));
			break;
		case USE_PEN:
			writer.usePen(ScriptReader.intArg(args, 0, 1));
			break;
		case SET_FRAME:
			writer.setFrame(ScriptReader.intArg(args, 0, 1));
			break;
		case SET_SPRITE:
			writer.setSprite(ScriptReader.intArg(args, 0, 1));
			break;
		case SET_GLOBAL_PARAMS:
			// The second and third numbers are turned into vertices by EnumG4vertex.findVertex.
			writer.setGlobalParams(ScriptReader.intArg(args, 0, 6), EnumG4vertex.findVertex(ScriptReader.intArg(args, 1, 6)),
					EnumG4vertex.findVertex(ScriptReader.intArg(args, 2, 6)), ScriptReader.booleanArg(args, 3, 6),
					ScriptReader.intArg(args, 4, 6), ScriptReader.booleanArg(args, 5, 6));
			break;
		case SET_PEN_MODE:
			writer.setPenMode(EnumDisplayScriptPenMode.findPenMode(ScriptReader.intArg(args, 0, 2)), ScriptReader.booleanArg(args, 1, 2));
			break;
		case WRITE_PEN:
			// Java evaluates the arguments from left to right, so intArg checks the count of 4
			// before args.get(3) is read.
			writer.writePen(ScriptReader.intArg(args, 0, 4), dimension(args, 1, 4), pixels(args.get(3)));
			break;
		case WRITE_PEN_SHORT:
			writer.writePenShort(ScriptReader.intArg(args, 0, 4), dimension(args, 1, 4), pixels(args.get(3)));
			break;
		case FREE_FRAME:
			writer.freeFrame(ScriptReader.intArg(args, 0, 1));
			break;
		case INIT_SPRITE:
			writer.initSprite(ScriptReader.intArg(args, 0, 3), dimension(args, 1, 3));
			break;
		case FREE_SPRITE:
			writer.freeSprite(ScriptReader.intArg(args, 0, 1));
			break;
		case LINE:
			// The first number is followed by two positions, from arguments 1-2 and 3-4.
			writer.line(ScriptReader.intArg(args, 0, 5), position(args, 1, 5), position(args, 3, 5));
			break;
		case LINE_MODE:
			writer.lineMode(ScriptReader.intArg(args, 0, 1));
			break;
		case RECTANGLE:
			writer.rectangle(ScriptReader.intArg(args, 0, 5), position(args, 1, 5), dimension(args, 3, 5));
			break;
		case FILL_FRAME:
			writer.fillFrame(ScriptReader.intArg(args, 0, 1));
			break;
		case COPY_FRAME:
			writer.copyFrame(ScriptReader.intArg(args, 0, 1));
			break;
		case COPY_BLOCK:
			writer.copyBlock(ScriptReader.intArg(args, 0, 5), position(args, 1, 5), dimension(args, 3, 5));
			break;
		case INVERT_BLOCK:
			writer.invertBlock(position(args, 0, 4), dimension(args, 2, 4));
			break;
		case COPY_EX_BLOCK:
			writer.copyExBlock(ScriptReader.intArg(args, 0, 5), position(args, 1, 5), dimension(args, 3, 5));
			break;
		case SET_MULTI_PLACE:
			// Each argument from the third one on must be a list of two numbers;
			// SET_MULTI_PLACE(3, 4, {1,0}, {0,2}) gives deltas (1,0) and (0,2).
			final List<MultiPlaceDelta> deltaList = new ArrayList<MultiPlaceDelta>();
			for (int i = 2; i < args.size(); i++) {
				final List<Object> delta = ScriptReader.listArg(args.get(i));
				deltaList.add(new MultiPlaceDelta(ScriptReader.intArg(delta, 0, 2), ScriptReader.intArg(delta, 1, 2)));
			}
			// Passing max(2, size) as the count lets any number of arguments of at least two pass,
			// while one argument fails the check for 2.
			writer.setMultiPlace(ScriptReader.intArg(args, 0, Math.max(2, args.size())),
					ScriptReader.intArg(args, 1, Math.max(2, args.size())), deltaList);
			break;
		case SET_ROTATE:
			writer.setRotate(ScriptReader.intArg(args, 0, 3), ScriptReader.booleanArg(args, 1, 3), ScriptReader.booleanArg(args, 2, 3));
			break;
		case SET_SCALE:
			writer.setScale(EnumDisplayScriptScaleFactor.findScaleFactor(ScriptReader.intArg(args, 0, 2)), ScriptReader.booleanArg(args, 1, 2));
			break;
		case PLACE_STRING:
			// Every argument must be a nested command; see placeStringInstructions.
			writer.placeString(placeStringInstructions(args));
			break;
		case PLACE_SEQUENCE_LD:
			writer.placeSequenceLd(ScriptReader.intArg(args, 0, 2), ScriptReader.intArg(args, 1, 2));
			break;
		case PLACE_GLYPH_LD:
			writer.placeGlyphLd(ScriptReader.intArg(args, 0, 1));
			break;
		case CONDITIONAL_LD:
			writer.conditionalLd(ScriptReader.intArg(args, 0, 4), ScriptReader.intArg(args, 1, 4), ScriptReader.intArg(args, 2, 4),
					ScriptReader.intArg(args, 3, 4));
			break;
		case ELSE_LD:
			ScriptReader.checkCount(args, 0);
			writer.elseLd();
			break;
		case END_CONDITIONAL_LD:
			ScriptReader.checkCount(args, 0);
			writer.endConditionalLd();
			break;
		case PLACE_SEQUENCE_LENGTH_LD:
			writer.placeSequenceLengthLD(ScriptReader.intArg(args, 0, 2), ScriptReader.intArg(args, 1, 2));
			break;
		default:
			throw new IllegalArgumentException("not a display script command");
		}
	}

	/**
	 * Reads two consecutive arguments as x and y.
	 */
	private static Position2D position(List<Object> args, int index, int count) {
		return new Position2D(ScriptReader.intArg(args, index, count), ScriptReader.intArg(args, index + 1, count));
	}

	/**
	 * Reads two consecutive arguments as width and height.
	 */
	private static Dimension2D dimension(List<Object> args, int index, int count) {
		return new Dimension2D(ScriptReader.intArg(args, index, count), ScriptReader.intArg(args, index + 1, count));
	}

	/**
	 * {{1,0},{0,1}}: one list per row.
	 */
	private static BooleanBooleanArray pixels(Object arg) {
		// Rows may differ in length; each cell is converted on its own and may be true, false, 1
		// or 0.
		final List<Object> rows = ScriptReader.listArg(arg);
		final boolean[][] values = new boolean[rows.size()][];
		for (int i = 0; i < values.length; i++) {
			final List<Object> row = ScriptReader.listArg(rows.get(i));
			values[i] = new boolean[row.size()];
			for (int j = 0; j < values[i].length; j++) {
				values[i][j] = ScriptReader.booleanArg(row, j, row.size());
			}
		}
		return new BooleanBooleanArray(values);
	}

	/**
	 * GLYPH(index), MOVE_X(range) and MOVE_Y(range)
	 */
	private static List<IPlaceStringInstruction> placeStringInstructions(List<Object> args) {
		final List<IPlaceStringInstruction> instructions = new ArrayList<IPlaceStringInstruction>();
		for (Object arg : args) {
			// A plain value fails this cast, so PLACE_STRING(3) ends as a ClassCastException that
			// parse wraps; each nested command must hold exactly one number.
			final ScriptReader.Call call = (ScriptReader.Call) arg;
			final int value = ScriptReader.intArg(call.args, 0, 1);
			// PLACE_STRING(GLYPH(3), MOVE_X(-2)) gives a place-glyph 3 instruction, then a
			// relative move of true and -2.
			switch (call.kind) {
			case GLYPH:
				instructions.add(new PlaceStringInstructionPlaceGlyph(value));
				break;
			case MOVE_X:
				instructions.add(new PlaceStringInstructionMoveRel(true, value));
				break;
			case MOVE_Y:
				instructions.add(new PlaceStringInstructionMoveRel(false, value));
				break;
			default:
				throw new IllegalArgumentException(call.image + " is not a PLACE_STRING instruction");
			}
		}
		return instructions;
	}

	/**
	 * Tokens and arguments of a display or control script. The keywords and the punctuation are
	 * those of the token image list of the script's constants; the kind of such a token is its index
	 * in that list.
	 */
	public static class ScriptReader {

		/**
		 * Kinds of the tokens that are not in the token image list, the same in both scripts.
		 */
		static final int POSITIVE_NUMBER = DisplayScriptParserConstants.POSITIVE_NUMBER;
		static final int NEGATIVE_NUMBER = DisplayScriptParserConstants.NEGATIVE_NUMBER;
		static final int POSITIVE_HEXA_NUMBER = DisplayScriptParserConstants.POSITIVE_HEXA_NUMBER;
		static final int NEGATIVE_HEXA_NUMBER = DisplayScriptParserConstants.NEGATIVE_HEXA_NUMBER;

		/**
		 * A token: its kind, its text (without quotes for a string) and its line.
		 */
		public static class Token {
			/**
			 * Either the index in the token image list, stringKind, one of the number kinds, or 0
			 * at the end of the text.
			 */
			public final int kind;
			public final String image;
			public final int line;

			Token(int kind, String image, int line) {
				this.kind = kind;
				this.image = image;
				this.line = line;
			}
		}

		/**
		 * A nested command given as an argument, such as GLYPH(3).
		 */
		public static class Call {
			public final int kind;
			public final String image;
			/**
			 * The nested arguments may themselves hold lists and calls.
			 */
			public final List<Object> args;

			Call(int kind, String image, List<Object> args) {
				this.kind = kind;
				this.image = image;
				this.args = args;
			}

			@Override
			public String toString() {
				// Used in error messages, where GLYPH(3) shows as GLYPH[3].
				return image + args;
			}
		}

		private final InputStream stream;
		private final String[] tokenImage;
		private final int stringKind;
		/**
		 * Null until start; the whole script is held in memory.
		 */
		private String text;
		/**
		 * Index of the next character not yet read.
		 */
		private int position;
		/**
		 * Counts from 1 and moves forward only as line ends are passed.
		 */
		private int line;
		/**
		 * One token of lookahead, set by readArguments and handed back by the next call to next.
		 */
		private Token pushedBack;

		/**
		 * @param stream the script
		 * @param tokenImage the token images of the script's constants
		 * @param stringKind the kind of a quoted string, or -1 when the script has none
		 */
		public ScriptReader(InputStream stream, String[] tokenImage, int stringKind) {
			this.stream = stream;
			this.tokenImage = tokenImage;
			this.stringKind = stringKind;
		}

		/**
		 * Reads the whole script, in the platform charset like the callers that build the stream.
		 */
		public void start() throws ScriptException {
			try {
				final ByteArrayOutputStream content = new ByteArrayOutputStream();
				final byte[] buffer = new byte[4096];
				int count;
				// The stream is read to its end in chunks of 4096 bytes.
				while ((count = stream.read(buffer)) != -1) {
					content.write(buffer, 0, count);
				}
				text = new String(content.toByteArray());
			} catch (IOException e) {
				throw new ScriptException("cannot read the script", e);
			} finally {
				// The stream is closed even when reading fails; a failure to close is ignored.
				try {
					stream.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
			// Resets the reading state so that tokens come from the start of the new text.
			position = 0;
			line = 1;
			pushedBack = null;
		}

		/**
		 * @return the next token, of kind 0 at the end of the script
		 */
		public Token next() throws ScriptException {
			// A pushed-back token is returned before any scanning, so only one token can be held
			// back.
			if (null != pushedBack) {
				final Token token = pushedBack;
				pushedBack = null;
				return token;
			}
			skipSeparators();
			// Once at the end, each further call returns another end token.
			if (position >= text.length()) {
				return new Token(0, "<EOF>", line);
			}
			final char current = text.charAt(position);
			final int begin = position;
			// A minus starts a number only when a digit follows it; otherwise it goes to the
			// one-character lookup.
			if (Character.isDigit(current) || ('-' == current && position + 1 < text.length() && Character.isDigit(text.charAt(position + 1)))) {
				return readNumber();
			}
			// The string ends at the next quote; there is no escape character.
			if ('"' == current && stringKind >= 0) {
				final int end = text.indexOf('"', position + 1);
				if (end < 0) {
					throw new ScriptException("line " + line + ": string not closed");
				}
				position = end + 1;
				return new Token(stringKind, text.substring(begin + 1, end), line);
			}
			// Words are made of letters, digits and underscores; every word, true and false
			// included, must be in the token image list or next throws.
			if (Character.isLetter(current) || '_' == current) {
				while (position < text.length() && (Character.isLetterOrDigit(text.charAt(position)) || '_' == text.charAt(position))) {
					position++;
				}
				final String word = text.substring(begin, position);
				int kind = kindOf(word);
				if (kind < 0) {
					// Also trying the word with ';' appended lets a keyword whose image ends in
					// ';' match the bare word, without consuming the ';'.
					kind = kindOf(word + ";");
				}
				if (kind < 0) {
					throw new ScriptException("line " + line + ": unknown word " + word);
				}
				return new Token(kind, word, line);
			}
			// Any other character is a token of its own, such as '(', ',' or '{'.
			position++;
			final int kind = kindOf(String.valueOf(current));
			if (kind < 0) {
				throw new ScriptException("line " + line + ": unexpected character '" + current + "'");
			}
			return new Token(kind, String.valueOf(current), line);
		}

		/**
		 * @return the text up to the given end mark, which is skipped; the mark must follow
		 */
		public String readUntil(String endMark) throws ScriptException {
			// The mark is found in the raw text, with no tokenizing, so a mark inside a comment
			// also ends the text.
			final int end = text.indexOf(endMark, position);
			if (end < 0) {
				throw new ScriptException("line " + line + ": " + endMark + " is missing");
			}
			final String content = text.substring(position, end);
			// Line ends in the skipped text are counted, so errors found later still point to the
			// right line.
			for (int i = 0; i < content.length(); i++) {
				if ('\n' == content.charAt(i)) {
					line++;
				}
			}
			position = end + endMark.length();
			return content;
		}

		/**
		 * Reads the arguments between parentheses after a command; a command followed by no
		 * parenthesis has none.
		 */
		public List<Object> readArguments() throws ScriptException {
			final Token token = next();
			// For "CLEAR END", CLEAR gets no arguments and the pushed-back END is the next
			// command.
			if (!"(".equals(token.image)) {
				pushedBack = token;
				return new ArrayList<Object>();
			}
			return readValues(")");
		}

		/**
		 * Values are separated by commas until the close mark; "(1,)" fails because ')' is then
		 * read as a value.
		 */
		private List<Object> readValues(String close) throws ScriptException {
			final List<Object> values = new ArrayList<Object>();
			Token token = next();
			if (close.equals(token.image)) {
				return values;
			}
			while (true) {
				values.add(readValue(token));
				token = next();
				if (close.equals(token.image)) {
					return values;
				}
				if (!",".equals(token.image)) {
					throw new ScriptException("line " + token.line + ": ',' or '" + close + "' expected instead of " + token.image);
				}
				token = next();
			}
		}

		private Object readValue(Token token) throws ScriptException {
			try {
				switch (token.kind) {
				case POSITIVE_NUMBER:
				case NEGATIVE_NUMBER:
					// Long.valueOf also handles the minus; a number beyond long range throws
					// NumberFormatException, reported as a bad number.
					return Long.valueOf(token.image);
				case POSITIVE_HEXA_NUMBER:
					// The image keeps its 0x prefix, so it is skipped here: "0x1F" gives 31,
					// "-0x1F" gives -31, and a bare "0x" is a bad number.
					return Long.valueOf(Long.parseLong(token.image.substring(2), 16));
				case NEGATIVE_HEXA_NUMBER:
					return Long.valueOf(-Long.parseLong(token.image.substring(3), 16));
				default:
					break;
				}
			} catch (NumberFormatException e) {
				throw new ScriptException("line " + token.line + ": bad number " + token.image, e);
			}
			// Only a script with a string kind produces string tokens.
			if (token.kind == stringKind) {
				return token.image;
			}
			// 1 and 0 stay Long values; booleanArg accepts them as booleans.
			if ("true".equals(token.image) || "false".equals(token.image)) {
				return Boolean.valueOf(token.image);
			}
			if ("{".equals(token.image)) {
				return readValues("}");
			}
			// Any other word becomes a nested command with its own optional arguments: GLYPH(3)
			// gives a Call with image GLYPH and arguments [3].
			if (Character.isLetter(token.image.charAt(0))) {
				return new Call(token.kind, token.image, readArguments());
			}
			throw new ScriptException("line " + token.line + ": unexpected " + token.image);
		}

		private Token readNumber() {
			final int begin = position;
			if ('-' == text.charAt(position)) {
				position++;
			}
			final boolean negative = begin != position;
			// Hexadecimal only when "0x" or "0X" directly follows the optional minus.
			final boolean hexa = position + 1 < text.length() && '0' == text.charAt(position)
					&& ('x' == text.charAt(position + 1) || 'X' == text.charAt(position + 1));
			if (hexa) {
				position += 2;
			}
			// Character.digit with radix 16 accepts 0-9 and a-f in either case.
			while (position < text.length() && (hexa ? Character.digit(text.charAt(position), 16) >= 0 : Character.isDigit(text.charAt(position)))) {
				position++;
			}
			final int kind;
			if (hexa) {
				kind = negative ? NEGATIVE_HEXA_NUMBER : POSITIVE_HEXA_NUMBER;
			} else {
				kind = negative ? NEGATIVE_NUMBER : POSITIVE_NUMBER;
			}
			// The image keeps the minus and the prefix; readValue strips them.
			return new Token(kind, text.substring(begin, position), line);
		}

		private void skipSeparators() {
			while (position < text.length()) {
				final char current = text.charAt(position);
				// Line ends are counted here, including the one that ends a // comment, which is
				// left in place for this branch.
				if ('\n' == current) {
					line++;
					position++;
				} else if (Character.isWhitespace(current) || ';' == current) {
					position++;
				} else if (text.startsWith("//", position)) {
					final int end = text.indexOf('\n', position);
					position = end < 0 ? text.length() : end;
				} else if (text.startsWith("/*", position)) {
					final int end = text.indexOf("*/", position + 2);
					final int stop = end < 0 ? text.length() : end + 2;
					for (int i = position; i < stop; i++) {
						if ('\n' == text.charAt(i)) {
							line++;
						}
					}
					position = stop;
				} else {
					return;
				}
			}
		}

		/**
		 * Token images hold keywords inside double quotes, so the search compares with the quoted
		 * form; the first matching index wins, and -1 means none.
		 */
		private int kindOf(String image) {
			final String quoted = "\"" + image + "\"";
			for (int kind = 0; kind < tokenImage.length; kind++) {
				if (quoted.equals(tokenImage[kind])) {
					return kind;
				}
			}
			return -1;
		}

		/**
		 * Checks that a command has the given number of arguments.
		 */
		public static void checkCount(List<Object> args, int count) {
			// Every accessor calls this first, so a wrong count fails before any index is read.
			if (args.size() != count) {
				throw new IllegalArgumentException(count + " arguments expected, " + args.size() + " given");
			}
		}

		/**
		 * @return the argument at index, a number, of a command of count arguments
		 */
		public static int intArg(List<Object> args, int index, int count) {
			checkCount(args, count);
			// A Boolean, String, list or Call fails the cast, and a number beyond int range, such
			// as 0x80000000, makes toIntExact throw ArithmeticException.
			return Math.toIntExact((Long) args.get(index));
		}

		public static long longArg(List<Object> args, int index, int count) {
			checkCount(args, count);
			// No range check: any value that fit into the Long is kept.
			return ((Long) args.get(index)).longValue();
		}

		/**
		 * @return the argument at index, true, false, 1 or 0, of a command of count arguments
		 */
		public static boolean booleanArg(List<Object> args, int index, int count) {
			checkCount(args, count);
			final Object value = args.get(index);
			if (value instanceof Boolean) {
				return ((Boolean) value).booleanValue();
			}
			final long number = ((Long) value).longValue();
			// Any number other than 0 or 1 is refused, for example "boolean expected instead of
			// 2".
			if (0 != number && 1 != number) {
				throw new IllegalArgumentException("boolean expected instead of " + number);
			}
			return 1 == number;
		}

		public static String stringArg(List<Object> args, int index, int count) {
			checkCount(args, count);
			return (String) args.get(index);
		}

		@SuppressWarnings("unchecked")
		public static List<Object> listArg(Object value) {
			// A value that is not a list fails this cast with ClassCastException.
			return (List<Object>) value;
		}
	}
}
