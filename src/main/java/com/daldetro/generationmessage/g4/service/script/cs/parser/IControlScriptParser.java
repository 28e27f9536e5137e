/*
 * Declares a parser contract whose parse call drives an IControlScriptAPI writer and may fail with
 * ScriptException.
 */
package com.daldetro.generationmessage.g4.service.script.cs.parser;

import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.writer.IControlScriptAPI;

public interface IControlScriptParser {

	public void parse(IControlScriptAPI controlscriptWriter) throws ScriptException;

}
