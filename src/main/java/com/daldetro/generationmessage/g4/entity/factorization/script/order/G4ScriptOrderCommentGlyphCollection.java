package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.glyphmanager.entite.G4GlyphCollection;

/**
 * <b>Description :</b> A Comment display script order containing the Glyph collection info (Character list and font)
 * 
 *
 */
public class G4ScriptOrderCommentGlyphCollection extends G4ScriptOrderComment {

	/**
	 * Constructor
	 *
	 * @param glyphCollection The glyph collection
	 */
	public G4ScriptOrderCommentGlyphCollection(G4GlyphCollection glyphCollection) {
		// The leading "\n" survives as a blank line; newlines inside the characters or font text
		// are stripped by the parent constructor.
		super("\n// Glyph collection: " +
						"[" + glyphCollection.getCharacters() + "] " +
						"Dimension: (" + glyphCollection.getWidth() + ", " + glyphCollection.getHeightLogical() + ") " +
						glyphCollection.getFont());
	}

}
