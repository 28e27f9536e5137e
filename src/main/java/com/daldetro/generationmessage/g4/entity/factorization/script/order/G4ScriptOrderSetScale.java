/*
 * Maps a float scale to one of eight display scale factors for the SET_SCALE order, because the
 * writer accepts only the enum. Any value that matches none of them makes addToScript throw
 * G4FactorizationException.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptScaleFactor;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderSetScale extends AbstractG4ScriptOrder {
	private final float scale;

	public G4ScriptOrderSetScale(float scale) {
		super(EnumDisplayScriptInstruction.SET_SCALE);
		this.scale = scale;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) throws G4FactorizationException {
		// On à le choix entre : 
		//	NORMAL 1:1
		//	FOURTH 4:1
		//	HALF 2:1
		//	EIGHTH 8:1
		//	DOUBLE 1:2
		//	QUADRUPLE 1:4
		//	OCTUPLE 1:8
		//	HEXUPLE 1:16
		EnumDisplayScriptScaleFactor scaleFactor;
		// These are exact float comparisons, so only the eight listed values pass. A value such as
		// 0.3 or a computed 0.2500001 throws. 1/4, 1/2 and 1/8 are exact binary fractions, so a
		// literal 0.25f still matches FOURTH.
		if (scale == 1) {
			scaleFactor = EnumDisplayScriptScaleFactor.NORMAL;
		} else if (scale == 1f/4) {
			scaleFactor = EnumDisplayScriptScaleFactor.FOURTH;
		} else if (scale == 1f/2) {
			scaleFactor = EnumDisplayScriptScaleFactor.HALF;
		} else if (scale == 1f/8) {
			scaleFactor = EnumDisplayScriptScaleFactor.EIGHTH;
		} else if (scale == 2) {
			scaleFactor = EnumDisplayScriptScaleFactor.DOUBLE;
		} else if (scale == 4) {
			scaleFactor = EnumDisplayScriptScaleFactor.QUADRUPLE;
		} else if (scale == 8) {
			scaleFactor = EnumDisplayScriptScaleFactor.OCTUPLE;
		} else if (scale == 16) {
			scaleFactor = EnumDisplayScriptScaleFactor.HEXUPLE;
		} else {
			// The message includes the rejected scale so the caller can see which value failed.
			throw new G4FactorizationException("Scale not managed: " + scale);
		}
		
		displayScriptAPI.setScale(scaleFactor, false);
	}

}
