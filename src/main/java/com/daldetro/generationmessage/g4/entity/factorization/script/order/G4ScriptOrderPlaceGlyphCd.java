package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactDataPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> The PLACE_GLYPH_CD display script order.
 * 
 *
 */
public class G4ScriptOrderPlaceGlyphCd extends AbstractG4ScriptOrder {
	/** The glyph to be printed */
	private final IndexedG4Image indexedImage;
	/** The glyph offset */
	private final int glyphOffset;
	/** The compact data collection based glyph sizes width */
	private final int cdWith;

	/**
	 * Constructor
	 *
	 * @param indexedImage The glyph to be printed
	 * @param glyphOffset The glyph offset
	 * @param cdWith The compact data width
	 */
	public G4ScriptOrderPlaceGlyphCd(IndexedG4Image indexedImage, int glyphOffset, int cdWith) {
		super(EnumDisplayScriptInstruction.PLACE_GLYPH_CD);
		this.indexedImage = indexedImage;
		this.glyphOffset = glyphOffset;
		this.cdWith = cdWith;
	}

	public IndexedG4Image getIndexedImage() {
		return indexedImage;
	}
	
	public int getGlyphOffset(){
		return glyphOffset;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The script call gets only comment text; offset, image and width go through
		// addToBUMCompactData.
		displayScriptAPI.placeGlyphCd("  // [" + indexedImage.getImage().gimeExtraInformation() + "] "
				+ "Image Id: " + indexedImage.getGlyhId());
	}
	
	@Override
	public void addToBUMCompactData(BUMCompactData compactData) {
		// One compact data entry per order, carrying offset, image and width.
		compactData.addCompactDataOrder(new BUMCompactDataPlaceGlyph(glyphOffset, indexedImage, cdWith));
	}
	
	@Override
	public int gimeCompactDataSizeInBits(){				
		// The size is the full bit width of the compact data. Uses the same
		// bitCount(width - 1) as G4ScriptOrderSetCdWidth, so keep them in step.
		return MathUtil.bitCount(cdWith - 1);
	}
}
