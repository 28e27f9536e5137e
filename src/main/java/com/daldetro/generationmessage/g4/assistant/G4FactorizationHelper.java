package com.daldetro.generationmessage.g4.assistant;

import com.daldetro.generationmessage.g4.entity.factorization.ConstantFactorization;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4ImageWithMoveBefore;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IScriptDisplayScriptWriter;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.ScriptDisplayScriptWriterImpl;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper methods for the G4 factorization engine.
 * 
 */
public class G4FactorizationHelper {
	private static final transient Logger LOGGER = Logger.getLogger(G4FactorizationHelper.class);
	
	/**
	 * Base size counted once per placed string, before any per-glyph cost is added.
	 */
	public static final int SIZE_OF_ESCAPECHAR_AND_PADDING_AND_CRC = 10;

	private G4FactorizationHelper() {
	}

	/**
	 * Writes in a display script a list of script orders. These orders will be executed by the
	 * shelf label to produce the final resulting image.
	 * 
	 * @param scriptOrderList in sequence the script orders to add to the generated script.
	 * @return the generated script.
	 * @throws G4FactorizationException wrapper for error reported by the underlying script writing
	 *             engine
	 */
	public static String generateDisplayScript(final List<IG4ScriptOrder> scriptOrderList)
			throws G4FactorizationException {
		// A new writer is used on every call. Orders are added in list order, and the label runs
		// them in that order.
		final IScriptDisplayScriptWriter displayScriptWriter = new ScriptDisplayScriptWriterImpl();
		for (IG4ScriptOrder scriptOrder : scriptOrderList) {
			scriptOrder.addToScript(displayScriptWriter);
		}
		// Only the ScriptException from generateScript is wrapped. Anything thrown while adding
		// orders propagates unchanged.
		try {
			return displayScriptWriter.generateScript();
		} catch (ScriptException e) {
			throw new G4FactorizationException(e);
		}
	}

	public static void displayScriptOrderList(final List<IG4ScriptOrder> scriptOrderList) {
		// When debug is off, the order types are still logged, at info level.
		if (LOGGER.isDebugEnabled()) {
			for (IG4ScriptOrder scriptOrder : scriptOrderList) {
				LOGGER.debug(scriptOrder.getType().name());
			}
		} else {
			for (IG4ScriptOrder scriptOrder : scriptOrderList) {
				LOGGER.info(scriptOrder.getType().name());
			}
		}
	}

	/**
	 * @param glyphListDrawingOrder a collection of glyphs (numbers or characters) to display on the
	 *            shelf label
	 * @return the estimated compact data size of the script fragment required to display this list
	 *         of glyphs.
	 */
	public static int evaluatePlaceStringUnicastCompactDataSize(
			final AbstractG4GlyphListDrawingOrder glyphListDrawingOrder) {
		List<Integer> intervalListX = new ArrayList<Integer>();
		List<Integer> intervalListY = new ArrayList<Integer>();
		// Both lists are filled at the same index for each glyph. With zero glyphs they stay empty
		// and the result is the base size alone.
		for (int index = 0; index <= glyphListDrawingOrder.getGlyphCollection().gimeGlyphsCount() - 1; ++index) {
			intervalListX.add(glyphListDrawingOrder.getGlyphCollection().gimeIntervalXBeforeGlyph(index));
			intervalListY.add(glyphListDrawingOrder.getGlyphCollection().gimeIntervalYBeforeGlyph(index));
		}
		return evaluatePlaceStringUnicastCompactDataSizeFomIntervals(intervalListX, intervalListY);
	}

	private static int evaluatePlaceStringUnicastCompactDataSizeFomIntervals(List<Integer> intervalListX,
			List<Integer> intervalListY) {
		// Each glyph costs 2, plus 2 for a non-zero X move and 2 for a non-zero Y move. For X
		// intervals (0,5,0) and Y intervals (0,0,3): 10 + 3*2 + 2 + 2 = 20.
		int compactDataSize = SIZE_OF_ESCAPECHAR_AND_PADDING_AND_CRC;
		// The Y list is read with the X list's indices, so it must be at least as long as the X
		// list.
		for (int i = 0; i < intervalListX.size(); ++i) {
			compactDataSize += 2;
			if (intervalListX.get(i) != 0) {
				// move X
				compactDataSize += 2;
			}
			if (intervalListY.get(i) != 0) {
				// move Y
				compactDataSize += 2;
			}
		}
		return compactDataSize;
	}

	/**
	 * @param indexedG4ImageList a collection of glyphs (numbers or characters) to display on the
	 *            shelf label
	 * @return the estimated compact data size of the script fragment required to display this list
	 *         of glyphs.
	 */
	public static int evaluatePlaceStringUnicastCompactDataSize(
			final List<IndexedG4ImageWithMoveBefore> indexedG4ImageList) {
		List<Integer> intervalListX = new ArrayList<Integer>();
		List<Integer> intervalListY = new ArrayList<Integer>();
		for (IndexedG4ImageWithMoveBefore indexedG4ImageWithMoveBefore : indexedG4ImageList) {
			// The move before each image is counted as that glyph's interval.
			intervalListX.add(indexedG4ImageWithMoveBefore.getMove().getXPosition());
			intervalListY.add(indexedG4ImageWithMoveBefore.getMove().getYPosition());
		}
		return evaluatePlaceStringUnicastCompactDataSizeFomIntervals(intervalListX, intervalListY);
	}

	/**
	 * @param commandAsString une chaine contenant une commande à étendre, par exemple avec des
	 *            zéros.
	 * @param paddingChar the character used for padding, let's say it is 'X'
	 * @param finalLength the length that the final string must have, let's say it is 8
	 * @return la commande complétée à la fin par padding jusqu'à atteindre au moins la longueur
	 *         voulue.
	 */
	public static String padWithChar(final String commandAsString, final String paddingChar,
			final int finalLength) {
		// A string already at or past finalLength comes back unchanged. A padding string longer
		// than one character can overshoot: "AB" padded with "XY" to 5 gives length 6. An empty
		// paddingChar never ends the loop while the string is too short.
		StringBuilder zeroString = new StringBuilder("");
		while (commandAsString.length() + zeroString.length() < finalLength) {
			zeroString.append(paddingChar);
		}
		return commandAsString + zeroString;
	}

	/**
	 * Computes the offset start value of the sub-range of 16 glyphs containing the given glyph.
	 * 
	 * @param glyphId negative or positive.
	 * @return the value computed
	 */
	public static int computeGlyphOffset(final int glyphId) {
		// Java's % keeps the dividend's sign, so negative ids round toward zero: 37 gives 32, -17
		// gives -16, -5 gives 0.
		return glyphId - (glyphId % ConstantFactorization.GLYPH_OFFSET_WIDTH);
	}

	/**
	 * Converts a list of byte arrays that represent G4 protocol commands into a single string with
	 * one command per line. WHITE commands (starting with "EEEEEEEE:") are skipped.
	 * 
	 * @param commandList A list of byte arrays representing G4 protocol commands.
	 * @return A string with the non-WHITE commands present in the initial list.
	 */
	public static String toHumanReadable(final List<byte[]> commandList) {
		StringBuilder hrMessage = new StringBuilder("");
		for (byte[] commandAsByte : commandList) {
			// The bytes are decoded with the platform default charset.
			String command = new String(commandAsByte);
			// Only a prefix match. Each kept command ends with a newline, and an empty list gives
			// "".
			if (!command.startsWith("EEEEEEEE:")) {
				hrMessage.append(command).append("\n");
			}
		}
		return hrMessage.toString();
	}

	/**
	 * Converts a list of byte arrays that represent G4 protocol commands into a single string with
	 * one command per line. Unlike toHumanReadable, WHITE commands are kept in the returned string.
	 * 
	 * @param commandList A list of byte arrays representing G4 protocol commands.
	 * @return A string with all the commands present in the initial list.
	 */
	public static String toHumanReadableWithWhite(final List<byte[]> commandList) {
		StringBuilder hrMessage = new StringBuilder("");
		for (byte[] commandAsByte : commandList) {
			hrMessage.append(new String(commandAsByte)).append("\n");
		}
		return hrMessage.toString();
	}
}
