/*
 * Carries a sprite number as a SET_SPRITE script order. addToScript passes it unchanged to the
 * display script writer, and getSpriteNumber lets callers read it back.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderSetSprite extends AbstractG4ScriptOrder {
	private final int spriteNumber;

	public G4ScriptOrderSetSprite(int spriteNumber) {
		super(EnumDisplayScriptInstruction.SET_SPRITE);
		this.spriteNumber = spriteNumber;
	}

	public int getSpriteNumber() {
		return spriteNumber;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		displayScriptAPI.setSprite(spriteNumber);
	}
}
