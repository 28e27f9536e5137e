package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Free Sprite display script order
 * 
 *
 */
public class G4ScriptOrderFreeSprite extends AbstractG4ScriptOrder {
	/** The sprite number to free */
	private final int spriteNumber;

	/**
	 * Constructor
	 *
	 * @param spriteNumber The sprite number to free
	 */
	public G4ScriptOrderFreeSprite(int spriteNumber) {
		super(EnumDisplayScriptInstruction.FREE_SPRITE);
		this.spriteNumber = spriteNumber;
	}


	public int getSpriteNumber() {
		return spriteNumber;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The sprite number goes to the script unchanged; no compact data is produced, so the bit
		// size stays 0.
		displayScriptAPI.freeSprite(spriteNumber);
	}
}
