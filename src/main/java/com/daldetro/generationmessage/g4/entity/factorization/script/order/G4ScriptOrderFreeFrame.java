package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Free Frame display script order
 * 
 *
 */
public class G4ScriptOrderFreeFrame extends AbstractG4ScriptOrder {
	/** The frame number */
	private final int frameNumber;

	/**
	 * Constructor
	 *
	 * @param frameNumber The frame number to set
	 */
	public G4ScriptOrderFreeFrame(int frameNumber) {
		super(EnumDisplayScriptInstruction.FREE_FRAME);
		this.frameNumber = frameNumber;
	}

	public int getFrameNumber() {
		return frameNumber;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The frame number goes to the script unchanged; no compact data is produced, so the bit
		// size stays 0.
		displayScriptAPI.freeFrame(frameNumber);
	}
}
