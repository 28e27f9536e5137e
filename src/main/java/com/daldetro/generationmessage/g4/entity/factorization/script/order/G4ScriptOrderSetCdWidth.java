package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Compact Data width adjust display script order
 * 
 *
 */
public class G4ScriptOrderSetCdWidth extends AbstractG4ScriptOrder {
	/** New width of compact data */
	private final int width;

	/**
	 * Constructor
	 *
	 * @param width The new Compact data width
	 */
	public G4ScriptOrderSetCdWidth(int width) {
		super(EnumDisplayScriptInstruction.SET_CD_WIDTH);
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The script receives MathUtil.bitCount(width - 1), not width, while getWidth returns the
		// raw value. G4ScriptOrderPlaceGlyphCd sizes its entries from the same expression.
		displayScriptAPI.setCdWidth(MathUtil.bitCount(width - 1));
	}
}
