/*
 * Declares a parser that reports its result through calls on the given display script API, and
 * signals failure with ScriptException.
 */
package com.daldetro.generationmessage.g4.service.script.ds.parser;

import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public interface IDisplayScriptParser {

  void parse(IDisplayScriptAPI displayScriptWriter) throws ScriptException;
}
