/*
 * A PLACE_GLYPH order that writes one glyph placement to the script. It takes the index the
 * indexed image gives for the first index of its range and adds a comment built from the image's
 * extra information and glyph id. It writes no compact data, and the base default reports zero
 * compact data bits. Its index id set holds just that glyph id.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

import java.util.HashSet;
import java.util.Set;

/**
 * <b>Description :</b> Place Glyph display script order.
 * 
 *
 */
public class G4ScriptOrderPlaceGlyph extends AbstractG4ScriptOrder {
	/** The glyph to be printed */
	private final IndexedG4Image indexedImage;

	/**
	 * Constructor
	 *
	 * @param indexedImage IndexedG4Image to place
	 */
	public G4ScriptOrderPlaceGlyph(IndexedG4Image indexedImage) {
		super(EnumDisplayScriptInstruction.PLACE_GLYPH);
		this.indexedImage = indexedImage;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) throws G4FactorizationException {
		// A G4FactorizationException raised while resolving the index or placing the glyph passes
		// up to the caller, such as a container.
		displayScriptAPI.placeGlyph(indexedImage.gimeIndex(indexedImage.gimeIndexRangeFirstIndex()),
				"     // [" + indexedImage.getImage().gimeExtraInformation() + "] " + "Image Id: " + indexedImage.getGlyhId());
	}
	
	@Override
	public void addToBUMCompactData(BUMCompactData compactData) {
	}

	@Override
	public Set<Integer> gimeIndexIdSet() {
		// Each call builds a new one-element set, and a container merging several of them keeps
		// each glyph id only once.
		Set<Integer> glyphIdSet = new HashSet<Integer>();
		glyphIdSet.add(indexedImage.getGlyhId());
		return glyphIdSet;
	}
	
	
}
