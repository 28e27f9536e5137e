package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * Order that moves the glyph offset. The offset is stored in pixels and converted to bitmap units
 * only when emitted.
 */
public class G4ScriptOrderSetGlyphOffset extends AbstractG4ScriptOrder {
	private final int glyphOffset;

	public G4ScriptOrderSetGlyphOffset(int glyphOffset) {
		super(EnumDisplayScriptInstruction.SET_GLYPH_OFFSET);
		this.glyphOffset = glyphOffset;
	}

	/**
	 * Integer division truncates toward zero, so -20 gives -1. getGlyphOffset still returns the
	 * pixel value.
	 */
	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// Cela est corrigé dans l'algo de convertion car on utilise la valeur
		// en pixel de l'image
		// Un offset de 120 en javaScript correspond à un offset de 7
		// en géré par le système car les bitMaps sont en 16x16
		displayScriptAPI.setGlyphOffSet(glyphOffset / 16);
	}

	public int getGlyphOffset() {
		return glyphOffset;
	}
}
