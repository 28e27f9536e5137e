package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Line display script order
 * 
 *
 */
public class G4ScriptOrderLine extends AbstractG4ScriptOrder {
	/** The start position */
	private final Position2D startPosition;
	/** The end position */
	private final Position2D endPosition;
	/** The line thickness */
	private final int thickness;

	/**
	 * Constructor
	 *
	 * @param startPosition The line start position
	 * @param endPosition The line end position
	 * @param thickness The line thickness to set
	 */
	public G4ScriptOrderLine(Position2D startPosition, Position2D endPosition, int thickness) {
		// Thickness is stored unchanged and no compact data is produced.
		super(EnumDisplayScriptInstruction.LINE);
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.thickness = thickness;
	}

	public Position2D getStartPosition() {
		return startPosition;
	}

	public Position2D getEndPosition() {
		return endPosition;
	}

	public int getThickness() {
		return thickness;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The script call takes thickness first, then start and end, while the constructor takes
		// thickness last.
		displayScriptAPI.line(thickness, startPosition, endPosition);
	}


}
