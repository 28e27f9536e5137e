package com.daldetro.generationmessage.g4.service.script.cs.parser.impl;

/**
 * Token literal values and constants.
 */
public interface ControlScriptParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int IGNORE_EOL = 5;
  /** RegularExpression Id. */
  int SINGLE_LINE_COMMENT = 9;
  /** RegularExpression Id. */
  int POSITIVE_NUMBER = 11;
  /** RegularExpression Id. */
  int DIGITS = 12;
  /** RegularExpression Id. */
  int HEXA_DIGITS = 13;
  /** RegularExpression Id. */
  int NEGATIVE_NUMBER = 14;
  /** RegularExpression Id. */
  int POSITIVE_HEXA_NUMBER = 15;
  /** RegularExpression Id. */
  int NEGATIVE_HEXA_NUMBER = 16;
  /** RegularExpression Id. */
  int DOUBLE_QUOTE = 17;
  /** RegularExpression Id. */
  int ALPHA_NUM_LABEL = 18;
  /** RegularExpression Id. */
  int ALPHANUM = 19;
  /** RegularExpression Id. */
  int STRING = 20;
  /** RegularExpression Id. */
  int MINUS = 21;
  /** RegularExpression Id. */
  int EOL = 22;
  /** RegularExpression Id. */
  int STARTSCRIPT = 29;
  /** RegularExpression Id. */
  int ANY_SCRIPT = 30;
  /** RegularExpression Id. */
  int ENDSCRIPT = 31;
  /** RegularExpression Id. */
  int CONTROL_SCRIPT_DEFINITION = 32;
  /** RegularExpression Id. */
  int VERSION = 33;
  /** RegularExpression Id. */
  int OVERRIDE_GLYPH = 34;
  /** RegularExpression Id. */
  int THROW_EVENT = 35;
  /** RegularExpression Id. */
  int LABEL = 36;
  /** RegularExpression Id. */
  int GLOBAL_LABEL = 37;
  /** RegularExpression Id. */
  int FUNCTION = 38;
  /** RegularExpression Id. */
  int DECLARE_ROM_LABEL = 39;
  /** RegularExpression Id. */
  int SHOW_FRAME = 40;
  /** RegularExpression Id. */
  int SHOW_NO_SPRITE = 41;
  /** RegularExpression Id. */
  int SHOW_SPRITE_AT = 42;
  /** RegularExpression Id. */
  int SHOW_SPRITE = 43;
  /** RegularExpression Id. */
  int ANIMATE = 44;
  /** RegularExpression Id. */
  int JUMP_EVENT_WITH_CALL = 45;
  /** RegularExpression Id. */
  int JUMP_EVENT = 46;
  /** RegularExpression Id. */
  int CALL_EVENT = 47;
  /** RegularExpression Id. */
  int JUMP_TIMEOUT_WITH_CALL = 48;
  /** RegularExpression Id. */
  int JUMP_TIMEOUT = 49;
  /** RegularExpression Id. */
  int JUMP_ABSTIME_WITH_CALL = 50;
  /** RegularExpression Id. */
  int JUMP_ABSTIME = 51;
  /** RegularExpression Id. */
  int JUMP_DATA_WITH_CALL = 52;
  /** RegularExpression Id. */
  int JUMP_DATA = 53;
  /** RegularExpression Id. */
  int CALL_DATA = 54;
  /** RegularExpression Id. */
  int CLEAR = 55;
  /** RegularExpression Id. */
  int END = 56;
  /** RegularExpression Id. */
  int RETURN = 57;
  /** RegularExpression Id. */
  int ON_EXIT = 58;
  /** RegularExpression Id. */
  int OUTPUT = 59;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int COMMENT = 1;
  /** Lexical state. */
  int IN_SINGLE_LINE_COMMENT = 2;
  /** Lexical state. */
  int DS_END = 3;
  /** Lexical state. */
  int DISPLAY_SCRIPT = 4;

  /** Literal token values. */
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
    "\"\\\"\"",
    "<ALPHA_NUM_LABEL>",
    "<ALPHANUM>",
    "<STRING>",
    "\"-\"",
    "<EOL>",
    "\"{\"",
    "\",\"",
    "\"}\"",
    "\"true\"",
    "\"false\"",
    "<token of kind 28>",
    "\"BEGIN_DS;\"",
    "<ANY_SCRIPT>",
    "\"END_DS;\"",
    "\"CONTROL_SCRIPT_DEFINITION\"",
    "\"VERSION\"",
    "\"OVERRIDE_GLYPH\"",
    "\"THROW_EVENT\"",
    "\"LABEL\"",
    "\"GLOBAL_LABEL\"",
    "\"FUNCTION\"",
    "\"DECLARE_ROM_LABEL\"",
    "\"SHOW_FRAME\"",
    "\"SHOW_NO_SPRITE\"",
    "\"SHOW_SPRITE_AT\"",
    "\"SHOW_SPRITE\"",
    "\"ANIMATE\"",
    "\"JUMP_EVENT_WITH_CALL\"",
    "\"JUMP_EVENT\"",
    "\"CALL_EVENT\"",
    "\"JUMP_TIMEOUT_WITH_CALL\"",
    "\"JUMP_TIMEOUT\"",
    "\"JUMP_ABSTIME_WITH_CALL\"",
    "\"JUMP_ABSTIME\"",
    "\"JUMP_DATA_WITH_CALL\"",
    "\"JUMP_DATA\"",
    "\"CALL_DATA\"",
    "\"CLEAR\"",
    "\"END\"",
    "\"RETURN\"",
    "\"ON_EXIT\"",
    "\"OUTPUT\"",
    "\"(\"",
    "\")\"",
    "\"()\"",
  };

}
