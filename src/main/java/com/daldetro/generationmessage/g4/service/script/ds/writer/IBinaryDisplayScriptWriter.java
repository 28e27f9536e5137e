/*
 * Joins the display script command API with binary generation in one writer type.
 */
package com.daldetro.generationmessage.g4.service.script.ds.writer;

import com.daldetro.generationmessage.g4.service.script.IBinaryGenerator;

public interface IBinaryDisplayScriptWriter extends IDisplayScriptAPI, IBinaryGenerator {

}
