package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Fill Frame display script order
 * 
 *
 */
public class G4ScriptOrderFillFrame extends AbstractG4ScriptOrder {
	/** The frame number */
	private final int frameNumber;

	/**
	 * Constructor
	 *
	 * @param frameNumber The frame number to set
	 */
	public G4ScriptOrderFillFrame(int frameNumber) {
		super(EnumDisplayScriptInstruction.FILL_FRAME);
		this.frameNumber = frameNumber;
	}

	public int getFrameNumber() {
		return frameNumber;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The frame number goes to the script unchanged; no compact data is produced, so the bit
		// size stays 0.
		displayScriptAPI.fillFrame(frameNumber);
	}
}
