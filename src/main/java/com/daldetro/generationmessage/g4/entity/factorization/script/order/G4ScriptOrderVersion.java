/*
 * Emits the VERSION script order. getVersion always returns 0, and addToScript writes that value
 * through the display script writer.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderVersion extends
		AbstractG4ScriptOrder {
	public G4ScriptOrderVersion() {
		super(EnumDisplayScriptInstruction.VERSION);
	}

	public int getVersion() {
		return 0;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		displayScriptAPI.version(getVersion());
	}
}
