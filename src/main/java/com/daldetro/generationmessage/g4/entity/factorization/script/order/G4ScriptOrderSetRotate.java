/*
 * Holds a rotation in degrees as a SET_ROTATE script order and writes it out as a count of quarter
 * turns.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderSetRotate extends AbstractG4ScriptOrder {
	private final float degree;

	public G4ScriptOrderSetRotate(float degree) {
		super(EnumDisplayScriptInstruction.SET_ROTATE);
		this.degree = degree;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The cast truncates toward zero, so 90 gives 1, 270 gives 3, 135 gives 1 and -90 gives
		// -1.
		displayScriptAPI.setRotate((int)(degree / 90), true, false);
	}

	public float getDegree() {
		return degree;
	}

}
