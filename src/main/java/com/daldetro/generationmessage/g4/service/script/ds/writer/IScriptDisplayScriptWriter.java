package com.daldetro.generationmessage.g4.service.script.ds.writer;

import com.daldetro.generationmessage.g4.service.script.IScriptGenerator;

/**
 * Combines the display script command set with script text generation.
 */
public interface IScriptDisplayScriptWriter extends IDisplayScriptAPI, IScriptGenerator {

}
