/*
 * Wraps a pen mode as a SET_PEN_MODE script order. addToScript hands the mode to the display
 * script writer with a fixed false flag, and getPenMode lets callers inspect the order.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderSetPenMode extends
		AbstractG4ScriptOrder {
	private final EnumDisplayScriptPenMode penMode;

	public G4ScriptOrderSetPenMode(EnumDisplayScriptPenMode penMode) {
		super(EnumDisplayScriptInstruction.SET_PEN_MODE);
		this.penMode = penMode;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		displayScriptAPI.setPenMode(penMode, false);
	}

	public EnumDisplayScriptPenMode getPenMode() {
		return penMode;
	}
}
