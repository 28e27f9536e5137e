/*
 * Declares the display script commands as one method each, so the parser can drive any writer
 * through the same calls. The binary and script writer interfaces both extend it, so one parse can
 * feed either output form. Positions and sizes travel as Position2D and Dimension2D, and ids and
 * indexes travel as plain ints.
 */
package com.daldetro.generationmessage.g4.service.script.ds.writer;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.EnumG4vertex;
import com.daldetro.generationmessage.g4.entity.script.ds.IPlaceStringInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.MultiPlaceDelta;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptScaleFactor;

import java.util.List;

public interface IDisplayScriptAPI {

  //default command
  void version(int version);

  void setCdWidth(int width);

  void moveRel(Position2D delta);

  void moveAbs(Position2D position);

  void setGlyphOffSet(int glyphOffset);

  void placeGlyph(int id, String comment);

  void placeGlyphCd(String comment);

  /**
   * Unlike most methods here, comment has no matching keyword among the parser's token names.
   */
  void comment(String comment);

  /**
   * Overloads the String form above and takes a cd index instead of a comment.
   */
  void placeGlyphCd(int cdIndex);

  void placeStringUnicast(String comment);

  void fillBox(Position2D position, Dimension2D size);

  void usePen(int penId);

  void setFrame(int frameId);

  void setSprite(int spriteId);

  /**
   * Both vertex arguments share the EnumG4vertex type, so swapping placeVertex and relVertex still
   * compiles.
   */
  void setGlobalParams(int baseMove, EnumG4vertex placeVertex, EnumG4vertex relVertex, boolean relDir, int pCdIndexBits, boolean largeScreenEn);

  /**
   * The persisteDisabled flag also appears on setRotate and setScale.
   */
  void setPenMode(EnumDisplayScriptPenMode mode, boolean persisteDisabled);

  /**
   * Its signature matches writePenShort exactly, so the two commands differ only in how a writer
   * handles them.
   */
  void writePen(int penId, Dimension2D size, BooleanBooleanArray bitMaps);

  void writePenShort(int penId, Dimension2D size, BooleanBooleanArray bitMaps);

  void freeFrame(int id);

  void initSprite(int spriteIndex, Dimension2D size);

  void freeSprite(int id);

  void line(int width, Position2D position0, Position2D position1);

  void lineMode(int width);

  void rectangle(int lineWidth, Position2D position, Dimension2D size);

  void fillFrame(int frame);

  void copyFrame(int srcFrame);

  void copyBlock(int frameId, Position2D position, Dimension2D size);

  /**
   * Unlike copyBlock and copyExBlock, invertBlock takes no frame id.
   */
  void invertBlock(Position2D position, Dimension2D dimension);

  void copyExBlock(int frameId, Position2D position, Dimension2D size);

  /**
   * The count num is passed separately from the delta list.
   */
  void setMultiPlace(int num, int backgroundPen, List<MultiPlaceDelta> multiPlaceDeltaList);

  void setRotate(int rotation, boolean relativeRotationEnabled, boolean persisteDisabled);

  void setScale(EnumDisplayScriptScaleFactor scale, boolean persisteDisabled);

  void placeString(List<IPlaceStringInstruction> instructionsList);

  void placeSequenceLd(int localDataIndex, int digitCount);

  void placeGlyphLd(int localDataIndex);

  void conditionalLd(int localDataIndex, int test, int valueLen, int compareValue);

  void elseLd();

  void endConditionalLd();

  void placeSequenceLengthLD(int localDataIndex, int localDataLengthIndex);

}
