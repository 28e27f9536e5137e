/*
 * Builds the SET_GLOBAL_PARAMS script order from fixed move and vertex settings plus a
 * large-screen flag, which is computed once from the screen size and passed on to the display
 * script writer by addToScript.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

public class G4ScriptOrderSetGlobalParams extends AbstractG4ScriptOrder {
	/**
	 * These values are fixed for every instance, so largeScreen is the only setting that varies.
	 */
	private final int baseMove = 0;
	private final EnumG4vertex moveFirstGlyphVertex = EnumG4vertex.TOP_LEFT;
	private final EnumG4vertex moveRelGlyphVertex = EnumG4vertex.BOTTOM_RIGHT;
	private final boolean horizontalGlyphDirection = true;
	private final int compactDataIndexSizeInBit = 0;
	private final boolean largeScreen;

	public G4ScriptOrderSetGlobalParams(Dimension2D screenSize) {
		super(EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS);
		// The test is strictly greater than 256 on either side: a 256x256 screen gives false,
		// while 257x100 gives true.
		this.largeScreen = screenSize.getHeight() > 256 || screenSize.getWidth() > 256;
	}

	public boolean isHorizontalGlyphDirection() {
		return horizontalGlyphDirection;
	}
	
	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		displayScriptAPI.setGlobalParams(baseMove, moveFirstGlyphVertex, moveRelGlyphVertex, false, compactDataIndexSizeInBit, largeScreen);
	}

}
