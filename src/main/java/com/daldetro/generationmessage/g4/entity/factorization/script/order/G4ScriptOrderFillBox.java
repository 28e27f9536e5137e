package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Fill Box display script order
 * 
 *
 */
public class G4ScriptOrderFillBox extends AbstractG4ScriptOrder {
	/** The size to be filled */
	private final Dimension2D size;
	/** The position of the fill box */
	private final Position2D position;

	/**
	 * Constructor
	 *
	 * @param position Position to be set
	 * @param size Size to be set
	 */
	public G4ScriptOrderFillBox(Position2D position, Dimension2D size) {
		super(EnumDisplayScriptInstruction.FILL_BOX);
		this.size = size;
		this.position = position;
	}

	public Dimension2D getSize() {
		return size;
	}

	public Position2D getPosition() {
		return position;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// Position then size, the same order as the constructor. No compact data is produced, so
		// the bit size stays 0 from the base class.
		displayScriptAPI.fillBox(position, size);
	}
}
