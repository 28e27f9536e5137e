package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Init Sprite display script order
 * 
 *
 */
public class G4ScriptOrderInitSprite extends AbstractG4ScriptOrder {
	/** The size to set */
	private final Dimension2D size;
	/** The index of the sprite to set */
	private final int index;

	/**
	 * Constructor
	 *
	 * @param index The setted sprite index
	 * @param size The max sprite size to set
	 */
	public G4ScriptOrderInitSprite(int index, Dimension2D size) {
		super(EnumDisplayScriptInstruction.INIT_SPRITE);
		this.size = size;
		this.index = index;
	}

	public Dimension2D getSize() {
		return size;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// Index before size, as in the constructor. No compact data is produced, so the bit size
		// stays 0 from the base class.
		displayScriptAPI.initSprite(index, size);
	}
}
