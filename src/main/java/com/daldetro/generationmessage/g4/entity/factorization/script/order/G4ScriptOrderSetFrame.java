package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Set Frame display script order
 * 
 *
 */
public class G4ScriptOrderSetFrame extends AbstractG4ScriptOrder {
	/** The frame number to set */
	private final int frameNumber;

	/**
	 * Constructor
	 *
	 * @param frameNumber The frame number to set
	 */
	public G4ScriptOrderSetFrame(int frameNumber) {
		super(EnumDisplayScriptInstruction.SET_FRAME);
		this.frameNumber = frameNumber;
	}


	public int getFrameNumber() {
		return frameNumber;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The frame number is passed unchanged; this order adds no compact data and keeps the base
		// bit size of 0.
		displayScriptAPI.setFrame(frameNumber);
	}
}
