/*
 * Carries a pen id as a USE_PEN script order. addToScript passes the id unchanged to the display
 * script writer, and getPenId makes it readable.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderUsePen extends AbstractG4ScriptOrder {
	private final int penId;

	public G4ScriptOrderUsePen(int penId) {
		super(EnumDisplayScriptInstruction.USE_PEN);
		this.penId = penId;
	}

	public int getPenId() {
		return penId;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		displayScriptAPI.usePen(penId);
	}
}
