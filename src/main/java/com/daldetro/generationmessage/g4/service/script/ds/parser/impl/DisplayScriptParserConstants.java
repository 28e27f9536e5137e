package com.daldetro.generationmessage.g4.service.script.ds.parser.impl;

/**
 * Token literal values and constants.
 */
public interface DisplayScriptParserConstants {

  /**
   * End of File.
   */
  int EOF                                 = 0;
  /**
   * RegularExpression Id.
   */
  int IGNORE_EOL                          = 5;
  /**
   * RegularExpression Id.
   */
  int SINGLE_LINE_COMMENT                 = 9;
  /**
   * RegularExpression Id.
   */
  int POSITIVE_NUMBER                     = 11;
  /**
   * RegularExpression Id.
   */
  int DIGITS                              = 12;
  /**
   * RegularExpression Id.
   */
  int HEXA_DIGITS                         = 13;
  /**
   * RegularExpression Id.
   */
  int NEGATIVE_NUMBER                     = 14;
  /**
   * RegularExpression Id.
   */
  int POSITIVE_HEXA_NUMBER                = 15;
  /**
   * RegularExpression Id.
   */
  int NEGATIVE_HEXA_NUMBER                = 16;
  /**
   * RegularExpression Id.
   */
  int MINUS                               = 17;
  /**
   * RegularExpression Id.
   */
  int EOL                                 = 18;
  /**
   * RegularExpression Id.
   */
  int VERSION                             = 24;
  /**
   * RegularExpression Id.
   */
  int SET_CD_WIDTH                        = 25;
  /**
   * RegularExpression Id.
   */
  int MOVE_REL                            = 26;
  /**
   * RegularExpression Id.
   */
  int MOVE_ABS                            = 27;
  /**
   * RegularExpression Id.
   */
  int SET_GLYPH_OFFSET                    = 28;
  /**
   * RegularExpression Id.
   */
  int PLACE_GLYPH                         = 29;
  /**
   * RegularExpression Id.
   */
  int PLACE_GLYPH_CD                      = 30;
  /**
   * RegularExpression Id.
   */
  int PLACE_STRING_UNICAST                = 31;
  /**
   * RegularExpression Id.
   */
  int FILL_BOX                            = 32;
  /**
   * RegularExpression Id.
   */
  int USE_PEN                             = 33;
  /**
   * RegularExpression Id.
   */
  int SET_FRAME                           = 34;
  /**
   * RegularExpression Id.
   */
  int SET_SPRITE                          = 35;
  /**
   * RegularExpression Id.
   */
  int SET_GLOBAL_PARAMS                   = 36;
  /**
   * RegularExpression Id.
   */
  int SET_PEN_MODE                        = 37;
  /**
   * RegularExpression Id.
   */
  int WRITE_PEN                           = 38;
  /**
   * RegularExpression Id.
   */
  int WRITE_PEN_SHORT                     = 39;
  /**
   * RegularExpression Id.
   */
  int FREE_FRAME                          = 40;
  /**
   * RegularExpression Id.
   */
  int INIT_SPRITE                         = 41;
  /**
   * RegularExpression Id.
   */
  int FREE_SPRITE                         = 42;
  /**
   * RegularExpression Id.
   */
  int LINE                                = 43;
  /**
   * RegularExpression Id.
   */
  int LINE_MODE                           = 44;
  /**
   * RegularExpression Id.
   */
  int RECTANGLE                           = 45;
  /**
   * RegularExpression Id.
   */
  int FILL_FRAME                          = 46;
  /**
   * RegularExpression Id.
   */
  int COPY_FRAME                          = 47;
  /**
   * RegularExpression Id.
   */
  int COPY_BLOCK                          = 48;
  /**
   * RegularExpression Id.
   */
  int INVERT_BLOCK                        = 49;
  /**
   * RegularExpression Id.
   */
  int COPY_EX_BLOCK                       = 50;
  /**
   * RegularExpression Id.
   */
  int SET_MULTI_PLACE                     = 51;
  /**
   * RegularExpression Id.
   */
  int SET_ROTATE                          = 52;
  /**
   * RegularExpression Id.
   */
  int SET_SCALE                           = 53;
  /**
   * RegularExpression Id.
   */
  int PLACE_STRING                        = 54;
  /**
   * RegularExpression Id.
   */
  int PLACE_SEQUENCE_LD                   = 55;
  /**
   * RegularExpression Id.
   */
  int PLACE_GLYPH_LD                      = 56;
  /**
   * RegularExpression Id.
   */
  int CONDITIONAL_LD                      = 57;
  /**
   * RegularExpression Id.
   */
  int ELSE_LD                             = 58;
  /**
   * RegularExpression Id.
   */
  int END_CONDITIONAL_LD                  = 59;
  /**
   * RegularExpression Id.
   */
  int PLACE_SEQUENCE_LENGTH_LD            = 60;
  /**
   * RegularExpression Id.
   */
  int SHOW_TECHNICAL_ID                   = 61;
  /**
   * RegularExpression Id.
   */
  int MOVE_X                              = 62;
  /**
   * RegularExpression Id.
   */
  int MOVE_Y                              = 63;
  /**
   * RegularExpression Id.
   */
  int GLYPH                               = 64;

  /**
   * Lexical state.
   */
  int DEFAULT                             = 0;
  /**
   * Lexical state.
   */
  int COMMENT                             = 1;
  /**
   * Lexical state.
   */
  int IN_SINGLE_LINE_COMMENT              = 2;

  /**
   * Literal token values.
   */
  String[] tokenImage = {
      "<EOF>",
      "\";\"",
      "\" \"",
      "\"\\t\"",
      "\"/*\"",
      "<IGNORE_EOL>",
      "<token of kind 6>",
      "\"*/\"",
      "\"//\"",
      "<SINGLE_LINE_COMMENT>",
      "<token of kind 10>",
      "<POSITIVE_NUMBER>",
      "<DIGITS>",
      "<HEXA_DIGITS>",
      "<NEGATIVE_NUMBER>",
      "<POSITIVE_HEXA_NUMBER>",
      "<NEGATIVE_HEXA_NUMBER>",
      "\"-\"",
      "<EOL>",
      "\"{\"",
      "\",\"",
      "\"}\"",
      "\"true\"",
      "\"false\"",
      "\"VERSION\"",
      "\"SET_CD_WIDTH\"",
      "\"MOVE_REL\"",
      "\"MOVE_ABS\"",
      "\"SET_GLYPH_OFFSET\"",
      "\"PLACE_GLYPH\"",
      "\"PLACE_GLYPH_CD\"",
      "\"PLACE_STRING_UNICAST\"",
      "\"FILL_BOX\"",
      "\"USE_PEN\"",
      "\"SET_FRAME\"",
      "\"SET_SPRITE\"",
      "\"SET_GLOBAL_PARAMS\"",
      "\"SET_PEN_MODE\"",
      "\"WRITE_PEN\"",
      "\"WRITE_PEN_SHORT\"",
      "\"FREE_FRAME\"",
      "\"INIT_SPRITE\"",
      "\"FREE_SPRITE\"",
      "\"LINE\"",
      "\"LINE_MODE\"",
      "\"RECTANGLE\"",
      "\"FILL_FRAME\"",
      "\"COPY_FRAME\"",
      "\"COPY_BLOCK\"",
      "\"INVERT_BLOCK\"",
      "\"COPY_EX_BLOCK\"",
      "\"SET_MULTI_PLACE\"",
      "\"SET_ROTATE\"",
      "\"SET_SCALE\"",
      "\"PLACE_STRING\"",
      "\"PLACE_SEQUENCE_LD\"",
      "\"PLACE_GLYPH_LD\"",
      "\"CONDITIONAL_LD\"",
      "\"ELSE_LD\"",
      "\"END_CONDITIONAL_LD\"",
      "\"PLACE_SEQUENCE_LENGTH_LD\"",
      "\"SHOW_TECHNICAL_ID\"",
      "\"MOVE_X\"",
      "\"MOVE_Y\"",
      "\"GLYPH\"",
      "\"(\"",
      "\")\"",
  };

}
