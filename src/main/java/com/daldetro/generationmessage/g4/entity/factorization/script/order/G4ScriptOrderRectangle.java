package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Rectangle display script order
 * 
 *
 */
public class G4ScriptOrderRectangle extends AbstractG4ScriptOrder{
	/** The rectangle size */
	private final Dimension2D size;
	/** The rectangle thickness */
	private final int thickness;
	/** The rectangle position */
	private final Position2D position;

	/**
	 * Constructor
	 *
	 * @param position The rectangle position to set
	 * @param size The rectangle size to set
	 * @param thickness The rectangle thickness to set
	 */
	public G4ScriptOrderRectangle(Position2D position, Dimension2D size, int thickness) {
		super(EnumDisplayScriptInstruction.RECTANGLE);
		this.position = position;
		this.size = size;
		this.thickness = thickness;
	}

	public Dimension2D getSize() {
		return size;
	}

	public int getThickness() {
		return thickness;
	}
	public Position2D getPosition() {
		return position;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// Thickness goes first here but last in the constructor; position then size in both. No
		// compact data is produced.
		displayScriptAPI.rectangle(thickness, position, size);
	}
}
