/*
 * Renders display-script instructions as readable text and collects all of it in one
 * StringBuilder, which generateScript returns. The inherited abstract writer calls the protected
 * output* hooks. Each hook formats its instruction name and arguments through writeCommand or
 * writeCommandParameter, giving lines such as "MOVE_REL(3, -2);". Frame and sprite commands that
 * allocate, free, select or fill are preceded by a banner comment so each screen section stands
 * out. The buffer is private and only grows, so the script's order is exactly the order in which
 * hooks and comment were called.
 */
package com.daldetro.generationmessage.g4.service.script.ds.writer.impl;

import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;
import com.daldetro.generationmessage.g4.entity.script.ds.IPlaceStringInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.MultiPlaceDelta;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionMoveRel;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IScriptDisplayScriptWriter;

import java.util.List;

public class ScriptDisplayScriptWriterImpl extends AbstractDisplayScriptWriterImpl implements IScriptDisplayScriptWriter {

	/**
	 * Every hook and comment appends here, and nothing in this class removes text, so one instance
	 * accumulates the whole script.
	 */
	private final StringBuilder output = new StringBuilder();


	@Override
	public String generateScript() {
		// Returns a snapshot of the text so far; later calls keep appending, so a second call
		// returns a string that extends the first.
		return output.toString();
	}

	/**
	 * Writes "name(a, b, c)" without the terminating semicolon so callers can add their own
	 * ending, such as a trailing comment. The last parameter is written after the loop so no
	 * separator follows it, and zero parameters give "name()". For example ("LINE", 1, 2) yields
	 * "LINE(1, 2)". String.valueOf turns a null parameter into the text "null".
	 */
	private void writeCommandParameter(String commandName, Object ... param) {
		output.append(commandName);
		output.append("(");
		if (param.length > 0) {
			for (int i = 0; i < param.length - 1; i++) {
				output.append(String.valueOf(param[i]));
				output.append(", ");
			}
			output.append(String.valueOf(param[param.length - 1]));
		}
		output.append(")");
	}

	/**
	 * Adding ";\n" here puts each command on its own line.
	 */
	private void writeCommand(String commandName, Object ...param) {
		writeCommandParameter(commandName, param);
		output.append(";\n");
	}

	/**
	 * The enum constant's toString supplies the instruction name, so the script text follows that
	 * enum's representation.
	 */
	private void writeCommand(EnumDisplayScriptInstruction commandName, Object ...param) {
		writeCommand(commandName.toString(), param);
	}

	/**
	 * Writes "NAME;\n" with no "()", used by the bare ELSE_LD and END_CONDITIONAL_LD instructions.
	 */
	private void writeCommandWithoutParenthesis(EnumDisplayScriptInstruction commandName) {
		output.append(commandName.toString()).append(";\n");
	}

	private void writeScreenComment(boolean sprite, int index) {
		output.append("\n");
		output.append("/******************** ");
		output.append(sprite ? "SPRITE" : "FRAME");
		output.append(": ");
		output.append(index);
		output.append(" ********************/");
		output.append("\n");
	}

	@Override
	protected void outputVersion(int versionNumber) {
		// VERSION is passed as a literal string rather than an enum constant, so it goes through
		// the String overload.
		writeCommand("VERSION", versionNumber);
	}

	@Override
	protected void outputSetCdWidth(int cdWidth) {
		writeCommand(EnumDisplayScriptInstruction.SET_CD_WIDTH, cdWidth);
	}

	@Override
	protected void outputMoveRel(int positionDx, int positionDy) {
		writeCommand(EnumDisplayScriptInstruction.MOVE_REL, positionDx, positionDy);
	}

	@Override
	protected void outputMoveAbs(int positionX, int positionY) {
		writeCommand(EnumDisplayScriptInstruction.MOVE_ABS, positionX, positionY);
	}

	@Override
	protected void outputSetGlyphOffSet(int glyphOffset) {
		writeCommand(EnumDisplayScriptInstruction.SET_GLYPH_OFFSET, glyphOffset);
	}

	@Override
	protected void outputPlaceGlyph(int glyphIndex, String comment) {
		// The comment is appended right after the semicolon with no space, and without the null
		// check used by outputPlaceGlyphCd(String), so a null comment prints as "null".
		writeCommandParameter(EnumDisplayScriptInstruction.PLACE_GLYPH.toString(), glyphIndex);
		output.append(";" + comment + "\n");
	}

	@Override
	protected void outputPlaceGlyphCd(int cdIndex) {
		writeCommand(EnumDisplayScriptInstruction.PLACE_GLYPH_CD, cdIndex);
	}

	@Override
	protected void outputPlaceGlyphCd(String comment) {
		// Empty varargs give "PLACE_GLYPH_CD()" before the semicolon and optional comment.
		writeCommandParameter(EnumDisplayScriptInstruction.PLACE_GLYPH_CD.toString());
		output.append(";");
		// A null comment is skipped, leaving the line as just ";\n".
		if (comment != null) {
			output.append(comment);
		}
		output.append("\n");
	}

	@Override
	protected void outputPlaceStringUnicast(String comment) {
		writeCommandParameter(EnumDisplayScriptInstruction.PLACE_STRING_UNICAST.toString());//no parameter needed for place_string_unicast
		output.append(";");
		if (comment != null) {
			output.append(comment);
		}
		output.append("\n");
	}

	@Override
	protected void outputFillBox(int positionX, int positionY, int width, int height) {
		writeCommand(EnumDisplayScriptInstruction.FILL_BOX, positionX, positionY, width, height);
	}

	@Override
	protected void outputUsePen(int penId) {
		writeCommand(EnumDisplayScriptInstruction.USE_PEN, penId);
	}

	@Override
	protected void outputSetFrame(int frameIndex) {
		// The banner precedes SET_FRAME; outputCopyFrame writes no banner, so only some frame
		// commands open a visible section.
		writeScreenComment(false, frameIndex);
		writeCommand(EnumDisplayScriptInstruction.SET_FRAME, frameIndex);
	}

	@Override
	protected void outputSetSprite(int spriteIndex) {
		writeScreenComment(true, spriteIndex);
		writeCommand(EnumDisplayScriptInstruction.SET_SPRITE, spriteIndex);
	}

	@Override
	protected void outputSetGlobalParams(int baseMove, int placeVertex,
			int relVertex, int relDir, int cdIndexBits, int largeScreenEn) {
		writeCommand(EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS, baseMove, placeVertex, relVertex, relDir, cdIndexBits, largeScreenEn);
	}

	@Override
	protected void outputSetPenMode(EnumDisplayScriptPenMode compositeMode, int persisteDisabled) {
		// The pen mode is written as the value from getPenMode, not as the enum constant's name.
		writeCommand(EnumDisplayScriptInstruction.SET_PEN_MODE, compositeMode.getPenMode(), persisteDisabled);
	}

	@Override
	protected void outputWritePen(int penId, int width, int height,BooleanBooleanArray pixels) {
		writeCommand(EnumDisplayScriptInstruction.WRITE_PEN, penId, width, height, transformPenPixelsString(pixels));
	}

	@Override
	protected void outputWritePenShort(int penId, int width, int height, BooleanBooleanArray pixels) {
		writeCommand(EnumDisplayScriptInstruction.WRITE_PEN_SHORT, penId, width, height, transformPenPixelsString(pixels));
	}

	/**
	 * Formats the pixel grid as nested braces, 1 for true and 0 for false, each row opening on a
	 * new tab-indented line. Rows {true, false} and {false, true} give "{{\n\t\t1, 0},{\n\t\t0,
	 * 1}}". An empty outer array gives "{}", but each row needs at least one element because the
	 * last element is read at value.length - 1.
	 */
	private String transformPenPixelsString(BooleanBooleanArray pixels) {
		StringBuilder stringArrayPixels = new StringBuilder();
		stringArrayPixels.append("{");
		for(int j = 0; j < pixels.getValues().length;j++) {
			boolean[] value = pixels.getValues()[j];
			stringArrayPixels.append("{\n\t\t");
			for(int i = 0; i < value.length -1; i++){
				boolean elt = value[i];
				stringArrayPixels.append((elt?1:0)+", ");
			}
			// The last element is written outside the loop so it carries no trailing ", ".
			stringArrayPixels.append(value[value.length - 1]?1:0);
			stringArrayPixels.append("}");
			// Rows are separated by a bare comma, with no space, unlike the ", " inside a row.
			if(j < pixels.getValues().length -1 ){
				stringArrayPixels.append(',');
			}
		}
		stringArrayPixels.append("}");
		return stringArrayPixels.toString();
	}

	@Override
	protected void outputFreeFrame(int frameIndex) {
		writeScreenComment(false, frameIndex);
		writeCommand(EnumDisplayScriptInstruction.FREE_FRAME, frameIndex);
	}

	@Override
	protected void outputInitSprite(int spriteIndex, int size, int height) {
		writeScreenComment(true, spriteIndex);
		writeCommand(EnumDisplayScriptInstruction.INIT_SPRITE, spriteIndex, size, height);
	}

	@Override
	protected void outputFreeSprite(int spriteIndex) {
		writeScreenComment(true, spriteIndex);
		writeCommand(EnumDisplayScriptInstruction.FREE_SPRITE, spriteIndex);
	}

	@Override
	protected void outputLine(int width, int positionX0, int positionY0,
			int positionX1, int positionY1) {
		writeCommand(EnumDisplayScriptInstruction.LINE, width, positionX0, positionY0, positionX1, positionY1);
	}

	@Override
	protected void outputLineMode(int width) {
		writeCommand(EnumDisplayScriptInstruction.LINE_MODE, width);
	}

	@Override
	protected void outputRectangle(int lineWidth, int positionX, int positionY, int width, int height) {
		writeCommand(EnumDisplayScriptInstruction.RECTANGLE, lineWidth, positionX, positionY, width, height);
	}

	@Override
	protected void outputFillFrame(int frame) {
		writeScreenComment(false, frame);
		writeCommand(EnumDisplayScriptInstruction.FILL_FRAME, frame);
	}

	@Override
	protected void outputCopyFrame(int srcFrame) {
		writeCommand(EnumDisplayScriptInstruction.COPY_FRAME, srcFrame);
	}

	@Override
	protected void outputCopyBlock(int srcFrame, int srcX, int srcY, int srcWidth, int srcHeight) {
		writeCommand(EnumDisplayScriptInstruction.COPY_BLOCK, srcFrame, srcX, srcY, srcWidth, srcHeight);
	}

	@Override
	protected void outputInvertBlock(int positionX, int positionY, int width, int height) {
		writeCommand(EnumDisplayScriptInstruction.INVERT_BLOCK, positionX, positionY, width, height);
	}

	@Override
	protected void outputCopyExBlock(int srcFrame, int exX, int exY, int exWidth, int exHeight) {
		writeCommand(EnumDisplayScriptInstruction.COPY_EX_BLOCK, srcFrame, exX, exY, exWidth, exHeight);
	}

	@Override
	protected void outputSetMultiPlace(int num, int backgroundPen, List<MultiPlaceDelta> multiPlaceDeltaList) {
		MultiPlaceDelta delta = null;
		StringBuilder stringListe = new StringBuilder();
		// Each delta becomes "{dx, dy}" and pairs are joined by ", ". An empty list leaves an
		// empty string, so the line reads e.g. "SET_MULTI_PLACE(2, 0, )". num is written as given
		// and is not compared with the list size.
		for (int i = 0; i < multiPlaceDeltaList.size(); i++) {
			delta = multiPlaceDeltaList.get(i);
			stringListe.append("{");
			stringListe.append(delta.getDx());
			stringListe.append(", ");
			stringListe.append(delta.getDy());
			stringListe.append("}");
			if (i != multiPlaceDeltaList.size() - 1) {
				stringListe.append(", ");
			}
		}
		writeCommand(EnumDisplayScriptInstruction.SET_MULTI_PLACE, num, backgroundPen, stringListe.toString());
	}

	@Override
	protected void outputSetRotate(int rotation, int relativeRotationEnabled, int persisteDisabled) {
		writeCommand(EnumDisplayScriptInstruction.SET_ROTATE, rotation, relativeRotationEnabled, persisteDisabled);
	}

	@Override
	protected void outputSetScale(int scaleFactor, int persisteDisabled) {
		writeCommand(EnumDisplayScriptInstruction.SET_SCALE, scaleFactor, persisteDisabled);
	}

	@Override
	protected void outputPlaceString(List<IPlaceStringInstruction> instructionsList) {
		IPlaceStringInstruction instruction = null;
		StringBuilder stringListe = new StringBuilder();
		for (int i = 0; i < instructionsList.size(); i++) {
			instruction = instructionsList.get(i);
			// Glyph entries become GLYPH(index). Any other entry is cast to
			// PlaceStringInstructionMoveRel, so a different IPlaceStringInstruction implementation
			// would throw ClassCastException. Moves become MOVE_X(range) when horizontal,
			// otherwise MOVE_Y(range). Glyph 5 followed by a horizontal move of 3 gives
			// "PLACE_STRING(GLYPH(5), MOVE_X(3));".
			if (instruction instanceof PlaceStringInstructionPlaceGlyph) {
				stringListe.append("GLYPH");
				stringListe.append("(");
				stringListe.append(((PlaceStringInstructionPlaceGlyph) instruction).getGlyphIndex());
			} else {
				PlaceStringInstructionMoveRel pimr = (PlaceStringInstructionMoveRel) instruction;
				if (pimr.isMoveHorizontal()) {
					stringListe.append("MOVE_X");
					stringListe.append("(");
					stringListe.append(((PlaceStringInstructionMoveRel) instruction).getRange());
				} else {
					stringListe.append("MOVE_Y");
					stringListe.append("(");
					stringListe.append(((PlaceStringInstructionMoveRel) instruction).getRange());
				}
			}
			// The closing parenthesis is shared by both branches; the separator is skipped after
			// the last entry.
			stringListe.append(")");
			if (i != instructionsList.size() - 1) {
				stringListe.append(", ");
			}
		}
		writeCommand(EnumDisplayScriptInstruction.PLACE_STRING, stringListe.toString());
		stringListe.append("\n");
	}

	@Override
	protected void outputPlaceSequenceLd(int localDataIndex, int digitCount) {
		writeCommand(EnumDisplayScriptInstruction.PLACE_SEQUENCE_LD, localDataIndex, digitCount);
	}

	@Override
	protected void outputPlaceSequenceLengthLd(int localDataIndex, int localDataLengthIndex) {
		writeCommand(EnumDisplayScriptInstruction.PLACE_SEQUENCE_LENGTH_LD, localDataIndex, localDataLengthIndex);
	}

	@Override
	protected void outputPlaceGlyphLd(int localDataIndex) {
		writeCommand(EnumDisplayScriptInstruction.PLACE_GLYPH_LD, localDataIndex);
	}

	@Override
	protected void outputConditionalLd(int localDataIndex, int test, int valueLen, int compareValue) {
		// Opens a conditional block that later ELSE_LD and END_CONDITIONAL_LD lines close; this
		// writer does not check that those calls are balanced or ordered.
		writeCommand(EnumDisplayScriptInstruction.CONDITIONAL_LD, localDataIndex, test, valueLen, compareValue);
	}

	@Override
	protected void outputElseLd() {
		// Written without parentheses because the instruction takes no arguments.
		writeCommandWithoutParenthesis(EnumDisplayScriptInstruction.ELSE_LD);
	}

	@Override
	protected void outputEndConditionalLd() {
		writeCommandWithoutParenthesis(EnumDisplayScriptInstruction.END_CONDITIONAL_LD);
	}

	@Override
	public void comment(String comment) {
		// Public, unlike the hooks, so callers can insert text directly; it is appended verbatim
		// with a newline and no comment markers, so it appears exactly as passed.
		output.append(comment + "\n");
	}
}
