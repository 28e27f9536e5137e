/*
 * A PLACE_STRING_UNICAST order that collects glyph images, each paired with a move placed before
 * it, in insertion order. The script gets only a comment that describes the string. The glyph data
 * goes to compact data as one BUMCompactDataPlaceString made from the glyph offset and the whole
 * list. G4FactorizationHelper works out the bit size from the same list. Add every image before
 * calling addToScript, addToBUMCompactData or gimeCompactDataSizeInBits, because each of them
 * reads the list when it is called.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactDataPlaceString;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4ImageWithMoveBefore;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <b>Description :</b> PLACE_STRING_UNICAST order for the G4.
 * 
 *
 */
public class G4ScriptOrderPlaceStringUnicast extends AbstractG4ScriptOrder {
	/** List of IndexedImageMove. Object which contains an IndexedImage and prior move */
	private final List<IndexedG4ImageWithMoveBefore> indexedG4ImageList = new ArrayList<>();	
	/** Offset glyph */
	private final int glyphOffset;
	
	/**
	 * Constructor
	 * 
	 * @param glyphOffset The offset glyph
	 */
	public G4ScriptOrderPlaceStringUnicast(int glyphOffset) {
		super(EnumDisplayScriptInstruction.PLACE_STRING_UNICAST);
		this.glyphOffset = glyphOffset;
	}
	
	/**
	 * This returns the internal list, so callers can change the order's content through it.
	 */
	public List<IndexedG4ImageWithMoveBefore> getIndexedImageList() {
		return indexedG4ImageList;
	}

	public void addIndexedImage(IndexedG4ImageWithMoveBefore indexedImage) {
		this.indexedG4ImageList.add(indexedImage);
	}

	public int getGlyphOffset() {
		return glyphOffset;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The first line joins every image's extra information with no separator, so images "A"
		// and "B" give "// [AB]" and an empty list gives "// []".
		StringBuilder comment = new StringBuilder("// [");
		for (IndexedG4ImageWithMoveBefore indexedG4Image : indexedG4ImageList){
			comment.append(indexedG4Image.getIndexedImage().getImage().gimeExtraInformation());
		}
		comment.append("]");

		// Then one line is added per image, for example "\n// Glyph id: 7\t Value: A".
		for (IndexedG4ImageWithMoveBefore indexedG4Image : indexedG4ImageList) {
			comment.append("\n// Glyph id: " + indexedG4Image.getIndexedImage().getGlyhId());
			comment.append("\t Value: " + indexedG4Image.getIndexedImage().getImage().gimeExtraInformation());
		}
		displayScriptAPI.placeStringUnicast(comment.toString());
	}
	
	@Override
	public void addToBUMCompactData(BUMCompactData compactData){
		// The compact data order gets this list itself, not a copy.
		compactData.addCompactDataOrder(new BUMCompactDataPlaceString(glyphOffset, indexedG4ImageList));
	}
	
	@Override
	public int gimeCompactDataSizeInBits(){
		return G4FactorizationHelper.evaluatePlaceStringUnicastCompactDataSize(indexedG4ImageList);
	}
}
