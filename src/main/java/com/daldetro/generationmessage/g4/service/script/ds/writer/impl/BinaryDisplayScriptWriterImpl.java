/*
 * Turns display-script instructions into a packed bit stream. Each protected output hook overrides
 * one in AbstractDisplayScriptWriterImpl and appends an instruction code, then its operands at set
 * bit widths, to the single BitOutputStream field. Many coordinate and size widths depend on the
 * inherited isLargeScreen() flag, and the place-glyph-cd index width depends on getCdIndexBits().
 * generateBinary appends an 8-bit zero terminator and returns everything written so far, so it
 * belongs after the last instruction.
 */
package com.daldetro.generationmessage.g4.service.script.ds.writer.impl;

import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.generationmessage.g4.entity.script.ds.IPlaceStringInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.MultiPlaceDelta;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionMoveRel;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IBinaryDisplayScriptWriter;

import java.util.List;

/**
 * Each instance holds one stream, so it builds exactly one script from its first write to
 * generateBinary.
 */
public class BinaryDisplayScriptWriterImpl extends AbstractDisplayScriptWriterImpl implements IBinaryDisplayScriptWriter {
  /**
   * Written once as a full byte at the end of the script.
   */
  public static final int END_OF_DISPLAY_SCRIPT = 0x00;

  /**
   * Every method appends here in call order. Nothing in this class resets it, so instruction order
   * equals bit order.
   */
  private final BitOutputStream output = new BitOutputStream();

  public BinaryDisplayScriptWriterImpl() {
    super();
  }

  @Override
  public Binary generateBinary() {
    // The terminator is appended on each call, so a second call adds another zero byte after the
    // first.
    output.write(END_OF_DISPLAY_SCRIPT, 8);
    return this.output.getBinary();
  }

  private void writeInstructionCode(EnumDisplayScriptInstruction instruction) {
    int code = instruction.getCodeValue();

    // Codes 0 to 11 take 4 bits and larger codes take 8. For example, code 5 is written as 0101
    // and code 12 as 00001100.
    if (code > 11) {
      this.output.write(code, 8);
    } else {
      this.output.write(code, 4);
    }
  }

  @Override
  protected void outputVersion(int versionNumber) {
    // Only the version value is written here, in 4 bits, with no instruction code in front of it.
    this.output.write(versionNumber, 4);
  }

  @Override
  protected void outputSetCdWidth(int cdWidth) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_CD_WIDTH);
    this.output.write(cdWidth, 4);
  }

  @Override
  protected void outputMoveRel(int positionDx, int positionDy) {
    // Relative moves are signed, so they are stored with a bias. On a small screen, offset 32 in 6
    // bits covers -32..31, so dx = -3 is written as 29 (011101). On a large screen, offset 128 in
    // 8 bits covers -128..127.
    int screenSize = isLargeScreen() ? 8 : 6;
    int offset = isLargeScreen() ? 128 : 32;

    writeInstructionCode(EnumDisplayScriptInstruction.MOVE_REL);
    this.output.write(positionDx + offset, screenSize);
    this.output.write(positionDy + offset, screenSize);
  }

  @Override
  protected void outputMoveAbs(int positionX, int positionY) {
    // Absolute coordinates have no bias, giving 0..255 on a small screen and 0..1023 on a large
    // one.
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.MOVE_ABS);
    this.output.write(positionX, screenSize);
    this.output.write(positionY, screenSize);
  }

  @Override
  protected void outputSetGlyphOffSet(int glyphOffset) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_GLYPH_OFFSET);
    this.output.write(glyphOffset, 8);
  }

  @Override
  protected void outputPlaceGlyph(int glyphIndex, String comment) {
    // The comment argument is not encoded. Only the code and the 8-bit glyph index are written.
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_GLYPH);
    this.output.write(glyphIndex, 8);
  }

  @Override
  protected void outputPlaceGlyphCd(String comment) {
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_GLYPH_CD);
  }

  @Override
  protected void outputPlaceGlyphCd(int cdIndex) {
    // A cdIndexBits of 1 selects 4 bits and 2 selects 8 bits. A value of 0, or any value other
    // than 1 or 2, leaves the width passed to write at 0.
    int count = 0;
    if (this.getCdIndexBits() == 0) {
      count = 0;
    } else if (this.getCdIndexBits() == 1) {
      count = 4;
    } else if (this.getCdIndexBits() == 2) {
      count = 8;
    }
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_GLYPH_CD);
    this.output.write(cdIndex, count);
  }

  @Override
  protected void outputPlaceStringUnicast(String comment) {
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_STRING_UNICAST);
  }

  @Override
  protected void outputFillBox(int positionX, int positionY, int width, int height) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.FILL_BOX);
    // Width and height are stored minus one, so in 8 bits a size of 1 is written as 0 and the
    // largest size is 256.
    this.output.write(positionX, screenSize);
    this.output.write(positionY, screenSize);
    this.output.write(width - 1, screenSize);
    this.output.write(height - 1, screenSize);
  }

  @Override
  protected void outputUsePen(int penId) {
    writeInstructionCode(EnumDisplayScriptInstruction.USE_PEN);
    this.output.write(penId, 4);
  }

  @Override
  protected void outputSetFrame(int frameIndex) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_FRAME);
    this.output.write(frameIndex, 4);
  }

  @Override
  protected void outputSetSprite(int spriteIndex) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_SPRITE);
    this.output.write(spriteIndex, 4);
  }

  @Override
  protected void outputSetGlobalParams(
      int baseMove,
      int placeVertex,
      int relVertex,
      int relDir,
      int cdIndexBits,
      int largeScreenEn) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS);
    // baseMove is biased by 8 into 4 bits, so -8..7 maps to 0..15. For example, -2 is written as
    // 6. The field order here is the order a reader meets them in.
    this.output.write(baseMove + 8, 4);
    this.output.write(placeVertex, 2);
    this.output.write(relVertex, 2);
    // relDir and largeScreenEn use the single-argument write, like the other flag values in this
    // class.
    this.output.write(relDir);
    this.output.write(cdIndexBits, 2);
    this.output.write(largeScreenEn);
  }

  @Override
  protected void outputSetPenMode(EnumDisplayScriptPenMode compositeMode, int persisteDisabled) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_PEN_MODE);
    // The pen mode comes from the enum's 2-bit value. It is followed by the persist flag and a
    // constant 0 written with the single-argument write.
    this.output.write(compositeMode.getPenMode(), 2);
    this.output.write(persisteDisabled);
    this.output.write(0);
  }

  @Override
  protected void outputWritePen(int penId, int width, int height, BooleanBooleanArray pixels) {
    writeInstructionCode(EnumDisplayScriptInstruction.WRITE_PEN);
    this.output.write(penId, 4);
    // Dimensions are stored minus one in 6 bits, so sizes run from 1 to 64. For example, width 8
    // is written as 7.
    this.output.write(width - 1, 6);
    this.output.write(height - 1, 6);

    // Pixels follow row by row in the order getValues returns them, as 1 for true and 0 for false.
    // No pixel count is written, so the rows must match the width and height above.
    for (boolean[] pixelsLine : pixels.getValues()) {
      for (boolean pixel : pixelsLine) {
        this.output.write(pixel ? 1 : 0);
      }
    }
  }

  @Override
  protected void outputWritePenShort(int penId, int width, int height, BooleanBooleanArray pixels) {
    writeInstructionCode(EnumDisplayScriptInstruction.WRITE_PEN_SHORT);
    this.output.write(penId, 4);
    // The short form keeps the same layout but stores dimensions in 2 bits, limiting the pen to
    // 1..4 pixels on each side.
    this.output.write(width - 1, 2);
    this.output.write(height - 1, 2);

    for (boolean[] pixelsLine : pixels.getValues()) {
      for (boolean pixel : pixelsLine) {
        this.output.write(pixel ? 1 : 0);
      }
    }
  }

  @Override
  protected void outputFreeFrame(int frameIndex) {
    writeInstructionCode(EnumDisplayScriptInstruction.FREE_FRAME);
    this.output.write(frameIndex, 4);
  }

  @Override
  protected void outputInitSprite(int spriteIndex, int width, int height) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.INIT_SPRITE);
    this.output.write(spriteIndex, 4);
    // Sprite sizes are stored minus one at the screen-dependent width, like box sizes.
    this.output.write(width - 1, screenSize);
    this.output.write(height - 1, screenSize);
  }

  @Override
  protected void outputFreeSprite(int spriteIndex) {
    writeInstructionCode(EnumDisplayScriptInstruction.FREE_SPRITE);
    this.output.write(spriteIndex, 4);
  }

  @Override
  protected void outputLine(
      int width, int positionX0, int positionY0, int positionX1, int positionY1) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.LINE);
    // Line thickness takes 4 bits (0..15). The end points are unsigned absolute coordinates.
    this.output.write(width, 4);
    this.output.write(positionX0, screenSize);
    this.output.write(positionY0, screenSize);
    this.output.write(positionX1, screenSize);
    this.output.write(positionY1, screenSize);
  }

  @Override
  protected void outputLineMode(int width) {
    writeInstructionCode(EnumDisplayScriptInstruction.LINE_MODE);
    this.output.write(width, 4);
  }

  @Override
  protected void outputRectangle(
      int lineWidth, int positionX, int positionY, int width, int height) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.RECTANGLE);
    // Only the width and height are reduced by one. The line width and position are written as
    // given.
    this.output.write(lineWidth, 4);
    this.output.write(positionX, screenSize);
    this.output.write(positionY, screenSize);
    this.output.write(width - 1, screenSize);
    this.output.write(height - 1, screenSize);
  }

  @Override
  protected void outputFillFrame(int frame) {
    writeInstructionCode(EnumDisplayScriptInstruction.FILL_FRAME);
    this.output.write(frame, 4);
  }

  @Override
  protected void outputCopyFrame(int srcFrame) {
    writeInstructionCode(EnumDisplayScriptInstruction.COPY_FRAME);
    this.output.write(srcFrame, 4);
  }

  @Override
  protected void outputCopyBlock(
      int srcFrame, int srcX, int srcY, int srcWidth, int srcHeight) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.COPY_BLOCK);
    // Only the source frame is given, in 4 bits. The block is a rectangle within that frame, with
    // its size stored minus one.
    this.output.write(srcFrame, 4);
    this.output.write(srcX, screenSize);
    this.output.write(srcY, screenSize);
    this.output.write(srcWidth - 1, screenSize);
    this.output.write(srcHeight - 1, screenSize);
  }

  @Override
  protected void outputInvertBlock(int positionX, int positionY, int width, int height) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.INVERT_BLOCK);
    this.output.write(positionX, screenSize);
    this.output.write(positionY, screenSize);
    this.output.write(width - 1, screenSize);
    this.output.write(height - 1, screenSize);
  }

  @Override
  protected void outputCopyExBlock(
      int srcFrame, int exX, int exY, int exWidth, int exHeight) {
    int screenSize = isLargeScreen() ? 10 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.COPY_EX_BLOCK);
    // Same layout as COPY_BLOCK under its own instruction code.
    this.output.write(srcFrame, 4);
    this.output.write(exX, screenSize);
    this.output.write(exY, screenSize);
    this.output.write(exWidth - 1, screenSize);
    this.output.write(exHeight - 1, screenSize);
  }

  @Override
  protected void outputSetMultiPlace(
      int num, int backgroundPen, List<MultiPlaceDelta> multiPlaceDeltaList) {
    // Deltas are biased like relative moves but narrower. A small screen uses 4 bits with offset 8
    // (-8..7), so dy = 2 is written as 10 (1010). A large screen uses 6 bits with offset 32
    // (-32..31).
    int screenSize = isLargeScreen() ? 6 : 4;
    int offset = isLargeScreen() ? 32 : 8;

    writeInstructionCode(EnumDisplayScriptInstruction.SET_MULTI_PLACE);
    // num is written from the argument rather than from the list size. The loop below writes every
    // list element whatever num holds.
    this.output.write(num, 4);
    this.output.write(backgroundPen, 4);

    for (MultiPlaceDelta delta : multiPlaceDeltaList) {
      this.output.write(delta.getDx() + offset, screenSize);
      this.output.write(delta.getDy() + offset, screenSize);
    }
  }

  @Override
  protected void outputSetRotate(int rotation, int relativeRotationEnabled, int persisteDisabled) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_ROTATE);
    // Rotation takes 2 bits (0..3), followed by the relative-rotation flag and the persist flag.
    this.output.write(rotation, 2);
    this.output.write(relativeRotationEnabled);
    this.output.write(persisteDisabled);
  }

  @Override
  protected void outputSetScale(int scaleFactor, int persisteDisabled) {
    writeInstructionCode(EnumDisplayScriptInstruction.SET_SCALE);
    // The scale factor takes 3 bits, so only 0..7 can be encoded.
    this.output.write(scaleFactor, 3);
    this.output.write(persisteDisabled);
  }

  @Override
  protected void outputPlaceString(List<IPlaceStringInstruction> instructionsList) {
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_STRING);

    for (IPlaceStringInstruction instruction : instructionsList) {
      // A move is flagged with 1, then a direction bit (0 horizontal, 1 vertical), then range + 31
      // in 6 bits, so range -31..32 fits. For example, -5 is written as 26 (011010). Any element
      // that is not a move is cast to a place-glyph and written as 0 followed by a 7-bit glyph
      // index.
      if (instruction instanceof PlaceStringInstructionMoveRel) {
        this.output.write(1);
        if (((PlaceStringInstructionMoveRel) instruction).isMoveHorizontal()) {
          this.output.write(0);
        } else {
          this.output.write(1);
        }
        this.output.write(((PlaceStringInstructionMoveRel) instruction).getRange() + 31, 6);
      } else {
        this.output.write(0);
        this.output.write(((PlaceStringInstructionPlaceGlyph) instruction).getGlyphIndex(), 7);
      }
    }
    // The list is closed with the value 255 in 8 bits, written after the last element.
    this.output.write(255, 8);
  }

  @Override
  protected void outputPlaceSequenceLd(int localDataIndex, int digitCount) {
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_SEQUENCE_LD);
    // Both operands are full bytes, so local-data indices and digit counts run from 0 to 255.
    this.output.write(localDataIndex, 8);
    this.output.write(digitCount, 8);
  }

  @Override
  protected void outputPlaceSequenceLengthLd(int localDataIndex, int localDataLengthIndex) {
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_SEQUENCE_LENGTH_LD);
    this.output.write(localDataIndex, 8);
    this.output.write(localDataLengthIndex, 8);
  }

  @Override
  protected void outputPlaceGlyphLd(int localDataIndex) {
    writeInstructionCode(EnumDisplayScriptInstruction.PLACE_GLYPH_LD);
    this.output.write(localDataIndex, 8);
  }

  @Override
  protected void outputConditionalLd(
      int localDataIndex, int test, int valueLen, int compareValue) {
    writeInstructionCode(EnumDisplayScriptInstruction.CONDITIONAL_LD);
    this.output.write(localDataIndex, 8);
    // The test takes 3 bits and valueLen 1 bit. The compare value is written with valueLen bits
    // only when valueLen is positive, so with valueLen 0 no compare value follows.
    this.output.write(test, 3);
    this.output.write(valueLen, 1);
    if (valueLen > 0) {
      this.output.write(compareValue, valueLen);
    }
  }

  @Override
  protected void outputElseLd() {
    // Else and end markers carry only their instruction code, so conditional nesting depends
    // entirely on call order.
    writeInstructionCode(EnumDisplayScriptInstruction.ELSE_LD);
  }

  @Override
  protected void outputEndConditionalLd() {
    writeInstructionCode(EnumDisplayScriptInstruction.END_CONDITIONAL_LD);
  }

  @Override
  public void comment(String comment) {
    // Comments are not part of the binary output.
  }
}
