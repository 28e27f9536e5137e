package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents the Compact data command to place a string of glyph.<br>
 * Each glyph may be preceded by a horizontal and/or vertical move, and its index
 * is written on 7 bits. The string ends with an escape char.
 * 
 */
public class BUMCompactDataPlaceString implements IBUMCompactDataOrder {

	private final List<IndexedG4ImageWithMoveBefore> imageList;
	private static final int PLACE_GLYPH_COMPACT_DATA_LENGTH = 7;
	private static final int ESCAPE_CHAR = 0xff;
	private final int glyphOffset;

	public BUMCompactDataPlaceString(int glyphOffset, List<IndexedG4ImageWithMoveBefore> imageList) {
		this.glyphOffset = glyphOffset;
		this.imageList = imageList;
	}
	
	@Override
	public void generate(BitOutputStream compactData) {
		// Each glyph is written as optional moves, then a 0 bit and the 7-bit index. A zero move
		// writes nothing. An empty list writes nothing, not even the escape char.
		for(int i = 0; i <= imageList.size() - 1 ; i++) {
			IndexedG4ImageWithMoveBefore image = imageList.get(i);
			if (image.getMove().getXPosition() != 0 ) {
				compactData.write(1);
				compactData.write(0);
				// Prefix bits 1,0 mark a horizontal move. The move is offset by 31 on 6 bits, so
				// -31..32 maps to 0..63; e.g. -3 is written as 28.
				compactData.write(31 + image.getMove().getXPosition(), 6);
			}
			if (image.getMove().getYPosition() != 0) {
				// Prefix bits 1,1 mark a vertical move, with the same offset of 31 on 6 bits.
				compactData.write(1);
				compactData.write(1);
				compactData.write(31 + image.getMove().getYPosition(), 6);
			}
			if (image != null) {
				compactData.write(0);
				compactData.write(image.getIndexedImage().gimeIndex(glyphOffset),PLACE_GLYPH_COMPACT_DATA_LENGTH);
			}
			if (i == imageList.size() - 1) {
				// The escape char follows only the last glyph and ends the string.
				compactData.write(ESCAPE_CHAR, 8);
			}
		}	
	}
	
	@Override
	public Set<Integer> gimeImageIdSet() {
		Set<Integer> imageIdSet = new HashSet<Integer>();
		for (IndexedG4ImageWithMoveBefore indexedG4Image : imageList) {
			imageIdSet.add(indexedG4Image.getIndexedImage().getGlyhId());
		}
		return imageIdSet;
	}

}
