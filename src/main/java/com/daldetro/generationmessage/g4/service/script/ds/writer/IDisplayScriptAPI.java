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

/**
 * One method per display script command, so the binary and script writers accept the same calls.
 */
public interface IDisplayScriptAPI {

  //default command
  void version(int version);

  void setCdWidth(int width);

  void moveRel(Position2D delta);

  void moveAbs(Position2D position);

  void setGlyphOffSet(int id);

  void placeGlyph(int id, String comment);

  void placeGlyphCd(String glyph);

  /**
   * Unlike the other methods, comment has no matching command keyword.
   */
  void comment(String comment);

  /**
   * Overloads the String form above and takes a data width in bytes instead of a glyph.
   */
  void placeGlyphCd(int dataWidthInByte);

  void placeStringUnicast(String text);

  void fillBox(Position2D position, Dimension2D size);

  void usePen(int penId);

  void setFrame(int frameId);

  void setSprite(int spriteId);

  void setGlobalParams(int penId, EnumG4vertex taglist, EnumG4vertex taglistStart, boolean formatted, int characters, boolean explicitSpace);

  void setPenMode(EnumDisplayScriptPenMode mode, boolean state);

  void writePen(int tagId, Dimension2D size, BooleanBooleanArray bitMaps);

  void writePenShort(int tagId, Dimension2D size, BooleanBooleanArray bitMaps);

  void freeFrame(int id);

  void initSprite(int pen, Dimension2D size);

  void freeSprite(int id);

  void line(int penId, Position2D start, Position2D delta);

  void lineMode(int type);

  void rectangle(int penId, Position2D position, Dimension2D size);

  void fillFrame(int state);

  void copyFrame(int diagram);

  void copyBlock(int frameId, Position2D position, Dimension2D size);

  void invertBlock(Position2D position, Dimension2D diagram);

  void copyExBlock(int frameId, Position2D position, Dimension2D size);

  void setMultiPlace(int angle, int align, List<MultiPlaceDelta> offset);

  void setRotate(int rotate, boolean mirrorX, boolean mirrorY);

  void setScale(EnumDisplayScriptScaleFactor scale, boolean form);

  void placeString(List<IPlaceStringInstruction> text);

  void placeSequenceLd(int indexAddress, int page);

  void placeGlyphLd(int glyph);

  /**
   * Opens a conditional block that elseLd and endConditionalLd continue and close.
   */
  void conditionalLd(int localDataIndex, int test, int valueLen, int compareValue);

  /**
   * Takes no arguments and follows an earlier conditionalLd.
   */
  void elseLd();

  void endConditionalLd();

  /**
   * Takes the same arguments as placeSequenceLd.
   */
  void placeSequenceLengthLD(int indexAddress, int page);

}
