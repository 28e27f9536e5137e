package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents the Compact data command to place a glyph.<br>
 * The glyph index is written on as many bits as needed for the compact data width.
 * 
 */
public class BUMCompactDataPlaceGlyph implements IBUMCompactDataOrder {

	private final IndexedG4Image image;
	private final int cdWidth;
	private final int glyphOffset;

	public BUMCompactDataPlaceGlyph(int glyphOffset, IndexedG4Image image, int cdWidth) {
		this.glyphOffset = glyphOffset;
		this.image = image;
		this.cdWidth = cdWidth;
	}
	
	@Override
	public void generate(BitOutputStream compactData) throws ProtocoleG4FactoryException {
		// The index takes as many bits as cdWidth - 1; e.g. cdWidth 8 gives values 0..7 on 3 bits.
		compactData.write(image.gimeIndex(glyphOffset), MathUtil.bitCount(cdWidth - 1));
	}

	@Override
	public Set<Integer> gimeImageIdSet() {
		// A new set holding the single glyph id is built on each call.
		Set<Integer> imageIdSet = new HashSet<Integer>();
		imageIdSet.add(image.getGlyhId());
		return imageIdSet;
	}
}
